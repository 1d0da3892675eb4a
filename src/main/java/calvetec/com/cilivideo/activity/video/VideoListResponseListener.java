/*
 * Turns a reply into the activity's videoList, creating and attaching the adapter on the first
 * success and refreshing it on later ones. A reply counts as a success only with state "200" and
 * an obj array; otherwise the list already shown is kept and a toast is shown. On both paths the
 * pull indicator is ended at the end.
 */
package calvetec.com.cilivideo.activity.video;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import calvetec.com.cilivideo.tool.JsonUtils;
import calvetec.com.cilivideo.tool.MessageUtils;

/**
 * 视频文件列表返回：state为200时obj为文件列表
 */
class VideoListResponseListener implements Response.Listener<JSONObject> {
    final VideoListActivity activity;

    VideoListResponseListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray files = response.optJSONArray("obj");
        if ("200".equals(response.optString("state")) && files != null) {
            // Clearing only after the check means a bad reply never empties the list already
            // shown.
            activity.videoList.clear();
            for (Map<String, Object> file : JsonUtils.toList(files)) {
                Map<String, String> video = new HashMap<>();
                for (Map.Entry<String, Object> entry : file.entrySet()) {
                    // Every value is stored as text through String.valueOf, so a number such as
                    // 1024 becomes "1024", the form the adapter later parses as fileSize.
                    video.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                activity.videoList.add(video);
            }
            // The adapter wraps videoList itself, so later replies only need refreshItems;
            // building it once also sets the click listener only once.
            if (activity.adapter == null) {
                activity.adapter = new VideoListAdapter(activity, activity, activity.videoList);
                activity.adapter.setItemClickListener(activity.itemClickListener);
                activity.recyclerView.setAdapter(activity.adapter);
            }
            activity.adapter.refreshItems();
        } else {
            MessageUtils.showToast(activity, "资源未找到或不能播放");
        }
        activity.recyclerView.setPullLoadMoreCompleted();
    }
}
