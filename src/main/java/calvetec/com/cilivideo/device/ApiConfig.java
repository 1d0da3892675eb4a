/*
 * Collects device, screen, app-version and SIM details once, as static constants filled when the
 * class is first loaded, and adds helpers for the app properties file. Static fields initialise in
 * declaration order, so displayMetrics and appContext must stay above every field that uses them.
 */
package calvetec.com.cilivideo.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import calvetec.com.cilivideo.tool.MApplication;
import calvetec.com.cilivideo.tool.PropertiesUtils;

import java.util.Properties;

/**
 * 定义应用程序的配置参数
 */
public final class ApiConfig {

    private static final String tag = ApiConfig.class.getSimpleName();

    //显示的配置信息
    private static final DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Must be non-null when ApiConfig first loads, since the screen, version and telephony
     * initialisers below all use it; the telephony values are read once and never refreshed.
     */
    private static final Context appContext = MApplication.getAppContext();

    //设备型号
    public static final String model = Build.MODEL;

    //显示屏参数
    public static final String display = Build.DISPLAY;

    //操作系统版本
    public static final String osVersion = Build.VERSION.RELEASE;

    //客户端版本
    public static final String appVersion = getAppVersionName();

    //手机屏幕宽度
    public static final int screenWidth = getDisplayMetrics().widthPixels;

    //手机屏幕高度
    public static final int screenHeight = getDisplayMetrics().heightPixels;

    //手机号码
    public static final String phoneNumber = ((TelephonyManager) appContext
            .getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();

    //唯一的设备ID
    public static final String deviceId = ((TelephonyManager) appContext
            .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

    //SIM卡的序列号
    public static final String simSerialNumber = ((TelephonyManager) appContext
            .getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();

    //唯一的用户ID
    public static final String subscriberId = ((TelephonyManager) appContext
            .getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();

    /**
     * 获取显示的配置信息对象
     */
    public static DisplayMetrics getDisplayMetrics() {
        Display display = ((WindowManager) appContext
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // Refills the single shared DisplayMetrics, so every caller gets the same object, updated
        // in place on each call.
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * 获取程序的版本名称
     *
     * @return 版本号
     */
    public static String getAppVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = appContext.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packageInfo;
        try {
            // Flag 0 asks for no extra package details, only basic fields such as versionName.
            packageInfo = packageManager.getPackageInfo(appContext.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, "获取应用程序版本失败，原因：" +  e.getMessage());
            // An empty string, not null, signals that the version could not be read.
            return "";
        }
        return packageInfo.versionName;
    }

    /**
     * 获取APP属性配置文件。
     *
     * @return Properties
     */
    public static Properties getAppProperties() {
        // Calls PropertiesUtils.loadProperties on every call, with no caching in this class.
        return PropertiesUtils.loadProperties("app.properties");
    }

    /**
     * 获取APP Data 的Url。
     *
     * @return String
     */
    public static String getAppDateUrl() {
        // Falls back to an empty string when the appDateUrl key is absent.
        return PropertiesUtils.getProperty(getAppProperties(),"appDateUrl", "");
    }

}
