/*
 * Shows a list of tag strings as grid cells, one text chip per string, reusing recycled cells.
 */
package com.wellano.chat.carfriend_bf.module_question.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_question.R;

import java.util.List;

/**
 * The tags of a question (its MORETYPES parts), one chip each, shown with the explanation.
 */
public class XiangjieGridAdapter extends BaseAdapter {
    /**
     * Must not be null, because getCount and getView read it directly; it is kept as passed, not
     * copied.
     */
    private List<String> data;
    private Activity activity;

    public XiangjieGridAdapter(List<String> data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids match items only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every cell has the same layout, so a recycled cell is reused and only its text is
        // replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.xiangjie_grid_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_xiangjie_tag)).setText(data.get(position));
        return convertView;
    }
}
