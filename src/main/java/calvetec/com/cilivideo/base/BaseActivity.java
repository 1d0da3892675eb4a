/*
 * Common base for the app's screens that runs the ActivityDelegate hooks in a fixed order and adds
 * shared behaviour: slide animations on open and close, optional swipe-to-go-back, registration in
 * MApplication's activity stack, analytics session calls, and overflow menus that always show,
 * with icons. onCreate inflates the subclass layout, applies window and swipe settings, registers
 * a weak reference, then calls initView and initData. onResume calls refreshData, and onDestroy
 * calls releaseResources before unregistering the same reference.
 */
package calvetec.com.cilivideo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.tool.MApplication;
import calvetec.com.cilivideo.view.SwipeBackLayout;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ActivityDelegate {

    /**
     * Assigned in onCreate before initView and initData run, so subclasses can use it from those
     * hooks onward.
     */
    public MApplication app = null;
    /** Activity弱引用 */
    private WeakReference<Activity> activityRef = null;
    /** 内容视图 */
    private View contentView = null;
    /** Activity状态 */
    private ActivityState activityState = null;
    /** 类名称 */
    public final String tag = getClass().getSimpleName();
    /** 是否开启滑动返回功能 */
    protected boolean swipeEnabled = true;
    /** 滑动返回 */
    protected SwipeBackLayout swipeBackLayout;
    /** 是否显示标题栏，须在onCreate设置内容视图之前修改（如在getLayoutId中） */
    protected boolean showTitleBar = true;

    /***
     * 通过反射关闭实体菜单键标记，使ActionBar始终显示溢出菜单
     */
    public void disablePermanentMenuKey(Context ctx) {
        // Reflection on a hidden framework field; any failure, such as the field not existing, is
        // only logged.
        try {
            ViewConfiguration viewConfiguration = ViewConfiguration.get(ctx);
            Field hasPermanentMenuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (hasPermanentMenuKey != null) {
                hasPermanentMenuKey.setAccessible(true);
                hasPermanentMenuKey.setBoolean(viewConfiguration, false);
            }
        } catch (Exception e) {
            Log.e("ActionBar", e.getMessage());
        }
    }

    // 退出动画
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No enter animation; the closing screen slides out to the right.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "BaseActivity-->onCreate()");
        // 加载布局
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        if (!showTitleBar) {
            // Window features must be requested before setContentView, hence this order.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(contentView);
        // 可滑动返回
        if (swipeEnabled) {
            // swipeEnabled is read after getLayoutId, so a subclass can turn swipe-back off there
            // or earlier.
            swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipe_back_layout, null);
            swipeBackLayout.attachToActivity(this);
        }
        // 全局的app
        app = (MApplication) getApplicationContext();
        // 加入Activity栈中
        activityRef = new WeakReference<>(this);
        app.pushActivity(activityRef);
        // Activity状态保持
        activityState = new ActivityState(this);
        // 初始化UI界面
        initView(contentView);
        // 初始化数据
        initData(this);
        // 始终显示溢出菜单
        disablePermanentMenuKey(getActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(tag, "BaseActivity-->onDestroy()");
        releaseResources();
        app.removeActivity(activityRef);
    }

    /**
     * 显示菜单图标
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // The hidden setOptionalIconsVisible method is looked up only on menus whose class is
            // named MenuBuilder; errors are logged and the menu still opens.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    Log.e(tag, "onMenuOpened-->" + e.getMessage());
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://返回
                // Handles the toolbar's up arrow by closing the screen with the same slide-out as
                // back; super is still called for its return value.
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(tag, "BaseActivity-->onPause()");
        // Analytics pause and resume calls are paired across onPause and onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(tag, "BaseActivity-->onRestart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(tag, "BaseActivity-->onResume()");
        MobclickAgent.onResume(this);
        // Runs on every resume, including the first one right after initView and initData.
        refreshData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(tag, "BaseActivity-->onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(tag, "BaseActivity-->onStop()");
    }

    /**
     * 获取Activity
     */
    public Activity getActivity() {
        // Null before onCreate has set the reference.
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch through this activity slides the new screen in from the right.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); // 打开一个新的页面时的动画
    }

    /**
     * 将toolbar设为ActionBar：不显示自带标题，左侧返回箭头关闭页面
     */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Assumes setSupportActionBar has made the action bar non-null.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void initData(Context context) {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void releaseResources() {
    }

    /**
     * onCreate calls only initData(Context); this overload and the hooks below are not invoked by
     * this class.
     */
    public void initData() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void onInitFinished() {
    }

}
