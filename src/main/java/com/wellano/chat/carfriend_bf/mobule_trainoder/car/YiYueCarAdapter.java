/*
 * RecyclerView adapter for the booking-record list, with an optional footer row after the data
 * rows that shows loading or end-of-list state. getItemCount adds one slot for the footer while
 * mShowFooter is true, and getItemViewType marks the last position as the footer, so data rows run
 * from 0 to mData.size()-1. onBindViewHolder fills data rows through setDatas and sets a listener
 * on the reason text that reports the record, its position and type code 133. setFooterStyle
 * changes only the most recently created footer holder.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.car;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.YiYueJiluInfo;

import java.util.List;

/**
 *  约车记录Adapter
 */

public class YiYueCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int TYPE_ITEM = 0;  //RecyclerView的Item
    private final int TYPE_FOOTER = 1;  //RecyclerView的底部View
    private Context mContext;
    private List<YiYueJiluInfo> mData;
    private OnQXItemClick mOnQXItemClick;
    /**
     * Starts true, so a new adapter shows the footer until setShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    /**
     * Kept so setFooterStyle can change the footer after it is created; it holds only the latest
     * footer holder.
     */
    FooterViewHolder footerViewHolder;
    public YiYueCarAdapter(Context context, List<YiYueJiluInfo> data) {
        super();
        this.mContext=context;
        this.mData=data;
    }

    public void setQXItemClick(OnQXItemClick onQXItemClick) {
        this.mOnQXItemClick = onQXItemClick;
    }

    public void setListDatas(List<YiYueJiluInfo> data) {
        this.mData = data;
        // Redraws every row, including the footer slot that getItemCount adds.
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        if (!mShowFooter) {
            return TYPE_ITEM;
        }else {
            // Example: three records with the footer shown give a count of 4, so position 3 is the
            // footer and positions 0 to 2 are records.
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_yiyuecar_layout_item, parent, false);
            holder = new ItemViewHolder(layout);
        }else {
            // Inflated without a parent, so the layout params are set by hand on the next line to
            // make the footer full width.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);  //底部View
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerViewHolder= new FooterViewHolder(layout);
            // Returns here so the holder is also stored in footerViewHolder; item rows return
            // through holder below.
            return  footerViewHolder;
        }
        return holder;
    }

    /**
     * Recycled rows carry the previous record's state, which is why each branch sets the text size
     * and visibility again.
     */
    private void setDatas(ItemViewHolder holder, YiYueJiluInfo information) {
        holder.tvChehao.setText(information.getCnbh());//车牌号
        holder.tvYiXunShiDuan.setText(information.getXlsd());//训练时间
        holder.tvZhuangtai.setText(information.getXlztName());//状态名称
//////如果训练类型不是null或者空的话就显示，否则不显示
        if (TextUtils.isEmpty(information.getXllx())){
            holder.llXunlian_leixing.setVisibility(View.GONE);
        }else{
            // A one-character training type is treated like an empty one and hides the row: "A"
            // hides it, while "AB" shows it.
            if (information.getXllx().length()==1){
                holder.llXunlian_leixing.setVisibility(View.GONE);
            }else {
                holder.tvXlLx.setText(information.getXllx());
                holder.llXunlian_leixing.setVisibility(View.VISIBLE);
            }
        }
        // Status "1" always shows the remarks at size 15 in the base colour with the waiting icon;
        // this branch leaves vLines as it was.
        if (TextUtils.equals(information.getXlzt(),"1")){
        holder.tvQuxiao.setVisibility(View.VISIBLE);
          holder.tvQuxiao.setTextSize(15);//正在约车处理大小变大
            holder.tvQuxiao.setText(information.getRemarks());
            holder.tvQuxiao.setTextColor(mContext.getResources().getColor(R.color.base_color));
            holder.imgYiYueShow.setImageResource(R.mipmap.icon_jilu_wait);
        }else {
            /////如果没有原因就不显示横线
            holder.tvQuxiao.setTextSize(14);//其他状态用普通大小
            // Status "6" never shows remarks, even when they are present; other statuses show the
            // remarks and the divider only when the remarks are non-empty.
            if (!TextUtils.isEmpty(information.getRemarks())&&!TextUtils.equals(information.getXlzt(),"6")){
                holder.tvQuxiao.setText(information.getRemarks());
                holder.tvQuxiao.setVisibility(View.VISIBLE);
                holder.vLines.setVisibility(View.VISIBLE);
            }
            else {
                holder.tvQuxiao.setVisibility(View.GONE);
                holder.vLines.setVisibility(View.GONE);
            }

            holder.tvQuxiao.setTextColor(mContext.getResources().getColor(R.color.text_base_color));
            // Statuses "2" and "4" get the right icon, "3" and "6" the waiting icon, and "5" the
            // wrong icon; other values keep the previous icon.
            if (TextUtils.equals(information.getXlzt(),"2")){//训练预约中
                holder.imgYiYueShow.setImageResource(R.mipmap.icon_jilu_right);
            }
            if (TextUtils.equals(information.getXlzt(),"3")||TextUtils.equals(information.getXlzt(),"6")){
                holder.imgYiYueShow.setImageResource(R.mipmap.icon_jilu_wait);
            }
            if (TextUtils.equals(information.getXlzt(),"4")){//已完成
                holder.imgYiYueShow.setImageResource(R.mipmap.icon_jilu_right);
            }

            if (TextUtils.equals(information.getXlzt(),"5")){
                holder.imgYiYueShow.setImageResource(R.mipmap.icon_jilu_wrong);
            }




        }




    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
       // A null list binds nothing, and getItemCount then gives only the footer slot.
       if(mData == null)
            return;
        // Footer holders are skipped here; their content is set through setFooterStyle.
        if(holder instanceof ItemViewHolder) {
           ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // position is captured at bind time, so the callback reports the index the row had
            // when it was last bound.
            itemViewHolder.tvQuxiao.setOnClickListener(new View.OnClickListener() {//item点击
                @Override
                public void onClick(View view) {
                    if (mOnQXItemClick != null){
                        mOnQXItemClick.onQXClick( mData.get(position),position, 133);
                    }
                }
            });
            setDatas(itemViewHolder,mData.get(position));
        }
    }
    @Override
    public int getItemCount() {
        // One extra slot is added for the footer while it is shown.
        int begin = mShowFooter ? 1 : 0;
        if(null==mData){
            return begin;
        }
        else {
            return mData.size() + begin;
        }
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tvYiXunShiDuan;
        TextView tvChehao;
        TextView tvZhuangtai;
        TextView tvQuxiao;
        LinearLayout llXunlian_leixing;
        TextView tvXlLx;
        ImageView imgYiYueShow;
        View vLines;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tvYiXunShiDuan= (TextView) itemView.findViewById(R.id.tv_xunlian_shiduan);
            tvChehao= (TextView) itemView.findViewById(R.id.tv_xunlian_chehao);
            tvZhuangtai= (TextView) itemView.findViewById(R.id.tv_xunlian_zhangtai);
            tvQuxiao= (TextView) itemView.findViewById(R.id.tv_xunlian_quxiao);//取消或者就是失败原因
            tvXlLx= (TextView) itemView.findViewById(R.id.tv_xunlian_leixing);
            vLines=  itemView.findViewById(R.id.lines_view);//原因上方的横线
            llXunlian_leixing = (LinearLayout) itemView.findViewById(R.id.ll_xunlian_leixing);
            imgYiYueShow = (ImageView) itemView.findViewById(R.id.img_yiyue_show);//训练图片显示
        }
    }

    /**
     * Throws for an index outside the list, including the footer position.
     */
    public YiYueJiluInfo getItem(int position){
        return   mData == null ? null : mData.get(position);
    }

    //显示底部View
    public void setShowFooter(boolean showFooter){
        // Changes only the flag; the caller must notify the adapter for the count and view types
        // to update.
        this.mShowFooter = showFooter;
    }
public boolean isShowFooter(){
    return mShowFooter;
}

    /**
     * true shows the spinner with "正在加载", and false hides it with "没有更多数据了". Nothing happens if no
     * footer has been created yet.
     */
    public void setFooterStyle( boolean isLoading) {
        if (footerViewHolder != null) {
            if (isLoading) {
                footerViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                footerViewHolder.tvLoad.setText("正在加载");
            } else {
                footerViewHolder.progressBarLoad.setVisibility(View.GONE);
                footerViewHolder.tvLoad.setText("没有更多数据了");
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar progressBarLoad;
        public TextView tvLoad;
        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBarLoad = (ProgressBar) itemView.findViewById(R.id.pragass);
            tvLoad= (TextView) itemView.findViewById(R.id.more_data_msg);
        }
    }
    private void initData() {

    }
    /**
     * Implemented by the owner of the list; type carries the fixed code 133 sent from
     * onBindViewHolder.
     */
    public interface OnQXItemClick{
        void onQXClick(YiYueJiluInfo information, int position, int type);
    }
}
