/*
 * Shows the top of a ranking, each row with a rank badge, nickname, score and time used from
 * TopBean results. The first three positions get medal backgrounds with no number, and later
 * positions get a plain badge with the one-based rank. USE_TIME is parsed for each row and
 * formatted into zero-padded minutes and seconds using instance fields shared by all rows. Rows
 * reuse a ViewHolder kept in the view tag, and setData swaps the list and redraws.
 */
package com.wellano.chat.carfriend_bf.module_question.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_question.R;
import com.wellano.chat.carfriend_bf.module_question.bean.TopBean;

import java.util.List;

public class TopAdapter extends BaseAdapter {

    private Context context;
    private List<TopBean.DataBean.ResultBean> data;
    /**
     * Scratch values reused by every getView call; they only hold the most recent row's figures.
     */
    private int time,minutes,seconds;
    private String min,sec;

    public TopAdapter(Context context, List<TopBean.DataBean.ResultBean> data){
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.top_item, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.tv_xuhao_top = (TextView)view.findViewById(R.id.tv_xuhao_top);
            viewHolder.tv_nick_top = (TextView)view.findViewById(R.id.tv_nick_top);
            viewHolder.tv_score_top = (TextView)view.findViewById(R.id.tv_score_top);
            viewHolder.tv_time_top = (TextView)view.findViewById(R.id.tv_time_top);

            view.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        // Every branch sets both the background and the text, so a recycled row that last showed a
        // number loses it when reused for a medal position.
        if(i == 0){

            Drawable drawable = view.getResources().getDrawable(R.drawable.first_icon_jktk);
            viewHolder.tv_xuhao_top.setBackgroundDrawable(drawable);
            viewHolder.tv_xuhao_top.setText("");

        }else if(i == 1){

            Drawable drawable = view.getResources().getDrawable(R.drawable.second_icon_jktk);
            viewHolder.tv_xuhao_top.setBackgroundDrawable(drawable);
            viewHolder.tv_xuhao_top.setText("");

        }else if(i == 2){

            Drawable drawable = view.getResources().getDrawable(R.drawable.third_icon_jktk);
            viewHolder.tv_xuhao_top.setBackgroundDrawable(drawable);
            viewHolder.tv_xuhao_top.setText("");

        }else {

            Drawable drawable = view.getResources().getDrawable(R.drawable.icon_tiku_shuzi);
            viewHolder.tv_xuhao_top.setBackgroundDrawable(drawable);
            // Positions from index 3 on show i+1, so index 3 displays 4.
            viewHolder.tv_xuhao_top.setText(""+(i+1));

        }

        viewHolder.tv_nick_top.setText(data.get(i).getNICKNAME());
        viewHolder.tv_score_top.setText(data.get(i).getSCORE()+"分");

        // An empty USE_TIME shows as 0 seconds, as on the ranking page.
        String useTime = data.get(i).getUSE_TIME();
        // A non-empty value that is not a whole number throws NumberFormatException.
        time = TextUtils.isEmpty(useTime) ? 0 : Integer.parseInt(useTime);

        // 75 seconds gives minutes 1 and seconds 15, shown as 01 minutes 15 seconds; a zero part
        // prints as a fixed double zero.
        minutes = time/60;
        seconds = time%60;

        if(minutes == 0){
            min = "00分";
        }else if(minutes > 0 && minutes < 10){
            min = "0"+minutes+"分";
        }else if(minutes >= 10){
            min = minutes+"分";
        }

        if(seconds == 0){
            sec = "00秒";
        }else if(seconds > 0 && seconds < 10){
            sec = "0"+seconds+"秒";
        }else if(seconds >= 10){
            sec = seconds+"秒";
        }

        viewHolder.tv_time_top.setText(min+sec);

        return view;

    }

    class ViewHolder{
        private TextView tv_xuhao_top;
        private TextView tv_nick_top;
        private TextView tv_score_top;
        private TextView tv_time_top;
    }

    /**
     * Swaps in the new list reference and refreshes; getCount reads it directly, so null is not
     * allowed.
     */
    public void setData(List<TopBean.DataBean.ResultBean> data){
        this.data = data;
        notifyDataSetChanged();
    }
}
