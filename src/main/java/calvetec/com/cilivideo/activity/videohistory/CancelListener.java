/*
 * Dialog button handler for the clear-history prompt whose onClick does nothing, so cancelling
 * leaves the history untouched.
 */
package calvetec.com.cilivideo.activity.videohistory;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final HistoryActivity activity;

    CancelListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
