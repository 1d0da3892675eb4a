/*
 * Dialog button handler that closes the player screen by finishing the activity reached through
 * the UiHandler that created it.
 */
package calvetec.com.cilivideo.activity.video;

import android.content.DialogInterface;

/**
 * 关闭
 */
class FinishClickListener implements DialogInterface.OnClickListener {
    final UiHandler uiHandler;

    FinishClickListener(UiHandler uiHandler) {
        this.uiHandler=uiHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        uiHandler.activity.getActivity().finish();
    }
}
