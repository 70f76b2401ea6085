/*
 * Lists a user's posts, one row per post. A row either shows an image block, with the first image,
 * the image count and the text, or shows the text alone, always with day and month labels. When
 * setUserSelf(true) is in effect, position 0 becomes a camera tile instead of a post. Taps go to
 * the registered OnDynamicListener with a code naming the tapped element. getView sets visibility
 * and listeners for the row kind first, then fills the content, either directly for the tile or
 * through setDynamicData.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.bean.PostConmentInfo;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人动态适配器
 * @ClassName: PersonDynamicAdapter
 *
 */
public class PersonDynamicAdapter extends BaseAdapter {
	private Context mContext;
	private OnDynamicListener mOnDynamicListener;
	private LayoutInflater inflater;
	private List<PostConmentInfo> datas;
	/**
	 * When true, the row at position 0 is the camera tile, so datas.get(0) is never displayed
	 * while the count still equals the list size.
	 */
	private boolean isUerSelf=false;
	public  void setReplayListner(OnDynamicListener listener){
		mOnDynamicListener=listener;
	}
	public PersonDynamicAdapter(Context context, List<PostConmentInfo> list) {
		this.datas = list;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}
	public void setUserSelf(boolean isSelf){
		isUerSelf=isSelf;
	}
	/**
	 * Replaces the list and calls notifyDataSetChanged so the rows redraw at once.
	 */
	public void setLists(List<PostConmentInfo> list){
		
		this.datas=list;
		this.notifyDataSetChanged();
		
	}
	
	public static class DynamicHolder {
		ImageView imgOneimg;
		TextView tvContentOnly;
		TextView tvCereteData;
		TextView tvCereteMonth;
		TextView 	tvConmentImg;
		TextView tvimgSize;
		
		RelativeLayout relHaveImg;
	    RelativeLayout relParent;
	}
			
	/**
	 * Picks the layout by image count. With an IMGARRAY of three URLs, the image block shows the
	 * first URL and the text "共3张"; a null or empty IMGARRAY shows the text-only view. A null post
	 * returns early, leaving whatever the recycled view last showed.
	 */
	private void setDynamicData(DynamicHolder holder, PostConmentInfo mPostConmentInfo){
		if(mPostConmentInfo==null)
			return;
		//判断图片是否有值,显示有图片的布局和纯文本布局
		int imgSize=mPostConmentInfo.IMGARRAY==null?0:mPostConmentInfo.IMGARRAY.size();
       if(imgSize>0){
    	   holder.relHaveImg.setVisibility(View.VISIBLE);
    	   holder.tvContentOnly.setVisibility(View.GONE);
    	   holder.tvimgSize.setVisibility(View.VISIBLE);
    	  
    	   ImageLoader.getInstance().displayImage(mPostConmentInfo.IMGARRAY.get(0),holder.imgOneimg);
    	   holder.tvimgSize.setText("共"+imgSize+"张");
    	   holder.tvConmentImg.setText(mPostConmentInfo.CONTENT);
       }else{
    	   holder.relHaveImg.setVisibility(View.GONE);
    	   holder.tvContentOnly.setVisibility(View.VISIBLE);
    	   holder.tvimgSize.setVisibility(View.GONE);
    	   holder.tvContentOnly.setText(mPostConmentInfo.CONTENT);
       }
	  
       holder.tvCereteData.setText(mPostConmentInfo.DAY);
       holder.tvCereteMonth.setText(mPostConmentInfo.MONTH);
	}
	@Override
	public int getCount() {

		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final DynamicHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_center_list_item,
					null);
			holder = new DynamicHolder();
			holder.tvContentOnly = (TextView) convertView.findViewById(R.id.tv_person_only_content);
			holder.tvCereteData = (TextView) convertView.findViewById(R.id.tv_person_item_datas);
			holder.tvCereteMonth = (TextView) convertView.findViewById(R.id.tv_person_item_month);
			holder.tvimgSize = (TextView) convertView.findViewById(R.id.tv_img_size);
			holder.tvConmentImg = (TextView) convertView.findViewById(R.id.tv_person_haveimg_conment);
			holder.imgOneimg = (ImageView) convertView.findViewById(R.id.img_person_item_one);
			
			
			
			holder.relHaveImg = (RelativeLayout)convertView.findViewById(R.id.rel_have_img);
			holder.relParent=(RelativeLayout)convertView.findViewById(R.id.rel_person_item_parent);
			
			
			convertView.setTag(holder);
		} else {
			holder = (DynamicHolder) convertView.getTag();
		}
		//拍照摄像头的
	 if(isUerSelf&&position==0){
		 	// Camera tile: the row listener is cleared so only the image responds, and it reports
		 	// code 1101 with a null post.
		 	holder.relHaveImg.setVisibility(View.VISIBLE);
		 	holder.tvContentOnly.setVisibility(View.GONE);
		 	holder.relParent.setOnClickListener(null);
      	    holder.tvCereteMonth.setVisibility(View.GONE);
      	    holder.tvConmentImg.setVisibility(View.GONE);
        	holder.tvimgSize.setVisibility(View.GONE);
        	   holder.imgOneimg.setOnClickListener(new View.OnClickListener() {
   				@Override
   				public void onClick(View arg0) {
   					if (mOnDynamicListener != null) {
   						mOnDynamicListener.onDynamicClick(null, position, 1101);
   		             }
   					
   				}
   			});
   			
   			
			 
		 }else{
			// Listeners are reassigned on every call, because a recycled view would otherwise
			// still report the previous row's position. setDynamicData, called below, resets
			// relHaveImg and tvimgSize by image count, so their visibility here is provisional.
			holder.relHaveImg.setVisibility(View.GONE);
      	    holder.tvCereteMonth.setVisibility(View.VISIBLE);
      	    holder.tvConmentImg.setVisibility(View.VISIBLE);
        	holder.tvimgSize.setVisibility(View.VISIBLE);
        	  //点击图片查看图片
			   holder.imgOneimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mOnDynamicListener != null) {
						mOnDynamicListener.onDynamicClick(datas.get(position), position, 1102);
		             }
					
				}
			   });
			   
			   //点击条目
			   holder.relParent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mOnDynamicListener != null) {
						mOnDynamicListener.onDynamicClick(datas.get(position), position, 1100);
		             }
					
				}
			});
		 }
		
		
		// Checked again after the listener setup so the tile gets the "今天" label and camera
		// background, while other rows are filled from their post.
		if(isUerSelf&&position==0){
			holder.tvCereteData.setText("今天");
			  //拍照摄像头的
			   holder.imgOneimg.setBackgroundResource(R.drawable.img_person_camera);
		}else{
			 setDynamicData(holder,datas.get(position));
		}
		
		return convertView;
	}
    

	/**
	 * The code tells which element was tapped: 1100 for the row, 1101 for the camera tile (the
	 * post is then null), 1102 for the thumbnail.
	 */
	public interface OnDynamicListener {
		void onDynamicClick(PostConmentInfo mPostConmentInfo,int position,int code);
	}
	
}
