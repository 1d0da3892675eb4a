/*
 * Dialog button handler that restarts playback by posting message 0 to the activity's player
 * handler, which sets the source and starts again.
 */
package calvetec.com.cilivideo.activity.video;

import android.content.DialogInterface;

/**
 * 在播放完成时重新播放事件监听
 */
class TestReplayClickListener implements DialogInterface.OnClickListener {
    final TestUiHandler uiHandler;

    TestReplayClickListener(TestUiHandler uiHandler) {
        this.uiHandler=uiHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        uiHandler.activity.playerHandler.sendEmptyMessage(0);
    }
}
