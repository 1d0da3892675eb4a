/*
 * Forwards a row click to the adapter's AdapterView.OnItemClickListener, passing the row position
 * fixed when the holder was bound.
 */
package calvetec.com.cilivideo.adapter;

import android.view.View;

import calvetec.com.cilivideo.viewholder.ItemViewHolder;

class ItemClickListener implements View.OnClickListener {
    final BaseListAdapter adapter;
    final int position;
    final ItemViewHolder holder;

    ItemClickListener(BaseListAdapter adapter, int position, ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // No AdapterView exists for a RecyclerView, so null is passed as the parent; the id is the
        // holder's getItemId(), which RecyclerView reports as NO_ID unless the adapter uses stable
        // ids.
        adapter.itemClickListener.onItemClick(null, view, position, holder.getItemId());
    }
}
