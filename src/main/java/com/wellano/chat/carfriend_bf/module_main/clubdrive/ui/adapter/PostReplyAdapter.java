/*
 * Lists the replies under a post. Each row shows the author's avatar, a name line, the reply text
 * and its creation time. The name line is either the plain nickname or an HTML line naming the
 * replier and the person replied to. Rows whose ISSHOW is "1" have their content hidden. Taps
 * reach the registered OnReplyListener: code 1001 for the avatar and 1000 for the row.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostReplyInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PostReplyAdapter extends BaseAdapter {
	private Context mContext;
	private OnReplyListener mOnReplyListener;
	private LayoutInflater inflater;
	
	/**
	 * Null until setLists is called; getCount and getItemCount report 0 until then.
	 */
	private List<PostReplyInfo> datas;
	public  void setReplayListner(OnReplyListener listener){
		mOnReplyListener=listener;
	}
	public PostReplyAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setLists(List<PostReplyInfo> list){
		
		this.datas=list;
		this.notifyDataSetChanged();
		
	}
	
	public static class ReplyViewHolder {
		ImageView circularImage;
		TextView tvNickName;
		TextView tvContent;
		TextView 	tvCreatTime;
		RelativeLayout relItemt;

		@Override
		public String toString() {
			return "ViewHolder [imageView=" + circularImage + "]";
		}
	}
			
	/**
	 * An empty or null NICKNAME is overwritten with "匿名用户" on the PostReplyInfo itself, so the
	 * change stays in the list. TYPE "0" shows only the nickname. Any other TYPE builds nickname,
	 * "回复", then the reply target's nickname, with both names escaped by htmlEncode so
	 * Html.fromHtml shows markup in a name as text.
	 */
	private void setReplyData(ReplyViewHolder holder, PostReplyInfo mPostReplyInfo){
		if(holder==null)
			return;

	    holder.tvContent.setText(mPostReplyInfo.CONTENT);
		holder.tvCreatTime.setText(mPostReplyInfo.CREATEDATESTR);
	    if(mPostReplyInfo.NICKNAME==null || TextUtils.isEmpty(mPostReplyInfo.NICKNAME)){
			mPostReplyInfo.NICKNAME="匿名用户";
	    }
	    
	    if(mPostReplyInfo.TYPE.equals("0")){
	    	holder.tvNickName.setText(mPostReplyInfo.NICKNAME);
	    }else{
				//这里用html显示字体颜色，昵称先做转义
				String content = "<font color=\"#000800\" >"+TextUtils.htmlEncode(mPostReplyInfo.NICKNAME)+"&nbsp</font>"+"<font color=\"#387ec2\" >"+"回复"+
				"&nbsp</font>"+
				"<font color=\"#000800\" >"+TextUtils.htmlEncode(String.valueOf(mPostReplyInfo.RENICKNAME))+"</font>";
				//内容显示
				holder.tvNickName.setText(Html.fromHtml(content));
				
	    }
             
		String imgpath ="";
		
		if(mPostReplyInfo.HEADURL!=null){
			imgpath=mPostReplyInfo.HEADURL;
			if(!imgpath.contains("http://") && !imgpath.contains("https://")){
				imgpath="http://"+imgpath;
			}
		}
		ImageLoader.getInstance().displayImage(imgpath,holder.circularImage,ImageUtils.getDisplayCacheHeadptions());
		 // ISSHOW "1" hides the row's content layout, though the row still takes its position in
		 // the list.
		 if(mPostReplyInfo.ISSHOW.equals("1")){
		    	holder.relItemt.setVisibility(View.GONE);
		    }else{
		    	holder.relItemt.setVisibility(View.VISIBLE);
		    	
		    }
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
		final ReplyViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.post_reply_layout_item,
					null);
			holder = new ReplyViewHolder();
			
		    holder.circularImage=(ImageView) convertView.findViewById(R.id.iv_post_reply_vatour);
			holder.tvNickName=(TextView) convertView.findViewById(R.id.tv_post_replay_nickname);
			holder.tvContent=(TextView) convertView.findViewById(R.id.tv_post_reply_content);
			holder.tvCreatTime=(TextView) convertView.findViewById(R.id.tv_post_replay_creattime);
			
			
			
			holder.relItemt = (RelativeLayout)convertView.findViewById(R.id.rel_post_reply_item_parent);

			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		
		 // Listeners are reattached on each call so that a recycled row reports this position and
		 // this reply.
		 final PostReplyInfo mPostRepaly= datas.get(position);
		 holder.circularImage.setOnClickListener(new View.OnClickListener() {
   			
   			@Override
   			public void onClick(View arg0) {
   				if(mOnReplyListener!=null){
   					mOnReplyListener.onReplyClick(mPostRepaly,position,1001);
   				}
   			}
   		});
		 
		  holder.relItemt.setOnClickListener(new View.OnClickListener() {
	   			
	   			@Override
	   			public void onClick(View arg0) {
	   				if(mOnReplyListener!=null){
	   					mOnReplyListener.onReplyClick(mPostRepaly,position,1000);
	   				}
	   			}
	    });
		setReplyData(holder,mPostRepaly);
		return convertView;
	}


	/**
	 * Gives the same result as getCount.
	 */
	public int getItemCount() {
		
		return datas==null?0:datas.size();
	}
 
    public interface OnReplyListener {
		void onReplyClick(PostReplyInfo mPostReplyInfo,int position,int code);
	}
	
	
}
