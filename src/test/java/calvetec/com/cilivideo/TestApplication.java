/*
 * Before the app's own setup runs, this uses reflection to null the static DAO master and session,
 * the DataManager instance and MessageUtils' cached dialog and toast. It also passes null to two
 * UmengUpdateAgent setters.
 */
package calvetec.com.cilivideo;

import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;

import calvetec.com.cilivideo.helper.DataManager;
import calvetec.com.cilivideo.tool.MApplication;
import calvetec.com.cilivideo.tool.MessageUtils;

/**
 * The app, with the process-wide singletons that Robolectric keeps between tests cleared first, so
 * each test starts on its own fresh database as a newly started process would.
 */
public class TestApplication extends MApplication {
    @Override
    public void onCreate() {
        clear(MApplication.class, "daoMaster");
        clear(MApplication.class, "daoSession");
        clear(DataManager.class, "instance");
        clear(MessageUtils.class, "loadingDialog");
        clear(MessageUtils.class, "toast");
        UmengUpdateAgent.publishVersion(null);
        UmengUpdateAgent.setUpdateListener(null);
        // Runs last, so MApplication's setup finds the cleared fields null rather than reusing the
        // previous test's objects.
        super.onCreate();
    }

    /**
     * A field that is missing or renamed in those classes becomes an IllegalStateException, so
     * every test then fails at startup.
     */
    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
