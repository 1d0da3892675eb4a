/*
 * Lists the videos for one magnet hash, taken from the ciliHash intent extra, by asking the server
 * whether the resource exists. initView reads the hash and sets up the toolbar. initData
 * configures the pull-to-refresh list and fires the first check, and checkResource builds and
 * queues the request. Replies and errors go to separate listener classes that are given this
 * activity. videoList, adapter and recyclerView are package-private, so those classes in this
 * package can reach them.
 */
package calvetec.com.cilivideo.activity.video;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.device.ApiConfig;
import calvetec.com.cilivideo.base.BaseActivity;
import calvetec.com.cilivideo.tool.ResUtils;
import calvetec.com.cilivideo.tool.StringUtils;
import calvetec.com.cilivideo.tool.request.ApiRequest;
import calvetec.com.cilivideo.tool.request.RequestManager;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Null until initView reads the intent; checkResource puts a fixed default in place while it
     * is empty.
     */
    private String videoHash; // ciliHash
    PullLoadMoreRecyclerView recyclerView;

    VideoListAdapter adapter;
    List<Map<String, String>> videoList = new ArrayList<>(); // video list data
    /**
     * Created when the activity is constructed, so it holds this activity from the start.
     */
    AdapterView.OnItemClickListener itemClickListener = new VideoItemClickListener(this);

    /**
     * check the resource exist or not
     */
    void checkResource(final int action) {
        // Requests still queued under this activity's tag are cancelled first, so an older check
        // does not compete with this new one.
        RequestManager.getInstance().cancelAll(this);
        // 接口地址
        String apiCode = "checkResourceExist.do";
        String url = ApiConfig.getAppDateUrl() + apiCode;
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // If the hash is empty or missing, a fixed default hash is used to build the body.
        if (StringUtils.isEmpty(videoHash)) {
            videoHash = "76caf56425c53edf3c0c9210f0689ac9f4fdb745"; // default
        }
        // The body is JSON built by concatenation and sent as the data form field; for hash ABC it
        // is {"ciliHash":"ABC"}.
        String data = "{\"ciliHash\":\"" + videoHash + "\"}";
        params.put("data", data);

        ApiRequest request = new ApiRequest(url, new VideoListResponseListener(this),
                new VideoListErrorListener(this), params);

        // tag the request with this activity
        request.setTag(this);

        // The tag set above lets the next checkResource call cancel this request.
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void initData(Context context) {
        // auto refresh
        recyclerView.setRefreshing(true);
        // no more data
        recyclerView.setHasMore(false);
        // 设置为列表显示
        recyclerView.setGridLayout(1);

        // set page refresh listener
        recyclerView.setOnPullLoadMoreListener(new VideoListRefreshListener(this));
        // Runs after the refresh listener is attached and the list shows its refreshing state;
        // 1001 is passed as the action code.
        this.checkResource(1001);
    }

    @Override
    public void initView(View view) {
        // The content view passed in is searched here, while the toolbar views are found on the
        // activity.
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pull_loadmore_recyclerView);

        // set toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(ResUtils.getStringId("activity_video_list_title"));
        toolbarTitle.setVisibility(View.VISIBLE);
        // initialed data
        videoHash = this.getIntent().getStringExtra("ciliHash"); // get hash from intent
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onInitFinished() {

    }

    @Override
    public void onClick(View v) {

    }
}
