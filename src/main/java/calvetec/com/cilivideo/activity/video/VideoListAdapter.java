/*
 * Binds each row of the video_list_item layout to the matching entry of
 * VideoListActivity.videoList, showing the file name and the size formatted by SizeFormatter.
 */
package calvetec.com.cilivideo.activity.video;

import android.content.Context;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.adapter.BaseListAdapter;
import calvetec.com.cilivideo.adapter.ViewHolder;
import calvetec.com.cilivideo.tool.SizeFormatter;

import java.util.List;
import java.util.Map;

/**
 * 视频文件列表适配器：文件名与文件大小
 */
public class VideoListAdapter extends BaseListAdapter {
    final VideoListActivity activity;

    public VideoListAdapter(VideoListActivity videoListActivity, Context context, List list) {
        super(context, list);
        this.activity = videoListActivity;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        // Reads the activity's videoList rather than the list given to the super constructor; the
        // response listener passes that same list, so the two agree.
        Map<String, String> video = activity.videoList.get(position);
        holder.setText(R.id.file_name, video.get("fileName"));
        // fileSize must hold decimal digits, because Long.parseLong throws NumberFormatException
        // on null, empty or other text.
        holder.setText(R.id.file_size, SizeFormatter.formatSize(Long.parseLong(video.get("fileSize"))));
    }

    @Override
    public int getItemLayout(int type) {
        return R.layout.video_list_item;
    }
}
