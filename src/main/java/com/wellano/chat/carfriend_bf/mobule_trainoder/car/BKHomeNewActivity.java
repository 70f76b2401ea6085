/*
 * Hosts the lesson-booking screen. On start it reads the launch "type" extra, adds a
 * StudentBookingCarFragment carrying that value, and requests the training-stage list from the
 * booking server. The parsed stages accumulate in stageInfos, which PopAdapter renders in the
 * bottom popup opened from the title's right text. Tapping a popup row whose stage type is null,
 * or receiving refreshData(0) through DataChanged, asks the fragment to reload its car list. Page
 * views are reported to Umeng between onResume and onPause.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.builder.GetBuilder;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.StageInfo;
import com.wellano.chat.carfriend_bf.mobule_trainoder.lesson.DataChanged;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** * 预约课程 
 */

public class BKHomeNewActivity extends BaseFragmentActivity implements DataChanged {
	@SuppressWarnings("unused")
	public static final String TAG = "BKHomeActivity";
	private FragmentManager fragmentManager;
	private StudentBookingCarFragment bkFragment;
    private PopupWindow popupWindow; 
	private String type;
	private int index;
	/**
	 * Holds the launching intent's "type" extra and is handed to the booking fragment as its
	 * "type" argument; it stays null when the intent or the extra is absent.
	 */
	private String mType;
	/**
	 * Shared by newGetStageList, which appends one entry per returned stage, and PopAdapter, which
	 * renders it; it starts empty, so the popup has no rows until the response arrives.
	 */
	private List<StageInfo> stageInfos=new ArrayList<>();
	
	@Override
	protected int getLayoutId() {
		return R.layout.bookcar_home_layout2;
	}



	@Override
	protected void init() {
		if(getIntent()!=null){
			mType = getIntent().getStringExtra("type");
		}
		
		fragmentManager = getSupportFragmentManager();
		setTitle("预约");
		setTabSelection(0);
		
		newGetStageList();
	}
	
	

	@Override
	protected void findViews() {
	}
	
	@Override
	protected void setListener() {
		setRightTextListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindow(); 
			}
		});
	}
	
	@SuppressLint("InflateParams") 
	private void showPopupWindow() {  
        // Each call inflates a new view and builds a new adapter and PopupWindow, replacing the
        // references held in popAdapter and popupWindow.
        View v = getLayoutInflater().inflate(R.layout.bookcar_popwindow, null);
        ListView listview=(ListView) v.findViewById(R.id.bookcar_popupwindow);
        popAdapter=new PopAdapter(getApplicationContext());
        listview.setDividerHeight(0);
        listview.setAdapter(popAdapter);
        popupWindow = new PopupWindow(v, 
				ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);  
        popupWindow.setTouchable(true);  
      popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
      popupWindow.setOutsideTouchable(true);  
      popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0,0); 
    }
	 /**
	  * Reads stageInfos directly, so it shows whatever the stage request has appended at the time
	  * it draws.
	  */
	 class PopAdapter extends BaseAdapter{

		 Context context;
			public PopAdapter(Context context) {
				super();
				this.context = context;
			}
			@Override
			public int getCount() {
				return stageInfos.size()==0?0:stageInfos.size();
			}

			@Override
			public Object getItem(int position) {
				return stageInfos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Made final so the row's click listener can test it; each row is a centered
				// TextView showing the stage name.
				final String type=stageInfos.get(position).getTRAINTYPE();
				TextView text=new TextView(context);
				text.setText(stageInfos.get(position).getTRAINTNAME());
				text.setTextSize(18);
				text.setTextColor(getResources().getColor(android.R.color.black));
				text.setGravity(Gravity.CENTER_HORIZONTAL);
				text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only a stage with a null type reloads the fragment's list, with the same
						// arguments as refreshData; every tap then closes the popup.
						if(type==null){//刷新预约页面	
							bkFragment.newRequestCarList(null, "");
						}
						if(popupWindow.isShowing()){
							popupWindow.dismiss();
						}
					}
				});
				return text;
			}
		 
	 }
	
	PopAdapter popAdapter;
	
	private void newGetStageList(){
		// GET to the booking base URL plus the model endpoint, sending the student account from
		// preferences and an os value of "an".
		String httpBaseUrl = PreferenceUtils.getBookUrl() + "/XLLX/GetModel?";
		Map<String, String> params = new HashMap<String, String>();
		params.put("xxzh", PreferenceUtils.getXxzh()); 
		params.put("os", "an"); 
		GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(httpBaseUrl);
		getBuilder.params(params).build().execute(new Callback<String>() {

			@Override
			public String parseNetworkResponse(Response response, int id) throws Exception {
				return response.body().string();
			}

			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject data = new JSONObject(result);
					String code = data.getString("code");
					String message = data.getString("message");
					// Only code "0" is parsed; each element must contain TRAINTYPE and TRAINTNAME,
					// or getString throws, the loop stops, and the entries already added stay.
					if (code.equals("0")) {
						JSONArray infoList = data.getJSONArray("data");
						int size = infoList.length();
						for(int i=0;i<size;i++){
							StageInfo stageInfo=new StageInfo();
							JSONObject jo = infoList.getJSONObject(i);
							stageInfo.setTRAINTYPE(jo.getString("TRAINTYPE"));
							stageInfo.setTRAINTNAME(jo.getString("TRAINTNAME"));
							stageInfos.add(stageInfo);
						}
						// popupWindow and popAdapter are assigned together in showPopupWindow, so
						// a non-null popup means an adapter exists to refresh when the response
						// arrives after the popup was opened.
						if(popupWindow!=null){
							popAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/*
	 * 选择显示fragment
	 */
	private void setTabSelection(int index) {
		// Hides the fragment first, then adds it on first use or shows it again; only index 0 has
		// a case, so any other index leaves it hidden.
		this.index =	index;
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		hideFragments(transaction);
		switch (index) {

		case 0:
			if (bkFragment == null) {
				// The fragment is created once, and its arguments are set before add, while it is
				// not yet attached, which setArguments requires.
				bkFragment = new StudentBookingCarFragment();
				Bundle bundle=new Bundle();
				bundle.putString("type", mType);
				bkFragment.setArguments(bundle);
				transaction.add(R.id.bk_content, bkFragment);
			} else {
				transaction.show(bkFragment);
			}
			break;
		}

		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (bkFragment != null) {
			transaction.hide(bkFragment);
		}

	}

	@Override
	public void refreshData(int type) {

		// Acts only on type 0 and only once the fragment exists; the field type must also be null
		// before the list reloads.
		if (bkFragment != null && type == 0) {
			if (this.type == null) {
				bkFragment.newRequestCarList(null, "");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same page name that onPause ends, so the two Umeng calls pair up.
		MobclickAgent.onPageStart("BKHomeActivity"); 
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BKHomeActivity");
	}
	
}
