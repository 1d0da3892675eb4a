package calvetec.com.cilivideo.activity.video;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击屏幕事件
 */
class TestTouchListener implements View.OnTouchListener {
    final VideoViewBaiduTestActivity activity;

    TestTouchListener(VideoViewBaiduTestActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While locked, a touch only reschedules hiding; gestures and seeks are ignored.
        if (activity.locked) {
            activity.scheduleAutoHide();
        } else {
            activity.refreshClock();
            // When the detector consumes the event, handling stops here, so seekToTarget runs only
            // on an ACTION_UP it did not take.
            if (activity.gestureDetector.onTouchEvent(event)) {
                return true;
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    activity.seekToTarget();
                    break;
            }
        }
        // Always returns true, so this view keeps getting the rest of the touch sequence.
        return true;
    }
}
