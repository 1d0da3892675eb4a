/*
 * Application subclass that keeps process-wide state in static fields: the application context, a
 * lazily created database master and session, a Volley image loader and the shared data manager.
 * onCreate stores the context and then initialises, in order, the request manager, the Volley
 * image loader built on that manager's request queue, the Universal Image Loader configuration and
 * the data manager. Static callers such as getAppContext therefore only work after onCreate has
 * run. The instance also keeps a stack of weak references to activities, so that all of them can
 * be finished in one call.
 */
package calvetec.com.cilivideo.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import calvetec.com.cilivideo.db.DaoMaster;
import calvetec.com.cilivideo.db.DaoSession;
import calvetec.com.cilivideo.helper.DataManager;
import calvetec.com.cilivideo.tool.request.RequestManager;
import calvetec.com.cilivideo.view.image.ImageCache;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class MApplication extends Application {


    private static DaoMaster daoMaster;
    private static DaoSession daoSession;


    /**
     * In-memory cache handed to the Volley image loader that onCreate creates.
     */
    private final ImageCache imageCache;

    private static Map<String, Object> cache = new HashMap<>();

    public static DataManager dataManager;


    private static com.android.volley.toolbox.ImageLoader imageLoader = null;

    /**
     * Weak references let activities be garbage-collected even if they are never removed. Push and
     * remove must use the same WeakReference instance, because remove compares references by
     * identity.
     */
    private final Stack<WeakReference<Activity>> activityStack;


    private static Context appContext;

    public MApplication() {
        imageCache = new ImageCache();
        activityStack = new Stack<>();
    }

    public static Context getAppContext() {
        return MApplication.appContext;
    }


    /**
     * 取得DaoMaster
     *
     * @param context
     * @return
     */
    public static DaoMaster getDaoMaster(Context context) {
        // Opens a writable database named "cili" on the first call only; later calls reuse it and
        // ignore the context argument.
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "cili", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 取得DaoSession
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            // The session is created once from the shared master and then returned to every
            // caller.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * 初始化图片 加载器
     */
    public static void initImageLoader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .diskCacheSize(1024 * 1024 * 50)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    public void pushActivity(WeakReference<Activity> activity) {
        activityStack.push(activity);
    }

    public void finishAllActivities() {
        for (WeakReference<Activity> weakReference : activityStack) {
            // Cleared references and activities that are already finishing are skipped. The
            // analytics agent's onKillProcess is called before each remaining activity is
            // finished.
            if (weakReference != null && weakReference.get() != null) {
                if (!weakReference.get().isFinishing()) {
                    MobclickAgent.onKillProcess(getAppContext());
                    weakReference.get().finish();
                }

            }
        }
    }

    public void removeActivity(WeakReference<Activity> activity) {
        activityStack.remove(activity);
    }

    /**
     * 上下文初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        MApplication.appContext = this;
        RequestManager.getInstance().init(this);
        // This must come after RequestManager.init, because the Volley loader needs the
        // initialised request queue.
        imageLoader = new com.android.volley.toolbox.ImageLoader(RequestManager.getInstance().getRequestQueue(), imageCache);
        initImageLoader(getApplicationContext());
        dataManager = DataManager.getInstance(this);
    }
}
