/*
 * A serializable reply to a post, with its author, the user it answers and its counters all held
 * as strings, plus two click-type codes that tell a tap on the content from a tap on the avatar.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.bean;

import java.io.Serializable;

public class PostReplyInfo implements Serializable {

	private static final long serialVersionUID = 711885439334995206L;
	public String ID;       //回复Id  用于回复回复
	public String POSTSID; //发帖Id
	public String USERID;
	public String CREATEDATE;
	public String CREATEDATESTR;
	public String CONTENT;
	public String HANDIMAGE;   //用户头像的绝对路径
	public String HEADURL;     //头像相对路径
	public String NICKNAME;    //回复人
	public String TYPE;  //回复类型   KZ 代表楼主   PT 代表普通用户
	
	/**
	 * Counts are strings, so they must be parsed before any arithmetic; a null or non-numeric
	 * value fails to parse.
	 */
	public String goodNum;     //回复的点赞数
	public String replyNum;    //回复回复的回复数
	public String RENICKNAME;  //回复对象
	public String COMMENTID;  //回复对象Id
	public String CLIENT;
	public String ISSHOW;  //是否换行
	
	public final static int CLICK_REPLY_ITEM_CONMENT = 1000;  //点击回复的内容区域
	public final static int CLICK_REPLY_ITEM_REPLY_HEAD = 1001; //点击回复的头像区域

	@Override
	public String toString() {
		// CREATEDATESTR, HANDIMAGE, CLIENT and ISSHOW are left out of this text.
		return "PostConmentInfo [CONTENT=" + CONTENT + ", CREATEDATE=" + CREATEDATE + ", ID=" + ID + ", USERID=" + USERID + ", replyNum=" + replyNum
			  + ", goodNum=" + goodNum + ", RENICKNAME=" + RENICKNAME + ", COMMENTID=" + COMMENTID + ", NICKNAME=" + NICKNAME + ", POSTSID" + POSTSID
			  + ",HEADURL" + HEADURL + ", TYPE=" + TYPE + "]";
	}
	
}
