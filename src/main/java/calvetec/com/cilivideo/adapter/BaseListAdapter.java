/*
 * Generic RecyclerView adapter over an item list, specialised by subclasses through getItemLayout
 * and onBindItem. RecyclerView's callbacks forward to createHolder, bindHolderAt and
 * recycleHolder. Binding passes the holder's cached-view ViewHolder to onBindItem, then attaches
 * click and context-menu listeners if they have been set. The list mutators change the contents
 * without notifying RecyclerView, so callers must follow them with refreshItems to redraw.
 */
package calvetec.com.cilivideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

import calvetec.com.cilivideo.viewholder.ItemViewHolder;

public abstract class BaseListAdapter extends RecyclerView.Adapter {
    /**
     * The list given to the constructor is kept as is, not copied, so the caller and the adapter
     * see the same contents.
     */
    public List<?> items;

    private Context context;

    AdapterView.OnItemClickListener itemClickListener;

    View.OnCreateContextMenuListener contextMenuListener;

    public BaseListAdapter(Context context, List<?> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = getItemLayout(viewType);
        View itemView = LayoutInflater.from(context).inflate(layoutId, null);
        return new ItemViewHolder(itemView);
    }

    public void recycleHolder(ItemViewHolder holder) {
        // Calls the base Adapter's onViewRecycled directly; calling this class's override instead
        // would loop straight back into this method.
        super.onViewRecycled(holder);
    }

    /**
     * Listeners are attached only if they were registered before this row was bound, and they
     * capture the position of this bind.
     */
    public void bindHolderAt(ItemViewHolder holder, int position) {
        ViewHolder viewHolder = holder.getBinding();
        onBindItem(viewHolder, position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder));
        }

        if (contextMenuListener != null) {
            holder.itemView.setOnCreateContextMenuListener(new ItemContextMenuListener(this, holder, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The cast holds because createHolder() only ever creates ItemViewHolder instances.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        recycleHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        bindHolderAt(viewHolder, position);
    }

    public abstract void onBindItem(ViewHolder holder, int position);

    public List<?> getItems() {
        return items;
    }

    /**
     * A null list is ignored; the method returns true in either case.
     */
    public boolean addAll(List list) {
        if (null != list) {
            items.addAll(list);
        }
        return true;
    }

    public void clear() {
        items.clear();
    }

    /**
     * Returns the removed element; an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public Object removeAt(int selectedIndex) {
        return items.remove(selectedIndex);
    }

    public abstract int getItemLayout(int type);

    public void setContextMenuListener(View.OnCreateContextMenuListener listener) {
        contextMenuListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getDataSize() {
        return items.size();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }
}
