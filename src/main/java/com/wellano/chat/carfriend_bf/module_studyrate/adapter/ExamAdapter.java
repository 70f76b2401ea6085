/*
 * Binds a list of ExamDetail records to rows of exam_list_item_layout, one row per element, and
 * reuses recycled rows through a ViewHolder stored as the row's tag. Each row shows yyrq and
 * period. It derives the state text, its colour and the visibility of imgDown from jgf, and hides
 * the divider on the last row.
 */
package com.wellano.chat.carfriend_bf.module_studyrate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_studyrate.R;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.ExamDetail;

import java.util.List;

/**
 * 考试记录Adapter
 */

public class ExamAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so changes to the caller's list show up the next time the host list asks
     * for its count or rows.
     */
    private List<ExamDetail> mData;

    public ExamAdapter(Context context, List<ExamDetail> mData) {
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
        // The position doubles as the id, so ids do not stay attached to an element when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only newly inflated rows look up their child views; recycled rows take them from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.exam_list_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvExamTime = (TextView) convertView.findViewById(R.id.tv_exam_time);
            viewHolder.tvExamState = (TextView) convertView.findViewById(R.id.tv_exam_state);
            viewHolder.tvExamShangwu = (TextView) convertView.findViewById(R.id.tv_exam_shangwu);
            viewHolder.viewLines = convertView.findViewById(R.id.item_view_line);
            viewHolder.imgDown = (ImageView) convertView.findViewById(R.id.img_wancheng_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position + 1 equals the size only on the last row; with 3 items, position 2 hides the
        // divider. Both branches set visibility so a recycled row does not keep its old state.
        if (mData.size() == position + 1) {
            viewHolder.viewLines.setVisibility(View.GONE);
        } else {
            viewHolder.viewLines.setVisibility(View.VISIBLE);
        }
        ExamDetail bean = mData.get(position);
        viewHolder.tvExamTime.setText(bean.getYyrq());
        viewHolder.tvExamShangwu.setText(bean.getPeriod());
        // TextUtils.isEmpty is true for null as well as "", so a missing jgf is shown as not
        // started.
        if (TextUtils.isEmpty(bean.getJgf())){
            viewHolder.imgDown.setVisibility(View.GONE);
            viewHolder.tvExamState.setText("未开始");
            viewHolder.tvExamState.setTextColor(Color.parseColor("#e41c16"));
        }else {
            // "已通过" is tested first, so a value containing both phrases takes this branch. Every
            // branch sets both icon visibility and colour so a recycled row never keeps the
            // previous item's look.
            if (bean.getJgf().contains("已通过")){
                viewHolder.imgDown.setVisibility(View.VISIBLE);
                viewHolder.tvExamState.setTextColor(Color.parseColor("#1b8eef"));
            }else if(bean.getJgf().contains("未设置")){
                viewHolder.imgDown.setVisibility(View.GONE);
                viewHolder.tvExamState.setTextColor(Color.parseColor("#333333"));
            }else{
                viewHolder.imgDown.setVisibility(View.GONE);
                viewHolder.tvExamState.setTextColor(Color.parseColor("#e41c16"));
            }
            // For a non-empty jgf the text is jgf itself; only the colour and icon depend on its
            // content.
            viewHolder.tvExamState.setText(bean.getJgf());
        }

        // Runs last so it overrides the branches above: with fewer than two records imgDown is
        // hidden even for a passed exam.
        if (mData.size() < 2){
            viewHolder.imgDown.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        TextView tvExamTime;
        TextView tvExamState;
        TextView tvExamShangwu;
        View viewLines;
        ImageView imgDown;
    }
}
