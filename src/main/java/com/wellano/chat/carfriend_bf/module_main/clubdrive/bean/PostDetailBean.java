/*
 * A serializable detail of one post: the post itself, its list of praise entries and its list of
 * replies.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.bean;

import com.wellano.chat.carfriend_bf.lib_common.bean.PostConmentInfo;

import java.io.Serializable;
import java.util.List;

public class PostDetailBean implements Serializable {
	
	/**
	 * Changing this value makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = 5674264894813513280L;
	
	public List<PostZanInfo> PraiseList;
	public PostConmentInfo PostsInfo;
	public List<PostReplyInfo> RelpyList;

	@Override
	public String toString() {
		return "PostDataBean [PraiseList=" + PraiseList + ", PostsInfo=" + PostsInfo + ", RelpyList=" + RelpyList + "]";
	}
	
}
