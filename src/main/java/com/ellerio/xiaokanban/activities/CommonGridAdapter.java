/*
 * Fills CommonGridViewActivity's grid from a list of maps, each with a "name" string and an "icon"
 * key string. Each row reuses a GridItemViewHolder tagged on its view. A non-empty icon key is
 * looked up in IconRepository and loaded through ImageLoader. An empty key shows the activity's
 * default icon resource instead.
 */
package com.ellerio.xiaokanban.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.BaseListAdapter;
import com.ellerio.xiaokanban.covers.IconRepository;
import com.ellerio.xiaokanban.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class CommonGridAdapter extends BaseListAdapter {
    final CommonGridViewActivity activity;

    public CommonGridAdapter(CommonGridViewActivity activity, ArrayList list) {
        super(list);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemViewHolder holder;
        // A layout is inflated only when no recycled view is passed in. The holder is stored as
        // the view's tag so later calls reuse its child views instead of searching by id again.
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_common_grid_view, null);
            holder = new GridItemViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridItemViewHolder) convertView.getTag();
        }

        Object itemObj = getItem(position);
        // The unchecked cast assumes every list element is a Map with String keys; any other
        // element type throws here.
        @SuppressWarnings("unchecked")
        Map<String, Object> itemMap = (Map<String, Object>) itemObj;
        String name = (String) itemMap.get("name");
        String icon = (String) itemMap.get("icon");
        holder.name.setText(name);
        // Each item map must contain an "icon" string, because a missing key gives null and
        // isEmpty is called on it directly.
        if (!icon.isEmpty()) {
            ImageLoader.getInstance().displayImage(IconRepository.getInstance().getIcon(icon).getImage(), holder.icon);
        } else {
            ImageLoader.getInstance().showResource(activity.defaultIconId, holder.icon);
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the AdapterView ask isEnabled for each position instead of
        // treating every item as enabled.
        return false;
    }

}
