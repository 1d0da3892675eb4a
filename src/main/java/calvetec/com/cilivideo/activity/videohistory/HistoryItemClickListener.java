/*
 * Opens the player for a tapped history row, passing the stored URL, parameter string, title, seek
 * position and record id.
 */
package calvetec.com.cilivideo.activity.videohistory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import calvetec.com.cilivideo.activity.video.VideoViewBaiduActivity;
import calvetec.com.cilivideo.db.model.HistoryInfo;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryActivity activity;

    HistoryItemClickListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HistoryInfo historyInfo = (HistoryInfo) activity.adapter.getItems().get(position);
        Intent intent = new Intent();
        intent.setClass(activity, VideoViewBaiduActivity.class);
        // If the player activity is already in the task, the activities above it are finished and
        // it is brought to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mVideoSource", historyInfo.getUrl());
        intent.putExtra("mCookie", historyInfo.getParamStr());
        intent.putExtra("fileName", historyInfo.getTitle());
        intent.putExtra("seekTo", historyInfo.getSeekTo());
        intent.putExtra("historyID", historyInfo.getId());
        // Marks the launch as coming from history, alongside the id of the record being replayed.
        intent.putExtra("isHistory", true);
        activity.startActivity(intent);
        activity.adapter.refreshItems();
    }
}
