package com.wellano.chat.carfriend_bf.module_videoline.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_videoline.R;

import java.util.List;

/**
 * 题目详解的标签（MORETYPES 拆出的每一项）
 */
public class XiangjieGridAdapter extends BaseAdapter {
    private List<String> tags;
    private Activity activity;

    public XiangjieGridAdapter(List<String> tags, Activity activity) {
        this.tags = tags;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int i) {
        return tags.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.xiangjie_grid_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_xiangjie_tag)).setText(tags.get(i));
        return view;
    }
}
