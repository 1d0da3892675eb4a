/*
 * Animation callback that flags the activity as animating while it runs; on end it clears the flag
 * and sets the bottom bar, controls panel and overlay to GONE, so they stay on screen until the
 * animation finishes.
 */
package calvetec.com.cilivideo.activity.video;

import android.view.View;
import android.view.animation.Animation;

class TestHideControlsAnimationListener implements Animation.AnimationListener {
    final VideoViewBaiduActivity activity;

    TestHideControlsAnimationListener(VideoViewBaiduActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.isAnimating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.isAnimating = false;
        activity.bottomBar.setVisibility(View.GONE);
        activity.controlsPanel.setVisibility(View.GONE);
        activity.overlay.setVisibility(View.GONE);
    }
}
