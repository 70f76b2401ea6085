/*
 * Binds a list of CollectionBean.DataBean entries to list rows. Each recycled row inflates
 * collection_item_video once and keeps its two text views in a ViewHolder stored as the view tag.
 * Callers swap the list through setData, which redraws the rows.
 */
package com.wellano.chat.carfriend_bf.module_videoline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_videoline.R;
import com.wellano.chat.carfriend_bf.module_videoline.bean.CollectionBean;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private List<CollectionBean.DataBean> data;
    private Context context;

    public CollectionAdapter(Context context, List<CollectionBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, since its size is read without a check.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null view means there is no row to recycle, so the layout is inflated and its views
        // are looked up once. Recycled rows reuse the holder from the tag.
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.collection_item_video, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.collection_title_item = (TextView) view.findViewById(R.id.collection_title_item);
            viewHolder.collection_content_item = (TextView) view.findViewById(R.id.collection_content_item);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The title joins KSMC and ZJMC with a hyphen, so "A" and "B" give "A-B". A null part
        // appears as the text null.
        viewHolder.collection_title_item.setText(data.get(i).getKSMC() + "-" + data.get(i).getZJMC());
        viewHolder.collection_content_item.setText(data.get(i).getCONTENT());

        return view;
    }

    class ViewHolder {
        private TextView collection_title_item;
        private TextView collection_content_item;

    }

    /**
     * Replaces the held list reference and asks the attached view to rebind every visible row.
     */
    public void setData(List<CollectionBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
