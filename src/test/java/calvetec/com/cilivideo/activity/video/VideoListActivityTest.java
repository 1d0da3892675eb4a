/*
 * Tests VideoListActivity against a local VideoServer serving a temporary folder. The open helper
 * starts the activity with a "ciliHash" extra, and each test waits for the asynchronous answer
 * before checking rows. The tests cover file names and formatted sizes, the intent that starts the
 * player, a pull-down refresh that asks again, and the toast and finished refresh on a not-found
 * answer or a transport error.
 */
package calvetec.com.cilivideo.activity.video;

import static calvetec.com.cilivideo.TestUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    static final String HASH = "76CAF56425C53EDF3C0C9210F0689AC9F4FDB745";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    VideoServer server;

    @After
    public void stopServer() {
        // The field stays null when a test starts no server, as in the transport error test.
        if (server != null) server.stop();
    }

    static VideoListActivity open(String hash) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("ciliHash", hash);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    static boolean refreshing(VideoListActivity activity) {
        // The SwipeRefreshLayout is the RecyclerView's direct parent, so its state shows whether
        // loading has ended.
        return ((SwipeRefreshLayout) recycler(activity.recyclerView).getParent()).isRefreshing();
    }

    @Test
    public void listsTheFilesOfTheHashAndOpensThePlayer() throws Exception {
        server = startServer(folder.getRoot(), HASH, "movie.mp4", "3072", "extra.mkv", "2684354560");
        // The hash is opened lower-cased but still finds the upper-case entry the server was
        // given.
        VideoListActivity activity = open(HASH.toLowerCase());
        waitUntil(() -> activity.adapter != null);
        layout(activity.getWindow().getDecorView());
        assertFalse(refreshing(activity));
        RecyclerView list = recycler(activity.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Sizes show two decimals in binary units: 3072 bytes gives 3.00KB and 2684354560 bytes
        // gives 2.50GB.
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("movie.mp4", "3.00KB", "extra.mkv", "2.50GB")));

        // The test does not assume the server's order; it finds which row holds movie.mp4 before
        // clicking it.
        int row = activity.videoList.get(0).get("fileName").equals("movie.mp4") ? 0 : 1;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewBaiduActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("movie.mp4", player.getStringExtra("fileName"));
        assertEquals(activity.videoList.get(row).get("fileHash"), player.getStringExtra("fileHash"));
    }

    @Test
    public void pullingDownAsksAgain() throws Exception {
        server = startServer(folder.getRoot(), HASH, "movie.mp4", "3072");
        VideoListActivity activity = open(HASH);
        waitUntil(() -> activity.adapter != null);
        layout(activity.getWindow().getDecorView());
        // The file is added after the first load, so only the request that the pull-down triggers
        // can list it.
        addFiles(folder.getRoot(), HASH, "later.mp4", "10");
        pullDown(activity.recyclerView);
        waitUntil(() -> activity.videoList.size() == 2);
        layout(activity.getWindow().getDecorView());
        assertEquals(2, recycler(activity.recyclerView).getAdapter().getItemCount());
        assertFalse(refreshing(activity));
    }

    @Test
    public void anUnknownHashToastsAndEndsTheRefresh() throws Exception {
        server = startServer(folder.getRoot(), HASH, "movie.mp4", "3072");
        VideoListActivity activity = open("0000");
        waitUntil(() -> "资源未找到或不能播放".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refreshing(activity));
        // After an error the adapter is never created.
        assertNull(activity.adapter);
    }

    @Test
    public void aTransportErrorToastsAndEndsTheRefresh() {
        // No server is running, so the request fails at the transport level.
        VideoListActivity activity = open(HASH);
        waitUntil(() -> "网络异常，获取资源失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refreshing(activity));
    }
}
