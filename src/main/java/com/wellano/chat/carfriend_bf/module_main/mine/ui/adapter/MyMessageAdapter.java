/*
 * Binds each MyMessageInfo of the list to a row inflated from my_message_item: the commenter's
 * head image, nick name, comment and time, plus either the post image or the reply text. The list
 * is replaced as a whole through setListDatas, and a null list shows no rows. Taps go to the
 * listener set through setViewItemClick, which is looked up at tap time, so it may be set after
 * the rows are bound.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.MyMessageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the forum message list (MyMessageActivity): who commented, what, when, and the post
 * it was about (its image, or its text when it has none). A tap on a row reports
 * MyMessageInfo.CLICK_MYSSAGE_ITEM.
 */
public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.MessageViewHolder> {

    private Context mContext;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<MyMessageInfo> mData;
    private RecyclerViewItemClick mViewItemClick;

    public MyMessageAdapter(Context context, List<MyMessageInfo> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setViewItemClick(RecyclerViewItemClick viewItemClick) {
        this.mViewItemClick = viewItemClick;
    }

    /**
     * Shows the given list (the page 1 list or the list with later pages appended).
     */
    public void setListDatas(List<MyMessageInfo> data) {
        // The given list is shown as it is, not copied, so later changes to it appear after the
        // next notify.
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_message_item, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // pos is the position at bind time, handed to the listener with the tapped item.
        final MyMessageInfo info = mData.get(position);
        final int pos = position;
        // An empty or missing nick name shows "匿名用户".
        if (TextUtils.isEmpty(info.COMMENTUSERNICK)) {
            holder.tvNickName.setText("匿名用户");
        } else {
            holder.tvNickName.setText(info.COMMENTUSERNICK);
        }
        holder.tvContent.setText(info.CONTENT);
        holder.tvTime.setText(info.CREATEDATE);
        // Only the head image uses the cached head options; the post image below uses the loader's
        // defaults.
        ImageLoader.getInstance().displayImage(withHttp(info.HANDIMAGE), holder.ivHead, ImageUtils.getDisplayCacheHeadptions());
        // Both views get a visibility on every bind, since a recycled holder may still show the
        // other case from its last row.
        if (TextUtils.isEmpty(info.IMAGE)) {
            holder.ivPost.setVisibility(View.GONE);
            holder.tvPost.setVisibility(View.VISIBLE);
            holder.tvPost.setText(info.REPLYCONTENT);
        } else {
            holder.tvPost.setVisibility(View.GONE);
            holder.ivPost.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(withHttp(info.IMAGE), holder.ivPost);
        }
        // A new listener per bind, holding this row's info and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewItemClick != null) {
                    mViewItemClick.onItemClick(info, pos, MyMessageInfo.CLICK_MYSSAGE_ITEM);
                }
            }
        });
    }

    /**
     * The servers give image addresses without a scheme, as the other lists of the app do.
     */
    private static String withHttp(String url) {
        if (TextUtils.isEmpty(url) || url.contains("http://") || url.contains("https://")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * Looks up the six row views once per inflated row, so binding does no lookups.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvNickName;
        TextView tvContent;
        TextView tvTime;
        ImageView ivPost;
        TextView tvPost;

        MessageViewHolder(View view) {
            super(view);
            ivHead = (ImageView) view.findViewById(R.id.iv_message_head);
            tvNickName = (TextView) view.findViewById(R.id.tv_message_nickname);
            tvContent = (TextView) view.findViewById(R.id.tv_message_content);
            tvTime = (TextView) view.findViewById(R.id.tv_message_time);
            ivPost = (ImageView) view.findViewById(R.id.iv_message_post);
            tvPost = (TextView) view.findViewById(R.id.tv_message_post);
        }
    }

    /**
     * Implemented by the screen that shows the list.
     */
    public interface RecyclerViewItemClick {
        /**
         * @param type MyMessageInfo.CLICK_MYSSAGE_ITEM for a tap on the row
         */
        void onItemClick(MyMessageInfo info, int position, int type);
    }
}
