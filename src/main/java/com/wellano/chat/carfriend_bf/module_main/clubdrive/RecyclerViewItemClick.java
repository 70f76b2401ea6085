/*
 * Callback a list uses to report a tap on a post item, with the item, its position and a type code
 * for the tapped region.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive;

import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.bean.PostConmentInfo;

public interface RecyclerViewItemClick {
	/**
	 * @param type 判断点击的哪个相应体 比如头部、文字部分等
	 */
	public void onItemClick(PostConmentInfo item, int position, int type);
	
	/**
	 * @param type 判断点击的哪个相应体 比如头部、文字部分等
	 */
	public void onItemViewClick(PostConmentInfo item, int position, int type, View v);
	
}
