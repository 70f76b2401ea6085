/*
 * Shows a user's score records as list rows: the score with a points suffix, the time used as
 * zero-padded minutes and seconds, a title chosen by score, and the record date. Row views are
 * cached in a ViewHolder stored in the row's tag and reused when the list recycles rows. setData
 * replaces the list and triggers a redraw.
 */
package com.wellano.chat.carfriend_bf.module_question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_question.R;
import com.wellano.chat.carfriend_bf.module_question.bean.ScoreBean;

import java.util.List;

public class MyScoreRankingAdapter extends BaseAdapter {

    private Context context;
    private List<ScoreBean> data;

    public MyScoreRankingAdapter(Context context, List<ScoreBean> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.myscore_item, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.tv_gride_item = (TextView)view.findViewById(R.id.tv_gride_item);
            viewHolder.tv_time_itemGride = (TextView)view.findViewById(R.id.tv_time_itemGride);
            viewHolder.tv_chenghao_item = (TextView)view.findViewById(R.id.tv_chenghao_item);
            viewHolder.tv_date_item = (TextView)view.findViewById(R.id.tv_date_item);

            view.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        // USE_TIME is read as whole seconds and split into minutes and remainder, so 125 gives
        // minute 2 and second 5, shown as 02 and 05 with their unit suffixes.
        int minute = data.get(i).getUSE_TIME()/60;
        int second = data.get(i).getUSE_TIME()%60;

        String min = "";
        String sec = "";

        // Values below ten get a leading zero; larger values print in full, so 130 minutes shows
        // as 130.
        if(minute < 10){
            min = "0" + minute + "分";
        }else {
            min = minute + "分";
        }

        if(second < 10){
            sec = "0" + second + "秒";
        }else {
            sec = second + "秒";
        }

        viewHolder.tv_gride_item.setText(data.get(i).getSCORE()+"分");
        viewHolder.tv_time_itemGride.setText(min+sec);

        // A score of 90 or more gets the first title; anything lower, including 89, gets the
        // second.
        if(data.get(i).getSCORE() >= 90){
            viewHolder.tv_chenghao_item.setText("考神驾到");
        }else {
            viewHolder.tv_chenghao_item.setText("马路杀手");
        }

        viewHolder.tv_date_item.setText(data.get(i).getDoTopicDate());

        return view;
    }

    class ViewHolder{
        TextView tv_gride_item;
        TextView tv_time_itemGride;
        TextView tv_chenghao_item;
        TextView tv_date_item;
    }

    /**
     * Swaps in the new list and refreshes; getCount reads it directly, so it must not be null.
     */
    public void setData(List<ScoreBean> data){
        this.data = data;
        notifyDataSetChanged();
    }
}
