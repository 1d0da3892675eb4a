/*
 * A pull-down refresh asks the activity to fetch the list again; a pull-up load-more fetches
 * nothing and only ends its indicator.
 */
package calvetec.com.cilivideo.activity.video;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

/**
 * 下拉刷新时重新请求视频文件列表；列表只有一页
 */
class VideoListRefreshListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    final VideoListActivity activity;

    VideoListRefreshListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.checkResource(1001);
    }

    @Override
    public void onLoadMore() {
        // Ending it at once keeps the load-more spinner from staying on, since no further page
        // exists.
        activity.recyclerView.setPullLoadMoreCompleted();
    }
}
