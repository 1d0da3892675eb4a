/*
 * Grid adapter built on BaseListAdapter's item list; it binds each WebInfo record's name into the
 * title view of the grid_item layout.
 */
package calvetec.com.cilivideo;

import android.content.Context;

import calvetec.com.cilivideo.adapter.BaseListAdapter;
import calvetec.com.cilivideo.adapter.ViewHolder;
import calvetec.com.cilivideo.db.model.WebInfo;
import calvetec.com.cilivideo.tool.StringUtils;

import java.util.List;

public class WebInfoAdapter extends BaseListAdapter {
    final MainActivity activity;

    public WebInfoAdapter(MainActivity mainActivity, Context context, List list) {
        super(context, list);
        this.activity = mainActivity;
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, int position) {
        // The record is read through the activity's adapter field, which LoadDataTask sets to this
        // instance; an empty name is bound as an empty string.
        WebInfo webInfo = (WebInfo) this.activity.adapter.getItems().get(position);
        String name = StringUtils.isEmpty(webInfo.getName()) ? "" : webInfo.getName();
        viewHolder.setText(R.id.title, name);
    }

    @Override
    public int getItemLayout(int type) {
        // Every position uses the same layout whatever its view type.
        return R.layout.grid_item;
    }
}
