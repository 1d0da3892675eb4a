/*
 * Caches a row's child views by id, so findViewById runs once per id for each holder. The holder
 * is kept in the row view's tag, so get() returns the same holder when a view is reused.
 */
package calvetec.com.cilivideo.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 使用SparseArray缓存子View
 */

public class ViewHolder {
    private View itemView;
    private SparseArray<View> views;

    private ViewHolder(View itemView) {
        this.itemView = itemView;
        views = new SparseArray<View>();
        itemView.setTag(views);
    }

    /**
     * The view's tag must be null or a ViewHolder; any other tag object makes this cast throw
     * ClassCastException.
     */
    public static ViewHolder get(View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence charSequence) {
        // The id must name a TextView in this row's layout.
        TextView textView = findTextView(id);
        textView.setText(charSequence);
    }

    public TextView findTextView(int id) {
        return findView(id);
    }
}
