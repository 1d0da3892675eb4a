/*
 * Screen listing playback history in a pull-to-refresh, load-more list. Every load goes through
 * HistoryHandler: message 1 clears the adapter and loads from offset 0, and message 2 appends the
 * page that starts at the adapter's current size. The listeners in this package hold this activity
 * and reach its package-private adapter, handler and dialog listeners directly. The toolbar's
 * clear button opens a confirm dialog whose positive choice wipes the store and reloads.
 */
package calvetec.com.cilivideo.activity.videohistory;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import calvetec.com.cilivideo.R;
import calvetec.com.cilivideo.base.BaseActivity;
import calvetec.com.cilivideo.db.model.HistoryInfo;
import calvetec.com.cilivideo.tool.MessageUtils;
import calvetec.com.cilivideo.tool.ResUtils;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {

    /**
     * Holds only the most recently fetched page; the full list lives in the adapter.
     */
    private List<HistoryInfo> histories = new ArrayList<HistoryInfo>();
    private PullLoadMoreRecyclerView recyclerView;
    private Toolbar toolbar;
    HistoryAdapter adapter;

    Handler handler = new HistoryHandler(this);
    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);
    DialogInterface.OnClickListener clearListener = new ClearConfirmListener(this);
    DialogInterface.OnClickListener cancelListener = new CancelListener(this);



    /**
     * Called only from HistoryHandler with 1 or 2; status 2 needs the adapter that an earlier
     * status-1 load built.
     */
    void loadHistory(int status) {
        switch (status) {
            /*Activity打开时加载*/
            case 1:
                histories = app.dataManager.getHistories(0);
                break;
            /*PullLoadMoreRecyclerView加载更多时加载*/
            case 2:
                // Uses the adapter's item count as the offset, so each page continues where the
                // last one ended.
                histories = app.dataManager.getHistories(adapter.getDataSize());
                break;
        }
        // The first load creates and attaches the adapter; later loads, including reloads after a
        // clear, append to it.
        if (adapter == null) {
            adapter = new HistoryAdapter(HistoryActivity.this, HistoryActivity.this.getActivity(), histories);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addAll(histories);
        }
        adapter.setItemClickListener(itemClickListener);
        adapter.refreshItems();
        // Ends the pull or load-more spinner whether or not rows were added.
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_history;
    }

    @Override
    public void initView(View contentView) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(ResUtils.getStringId("activity_video_history_title"));
        titleView.setVisibility(View.VISIBLE);
        TextView clearView = (TextView) findViewById(R.id.clearify);
        clearView.setText("清 空");
        clearView.setVisibility(View.VISIBLE);
        clearView.setOnClickListener(this);
    }

    /**
     * 初始化列表
     */
    @Override
    public void initData(Context context) {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rvContent);
        recyclerView.setRefreshing(false);//是否刷新
        recyclerView.setHasMore(true);//是否还有更多
        recyclerView.setGridLayout(1);
        recyclerView.setOnPullLoadMoreListener(new HistoryRefreshListener(this));
        // Posted rather than called, so the first load runs after onCreate has finished.
        handler.sendEmptyMessage(1);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clearify:
                MessageUtils.showDialog(HistoryActivity.this.getActivity(), "友情提示", "你确定要清空所有历史记录吗？", clearListener, cancelListener);
                break;
        }
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void releaseResources() {

    }
}
