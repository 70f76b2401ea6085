/*
 * Fills ranking rows from TopBean results: a two-digit rank number starting at 4, the nickname,
 * the JGMC text, the score, the time used and a head image loaded with Glide. USE_TIME arrives as
 * a string and is parsed into the shared time field, which getTime then formats as minutes and
 * seconds. Tapping the head image opens the personal home page for that row's user through
 * ARouterActivityUtils. Rows reuse a ViewHolder cached in the view tag, and setData replaces the
 * list and redraws.
 */
package com.wellano.chat.carfriend_bf.module_question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.module_question.R;
import com.wellano.chat.carfriend_bf.module_question.bean.TopBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PaiHangAdapter extends BaseAdapter {

    private Context context;
    private List<TopBean.DataBean.ResultBean> data;
    /**
     * Holds the most recently parsed USE_TIME and is shared by all rows rather than reset for each
     * row.
     */
    private int time = 0;
    /**
     * Scratch values that getTime overwrites on each call.
     */
    private int minutes;
    private int seconds;

    public PaiHangAdapter(Context context, List<TopBean.DataBean.ResultBean> data){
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

            view = LayoutInflater.from(context).inflate(R.layout.paihang_item, viewGroup, false);

            viewHolder = new ViewHolder();

            viewHolder.iv_head_paihang = (ImageView)view.findViewById(R.id.iv_head_paihang);
            viewHolder.num_paihang = (TextView) view.findViewById(R.id.num_paihang);
            viewHolder.tv_nick_paiming = (TextView)view.findViewById(R.id.tv_nick_paiming);
            viewHolder.tv_school_paiming = (TextView)view.findViewById(R.id.tv_school_paiming);
            viewHolder.tv_score_paihang = (TextView)view.findViewById(R.id.tv_score_paihang);
            viewHolder.tv_time_paihang = (TextView)view.findViewById(R.id.tv_time_paihang);

            view.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        // Row index 0 is shown as rank 4, so this list's numbering begins after three places;
        // index 0 prints "04" and index 6 prints "10".
        int pos = i+4;
        String num = "";
        if(pos < 10){
            num = "0"+pos;
        }else{
            num = pos+"";
        }

        String name = data.get(i).getNICKNAME();
        String school = data.get(i).getJGMC();
        String score = data.get(i).getSCORE()+"分";

        String use_time = data.get(i).getUSE_TIME();

        // Parsing runs only for a non-empty string; a non-numeric value throws
        // NumberFormatException here.
        if(!use_time.equals("")){

            time = Integer.parseInt(data.get(i).getUSE_TIME());
        }

        viewHolder.tv_time_paihang.setText(getTime(time));
        viewHolder.num_paihang.setText(num);
        viewHolder.tv_nick_paiming.setText(name);
        viewHolder.tv_school_paiming.setText(school);
        viewHolder.tv_score_paihang.setText(score);

        String imgUrl = "";

        // A null HANDIMAGE leaves imgUrl as the empty string, which is then passed to Glide.
        if(data.get(i).getHANDIMAGE() != null){

            imgUrl = data.get(i).getHANDIMAGE();

            if(!imgUrl.contains("http://") && !imgUrl.contains("https://")){
                imgUrl = "http://"+imgUrl;
            }
        }

        // Disk caching is turned off, so images are not stored on disk between loads; a failed
        // load shows the default head drawable.
        RequestOptions options = new RequestOptions();
        options = options.diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.img_head_thirty);//显示错误图片

        Glide.with(context).load(imgUrl)
                .apply(options).into(viewHolder.iv_head_paihang);

        // The listener is set again on every bind, so a recycled row opens the user at its current
        // position i, not the one it first showed.
        viewHolder.iv_head_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ARouterActivityUtils.startToPersonalHomeActivity(data.get(i).getUSER_ID()+"",data.get(i).getNICKNAME());
            }
        });
        
        return view;
    }

    class ViewHolder{
        ImageView iv_head_paihang;
        TextView num_paihang;
        TextView tv_nick_paiming;
        TextView tv_school_paiming;
        TextView tv_score_paihang;
        TextView tv_time_paihang;
    }

    /**
     * 秒换算成分钟
     */
    private String getTime(int times){

        String min = "";
        String sec = "";

        // Splits seconds into minutes and remainder; 605 gives 10 and 5, formatted as 10 minutes
        // and 05 seconds. A negative input matches no branch and leaves that part empty.
        minutes = times/60;
        seconds = times%60;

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

        return min+sec;
    }

    public void setData(List<TopBean.DataBean.ResultBean> data){
        this.data = data;
        notifyDataSetChanged();
    }
}
