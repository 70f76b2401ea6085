/*
 * Shows a list of image URLs as square thumbnails and opens a full-screen viewer at the tapped
 * image. The screen width is read once in initData. getView sizes each newly inflated thumbnail
 * from that width, loads its URL through ImageLoader and attaches a click listener. The listener
 * passes the whole list and the tapped position to PostImagsShowActivity.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellano.chat.carfriend_bf.lib_common.activity.PostImagsShowActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MyPostsImageAdapter 
 *  发帖点击图片后的图片集合投放适配器
 */
public class MyPostsImageAdapter extends BaseAdapter{
	
	private Activity context;	
	private ArrayList<String> list;
	private LayoutInflater inflater;
	/**
	 * Screen width in pixels, read once in initData and not refreshed afterwards.
	 */
	int width;
	public MyPostsImageAdapter(Activity context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
		this.initData();
	}
	
	private void initData() {		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  width = DeviceUtils.getScreenWith(context);


	}
	
	@Override
	public int getCount() {
		
		// A null list counts as empty, so the grid shows nothing until a list is set.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}
	public static class ViewHolder{
		
		public ImageView imageView;

		@Override
		public String toString() {
			return "ViewHolder [imageView=" + imageView + "]";
		}
		
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_posts_list_image_view_item_layout, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_the_list_image);
			convertView.setTag(holder);

			//更改适配大小，每行三，平均宽度，减去40间距
			if(list.size()>1){

				// With several images each side is a third of the screen less 40, so a 1080 width
				// gives 1080 / 3 - 40 = 320. Sizing runs only when a view is inflated, so a
				// recycled view keeps the size it got then.
				int width_image=(width/3)-40;//model的宽度
				ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
				params.width =width_image;
				params.height=width_image;
				holder.imageView.setLayoutParams(params);

			}else{

				// A single image gets half the width less 20, so a 1080 width gives 1080 / 2 - 20
				// = 520.
				int width_image=(width/2)-20;//model的宽度
				ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
				params.width =width_image;
				params.height=width_image;
				holder.imageView.setLayoutParams(params);

			}
		} else {
			holder= (ViewHolder) convertView.getTag();
		}
		// displayImage is skipped when the URL stored on the view under the imageloader_uri tag
		// already equals this position's URL. A missing tag never matches, so a fresh view always
		// loads.
		if (!list.get(position).equals((String) holder.imageView.getTag(R.id.imageloader_uri))) {
			ImageLoader.getInstance().displayImage(list.get(position), holder.imageView);
		}
		
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context,PostImagsShowActivity.class);
				intent.putExtra("imagesinfolist", list);
				intent.putExtra("PagerPosition",position);
				// The viewer is started through the application context, which is not an activity,
				// so NEW_TASK is needed for startActivity to accept the intent. The transition
				// animation is still applied through the activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(intent);
				context.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
			}
		};
		
		holder.imageView.setOnClickListener(clickListener);
		return convertView;
	}
	
	
	public void setList(ArrayList<String> strings) {

		// Only swaps the reference; the caller must call notifyDataSetChanged for the grid to
		// redraw.
		list=strings;
	}


	/**
	 * 为View设置Margin属性
	 */
	public static void setMargins (View v, int l, int t, int r, int b) {
		// Views whose layout params carry no margins are left unchanged. requestLayout makes the
		// new margins take effect on the next layout pass.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

}
