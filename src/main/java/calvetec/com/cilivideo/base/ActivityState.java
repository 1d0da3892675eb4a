/*
 * Holds the owning activity and the application object, cast to MApplication.
 */
package calvetec.com.cilivideo.base;

import android.app.Activity;
import android.content.Intent;

import calvetec.com.cilivideo.tool.MApplication;

/**
 * Activity状态保持类
 */
public class ActivityState {

    private Intent intent = new Intent();
    /** 调用类对象 */
    private Activity activity = null;
    /** 全局的app */
    private MApplication app = null;

    public ActivityState(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException unless the app's Application class is MApplication.
        this.app = (MApplication) this.activity.getApplicationContext();
    }
}
