/*
 * Holds a RecyclerView row together with the ViewHolder binding built from its view in the
 * constructor, so binding code reaches the row's views through getBinding.
 */
package calvetec.com.cilivideo.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import calvetec.com.cilivideo.adapter.ViewHolder;

/**
 * RecyclerView holder of a row. Its binding is made once here, before anything else uses the
 * row's tag.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final ViewHolder binding;

    public ItemViewHolder(View itemView) {
        super(itemView);
        binding = ViewHolder.get(itemView);
    }

    public ViewHolder getBinding() {
        return binding;
    }
}
