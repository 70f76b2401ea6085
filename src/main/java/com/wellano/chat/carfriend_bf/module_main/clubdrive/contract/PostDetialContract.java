/*
 * Contract for one post's detail screen: the model loads the detail by post id, sends a praise,
 * posts a comment and deletes the post, each answered through an AsyRequestData callback; the view
 * gets the parsed detail, the updated praise list and count, the updated reply list and count, the
 * delete result, and a request to show a confirmation dialog.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostDetailBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostReplyInfo;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostZanInfo;

import java.util.List;

public interface PostDetialContract {
	
	interface ModelInter {
		
		void getDetialData(String currensTId, AsyRequestData.RequestCallback requestCallback);
		
		void thumbsUp(String type, String postId, AsyRequestData.RequestCallback requestCallback);
		
		void commentById(String userID, String postId, String id, String level, String content, AsyRequestData.RequestCallback requestCallback);
		
		void deletePost(String currensTId, AsyRequestData.RequestCallback requestCallback);
		
	}
	
	interface ViewInter {
		
		void recieveDetialData(PostDetailBean detialBean);
		
		/**
		 * The count comes as a string next to the full refreshed list.
		 */
		void thumbsUpResult(String type, List<PostZanInfo> list, String praiseNum);
		
		void commentResult(String id, List<PostReplyInfo> postReplyInfos, String count);
		
        void deletePostResult(String currentPostId, String selectType);

        void showClearDialog(String title, String content, String executeFlag);
		
	}
}
