/*
 * Binds PushXCBean messages into a RecyclerView, with an optional loading footer as an extra last
 * row for pull-up loading. The mShowFooter flag decides both getItemCount and which position is
 * the footer, so the footer flag and the data list must change together with a refresh of the
 * view. Item taps are sent to one RecyclerViewItemClick listener.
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

/**
 * 重点创建ItemViewHolder和FooterViewHolder两个内部类即可实现上拉加载效果。
 *
 */
public class MsgJxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;
	/**
	 * True by default, so a new adapter with null data still reports one row, the footer.
	 */
	private boolean mShowFooter = true;

	private Context mContext;
	private List<PushXCBean> mData;
	/**
	 * Kept from the last footer holder created, so setShowFooter can change its text and progress
	 * bar in place.
	 */
	FooterViewHolder footerViewHolder;
	public RecyclerViewItemClick mViewItemClick;
	DisplayImageOptions options;
	public void setViewItemClick(RecyclerViewItemClick click){
		mViewItemClick=click;
	}

	public MsgJxAdapter(Context mContext, List<PushXCBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		initoptions();
	}

	private void initoptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_msg_defaulbg) //设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.img_msg_defaulbg)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.img_msg_defaulbg) //设置图片加载/解码过程中错误时候显示的图片
				.cacheOnDisc(false)//设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
				.resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	public void setListDatas(List<PushXCBean> mData){
		this.mData = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		if (!mShowFooter){
			return TYPE_ITEM;
		}
		// The footer is always the last position. With 15 items and the footer shown, getItemCount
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
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_jxmsg_list_item, parent, false);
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


	private void setDatas(ItemViewHolder holder,PushXCBean pushMsgInfo){
		// The four tabs indent the first line of the content text.
		holder.tvMsgContent.setText("\t\t\t\t"+pushMsgInfo.bf_Content);
		holder.tvCreateTime.setText(pushMsgInfo.bf_CreateDate);
		holder.tvMsgTitle.setText(pushMsgInfo.bf_Title);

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
		RelativeLayout relItemParent;
		public ItemViewHolder(View itemView) {
			super(itemView);
			tvMsgTitle = (TextView) itemView.findViewById(R.id.tv_jxmsg_title);
			tvMsgContent = (TextView) itemView.findViewById(R.id.tv_jxmsg_content);
			tvCreateTime = (TextView) itemView.findViewById(R.id.tv_jxmsg_time);
			relItemParent = (RelativeLayout) itemView.findViewById(R.id.rel_push_msg_item_parent);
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
	 * Changes the cached footer's text and progress bar at once if one exists. The flag alone does
	 * not refresh the list, so a later setListDatas or notify is needed for the row count to
	 * change.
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
		 void onItemClick(PushXCBean pushMsgCategory, int position, int clickType);
	}
}
