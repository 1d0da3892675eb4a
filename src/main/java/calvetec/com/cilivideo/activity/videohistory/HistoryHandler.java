/*
 * Runs list loads on the handler's thread one message at a time: the initial or refresh load, and
 * the load-more append requested by the activity and listeners.
 */
package calvetec.com.cilivideo.activity.videohistory;

import android.os.Handler;
import android.os.Message;

class HistoryHandler extends Handler {
    final HistoryActivity activity;

    HistoryHandler(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            /*加载初始视频列表*/
            case 1:
                // Null on the very first load, before any adapter exists.
                if (activity.adapter != null) {
                    activity.adapter.clear();
                }
                activity.loadHistory(1);
                break;
            /*加载更多视频列表*/
            case 2:
                activity.loadHistory(2);
                break;
        }
        super.handleMessage(msg);
    }
}
