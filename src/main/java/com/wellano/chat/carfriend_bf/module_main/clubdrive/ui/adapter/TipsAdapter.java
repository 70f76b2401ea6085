/*
 * Lists tips by title, each with a marker that toggles selection, so that a tap leaves at most one
 * tip selected. Selection lives in the DataBean objects themselves through isSelect and setSelect,
 * so the caller's list shows what was chosen. Tapping a selected marker clears it. Tapping another
 * clears every tip and then selects that one, after which the list redraws. setData replaces the
 * list and redraws.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.TipsBean;

import java.util.List;

public class TipsAdapter extends BaseAdapter {
    private Context context;
    private List<TipsBean.DataBean> data;

    public TipsAdapter(Context context, List<TipsBean.DataBean> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // No null guard, so data must be non-null here and in every other use.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // A recycled row reuses its holder from the view tag instead of inflating again.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tips_item, parent, false);
            holder = new ViewHolder();
            holder.v_selected = (ImageView) view.findViewById(R.id.v_selected);
            holder.tv_tip_select = (TextView) view.findViewById(R.id.tv_tip_select);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        setDATA(holder, position);
        return view;
    }

    private void setDATA(ViewHolder holder, final int position) {
        holder.tv_tip_select.setText(data.get(position).getTITLE());
        // Mirrors the bean's flag as the marker's selected state, which a state-list drawable can
        // show.
        if (data.get(position).isSelect()) {
            holder.v_selected.setSelected(true);
        } else {
            holder.v_selected.setSelected(false);
        }

        holder.v_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselects only the tapped tip; selecting first clears all tips, so a second
                // selected tip cannot survive the tap.
                if (data.get(position).isSelect()) {
                    data.get(position).setSelect(false);
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setSelect(false);
                    }
                    data.get(position).setSelect(true);
                }

                notifyDataSetChanged();
            }
        });

    }

    class ViewHolder {
        ImageView v_selected;
        TextView tv_tip_select;
    }

    /**
     * Replaces the list reference and redraws; click handlers created later read this new list.
     */
    public void setData(List<TipsBean.DataBean> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

}
