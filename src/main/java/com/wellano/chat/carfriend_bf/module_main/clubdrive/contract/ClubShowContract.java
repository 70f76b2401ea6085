/*
 * Pairs a model that sends post-list, delete and praise requests, each answered through an
 * AsyRequestData callback, with a view that gets the raw response text, the parsed page of posts,
 * or a praise update tied to a list position and its View.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.contract;

import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostDataBean;

public interface ClubShowContract {
	
	interface ModelInter {
		
		void sendPostList(String currentPage, String selectType,String PageSize, String userId, AsyRequestData.RequestCallback requestCallback);
		
		void deleteData(String waitPostId, AsyRequestData.RequestCallback requestCallback);
		
		void optPraise(String canClickPosition, String waitPostId, AsyRequestData.RequestCallback requestCallback);
		
	}
	
	interface ViewInter {
		
		void showContent(String netResult);
		
		void loadOver(PostDataBean postDataBean);
		
		void optParse(String type, String canclickPostPosition, View view);
		
	}
}
