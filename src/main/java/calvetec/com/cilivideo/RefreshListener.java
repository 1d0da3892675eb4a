/*
 * Turns the recycler view's pull gestures into list loads, each through a new LoadDataTask.
 */
package calvetec.com.cilivideo;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

class RefreshListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    final MainActivity activity;

    RefreshListener(MainActivity mainActivity){
        this.activity = mainActivity;
    }

    @Override
    public void onLoadMore() {
        // Argument 1 appends the next page at the current loadOffset.
        LoadDataTask loadDataTask = new LoadDataTask(this.activity);
        loadDataTask.execute(1);
    }

    @Override
    public void onRefresh() {
        // Refresh first empties the adapter; argument 0 then resets loadOffset and webInfos before
        // fetching.
        this.activity.adapter.clear();
        LoadDataTask loadDataTask = new LoadDataTask(this.activity);
        loadDataTask.execute(0);
    }
}
