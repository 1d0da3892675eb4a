/*
 * Dialog button handler that replays the video by posting message 0 to the activity's player
 * handler, which sets the source again and starts playback.
 */
package calvetec.com.cilivideo.activity.video;

import android.content.DialogInterface;

/**
 * 重播事件监听
 */
class ReplayClickListener implements DialogInterface.OnClickListener {
    final UiHandler uiHandler;

    ReplayClickListener(UiHandler uiHandler) {
        this.uiHandler=uiHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        uiHandler.activity.playerHandler.sendEmptyMessage(0);  // 发消息通知播放器去连接播放
    }
}
