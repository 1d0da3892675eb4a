/*
 * Looks up resource ids by field name through reflection on the app's generated R inner classes,
 * so callers can resolve a drawable, layout, view id, style or string from a string. The static
 * initializer loads each R class using the package name of the application context, so
 * MApplication.onCreate must have stored that context before this class is first used. Each typed
 * getter passes its cached class to getResourceId, which reads the static int field with the given
 * name.
 */
package calvetec.com.cilivideo.tool;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 用于根据限定符获取资源ID
 *
 */
public class ResUtils {

    private static final String TAG = ResUtils.class.getName();
    private static Context appContext = MApplication.getAppContext();
    private static Class<?> mipmapClass = null;
    private static Class<?> drawableClass = null;
    private static Class<?> layoutClass = null;
    private static Class<?> idClass = null;
    private static Class<?> animClass = null;
    private static Class<?> styleClass = null;
    private static Class<?> stringClass = null;
    private static Class<?> arrayClass = null;

    static {
        // All classes load in one try block, so if one is missing, it and every class after it
        // stay null. For example, a missing R$mipmap also leaves the layout, id, anim, style,
        // string and array classes null.
        try {
            drawableClass = Class.forName(appContext.getPackageName() + ".R$drawable");
            mipmapClass = Class.forName(appContext.getPackageName() + ".R$mipmap");
            layoutClass = Class.forName(appContext.getPackageName() + ".R$layout");
            idClass = Class.forName(appContext.getPackageName() + ".R$id");
            animClass = Class.forName(appContext.getPackageName() + ".R$anim");
            styleClass = Class.forName(appContext.getPackageName() + ".R$style");
            stringClass = Class.forName(appContext.getPackageName() + ".R$string");
            arrayClass = Class.forName(appContext.getPackageName() + ".R$array");
        } catch (ClassNotFoundException e) {
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * @param resClass class resource, such as {@link R.drawable}
     * @param field    resource field
     * @return Resource id
     */
    private static int getResourceId(Class<?> resClass, String field) {
        // A null class means the initializer could not load it. In that case the method throws
        // IllegalArgumentException instead of returning -1.
        if (resClass == null) {
            Log.i(TAG, "getRes(null," + field + ")");
            throw new IllegalArgumentException("ResClass is not initialized. Please make sure you have added neccessary resources."
                    + " Also make sure you have " + appContext.getPackageName() + ".R$* configured in obfuscation. field="
                    + field);
        }

        // -1 is returned when the field is absent or cannot be read, so callers must check for it
        // before using the id.
        int id = -1;
        try {
            Field idField = resClass.getField(field);
            // R fields are static, so the object passed to getInt is ignored.
            id = idField.getInt(field);
        } catch (Exception e) {
            Log.i(TAG, "getRes(" + resClass.getName() + ", " + field + ")");
            Log.i(TAG, "Error getting resource. Make sure you have copied all resources (res/) from SDK to your project. ");
            Log.i(TAG, e.getMessage());
        }
        return id;
    }

    public static int getDrawableId(String field) {
        return getResourceId(drawableClass, field);
    }

    /**
     * Unlike the other getters, this one takes an id and returns the string text itself.
     */
    public static String getString(int resId) {
        return appContext.getResources().getString(resId);
    }

    public static int getLayoutId(String field) {
        return getResourceId(layoutClass, field);
    }

    public static int getViewId(String field) {
        return getResourceId(idClass, field);
    }

    public static int getStyleId(String field) {
        return getResourceId(styleClass, field);
    }

    public static int getStringId(String field) {
        return getResourceId(stringClass, field);
    }

}
