/*
 * Static helpers shared by the Robolectric tests. waitUntil polls by draining the main looper, and
 * layout forces a measure and layout pass at the current size. texts and recycler walk the view
 * tree. startServer and addFiles build folders of sized files for VideoServer, and pullDown fakes
 * a drag that starts a SwipeRefreshLayout refresh.
 */
package calvetec.com.cilivideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calvetec.com.cilivideo.device.ApiConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.VideoServer;

/** Helpers that run the main looper while background work (AsyncTask, Volley, player) finishes. */
public final class TestUtils {
    private TestUtils() {
    }

    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, 10);
    }

    /**
     * Each round drains the main looper first, so that results posted from background threads run
     * before the condition is checked. Because the deadline is tested after the condition, even
     * seconds = 0 gets one check. With the default of 10, end is now + 10000 ms, and rounds are 10
     * ms apart.
     */
    public static void waitUntil(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lays the tree out again, as the next frame would. */
    public static void layout(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        // Both specs are EXACTLY at the current size, so the size does not change; a root that was
        // never laid out stays 0×0. Draining before and after lets queued work and post-layout
        // callbacks run.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE stops the walk, so everything below it is skipped. Text is
        // collected depth-first, parent before children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public static RecyclerView recycler(View root) {
        // Depth-first search that returns the first RecyclerView found, the root included, or null
        // when none exists.
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the server stand-in at the URL of assets/app.properties on a new folder holding the files of one magnet hash. */
    public static VideoServer startServer(File root, String hash, String... namesAndSizes) throws IOException {
        // The files are created before the server starts, so they are present from its first
        // request.
        addFiles(root, hash, namesAndSizes);
        return new VideoServer(root, new URL(ApiConfig.getAppDateUrl())).start();
    }

    public static void addFiles(File root, String hash, String... namesAndSizes) throws IOException {
        // Names and sizes alternate: ("a.mp4", "1024", "b.txt", "0") makes a 1024-byte and an
        // empty file under root/hash. setLength sizes each file without writing content, and an
        // odd-length array throws on its last name.
        File folder = new File(root, hash);
        folder.mkdirs();
        for (int i = 0; i < namesAndSizes.length; i += 2) {
            try (RandomAccessFile file = new RandomAccessFile(new File(folder, namesAndSizes[i]), "rw")) {
                file.setLength(Long.parseLong(namesAndSizes[i + 1]));
            }
        }
    }

    /** Drags down from the top of view, as a pull to refresh does. */
    public static void pullDown(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View decor = view.getRootView();
        // Touches down at the horizontal centre, 10 px below the view's top. Ten moves of 40 px,
        // 16 ms apart, reach 400 px lower, and the release comes at 200 ms.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + 10;
        long t = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y + 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The widget calls its listener when its spinner animation ends; views are not drawn here.
        android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) recycler(view).getParent();
        if (!swipe.isRefreshing()) throw new AssertionError("the pull did not start a refresh");
        try {
            // The private mListener field is read and onRefresh called directly; if the support
            // library renames that field, an IllegalStateException follows.
            java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
