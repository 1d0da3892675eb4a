/*
 * Dispatches touches on the player surface: if locked, a touch just reschedules hiding the
 * controls; otherwise the hide timer resets, the gesture detector gets the event first, and an
 * unconsumed finger lift commits the seek.
 */
package calvetec.com.cilivideo.activity.video;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击屏幕事件
 */
class TestTouchListener implements View.OnTouchListener {
    final VideoViewBaiduActivity activity;

    TestTouchListener(VideoViewBaiduActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.locked) {
            activity.scheduleHideControls();
        } else {
            activity.resetHideTimer();
            if (activity.gestureDetector.onTouchEvent(event)) {
                return true;
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    activity.commitSeek();
                    break;
            }
        }
        // Every path consumes the event.
        return true;
    }
}
