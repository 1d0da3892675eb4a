/*
 * Loads one page of stored WebInfo records off the UI thread, then copies the activity's webInfos
 * list into the grid adapter. doInBackground delegates to fetchPage, which writes the activity's
 * loadOffset and webInfos; onPostExecute delegates to updateAdapter on the UI thread. An AsyncTask
 * instance runs only once, so callers create a new task for every load.
 */
package calvetec.com.cilivideo;

import android.os.AsyncTask;

import calvetec.com.cilivideo.db.model.WebInfo;

import java.util.ArrayList;
import java.util.List;

class LoadDataTask extends AsyncTask<Integer, Integer, String[]> {
    final MainActivity activity;

    LoadDataTask(MainActivity mainActivity){
        this.activity = mainActivity;
    }

    /**
     * The first load wraps webInfos in a new adapter and attaches it; later loads clear the
     * adapter and copy webInfos in. Listeners are reattached each time and the load-more indicator
     * is ended.
     */
    protected void updateAdapter(String[] result) {
        if (this.activity.adapter == null) {
            this.activity.adapter = new WebInfoAdapter(this.activity,this.activity.getApplicationContext(), this.activity.webInfos);
            this.activity.recyclerView.setAdapter(this.activity.adapter);
        } else {
            this.activity.adapter.clear();
            this.activity.adapter.addAll(this.activity.webInfos);
        }
        this.activity.adapter.setItemClickListener(this.activity.itemClickListener);
        this.activity.adapter.setContextMenuListener(new ContextMenuListener(this));
        this.activity.adapter.notifyDataSetChanged();
        this.activity.recyclerView.setPullLoadMoreCompleted();
        cancel(true);
        super.onPostExecute(result);
    }

    protected String[] fetchPage(Integer... params) {
        if (!isCancelled()) {
            List<WebInfo> listWebInfo;
            try {
                // If the one-second pause is interrupted, the query is skipped and nothing is
                // added.
                Thread.sleep(1000);
                // Argument 0 restarts from the first record with a fresh list; any other value
                // appends. Example: with loadOffset 10 and a page of 5 records, webInfos grows by
                // 5 and loadOffset becomes 15.
                if (params[0] == 0) {
                    this.activity.loadOffset = 0;
                    this.activity.webInfos = new ArrayList<>();
                }
                listWebInfo = this.activity.app.dataManager.queryPage(this.activity.loadOffset);
                this.activity.webInfos.addAll(listWebInfo);
                this.activity.loadOffset += listWebInfo.size();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The result is always null; the loaded data travels through the activity's fields
        // instead.
        return null;
    }

    @Override
    protected String[] doInBackground(Integer... params) {
        return fetchPage(params);
    }

    @Override
    protected void onPostExecute(String[] result) {
        updateAdapter(result);
    }
}
