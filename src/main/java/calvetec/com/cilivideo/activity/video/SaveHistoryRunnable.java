/*
 * Builds a history record from the activity's current playback and saves it through the
 * application's data manager.
 */
package calvetec.com.cilivideo.activity.video;

import calvetec.com.cilivideo.db.model.HistoryInfo;
import calvetec.com.cilivideo.tool.MApplication;

import java.util.Date;

/**
 * 保存历史记录的线程
 */
class SaveHistoryRunnable implements Runnable {
    final VideoViewBaiduActivity activity;

    SaveHistoryRunnable(VideoViewBaiduActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        // 保存历史记录
        HistoryInfo historyInfo = new HistoryInfo();
        // A null or zero historyId means no existing record, so a new one is built; otherwise the
        // stored record is loaded and overwritten.
        if (activity.historyId != null && activity.historyId != 0) {
            historyInfo = MApplication.dataManager.getHistoryById(activity.historyId);
        }
        historyInfo.setTitle(activity.fileName);
        historyInfo.setUrl(activity.videoSource);
        // The date is the save time; duration and position are read live from the video view.
        historyInfo.setCreateDate(new Date());
        historyInfo.setDuration(activity.videoView.getDuration());
        historyInfo.setSeekTo(activity.videoView.getCurrentPosition());
        historyInfo.setParamStr(activity.cookie);
        MApplication.dataManager.saveHistory(historyInfo);
    }
}
