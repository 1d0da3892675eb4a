/*
 * Confirm button handler for the clear-history prompt: it deletes all stored histories, then posts
 * message 1 so the handler reloads the now-empty list.
 */
package calvetec.com.cilivideo.activity.videohistory;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final HistoryActivity activity;

    ClearConfirmListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
        activity.app.dataManager.clearHistories();
        activity.handler.sendEmptyMessage(1);
    }
}
