/*
 * Builds the long-press menu for one grid item, titled with that record's name and offering two
 * entries.
 */
package calvetec.com.cilivideo;

import android.view.ContextMenu;
import android.view.View;

class ContextMenuListener implements View.OnCreateContextMenuListener {

    final LoadDataTask task;

    ContextMenuListener(LoadDataTask loadDataTask){
        this.task = loadDataTask;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The view's tag must hold the item's Integer position; it becomes the group id of both
        // entries so onContextItemSelected can find the record, with item id 0 for edit and 1 for
        // delete.
        int position = (Integer) view.getTag();
        contextMenu.setHeaderTitle(this.task.activity.webInfos.get(position).getName());
        contextMenu.add(position, 0, 1, "编辑");
        contextMenu.add(position, 1, 2, "删除");
    }
}
