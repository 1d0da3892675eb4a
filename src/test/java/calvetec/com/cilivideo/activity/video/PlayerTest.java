/*
 * Runs VideoViewBaiduActivity end to end against a local VideoServer that serves files from a
 * temporary folder. Each test reaches the player the way the app does: fromList opens
 * VideoListActivity for a hash, waits for its adapter, taps the first row and returns the intent
 * that was started, which open then builds and sets up. The asserts show the player's duration is
 * the file size divided by BVideoView.BYTES_PER_SECOND, so CLIP_SIZE gives ten seconds and idle
 * moves playback forward in whole seconds on the main looper clock. The tests cover startup,
 * controls, gestures, buffering, the end dialog, errors, and saving and resuming history.
 */
package calvetec.com.cilivideo.activity.video;

import static calvetec.com.cilivideo.TestUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.activity.videohistory.HistoryActivity;
import calvetec.com.cilivideo.db.model.HistoryInfo;
import calvetec.com.cilivideo.tool.MApplication;
import server.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /** Ten seconds of video for the player stand-in. */
    static final String CLIP_SIZE = String.valueOf(10 * BVideoView.BYTES_PER_SECOND);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by serve before each test; the error test stops the server itself and sets this to null
     * so stopServer does not stop it a second time.
     */
    VideoServer server;
    ActivityController<VideoViewBaiduActivity> controller;
    VideoViewBaiduActivity player;

    @Before
    public void serve() throws Exception {
        // Serves one file, clip.mp4 of CLIP_SIZE bytes, under the hash "ABCD".
        server = startServer(folder.getRoot(), "ABCD", "clip.mp4", CLIP_SIZE);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** The intent that the video list's row opens. */
    static Intent fromList(String hash) {
        VideoListActivity list = VideoListActivityTest.open(hash);
        // The list loads asynchronously, and layout is needed before
        // findViewHolderForAdapterPosition(0) can return a holder for the click.
        waitUntil(() -> list.adapter != null);
        layout(list.getWindow().getDecorView());
        recycler(list.recyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    void open(Intent intent) {
        controller = Robolectric.buildActivity(VideoViewBaiduActivity.class, intent).setup();
        player = controller.get();
    }

    void playing() {
        // videoView is only assigned once the play info has arrived, hence the null check.
        waitUntil(() -> player.videoView != null && player.videoView.isPlaying());
    }

    static void idle(long millis) {
        // idleFor advances the main looper clock and runs every task that falls due, which drives
        // playback time and the timed hiding of the controls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void startAsksForThePlayInfoAndPlaysTheFileWithItsCookie() throws Exception {
        Intent intent = fromList("ABCD");
        server.stop();
        open(intent);
        // no answer can move the loading text on while the server is down
        assertEquals("正在努力解析资源中！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_message)).getText().toString());
        // Restarts the server on the same folder and replaces the field, so stopServer stops the
        // new instance; the same intent then plays.
        serve();
        open(intent);
        playing();
        assertTrue(player.cookie.startsWith("FTN5K="));
        assertEquals("clip.mp4", text(R.id.titleTextView));
        assertEquals(10, player.videoView.getDuration());
        idle(1000);
        // One second of idling gives 00:01 and seek bar progress 1, so the bar counts whole
        // seconds out of the 10-second duration.
        assertEquals("00:01", text(R.id.elapsedTextView));
        assertEquals("00:10", text(R.id.durationTextView));
        assertEquals(1, player.seekBar.getProgress());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 2684354560 bytes is more than Integer.MAX_VALUE, so this case checks that file sizes are
        // handled as long values.
        addFiles(folder.getRoot(), "BIG", "film.mkv", "2684354560");
        open(fromList("BIG"));
        // Also accepting isFinishing ends the wait as soon as a failed start closes the player,
        // and the next line then reports the failure.
        waitUntil(() -> player.isFinishing() || player.videoView != null && player.videoView.isPlaying(), 120);
        assertFalse(player.isFinishing());
        // The expected duration is computed in long arithmetic, as 2684354560 divided by
        // BYTES_PER_SECOND.
        assertEquals(2684354560L / BVideoView.BYTES_PER_SECOND, player.videoView.getDuration());
        idle(1000);
        assertEquals(1, player.videoView.getCurrentPosition());
    }

    /**
     * Sends DOWN, then four MOVEs at each quarter of the path 20 ms apart, then UP at 100 ms; from
     * y 400 to 100, the moves land at 325, 250, 175 and 100.
     */
    static void touch(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * A 50 ms press at a fixed point, with no movement, so it reads as a tap and not as a drag.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 200, 0));
    }

    @Test
    public void controlsShowOnTapHideAfterThreeSecondsPauseSeekAndLock() {
        open(fromList("ABCD"));
        playing();
        tap(player.videoView);
        // The panel is not visible straight after the tap, so a short idle comes first; the 3500
        // ms idle that follows passes the three-second hide.
        idle(300);
        assertEquals(View.VISIBLE, player.controlsPanel.getVisibility());
        idle(3500);
        assertEquals(View.GONE, player.controlsPanel.getVisibility());

        player.playPauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
        // paused records the user's pause separately from the player's isPlaying state.
        assertTrue(player.paused);
        player.playPauseButton.performClick();
        assertTrue(player.videoView.isPlaying());

        SeekBar.OnSeekBarChangeListener seek = new SeekBarListener(player);
        // fromUser is true, so progress 2 seeks to second 2.
        seek.onProgressChanged(player.seekBar, 2, true);
        assertEquals(2, player.videoView.getCurrentPosition());

        // Locking is stored in the default preferences under "lock". While locked, a tap shows no
        // controls and a vertical drag on the right shows no overlay.
        player.lockButton.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(player).getBoolean("lock", false));
        tap(player.videoView);
        idle(300);
        assertEquals(View.GONE, player.controlsPanel.getVisibility());
        touch(player.videoView, 310, 400, 310, 100);
        assertEquals(View.GONE, player.gestureOverlay.getVisibility());
    }

    @Test
    public void dragsSetVolumeOnTheRightBrightnessOnTheLeftAndSeekAcross() {
        open(fromList("ABCD"));
        playing();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int width = player.getWindowManager().getDefaultDisplay().getWidth();
        int height = player.getWindowManager().getDefaultDisplay().getHeight();
        // The volume is set to a known 5 so each drag has a fixed starting point.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // A vertical drag at mid-width changes nothing and shows no overlay; only the left and
        // right regions react.
        touch(player.videoView, width * 0.5f, height * 0.9f, width * 0.5f, height * 0.1f);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.GONE, player.gestureOverlay.getVisibility());

        // Dragging up across 90% of the height overshoots, so the volume is clamped at the stream
        // maximum; the reverse drag clamps at 0.
        touch(player.videoView, width * 0.9f, height * 0.95f, width * 0.9f, height * 0.05f);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, player.gestureOverlay.getVisibility());
        idle(600);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        touch(player.videoView, width * 0.9f, height * 0.05f, width * 0.9f, height * 0.95f);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        idle(600);

        touch(player.videoView, width * 0.1f, height * 0.8f, width * 0.1f, height * 0.5f);
        // An upward drag of 30% of the height on the left raises brightness above 0.5; a full
        // downward drag clamps at 0.01, never at 0.
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);
        touch(player.videoView, width * 0.1f, height * 0.1f, width * 0.1f, height * 0.99f);
        assertEquals(0.01f, player.getWindow().getAttributes().screenBrightness, 0.0001f);
        idle(600);

        player.videoView.seekTo(0);
        // A horizontal drag across half the width, from 30% to 80%, seeks from 0 to 5 seconds, and
        // the seektime label is hidden once the gesture ends.
        touch(player.videoView, width * 0.3f, height * 0.5f, width * 0.8f, height * 0.5f);
        assertEquals(5, player.videoView.getCurrentPosition());
        assertEquals(View.GONE, player.findViewById(R.id.seektime).getVisibility());
        // a later press that no gesture takes seeks nowhere
        idle(2000);
        long t = SystemClock.uptimeMillis();
        player.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.5f, height * 0.5f, 0));
        idle(1000);
        player.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, width * 0.5f, height * 0.5f, 0));
        // 8 is 5 after the seek, plus 2 seconds of idling, plus 1 second of the held press, so the
        // press neither seeks nor pauses.
        assertEquals(8, player.videoView.getCurrentPosition());
    }

    @Test
    public void bufferingShowsItsPercent() {
        open(fromList("ABCD"));
        playing();
        // Player callbacks are called directly; idle(10) lets the UI updates they post run before
        // the checks.
        player.onPlayingBufferCache(40);
        idle(10);
        assertEquals("缓冲中 : 40%", text(R.id.loading_text));
        assertEquals(View.VISIBLE, player.loadingView.getVisibility());
        // onInfo with 702 hides the loading view again.
        player.onInfo(702, 0);
        idle(10);
        assertEquals(View.GONE, player.loadingView.getVisibility());
    }

    @Test
    public void atTheEndReplayPlaysAgainAndBackCloses() {
        open(fromList("ABCD"));
        playing();
        // Ten seconds of idling plays the ten-second clip to its end, which raises the end dialog.
        idle(10000);
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("视频已播放完，是否重新播放", shadowOf(end).getMessage().toString());
        assertEquals("重播", end.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        playing();
        assertEquals(0, player.videoView.getCurrentPosition());

        idle(10000);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The second end dialog is a new instance, so its negative button is checked on the dialog
        // actually showing.
        assertNotSame(end, again);
        assertEquals("返回", again.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPlayerErrorToastsAndCloses() {
        Intent intent = fromList("ABCD");
        // Opens the player as if from history, with a source URL built from ApiConfig's app URL
        // plus the file hash and a cookie the server does not accept, so playback fails and the
        // player must toast and finish.
        open(intent.putExtra("isHistory", true)
                .putExtra("mVideoSource", calvetec.com.cilivideo.device.ApiConfig.getAppDateUrl() + "file/" + intent.getStringExtra("fileHash"))
                .putExtra("mCookie", "FTN5K=stale\r\n"));
        waitUntil(() -> player.isFinishing());
        idle(10);
        assertEquals("获取视频文件异常，请尝试播放其他资源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playInfoErrorsToastTheirTextAndATransportErrorCloses() throws Exception {
        // An unknown file hash gives the not-found toast but leaves the player open.
        open(fromList("ABCD").putExtra("fileHash", "unknown"));
        waitUntil(() -> "资源未找到或不能播放".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player.isFinishing());
        // States 400 and 500 are fed straight to a fresh listener, and each maps to its own toast.
        PlayInfoResponseListener answer = new PlayInfoResponseListener(player);
        answer.onResponse(new JSONObject("{\"state\":\"400\"}"));
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        answer.onResponse(new JSONObject("{\"state\":\"500\"}"));
        assertEquals("网络异常，获取资源失败", ShadowToast.getTextOfLatestToast());

        Intent intent = fromList("ABCD");
        server.stop();
        server = null;
        // With the server stopped, the request fails at the transport level, which closes the
        // player with a different toast ending in "！".
        open(intent);
        waitUntil(() -> player.isFinishing());
        assertEquals("网络异常，获取资源失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pausingAPlaySavesItAndAClickResumesItThereAndUpdatesTheRecord() throws Exception {
        ActivityController<VideoViewBaiduActivity> first = Robolectric.buildActivity(VideoViewBaiduActivity.class, fromList("ABCD")).setup();
        waitUntil(() -> first.get().videoView != null && first.get().videoView.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The wake lock is held while playing and released on pause.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        first.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The history row is written through posted work, so the looper is idled before reading
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        List<HistoryInfo> saved = MApplication.dataManager.getHistories(0);
        assertEquals(1, saved.size());
        HistoryInfo play = saved.get(0);
        assertEquals("clip.mp4", play.getTitle());
        // Four seconds of idling before pause are stored as seekTo 4, next to the duration of 10.
        assertEquals(4, (int) play.getSeekTo());
        assertEquals(10, (int) play.getDuration());
        assertTrue(play.getParamStr().startsWith("FTN5K="));
        assertTrue(play.getUrl().endsWith("/file/" + first.get().getIntent().getStringExtra("fileHash")));

        // the same file played again takes a new cookie; each row resumes with its own
        ActivityController<VideoViewBaiduActivity> second = Robolectric.buildActivity(VideoViewBaiduActivity.class, fromList("ABCD")).setup();
        waitUntil(() -> second.get().videoView != null && second.get().videoView.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        second.pause();
        shadowOf(Looper.getMainLooper()).idle();
        saved = MApplication.dataManager.getHistories(0);
        assertEquals(2, saved.size());
        // Histories come back newest first, so the first play is now at index 1, and the second
        // play added its own row with a different cookie.
        assertEquals(play.getId(), saved.get(1).getId());
        assertNotEquals(play.getParamStr(), saved.get(0).getParamStr());
        // The older row goes first. It sits at list position 1 and becomes the newest once
        // resumed, which moves the other row to position 1 for the second pass.
        for (HistoryInfo row : new HistoryInfo[]{saved.get(1), saved.get(0)}) {
            long id = row.getId();
            int seekTo = row.getSeekTo();
            String cookie = row.getParamStr();
            // the older row is second; resuming a row makes it the newest
            HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
            waitUntil(() -> recycler(history.findViewById(R.id.rvContent)).getAdapter() != null);
            layout(history.getWindow().getDecorView());
            recycler(history.findViewById(R.id.rvContent)).findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent intent = shadowOf(history).getNextStartedActivity();
            assertTrue(intent.getBooleanExtra("isHistory", false));
            assertEquals(id, intent.getLongExtra("historyID", 0));
            ActivityController<VideoViewBaiduActivity> again = Robolectric.buildActivity(VideoViewBaiduActivity.class, intent).setup();
            waitUntil(() -> again.get().videoView != null && again.get().videoView.isPlaying());
            assertEquals(seekTo, again.get().videoView.getCurrentPosition());
            assertEquals(cookie, again.get().cookie);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            again.pause();
            shadowOf(Looper.getMainLooper()).idle();
            // Resuming at seekTo and playing 2 more seconds updates the same row, for example from
            // 4 to 6.
            assertEquals(seekTo + 2, (int) MApplication.dataManager.getHistoryById(id).getSeekTo());
        }
        // Resuming updates rows in place, so the count stays at 2.
        assertEquals(2, MApplication.dataManager.getHistories(0).size());
    }
}
