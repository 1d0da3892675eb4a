/*
 * Bridges the list's pull gestures to the handler: pull-down clears and posts message 1, and
 * reaching the bottom posts message 2 to append.
 */
package calvetec.com.cilivideo.activity.videohistory;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

class HistoryRefreshListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    final HistoryActivity activity;

    HistoryRefreshListener(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    @Override
    public void onRefresh() {
        // Assumes the adapter exists, that is, the first load has run.
        activity.adapter.clear();
        activity.handler.sendEmptyMessage(1);
    }

    //到了底部时自动调用
    @Override
    public void onLoadMore() {
        activity.handler.sendEmptyMessage(2);
    }
}
