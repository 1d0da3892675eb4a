package calvetec.com.cilivideo.activity.video;

import android.view.animation.Animation;

/**
 * 动画状态监听
 */
class TestAnimationStateListener implements Animation.AnimationListener {
    final VideoViewBaiduActivity activity;

    TestAnimationStateListener(VideoViewBaiduActivity activity) {
        this.activity=activity;
    }

    /**
     * isAnimating is true only between the start and the end of the animation this listener is
     * attached to.
     */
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
    }
}
