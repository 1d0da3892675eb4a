/*
 * Loads a packaged asset through the context's AssetManager and decodes it as UTF-8, either as one
 * string or as a list of lines. Both methods print and swallow the exception, so callers get an
 * empty string or a list of whatever was read instead of an error.
 */
package calvetec.com.cilivideo.tool;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssetUtils {
    private final static String TAG = AssetUtils.class.getSimpleName();

    public static String readAssetText(Context context, String filePath) {
        String assetText = "";
        try {
            InputStream is = context.getResources().getAssets().open(filePath);
            // The buffer length comes from available() on the freshly opened asset stream, and a
            // single read() call fills it.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            assetText = new String(buffer, "UTF-8");
            is.close();
        } catch (Exception e) {
            // On any failure assetText keeps its initial empty string, so a missing asset returns
            // "" and never null.
            e.printStackTrace();
        }
        return assetText;
    }

    public static List<String> readAssetLines(Context context, String filePath) {
        List<String> lines = new ArrayList<>();
        try {
            InputStream is = context.getResources().getAssets().open(filePath);
            BufferedReader bf = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                lines.add(line);
            }
            bf.close();
        } catch (IOException e) {
            // Lines read before an IOException stay in the returned list; an asset that cannot be
            // opened yields an empty list, never null.
            e.printStackTrace();
        }

        return lines;
    }
}
