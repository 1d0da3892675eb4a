/*
 * Binds each stored history entry to a row that shows its title and formatted duration.
 */
package calvetec.com.cilivideo.activity.videohistory;

import android.content.Context;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.adapter.BaseListAdapter;
import calvetec.com.cilivideo.adapter.ViewHolder;
import calvetec.com.cilivideo.db.model.HistoryInfo;
import calvetec.com.cilivideo.tool.StringUtils;
import calvetec.com.cilivideo.tool.TimeUtils;

import java.util.List;

/**
 * 播放历史适配器
 */
public class HistoryAdapter extends BaseListAdapter {
    final HistoryActivity activity;

    public HistoryAdapter(HistoryActivity historyActivity, Context context, List list) {
        super(context, list);
        activity = historyActivity;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        // Reads the row from the activity's adapter, which is this instance once loadHistory has
        // attached it.
        HistoryInfo historyInfo = (HistoryInfo) activity.adapter.getItems().get(position);
        // A missing or empty title is shown as an empty string.
        String name = StringUtils.isEmpty(historyInfo.getTitle()) ? "" : historyInfo.getTitle();
        // A null duration is treated as 0 before formatting, so the boxed value is never unboxed
        // while null.
        int duration = historyInfo.getDuration() == null ? 0 : historyInfo.getDuration();
        holder.setText(R.id.t_name, name);
        holder.setText(R.id.t_duration, TimeUtils.formatDuration(duration));
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.history_item;
    }
}
