/*
 * Serializable record for one posted item, with public string fields, a list of image strings and
 * int constants for click kinds; EventBusMsg carries one as its payload. Serializing it needs the
 * list held in IMGARRAY to be serializable too.
 */
package com.wellano.chat.carfriend_bf.lib_common.bean;

import java.io.Serializable;
import java.util.List;

public final class PostConmentInfo implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable after fields change; changing it makes older
	 * copies fail to load.
	 */
	private static final long serialVersionUID = 7494853012615766749L;

	/**
	 * Codes from 100 cover item, head, praise, reply and settings clicks; the block from 1100
	 * covers item, camera and image-list clicks.
	 */
	public static final int CLICK_ITEM_COMENT = 100;// 点击item评论
	public static final int CLICK_COMENT_USER_HEAD_ = 101;// 点击item用户头像
	public static final int CLICK_COMENT_ZAN = 102;// 点赞
	public static final int CLICK_COMENT_REPLAY = 103;// 回复
	public static final int CLICK_COMENT_SET = 104;// 设置
	// 动态
	public static final int CLICK_DYNAMICINFO_ITEM = 1100;// 点击item
	public static final int CLICK_DYNAMICINFO_CAMERA = 1101;// 相机
	public static final int CLICK_DYNAMICINFO_IMG = 1102;// 图片列表

	public String ISSHOWADD;
	public String CONTENT, CREATEDATE, ID, USERID;
	/** 回复数 */
	public String REPLYNUM;
	/** 点赞数 */
	public String GOODNUM;
	/** 分类id */
	public String CLASSIFYID;
	/** 是否点赞 */
	public String ISPRAISE;
	/** 是否精选 */
	public String ISELITE;
	public String HANDIMAGE;
	/** 类型 */
	public String TYPE, LASTTIMESTAMP, ISPROHIBIT, NICKNAME;
	/** 图片列表 */
	public List<String> IMGARRAY;

	/** 图片 */
	public String Imgs, IMGLIST;

	public String JIAXIAO, JIAXIAONAME, HEADURL, CREATEDATESTR, ISSHOW;
	public String COORD, CLIENT;

	public String MONTH, DAY;

	/**
	 * Prints only some fields; ISSHOWADD, ISELITE, HANDIMAGE, Imgs, IMGLIST, JIAXIAONAME,
	 * CREATEDATESTR, COORD, CLIENT, MONTH and DAY are left out.
	 */
	@Override
	public String toString() {
		return "PostConmentInfo [CONTENT=" + CONTENT + ", CREATEDATE="
				+ CREATEDATE + ", ID=" + ID + ", USERID=" + USERID
				+ ", REPLYNUM=" + REPLYNUM + ", GOODNUM=" + GOODNUM
				+ ", CLASSIFYID=" + CLASSIFYID + ", ISPRAISE=" + ISPRAISE
				+ ", TYPE=" + TYPE + ", LASTTIMESTAMP=" + LASTTIMESTAMP
				+ ", ISPROHIBIT=" + ISPROHIBIT + ", NICKNAME=" + NICKNAME
				+ ", IMGARRAY=" + IMGARRAY + ", JIAXIAO" + JIAXIAO
				+ ",HEADURL" + HEADURL + ", ISSHOW=" + ISSHOW +"]";
	}
}
