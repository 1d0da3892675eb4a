/*
 * Loads a properties file from the app's assets and reads keys from it, falling back to a default
 * value.
 */
package calvetec.com.cilivideo.tool;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
	public static String getProperty(Properties properties, String key,
			String defaultValue) {
		if(properties!=null){
			return properties.getProperty(key, defaultValue);	
		}else{
			return defaultValue;	
		}
	}
	
	public static Properties loadProperties(String fileName){
		Properties properties = new Properties();
		try {
            // Needs the application context, so this only works after MApplication.onCreate has
            // run.
            InputStream inStream = MApplication.getAppContext().getAssets().open(fileName);
			properties.load(inStream);
			inStream.close();
		} catch (Exception e1) {
			e1.printStackTrace();
			// Any load failure returns null rather than an empty Properties object, and
			// getProperty accepts that null and returns the default.
			properties = null;
		}
		return properties;
	}
	
}
