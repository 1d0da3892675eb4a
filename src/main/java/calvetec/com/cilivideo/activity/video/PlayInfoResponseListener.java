/*
 * Handles the playback-info reply: a state of 200 turns the reply's obj map into request headers,
 * takes the play URL and cookie from it and starts the player; any other state shows a long-lived
 * toast naming the failure.
 */
package calvetec.com.cilivideo.activity.video;

import calvetec.com.cilivideo.tool.JsonUtils;
import calvetec.com.cilivideo.tool.MessageUtils;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取播放资源返回消息
 */
class PlayInfoResponseListener implements Response.Listener<JSONObject> {
    final VideoViewBaiduActivity activity;

    PlayInfoResponseListener(VideoViewBaiduActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The state field is read as text and then parsed, e.g. "404" becomes 404.
            int state = Integer.parseInt(response.getString("state"));
            if (state == 200) {
                Map<String, Object> data = JsonUtils.toMap(response);
                // 播放参数
                activity.headers = (Map<String, String>) data.get("obj");
                activity.videoSource = activity.headers.get("playUrl");
                // The cookie value gets a fixed name prefix and a CRLF ending; PlayerHandler later
                // sends it as a Cookie header.
                activity.cookie = "FTN5K=" + activity.headers.get("cookie") + "\r\n";
                // Called only after headers, videoSource and cookie are set, since PlayerHandler
                // reads videoSource and cookie when playback starts.
                activity.initPlayer();
            } else {
                String errorMsg = "";
                switch (state) {
                    case 400:
                        errorMsg = "验证失败";
                        break;
                    case 404:
                        errorMsg = "资源未找到或不能播放";
                        break;
                    default:
                        errorMsg = "网络异常，获取资源失败";
                        break;
                }
                MessageUtils.showToast(activity.getActivity(), errorMsg, 10000);
            }
        } catch (JSONException e) {
            // A reply without a readable state is reported like an unknown state; the player is not
            // started.
            e.printStackTrace();
            MessageUtils.showToast(activity.getActivity(), "网络异常，获取资源失败", 10000);
        }
    }
}
