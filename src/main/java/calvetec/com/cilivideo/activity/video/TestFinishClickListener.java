/*
 * Dialog button handler for the end-of-playback prompt that finishes the activity reached through
 * the TestUiHandler that created it.
 */
package calvetec.com.cilivideo.activity.video;

import android.content.DialogInterface;

/**
 * 在播放完成时关闭Activity事件监听
 */
class TestFinishClickListener implements DialogInterface.OnClickListener {
    final TestUiHandler uiHandler;

    TestFinishClickListener(TestUiHandler uiHandler) {
        this.uiHandler=uiHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        uiHandler.activity.getActivity().finish();
    }
}
