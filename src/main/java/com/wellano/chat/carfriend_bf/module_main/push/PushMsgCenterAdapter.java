/*
 * Binds the message centre's categories to RecyclerView rows and reports row taps through
 * RecyclerViewItemClick. The list is null until setListDatas, which replaces it whole and redraws
 * every row. Each bind sets name, content, date, the unread badge and the icon, and attaches a
 * fresh click listener for that row.
 */
package com.wellano.chat.carfriend_bf.module_main.push;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.push.bean.PushMsgCenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息中心的分类列表：图标、名称、最新一条内容、时间和未读数。
 */
public class PushMsgCenterAdapter extends RecyclerView.Adapter<PushMsgCenterAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Held as passed, not copied; null counts as an empty list.
     */
    private List<PushMsgCenter> mData;
    private RecyclerViewItemClick mViewItemClick;

    public PushMsgCenterAdapter(Context context, List<PushMsgCenter> data) {
        mContext = context;
        mData = data;
    }

    public void setViewItemClick(RecyclerViewItemClick click) {
        mViewItemClick = click;
    }

    /**
     * Replaces the whole list and redraws all rows, with no per-item update; null empties the
     * list.
     */
    public void setListDatas(List<PushMsgCenter> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.push_msg_center_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Recycled holders get every view set again here, including the badge's visibility, so
        // nothing from an earlier row remains.
        final PushMsgCenter item = mData.get(position);
        holder.tvName.setText(item.CLASSIFYNAME);
        holder.tvContent.setText(item.CONTENT);
        holder.tvDate.setText(item.DATE);
        // the count shows only while the category has unread messages
        if (TextUtils.isEmpty(item.UNREADNUM) || "0".equals(item.UNREADNUM)) {
            holder.tvUnread.setVisibility(View.GONE);
        } else {
            holder.tvUnread.setVisibility(View.VISIBLE);
            holder.tvUnread.setText(item.UNREADNUM);
        }
        // Loads the icon from the CLASSIFYIMG address through the shared ImageLoader, with the
        // option ImageUtils builds from the default message drawable.
        ImageLoader.getInstance().displayImage(item.CLASSIFYIMG, holder.ivImg,
                ImageUtils.getImageHolderOption(R.drawable.img_msg_defaulbg));
        // A new listener per bind captures this row's item and position, so a reused view reports
        // the row it now shows; taps before setViewItemClick are dropped.
        holder.relItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewItemClick != null) {
                    mViewItemClick.onItemClick(item, position, PushMsgCenter.CLICK_MYSSAGE_ITEM);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relItemParent;
        ImageView ivImg;
        TextView tvName;
        TextView tvContent;
        TextView tvDate;
        TextView tvUnread;

        public ItemViewHolder(View itemView) {
            super(itemView);
            relItemParent = (RelativeLayout) itemView.findViewById(R.id.rel_push_msg_item_parent);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_classify_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_classify_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_classify_content);
            tvDate = (TextView) itemView.findViewById(R.id.tv_classify_date);
            tvUnread = (TextView) itemView.findViewById(R.id.tv_classify_unread);
        }
    }

    /**
     * The adapter always passes CLICK_MYSSAGE_ITEM as clickType.
     */
    public interface RecyclerViewItemClick {
        void onItemClick(PushMsgCenter pushMsgCenter, int position, int clickType);
    }
}
