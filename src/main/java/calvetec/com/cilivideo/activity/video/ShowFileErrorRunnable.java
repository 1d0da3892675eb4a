/*
 * Shows a long toast saying the video file could not be obtained and suggesting another resource;
 * it changes no player state.
 */
package calvetec.com.cilivideo.activity.video;

import calvetec.com.cilivideo.tool.MessageUtils;

/**
 * 提示获取视频文件异常
 */
class ShowFileErrorRunnable implements Runnable {
    final VideoViewBaiduActivity activity;

    ShowFileErrorRunnable(VideoViewBaiduActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        MessageUtils.showLongToast(activity.getActivity(), "获取视频文件异常，请尝试播放其他资源");
    }
}
