/*
 * Binds push message beans to RecyclerView rows and can append one footer row with a progress bar
 * and a status text. The activity supplies the list through the constructor or setListDatas and
 * switches the footer with setShowFooter. getItemCount and getItemViewType both read mShowFooter,
 * so when it is on, the footer is always the last position. Row taps go to the
 * RecyclerViewItemClick listener with the bound bean and its position.
 */
package com.wellano.chat.carfriend_bf.module_main.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.push.bean.PushXCBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class MsgXCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<PushXCBean> mData;
    private Context mContext;
    DisplayImageOptions options;//显示参数，用于设置图片显示的样式
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    /**
     * Defaults to true, so a new adapter with a null list reports one footer row unless the caller
     * turns it off.
     */
    private boolean mShowFooter = true;
    /**
     * Holds the most recently created footer holder, so setShowFooter can update its views
     * directly.
     */
    FooterViewHolder footerViewHolder;
    /**
     * When null, row taps are ignored.
     */
    public RecyclerViewItemClick mViewItemClick;

    public MsgXCAdapter(Context context, List<PushXCBean> mData) {
        mContext = context;
        // Stores the reference as given, so the caller's later changes to that list show after a
        // notify.
        this.mData = mData;
        initoptions();
    }

    public void setViewItemClick(RecyclerViewItemClick viewItemClick) {
        mViewItemClick = viewItemClick;
    }

    /**
     * Uses one placeholder for loading, an empty URI and failure, with no disk cache, EXIF
     * rotation applied and RGB_565 decoding.
     */
    private void initoptions() {

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_msg_defaulbg) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_msg_defaulbg)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_msg_defaulbg) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisc(false)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new SimpleBitmapDisplayer())// 直接显示图片
                .build();// 构建完成
    }
    /**
     * 设置最新数据,刷新数据
     *
     * @param datas
     */
    public void setListDatas(List<PushXCBean> datas) {
        // Replaces the reference and redraws every row.
        this.mData = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // 如果有Footer，并且是最后一个item，说明是Footer
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // With 15 beans and the footer on, getItemCount is 16, so position 15 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // create a new view
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_jxmsg_list_item, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            // Inflated without a parent, so the XML root's layout params are not applied, and full
            // width and wrapped height are set here instead.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            holder = new FooterViewHolder(view);
            // Cached for setShowFooter. It only tracks the last footer created.
            footerViewHolder = (FooterViewHolder) holder;
        }
        return holder;
    }

    private void setDatas(ItemViewHolder itemVH, PushXCBean bean) {
        // Prefixed with four tab characters to indent the content text.
        itemVH.tvMsgContent.setText("\t\t\t\t"+bean.bf_Content);
        itemVH.tvCreateTime.setText(bean.bf_CreateDate);
        itemVH.tvMsgTitle.setText(bean.bf_Title);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null list binds nothing, which leaves only the footer possible.
        if (mData == null) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemVH = (ItemViewHolder) holder;
            // The listener is replaced on each bind and captures the position from bind time. The
            // type passed is always 200.
            itemVH.relItemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewItemClick != null) {
                        mViewItemClick.onItemClick(mData.get(position), position, 200);
                    }
                }
            });
            setDatas(itemVH, mData.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // The footer adds one slot, for example a null list with the footer on returns 1, and 10
        // beans with it off return 10.
        int begin = mShowFooter ? 1 : 0;
        if (mData == null) {
            return begin;
        }
        return mData.size() + begin;
    }

    /**
     *
     * 底部加载
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBarLoad;
        public TextView tvLoad;

        public FooterViewHolder(View itemView) {
            super(itemView);

            progressBarLoad = (ProgressBar) itemView.findViewById(R.id.pragass);
            tvLoad = (TextView) itemView.findViewById(R.id.more_data_msg);
        }
    }

    /**
     * 推送消息
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvMsgTitle,tvMsgContent,tvCreateTime;
        RelativeLayout relItemParent;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tvMsgTitle = (TextView) itemView.findViewById(R.id.tv_jxmsg_title);
            tvMsgContent = (TextView) itemView.findViewById(R.id.tv_jxmsg_content);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_jxmsg_time);
            relItemParent= (RelativeLayout) itemView.findViewById(R.id.rel_push_msg_item_parent);

        }
    }

    public interface RecyclerViewItemClick {
        void onItemClick(PushXCBean bean, int position, int type);
    }

    /**
     * 是否显示底部加载布局
     *
     * @param showFooter
     */
    public void setShowFooter(boolean showFooter) {
        if (footerViewHolder != null) {
            if (showFooter) {
                footerViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
                footerViewHolder.tvLoad.setText("\u6b63\u5728\u52a0\u8f7d");
            } else {
                footerViewHolder.progressBarLoad.setVisibility(View.GONE);
                footerViewHolder.tvLoad.setText("\u6ca1\u6709\u66f4\u591a\u6d88\u606f\u4e86");
            }
        }
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }


}
