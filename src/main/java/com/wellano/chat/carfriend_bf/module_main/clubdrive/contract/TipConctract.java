/*
 * The model loads the tip list and submits a chosen tip with two flag strings through callbacks;
 * the view receives each result.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.TipsBean;

public interface TipConctract {
	
	interface ModelInter {
		
		void getTipList(AsyRequestData.RequestCallback requestCallback);
		
		void commitTip(String currentTip, String isAnimo, String canDriuve, AsyRequestData.RequestCallback requestCallback);
		
	}
	
	interface ViewInter {
		
		/**
		 * Each view callback carries both the result and an error message.
		 */
		void receiveTipList(TipsBean tipsBean, String errorMsg);
		
		void receiveCommitResult(String backMsg, String errorMsg);
		
	}
}
