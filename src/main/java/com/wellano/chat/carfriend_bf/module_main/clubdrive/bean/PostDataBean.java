/*
 * A serializable page of posts from a list response: two counts kept as strings plus the post
 * entries.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.bean;

import com.wellano.chat.carfriend_bf.lib_common.bean.PostConmentInfo;

import java.io.Serializable;
import java.util.List;

public class PostDataBean implements Serializable {
	
	/**
	 * Keeping this fixed lets saved instances load again as long as the fields match.
	 */
	private static final long serialVersionUID = 3048791827242302580L;
	
	public String Count;
	public String Total;
	
	public List<PostConmentInfo> Result; //内层的json

	@Override
	public String toString() {
		return "PostDataBean [Count=" + Count + ", Total=" + Total + ", Result=" + Result + "]";
	}
	
}
