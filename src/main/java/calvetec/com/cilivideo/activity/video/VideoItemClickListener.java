/*
 * Turns a tap on a list row into an Intent for VideoViewBaiduActivity that carries the row's
 * fileHash and fileName, read from the activity's videoList.
 */
package calvetec.com.cilivideo.activity.video;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 点击视频文件，打开播放页
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoListActivity activity;

    VideoItemClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes videoList directly, so that list must match the rows on screen; a key
        // missing from the map becomes a null extra.
        Map<String, String> video = activity.videoList.get(position);
        Intent intent = new Intent();
        intent.setClass(activity, VideoViewBaiduActivity.class);
        intent.putExtra("fileHash", video.get("fileHash"));
        intent.putExtra("fileName", video.get("fileName"));
        activity.startActivity(intent);
    }
}
