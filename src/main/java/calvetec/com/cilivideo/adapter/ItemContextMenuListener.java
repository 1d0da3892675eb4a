/*
 * Forwards a context-menu request for a row to the adapter's registered listener, after first
 * storing the row's bound position on its item view.
 */
package calvetec.com.cilivideo.adapter;

import android.view.ContextMenu;
import android.view.View;

import calvetec.com.cilivideo.viewholder.ItemViewHolder;

class ItemContextMenuListener implements View.OnCreateContextMenuListener {
    final ItemViewHolder holder;
    final BaseListAdapter adapter;
    final int position;

    ItemContextMenuListener(BaseListAdapter adapter, ItemViewHolder holder, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // 把 position 存入 tag, 供菜单回调读取
        View itemView = holder.getBinding().getItemView();
        itemView.setTag(position);
        // The row's item view is passed on, not the view that raised the event, so the listener
        // can read the position from the tag of the view it receives.
        adapter.contextMenuListener.onCreateContextMenu(contextMenu, itemView, contextMenuInfo);
    }
}
