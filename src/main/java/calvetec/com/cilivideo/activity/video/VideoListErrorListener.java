/*
 * Handles a failed video-list request by showing a network error toast and ending the
 * pull-to-refresh indicator.
 */
package calvetec.com.cilivideo.activity.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import calvetec.com.cilivideo.tool.MessageUtils;

/**
 * 视频文件列表请求失败
 */
class VideoListErrorListener implements Response.ErrorListener {
    final VideoListActivity activity;

    VideoListErrorListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MessageUtils.showToast(activity, "网络异常，获取资源失败！");
        // Without this call the refresh indicator would stay on screen after the failure.
        activity.recyclerView.setPullLoadMoreCompleted();
    }
}
