/*
 * Binds Km23Bean records to record_list_item rows with the same logic as the Km14Bean adapter,
 * reusing rows through a ViewHolder tag. tv_date shows a range cut from kssj and jssj or falls
 * back to yysd. An sfxl equal to "作废" reveals tv_delete and recolours the date.
 */
package com.wellano.chat.carfriend_bf.module_studyrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_studyrate.R;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.Km23Bean;

import java.util.List;

/**
 * 学时记录Adapter
 */

public class TrainInfo23Adapter extends BaseAdapter {

    private Context context;
    private List<Km23Bean> mData;

    public TrainInfo23Adapter(Context context, List<Km23Bean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a particular record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.record_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A non-empty kssj or jssj is cut to its last 8 characters; fewer than 8 gives a negative
        // substring start and throws. A length-19 value is cut with substring(11). kssj, jssj and
        // sfxl must not be null, since equals is called on each.
        if (!mData.get(position).getKssj().equals("") && !mData.get(position).getJssj().equals("")) {
            viewHolder.tv_date.setText(mData.get(position).getKssj().substring(mData.get(position).getKssj().length() - 8) + "-" + mData.get(position).getJssj().substring(mData.get(position).getJssj().length() - 8));
        } else if (!mData.get(position).getKssj().equals("") && mData.get(position).getJssj().equals("")) {
            viewHolder.tv_date.setText(mData.get(position).getKssj().substring(mData.get(position).getKssj().length() - 8) + "-");
        } else if (mData.get(position).getKssj().equals("")) {
            viewHolder.tv_date.setText(mData.get(position).getYysd());
        }
        // Visibility and colour are set in both branches so a recycled row never keeps another
        // item's marking.
        if (mData.get(position).getSfxl().equals("作废")) {
            viewHolder.tv_delete.setVisibility(View.VISIBLE);
            viewHolder.tv_date.setTextColor(0xfff10214);
        } else {
            viewHolder.tv_delete.setVisibility(View.GONE);
            viewHolder.tv_date.setTextColor(0xff666666);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_date;
        TextView tv_delete;
    }
}
