/*
 * Runs when the delete confirmation is accepted: drops the record from the grid, deletes it
 * through the data manager, shows a toast and reloads the list from the first page.
 */
package calvetec.com.cilivideo;

import android.content.DialogInterface;

import calvetec.com.cilivideo.db.model.WebInfo;
import calvetec.com.cilivideo.tool.MessageUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int position;
    final WebInfo info;

    DeleteConfirmListener(MainActivity mainActivity, int position, WebInfo webInfo){
        this.activity = mainActivity;
        this.position = position;
        this.info = webInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The adapter is changed before the stored row is deleted so the item disappears at once;
        // loadData then rebuilds webInfos from offset 0 anyway.
        this.activity.adapter.removeAt(this.position);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.app.dataManager.delete(this.info);
        MessageUtils.showToast(this.activity.inflater.getContext(), "删除成功");
        this.activity.loadData();
    }
}
