/*
 * The model fetches club categories over the network through a callback, or returns them directly;
 * the view receives the resulting list.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.contract;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.module_main.bean.ClassifyBean;

import java.util.ArrayList;
import java.util.List;

public interface DriveClubContract {
	
	interface ModelInter {
		
		void getNetList(AsyRequestData.RequestCallback requestCallback);
		
		/**
		 * Returns at once, unlike getNetList, which answers later through its callback.
		 */
		List<ClassifyBean> getClubType();
		
	}
	
	interface ViewInter {
		
		void receiveNetData(ArrayList<ClassifyBean> clubTypeList);
		
	}
}
