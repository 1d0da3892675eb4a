/*
 * Full-screen video player built on BVideoView. When opened from history it takes the source,
 * cookie, name and resume position from the intent and builds the player at once; otherwise it
 * sends a play-info request for the file hash, and that request's listeners receive this activity.
 * Player callbacks arrive on this class and become numbered messages for uiHandler, while starting
 * playback is message 0 to a PlayerHandler on a background HandlerThread. Gesture deltas drive
 * volume, brightness or a pending seek target that commitSeek applies, and taps toggle animated
 * controls, which lock mode keeps hidden.
 */
package calvetec.com.cilivideo.activity.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.base.BaseActivity;
import calvetec.com.cilivideo.device.ApiConfig;
import calvetec.com.cilivideo.tool.LogUtil;
import calvetec.com.cilivideo.tool.MessageUtils;
import calvetec.com.cilivideo.tool.ResUtils;
import calvetec.com.cilivideo.tool.TimeUtils;
import calvetec.com.cilivideo.tool.request.ApiRequest;
import calvetec.com.cilivideo.tool.request.RequestManager;

import com.baidu.cyberplayer.core.BVideoView;

import java.util.HashMap;
import java.util.Map;

public class VideoViewBaiduActivity extends BaseActivity implements BVideoView.OnCompletionListener,
        BVideoView.OnCompletionWithParamListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnPlayingBufferCacheListener, BVideoView.OnPositionUpdateListener, BVideoView.OnPreparedListener,
        BVideoView.OnTotalCacheUpdateListener {
    /**
     * Static, so it is shared by every instance; set true in onStart and false in onStop and
     * releaseResources.
     */
    static boolean isInForeground = false;
    View bottomBar;
    View overlay;
    TextView elapsedText;
    TextView durationText;
    private TextView titleText;
    TextView clockText;
    private TextView seekTimeText;
    ImageButton lockButton;
    private ImageView gestureIcon;
    private ImageView gestureProgress;
    View loadingView;
    TextView loadingText;
    Long historyId;
    private int maxVolume;
    GestureDetector gestureDetector;
    long seekTarget;
    PlayerHandler playerHandler;
    private HandlerThread eventThread;
    private Toast toast;
    Boolean paused;
    SeekBar seekBar;
    Map<String, String> headers;
    protected boolean isAnimating;
    Button playPauseButton;
    String cookie;
    private Animation showAnimation;
    private Animation hideAnimation;
    String fileName;
    View gestureOverlay;
    private AudioManager audioManager;
    View controlsPanel;
    boolean destroyed = false;
    private boolean fromHistory = false;
    /**
     * A value of -1 means no volume gesture is running; adjustVolume captures the live volume on
     * its first call and commitSeek resets this to -1.
     */
    private int startVolume = -1;
    /**
     * Same sentinel scheme as startVolume, for window brightness.
     */
    private float startBrightness = -1.0F;
    boolean locked = false;
    private String accessKey = "YOUR_BAIDU_PLAYER_AK";//此处修改百度播放AK
    String videoSource = null;
    BVideoView videoView = null;
    private RelativeLayout videoContainer = null;
    /**
     * Notified from onCompletion and onError.
     */
    final Object playLock = new Object();
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Moves to PLAYER_PREPARED in onPrepared and back to PLAYER_IDLE on completion or error;
     * pause, stop and destroy only touch the player when it is not idle.
     */
    PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;
    /**
     * Filled from the intent's "seekTo" extra for history playback, and overwritten with the
     * current position on pause, stop and destroy.
     */
    int seekToPosition = 0;
    private int requestedOrientation = 0;
    Handler uiHandler = new UiHandler(this);

    /**
     * Delta is a fraction of the full volume range, added to the volume captured at the start of
     * the gesture, so repeated calls during one gesture do not compound.
     */
    void adjustVolume(float delta) {
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
            gestureIcon.setImageResource(R.mipmap.onclick_volume_climb);
            gestureOverlay.setVisibility(View.VISIBLE);
        }

        // Example: maxVolume 15, startVolume 5, delta 0.2 gives 3 + 5 = 8; delta -0.5 gives -7 + 5
        // = -2, clamped to 0.
        int value = (int) (maxVolume * delta) + startVolume;
        if (value > maxVolume) {
            value = maxVolume;
        } else if (value < 0) {
            value = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        ViewGroup.LayoutParams layoutParams = gestureProgress.getLayoutParams();
        // Multiplying before dividing keeps integer precision: volume 8 on a 300-pixel background
        // gives 8 * 300 / 15 = 160 pixels.
        layoutParams.width =
                value * findViewById(R.id.bg).getLayoutParams().width / maxVolume;
        gestureProgress.setLayoutParams(layoutParams);
    }

    /**
     * Delta is added to the brightness captured at the gesture's start and the result is clamped
     * to 0.01..1.0.
     */
    final void adjustBrightness(float delta) {
        if (startBrightness < 0) {
            startBrightness = getWindow().getAttributes().screenBrightness;
            // A window that has not overridden brightness reports a negative screenBrightness, so
            // a gesture then starts from the middle value 0.5.
            if (startBrightness <= 0.0f) {
                startBrightness = 0.5f;
            }
            if (startBrightness < 0.01f) {
                startBrightness = 0.01f;
            }
            gestureIcon.setImageResource(R.mipmap.onclick_bright);
            gestureOverlay.setVisibility(View.VISIBLE);
        }

        // Example: start 0.5 with delta 0.3 gives 0.8; delta -0.7 gives -0.2, raised to the 0.01
        // floor.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.screenBrightness = startBrightness + delta;
        if (attrs.screenBrightness > 1.0f) {
            attrs.screenBrightness = 1.0f;
        } else if (attrs.screenBrightness < 0.01f) {
            attrs.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(attrs);

        ViewGroup.LayoutParams layoutParams = gestureProgress.getLayoutParams();
        // The bar width is the brightness fraction of the background width, so 0.8 on a 300-pixel
        // background is 240 pixels.
        layoutParams.width = (int)(attrs.screenBrightness * findViewById(R.id.bg).getLayoutParams().width);
        gestureProgress.setLayoutParams(layoutParams);
    }

    /**
     * Also keeps the screen on for the whole time the activity is shown.
     */
    private void loadPlayInfo() {
        final Intent intent = getIntent();
        String fileHash = intent.getStringExtra("fileHash");
        fileName = intent.getStringExtra("fileName");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cancels requests still tagged with this activity; setTag below is what makes a new
        // request cancellable in the same way.
        RequestManager.getInstance().cancelAll(this);
        String url = ApiConfig.getAppDateUrl() + "getRealPlayInfo.do";
        Map<String, String> params = new HashMap<String, String>();
        // The data parameter is a JSON object built by string concatenation around the hash.
        params.put("data", "{\"fileHash\":\"" + fileHash + "\"}");
        ApiRequest apiRequest = new ApiRequest(url,
                new PlayInfoResponseListener(this),
                new PlayInfoErrorListener(this), params
        );
        apiRequest.setTag(this);
        RequestManager.getInstance().addRequest(apiRequest);
    }

    /**
     * Builds the view, registers this activity for all player callbacks and starts the event
     * thread; playerHandler exists only after this runs, so the play button's idle branch depends
     * on it.
     */
    final void initPlayer() {
        MessageUtils.updateLoading("解析完成，正在获取视频..");
        videoContainer = (RelativeLayout) this.findViewById(R.id.playVideoBaidu);
        BVideoView.setAK(accessKey);
        videoView = new BVideoView(this);
        videoView.setCacheTime(4);
        videoContainer.addView(videoView);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnCompletionWithParamListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPlayingBufferCacheListener(this);
        videoView.setOnTotalCacheUpdateListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnPositionUpdateListener(this);
        // software decoding
        videoView.setDecodeMode(1);
        // Message 0 is handled on this background thread rather than the UI thread.
        eventThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        eventThread.start();
        playerHandler = new PlayerHandler(this, eventThread.getLooper());
        // On a fresh player the status is still idle, so message 0 is sent; resume is used only
        // when the status has moved past idle.
        if (videoView.isPlaying() || (playerStatus == PLAYER_STATUS.PLAYER_IDLE)) {
            playerHandler.sendEmptyMessage(0);
        } else {
            videoView.resume();
        }
        videoView.setOnClickListener(this);
        videoView.setOnTouchListener(new ActivityTouchListener(this));
    }

    /**
     * In lock mode a tap never reveals the controls; it only shows the lock button and restarts
     * its hide timer.
     */
    final void showControls() {
        if (locked) {
            scheduleHideControls();
        } else if (controlsPanel.getVisibility() == View.GONE) {
            playPauseButton.startAnimation(showAnimation);
            playPauseButton.setVisibility(View.VISIBLE);
            setControlsVisible(true);
        }
    }

    final void hideControls() {
        if (locked) {
            scheduleHideControls();
        } else if (controlsPanel.getVisibility() == View.VISIBLE) {
            setControlsVisible(false);
        }
    }

    /**
     * Removing pending message 1 before re-sending it leaves only the latest 3-second timer
     * queued, so each tap pushes the delay back.
     */
    final void resetHideTimer() {
        clockText.setText(TimeUtils.formatDateTime(System.currentTimeMillis()));
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessageDelayed(1, 3000);

        // Message 3 is not removed first here; setControlsVisible(false) is what clears it.
        uiHandler.sendEmptyMessageDelayed(3, 1000);
    }

    /**
     * Shows the lock button and requeues message 4 to fire 2 seconds later, replacing any earlier
     * one.
     */
    final void scheduleHideControls() {
        lockButton.setVisibility(View.VISIBLE);
        uiHandler.removeMessages(4);
        uiHandler.sendEmptyMessageDelayed(4, 2000);

        // Only lock mode hides a visible panel from here.
        if (controlsPanel.getVisibility() == View.VISIBLE && locked) {
            playPauseButton.startAnimation(hideAnimation);
            playPauseButton.setVisibility(View.GONE);
            setControlsVisible(false);
        }
    }

    /**
     * Resetting both sentinels makes the next volume or brightness gesture re-read the live value;
     * the seek target is used once.
     */
    final void commitSeek() {
        startVolume = -1;
        startBrightness = -1f;
        // A target of 0 is treated as no pending seek, so a seek clamped to 0 by onSeekChange is
        // not sent.
        if (videoView != null && seekTarget > 0) {
            videoView.seekTo((int) seekTarget);
        }
        LogUtil.i(tag, "seek to:" + seekTarget);
        // Clearing the target makes a later commit without a new gesture a no-op.
        seekTarget = 0;
        seekTimeText.setVisibility(View.GONE);
        uiHandler.removeMessages(2);
        uiHandler.sendEmptyMessageDelayed(2, 500);
    }

    /**
     * The runnable is posted to the main looper, so it runs on the UI thread after onPause
     * returns.
     */
    private void postSaveHistory() {
        new Handler(getMainLooper()).post(new SaveHistoryRunnable(this));
    }

    @Override
    public void OnCompletionWithParam(int arg0) {
        Log.v(tag, "OnCompletionWithParam=" + arg0);
    }

    /**
     * Change is a fraction of the whole duration added to the current position: duration 600000,
     * position 120000 and change 0.1 give 180000; change -0.5 at position 100000 gives -200000,
     * clamped to 0.
     */
    public void onSeekChange(float change) {
        LogUtil.d(tag,"change:" + change);
        if (videoView != null) {
            seekTimeText.setVisibility(View.VISIBLE);
            // Only the lower bound is clamped here; a target past the duration is passed on as is.
            seekTarget = (long) (videoView.getDuration() * change + videoView.getCurrentPosition());
            if (seekTarget < 0) seekTarget = 0;
            seekTimeText.setText(TimeUtils.formatDuration(seekTarget));
        }
    }

    /**
     * Binds views and listeners and reads the music-stream maximum used by adjustVolume; paused is
     * set here because onClick unboxes it.
     */
    @Override
    public void initData(Context activity) {
        seekBar = (SeekBar) findViewById(R.id.controlSeekbar);
        playPauseButton = (Button) findViewById(R.id.playPauseButton);
        controlsPanel = findViewById(R.id.controlsPanel);
        bottomBar = findViewById(R.id.bottomBar);
        overlay = findViewById(R.id.overlay);
        elapsedText = (TextView) controlsPanel.findViewById(R.id.elapsedTextView);
        durationText = (TextView) controlsPanel.findViewById(R.id.durationTextView);
        titleText = (TextView) findViewById(R.id.titleTextView);
        clockText = (TextView) findViewById(R.id.clockTextView);
        gestureOverlay = findViewById(R.id.overlay_gesture);
        lockButton = (ImageButton) findViewById(R.id.btnLockScreen);
        seekTimeText = (TextView) findViewById(R.id.seektime);
        gestureIcon = (ImageView) findViewById(R.id.overlay_gesture_icon);
        gestureProgress = (ImageView) findViewById(R.id.overlay_gesture_progress);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(this, new GestureListener(this));
        loadingView = findViewById(R.id.loading_root);
        loadingText = (TextView) findViewById(R.id.loading_text);
        titleText.setText(fileName);
        lockButton.setOnClickListener(this);
        controlsPanel.setOnClickListener(this);
        overlay.setOnClickListener(this);
        paused = false;
        playPauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.comtaf_desk_appear);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.comtaf_desk_disappear);
    }

    /**
     * Showing sets all three views visible before animating; hiding only starts the disappear
     * animation and drops pending message 3.
     */
    void setControlsVisible(boolean visible) {
        if (visible) {
            overlay.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            controlsPanel.setVisibility(View.VISIBLE);
            showControlsAnimated();
        } else {
            uiHandler.removeMessages(3);
            hideControlsAnimated();
        }
    }

    /**
     * Creates the wake lock that refreshData acquires and onPause releases.
     */
    @Override
    public void initView(View rootView) {
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "VideoViewBaiduActivity");
        MessageUtils.showLoading(getActivity(), "正在努力解析资源中！");
        final Intent intent = getIntent();
        // The "isHistory" extra chooses between the network request and playing straight from
        // intent extras.
        if (intent.getBooleanExtra("isHistory", false)) fromHistory = true;
        if (!fromHistory) {
            loadPlayInfo();
        } else {
            videoSource = intent.getStringExtra("mVideoSource");
            cookie = intent.getStringExtra("mCookie");
            fileName = intent.getStringExtra("fileName");
            seekToPosition = intent.getIntExtra("seekTo", 0);
            historyId = intent.getLongExtra("historyID", 0);
            initPlayer();
        }
    }

    /**
     * Runs before the layout is inflated, so the fullscreen flag and orientation are applied
     * first; orientation 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
     */
    @Override
    public int getLayoutId() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(requestedOrientation);
        showTitleBar = false;
        return R.layout.activity_fullscreen;

    }

    @Override
    public void refreshData() {
        Log.v(tag, "onResume");
        // Wake locks are reference-counted by default, so the isHeld check keeps repeated resumes
        // from stacking acquisitions that a single release in onPause would not undo.
        if (wakeLock != null && !wakeLock.isHeld()) {
           wakeLock.acquire();
        }
    }

    /**
     * Records the position and stops the player only when it has left the idle state, then stops
     * the event thread and drops every pending uiHandler message and callback.
     */
    @Override
    public void releaseResources() {
        isInForeground = false;
        if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            seekToPosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
        }
        if (toast != null) {
            toast.cancel();
        }
        if (eventThread != null) {
            eventThread.quit();
        }
        MessageUtils.dismissLoading();
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        destroyed = true;
        Log.v(tag, "onDestroy");
    }

    /**
     * Only the bottom bar's animation carries a listener, so one callback covers both views.
     */
    public void showControlsAnimated() {
        bottomBar.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.comtaf_bottom_action_bar_appear);
        animation.setAnimationListener(new AnimationStateListener(this));
        bottomBar.setAnimation(animation);
        bottomBar.startAnimation(animation);

        controlsPanel.clearAnimation();
        animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.controls_panel_appear);
        controlsPanel.setAnimation(animation);
        controlsPanel.startAnimation(animation);
    }

    /**
     * The hide listener sits on the bottom bar's animation; the panel's animation runs alongside
     * it.
     */
    public void hideControlsAnimated() {
        bottomBar.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.comtaf_bottom_action_bar_disappear);
        animation.setAnimationListener(new HideControlsAnimationListener(this));
        bottomBar.setAnimation(animation);
        bottomBar.startAnimation(animation);

        controlsPanel.clearAnimation();
        animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.controls_panel_disappear);
        controlsPanel.setAnimation(animation);
        controlsPanel.startAnimation(animation);
    }

    /**
     * Every click, whatever the view, ends by restarting the hide timer through resetHideTimer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.overlay:
                if (controlsPanel.getVisibility() == View.GONE) {
                    showControls();
                } else {
                    hideControls();
                }
                break;
            case R.id.controlsPanel:
                hideControls();
                break;
            case R.id.playPauseButton:
                // When idle the button starts playback through the same message 0 that initPlayer
                // sends; otherwise it toggles pause.
                if (playerStatus == PLAYER_STATUS.PLAYER_IDLE) {
                    playerHandler.sendEmptyMessage(0);
                } else if (!paused) {
                    videoView.pause();
                    playPauseButton.setBackgroundResource(R.drawable.onclick_play_true);
                    paused = true;
                    // Message 0 is dropped while paused and queued again one second after resume;
                    // onPrepared sends it, and onPause, onStop and onError remove it.
                    uiHandler.removeMessages(0);
                } else {
                    videoView.resume();
                    playPauseButton.setBackgroundResource(R.drawable.onclick_pause);
                    paused = false;
                    uiHandler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            case R.id.btnLockScreen:
                if (locked) {
                    lockButton.setBackgroundResource(ResUtils.getDrawableId("onclick_lock_screen_on"));
                    locked = false;
                } else {
                    lockButton.setBackgroundResource(ResUtils.getDrawableId("onclick_lock_screen_off"));
                    locked = true;
                }
                // The lock state is written synchronously to default shared preferences under
                // "lock".
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("lock", locked).commit();
                scheduleHideControls();
                break;
            default:
                break;
        }
        resetHideTimer();
    }

    /**
     * Wakes anything waiting on playLock, returns the status to idle so the play button restarts
     * playback, and sends message 6.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCompletion() {
        Log.v(tag, "onCompletion");
        synchronized (playLock) {
            playLock.notify();
        }
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        uiHandler.sendEmptyMessage(6);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stops playback, returns to idle and finishes the activity; the error runnable is posted to
     * the main looper so it runs on the UI thread whichever thread delivers this callback.
     */
    @Override
    public boolean onError(int miniErrorCode, int mainErrorType) {
        Log.v(tag, "onError");
        videoView.stopPlayback();
        synchronized (playLock) {
            playLock.notify();
        }
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        uiHandler.removeMessages(0);
        new Handler(getMainLooper()).post(new ShowFileErrorRunnable(this));
        getActivity().finish();
        return true;
    }

    /**
     * Both buffering events reuse message 5, the same one onPlayingBufferCache sends, with arg1
     * set to 0 or 100.
     */
    @Override
    public boolean onInfo(int whatInfo, int extra) {
        Message message;
        switch (whatInfo) {
            // buffering start
            case 701:
                message = new Message();
                message.what = 5;
                message.arg1 = 0;
                uiHandler.sendMessage(message);
                break;
            // buffering end
            case 702:
                message = new Message();
                message.what = 5;
                message.arg1 = 100;
                uiHandler.sendMessage(message);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Position is saved and a history save is posted only while actually playing past idle; onStop
     * repeats the pause but finds the player already paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.v(tag, "onPause");
        if (videoView != null && videoView.isPlaying() && (playerStatus != PLAYER_STATUS.PLAYER_IDLE)) {
            seekToPosition = videoView.getCurrentPosition();
            videoView.pause();
            postSaveHistory();
        }

        if (uiHandler != null) uiHandler.removeMessages(0);
        // Acquired again in refreshData on the next resume.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Forwards the buffer percentage as message 5's arg1 for uiHandler to show.
     */
    @Override
    public void onPlayingBufferCache(int arg0) {
        Message message = new Message();
        message.what = 5;
        message.arg1 = arg0;
        uiHandler.sendMessage(message);
    }

    /**
     * Only logs the position, in milliseconds, and returns true.
     */
    @Override
    public boolean onPositionUpdate(long currentPosition) {
        Log.i(tag, "Current playing position is " + currentPosition + " milliseconds.");
        return true;
    }

    /**
     * Marks the player prepared and sends message 0.
     */
    @Override
    public void onPrepared() {
        Log.v(tag, "onPrepared");
        playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        uiHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isInForeground = true;
    }

    /**
     * Pauses and keeps the position like onPause but posts no history save.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isInForeground = false;
        Log.v(tag, "onStop");
        if (videoView != null && videoView.isPlaying() && (playerStatus != PLAYER_STATUS.PLAYER_IDLE)) {
            seekToPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        if (toast != null) {
            toast.cancel();
        }
        if (uiHandler != null) uiHandler.removeMessages(0);
    }

    /**
     * Only logs the cached position, reported in seconds.
     */
    @Override
    public void onTotalCacheUpdate(long arg0) {
        Log.i(tag, "Totally caching position is " + arg0 + " seconds.");
    }

    /**
     * States of the player as tracked by playerStatus.
     */
    enum PLAYER_STATUS {
        PLAYER_IDLE,
        PLAYER_PREPARING,
        PLAYER_PREPARED
    }
}
