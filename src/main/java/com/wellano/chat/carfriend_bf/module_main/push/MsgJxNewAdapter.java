/*
 * Binds PushJXMsgBean messages into a RecyclerView, with an optional loading footer as an extra
 * last row for pull-up loading. Each item shows either its Content text or its Surface image,
 * never both, plus title and date. The last data row gets extra bottom padding. mShowFooter
 * decides both the row count and the footer position, and taps go to one RecyclerViewItemClick
 * listener.
 */
package com.wellano.chat.carfriend_bf.module_main.push;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.push.bean.PushJXMsgBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 重点创建ItemViewHolder和FooterViewHolder两个内部类即可实现上拉加载效果。
 *
 */
public class MsgJxNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;
	/**
	 * True by default, so a new adapter with null data reports one row, the footer.
	 */
	private boolean mShowFooter = true;

	private Context mContext;
	private List<PushJXMsgBean> mData;
	/**
	 * Kept from the last footer holder created, so setShowFooter can change its widgets in place.
	 */
	FooterViewHolder footerViewHolder;
	public RecyclerViewItemClick mViewItemClick;

	public void setViewItemClick(RecyclerViewItemClick click){
		mViewItemClick=click;
	}

	public MsgJxNewAdapter(Context mContext, List<PushJXMsgBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}


	/**
	 * Replaces the list reference and redraws every row; callers may pass the same list they have
	 * just changed.
	 */
	public void setListDatas(List<PushJXMsgBean> mData){
		this.mData = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		if (!mShowFooter){
			return TYPE_ITEM;
		}
		// The footer is always the last position: with 15 items and the footer shown, getItemCount
		// is 16 and position 15 is the footer.
		if (position + 1 == getItemCount()) {
			return TYPE_FOOTER;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType == TYPE_ITEM){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_new_jxmsg_list_item, parent, false);
			ItemViewHolder holder = new ItemViewHolder(view);
			return holder;
		}else{
			// Inflated with no parent, so the full-width, wrap-height layout params are set by
			// hand.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			footerViewHolder = new FooterViewHolder(view);
			return footerViewHolder;
		}
	}


	private void setDatas(ItemViewHolder holder,PushJXMsgBean pushMsgInfo){
		holder.tvMsgContent.setText(pushMsgInfo.Content);
		// An empty or null Surface shows the text and hides the image. Otherwise the image is
		// loaded from Surface with a default drawable, and the text is hidden.
		if (TextUtils.isEmpty(pushMsgInfo.Surface)){
			holder.iv_pushMsg.setVisibility(View.GONE);
			holder.tvMsgContent.setVisibility(View.VISIBLE);
			float density = mContext.getResources().getDisplayMetrics().density;

		}else{
			holder.tvMsgContent.setVisibility(View.GONE);
			holder.iv_pushMsg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(pushMsgInfo.Surface,
					holder.iv_pushMsg, ImageUtils.getImageHolderOption(R.drawable.img_msg_defaulbg));
		}
		holder.tvCreateTime.setText(pushMsgInfo.Createdate);
		holder.tvMsgTitle.setText(pushMsgInfo.Title);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// With null data nothing is bound, so only a footer row can appear.
		if (mData==null)
			return;

		if (holder instanceof ItemViewHolder) {
			final ItemViewHolder itemHolder= (ItemViewHolder) holder;
			itemHolder.relItemParent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mViewItemClick != null) {
						// Reports click type 200 together with the item at this position.
						mViewItemClick.onItemClick(mData.get(position),position,200);
					}
				}
			});
			setDatas(itemHolder,mData.get(position));
			// Applies to the last data row, not the footer. The dp value is rounded to pixels: at
			// density 2.0, 30 × 2.0 + 0.5 = 60.5 becomes 60 px; at 1.5 it becomes 45 px.
			if (position==mData.size()-1){
				// 最后一项底部留出30dp
            	float density = mContext.getResources().getDisplayMetrics().density;
				itemHolder.relItemParent.setPadding(0, 0, 0, (int) (30 * density + 0.5f));
			}
		}


	}

	@Override
	public int getItemCount() {
		// Adds one row for the footer when it is shown. Null data counts as zero items.
		int begin=mShowFooter?1:0;
		if(mData == null){
			return begin;
		}else{
			return mData.size()+begin;
		}
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		TextView tvMsgTitle;
		TextView tvMsgContent;
		TextView tvCreateTime;
		RelativeLayout relItemParent,rl_card;
		ImageView iv_pushMsg;
		public ItemViewHolder(View itemView) {
			super(itemView);
			tvMsgTitle = (TextView) itemView.findViewById(R.id.tv_jxmsg_title);
			tvMsgContent = (TextView) itemView.findViewById(R.id.tv_jxmsg_content);
			tvCreateTime = (TextView) itemView.findViewById(R.id.tv_jxmsg_time);
			relItemParent = (RelativeLayout) itemView.findViewById(R.id.rel_push_msg_item_parent);
			iv_pushMsg=(ImageView) itemView.findViewById(R.id.iv_pushMsg);
		}
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBarLoad;
		public TextView tvLoad;
		public FooterViewHolder(View itemView) {
			super(itemView);
			progressBarLoad= (ProgressBar) itemView.findViewById(R.id.pragass);
			tvLoad= (TextView) itemView.findViewById(R.id.more_data_msg);

		}
	}

	/**
	 * Changes the cached footer's progress bar and text at once if a footer holder exists. The
	 * flag alone does not refresh the list, so a later setListDatas or notify is needed for the
	 * row count to change.
	 */
	public void setShowFooter(boolean showFooter){

		if (footerViewHolder!=null){
			if (showFooter){
				footerViewHolder.progressBarLoad.setVisibility(View.VISIBLE);
				footerViewHolder.tvLoad.setText("正在加载");
			}else {
				footerViewHolder.progressBarLoad.setVisibility(View.GONE);
				footerViewHolder.tvLoad.setText("没有更多消息了");
			}
		}
		mShowFooter=showFooter;
	}

	public boolean isShowFooter(){
		return mShowFooter;
	}

	/**
	 * clickType is 200 for a tap on the item body.
	 */
	public  interface RecyclerViewItemClick {
		 void onItemClick(PushJXMsgBean pushMsgCategory, int position, int clickType);
	}
}
