/*
 * A serializable praise record for a post: who gave it, when, their avatar paths, and an optional
 * reply id and name, all as strings.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.bean;

import java.io.Serializable;

public class PostZanInfo implements Serializable {
	
	private static final long serialVersionUID = -8441601389152208115L;
	
	public String ID;
	public String POSTSID; //发帖Id
	public String isShow;//是否换行
	public String replyId;//主贴 回复ID
	public String userNickName;//主贴 回复人名字
	public String USERID;
	public String CREATEDATE; //日期
	public String HANDIMAGE;   //用户头像的绝对路径
	public String HEADURL;     //头像相对路径
	public String NICKNAME;    //发帖人

	@Override
	public String toString() {
		// NICKNAME and HANDIMAGE are not printed.
		return "PostConmentInfo [POSTSID=" + POSTSID + ", CREATEDATE=" + CREATEDATE + ", ID=" + ID + ", USERID=" + USERID + ",  replyId=" + replyId
			  + ",  userNickName=" + userNickName + ",HEADURL" + HEADURL + ", isShow=" + isShow + "]";
	}
	
}
