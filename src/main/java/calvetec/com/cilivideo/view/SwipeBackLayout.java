/*
 * Wraps an activity's content and closes the activity when a drag that starts at the left edge and
 * moves right is released more than a third of the layout's width from where it began.
 * attachToActivity moves the decor view's first child into this layout, so call it once, after the
 * content has been set. onInterceptTouchEvent records the down point and decides when a gesture
 * becomes a drag; onTouchEvent then moves the content with the finger and, on release, either
 * finishes with a slide-out animation or snaps back.
 */
package calvetec.com.cilivideo.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import calvetec.com.cilivideo.R;

/**
 * 滑动返回：包住Activity的内容，从左边缘向右滑过三分之一宽度时关闭Activity
 */
public class SwipeBackLayout extends FrameLayout {
    private final int edgeSize;
    private final int touchSlop;
    private Activity activity;
    private View contentView;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The edge zone is 20 dp in pixels: at density 3 it reaches 60 px from the left edge of
        // the screen.
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decor.getChildAt(0);
        // The child has to leave the decor before addView, because a view can have only one
        // parent.
        decor.removeView(contentView);
        addView(contentView);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so shifting the content during the drag does
                // not move the reference point.
                downX = event.getRawX();
                downY = event.getRawY();
                fromEdge = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // A drag starts only from the edge, past the slop, and more horizontal than
                // vertical: with a slop of 24, dx 30 and dy 10 qualifies, dx 30 and dy 40 does
                // not.
                if (fromEdge && dx > touchSlop && dx > Math.abs(event.getRawY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children and routes it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reuses the intercept logic so the same state is updated when no child consumed
                // the down event.
                onInterceptTouchEvent(event);
                // Claiming the down only near the edge lets every other touch pass on.
                return fromEdge;
            case MotionEvent.ACTION_MOVE:
                onInterceptTouchEvent(event);
                if (dragging) {
                    // Clamped at 0 so the content never moves left of its resting place.
                    contentView.setTranslationX(Math.max(0, event.getRawX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On a 1080 px wide layout the release must be more than 360 px right of the down
                // point to finish.
                if (dragging && event.getRawX() - downX > getWidth() / 3f) {
                    activity.finish();
                    // Replaces the exit animation with the slide-out; it has to follow finish to
                    // take effect.
                    activity.overridePendingTransition(0, R.anim.slide_right_out);
                } else {
                    contentView.setTranslationX(0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
