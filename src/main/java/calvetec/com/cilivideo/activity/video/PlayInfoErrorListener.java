/*
 * Volley failure callback for the playback-info request: it shows a long toast saying the network
 * failed and the resource could not be fetched, then finishes the activity without starting the
 * player.
 */
package calvetec.com.cilivideo.activity.video;

import calvetec.com.cilivideo.tool.MessageUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 *  当获取播放资源异常
 */
class PlayInfoErrorListener implements Response.ErrorListener {
    final VideoViewBaiduActivity activity;

    PlayInfoErrorListener(VideoViewBaiduActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MessageUtils.showLongToast(activity.getActivity(), "网络异常，获取资源失败！");
        activity.getActivity().finish();
    }
}
