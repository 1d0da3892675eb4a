/*
 * Turns scroll and tap gestures into player actions: a mostly vertical drag starting in the right
 * fifth of the screen changes volume and one in the left fifth changes brightness, a mostly
 * horizontal drag previews a seek, and a single tap toggles the controls.
 */
package calvetec.com.cilivideo.activity.video;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 手势监听
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final VideoViewBaiduActivity activity;

    GestureListener(VideoViewBaiduActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float startX = e1.getX(), startY = e1.getY();
        float movedX = e2.getRawX();
        float movedY = e2.getRawY();
        float deltaX = movedX - startX;
        WindowManager wm = activity.getWindowManager();
        Display disp = wm.getDefaultDisplay();
        int windowWidth = disp.getWidth();
        int windowHeight = disp.getHeight();
        // Vertical wins only when it moved strictly farther than horizontal, and a tie goes to
        // seeking; e.g. width 1000, height 2000, start x 850 > 800, startY 1200 and movedY 1000
        // give adjustVolume(0.1).
        if (Math.abs(movedY - startY) > Math.abs(deltaX)) {
            // 音量或亮度调节
            activity.seekTarget = 0;
            if (startX > windowWidth * 4.0 / 5)// 音量
            {
                activity.adjustVolume((startY - movedY) / windowHeight);
            } else if (startX < windowWidth / 5.0)// 亮度
            {
                activity.adjustBrightness((startY - movedY) / windowHeight);
            }
        } else {
            // Seek
            if (activity.gestureOverlay.getVisibility() != View.VISIBLE) {
                // Horizontal distance as a fraction of screen width, e.g. 250 / 1000 gives 0.25;
                // skipped while the gesture overlay is showing.
                activity.onSeekChange(deltaX / windowWidth);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (activity.controlsPanel.getVisibility() == View.GONE) {
            activity.showControls();
        } else {
            activity.hideControls();
        }
        activity.scheduleHideControls();
        return true;
    }
}
