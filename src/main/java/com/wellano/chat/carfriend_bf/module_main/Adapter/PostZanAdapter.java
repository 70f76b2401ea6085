package com.wellano.chat.carfriend_bf.module_main.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostZanInfo;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.PersonalHomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PostZanAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	// 保存数据的集合
	private List<PostZanInfo> datas;

	private Context mContext;

	public PostZanAdapter(Context context){
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps a reference to the caller's list and refreshes the view; changes made to that list
	 * later only appear after another notify.
	 */
	public void setLists(List<PostZanInfo> lists){
		this.datas = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A list that is null or was never set counts as empty, so the view shows no items.
		return null == datas ? 0 :datas.size();
	}

	@Override
	public Object getItem(int position) {
		return  null == datas ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if (convertView == null) {
			holder = new PhotoViewHolder();
			convertView = inflater.inflate(R.layout.post_zan_head_item, null);
			holder.circularImage = (ImageView) convertView
					.findViewById(R.id.image_zan_postdetail);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		// Binds every getView call, recycled rows included, so each row shows the image and
		// click listener of its own position.
		// The URL is stored as the image tag, so a recycled view already showing this head URL
		// skips the reload. A null URL never matches, so it always reloads with an empty
		// address.
		if (datas.get(position).HEADURL == null || !datas.get(position).HEADURL.equals(
				holder.circularImage.getTag())) {
			holder.circularImage
					.setTag(datas.get(position).HEADURL);
			String headurl = "";
			/**
			 * 加载头像图片，地址缺少协议时补上 http://
			 */
			if(datas.get(position).HEADURL != null){
				headurl = datas.get(position).HEADURL;
				if(!headurl.startsWith("http://") && !headurl.startsWith("https://")){
					headurl = "http://" + headurl;
				}

			}
			ImageLoader.getInstance().displayImage(headurl,holder.circularImage, ImageUtils.getDisplayCacheHeadptions());
		}

		holder.circularImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalHomeActivity.class);
				// position is captured as a final value, so the click reads datas at that
				// position when tapped; if setLists has replaced the list by then, it may
				// refer to another user or fall out of range.
				intent.putExtra("personid", datas.get(position).USERID);
				intent.putExtra("nickname", datas.get(position).NICKNAME);
				/**
				 * 从非 Activity 的 Context 启动，需要新任务标志
				 */
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);

			}
		});
		return (convertView);
	}

	/**
	 * Holder kept in the row view's tag, so a recycled row skips findViewById.
	 */
	public static class PhotoViewHolder {
		public ImageView circularImage;

		@Override
		public String toString() {
			return "ViewHolder [imageView=" + circularImage + "]";
		}
	}
}
