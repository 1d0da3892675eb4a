/*
 * A lazily created singleton that holds one Volley RequestQueue for the app. init must run before
 * addRequest, getRequestQueue or cancelAll; until then requestQueue is null, and adding or
 * cancelling throws NullPointerException.
 */
package calvetec.com.cilivideo.tool.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局的Volley请求队列
 */
public class RequestManager {
    private static RequestManager instance;

    private RequestQueue requestQueue;

    private RequestManager() {
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * 以应用上下文创建请求队列，在Application.onCreate中调用
     */
    public void init(Context context) {
        // Each call replaces the queue with a new one; the application context keeps the queue
        // from holding an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> Request<T> addRequest(Request<T> request) {
        return requestQueue.add(request);
    }

    /**
     * 取消所有以tag标记的请求
     */
    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
