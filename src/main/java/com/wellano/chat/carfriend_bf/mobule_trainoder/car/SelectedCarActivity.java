/*
 * Lets the student pick a car for an already chosen date and time slot, then books it. init reads
 * the date, weekday, slot, cnbh and training type from the intent extras, shows them, and calls
 * getCars, whose response fills carNumList and a grid adapter. Tapping a cell stores that car's
 * number and coach name and opens a confirm dialog. Confirming sends the booking through
 * submitBook, and its result dialog returns to TrainingCarActivity. waperInfo builds a text post
 * describing the booking, and upLoadComment sends it; shareMsg chains the two.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseSchoolActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonHelper;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.TimeRender;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.DoubleButtonDialog;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.CarNumInfo;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.DynamicMsg;
import com.wellano.chat.carfriend_bf.mobule_trainoder.engine.JsonService;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedCarActivity extends BaseSchoolActivity {

	protected static final String TAG = "SelectedCarActivity";

	private ImageView titleBack;
	private GridView gv_selected_car;
	private List<CarNumInfo> carNumList;
	private PopupWindow popu;
	private TextView book_date;
	private String carDate;// 预约的时间
	/**
	 * Slot value from the "time1" extra; it is sent as a query filter and inside the booking
	 * params, while carTime is only displayed or written into text.
	 */
	private String xnsd;
	private String carTime;// 预约时段
	private String car_number; // 预约车编号
	private String jlyxm;// 班车下名字
	private String cnbh;
	private String pageName = "PersonTrainInfoActivity";
	private String disBookTime = "";
	private String type = "";
	/**
	 * Booking date from the "yyrq" extra; init cuts it to 10 characters, and it is then used in
	 * the confirm text and the booking params.
	 */
	private String yyrq = "";

	public static final int RESULTCODE = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.bookcar_selected_car;
	}

	@Override
	protected void findViews() {
		titleBack = (ImageView) findViewById(R.id.title_back);
		book_date = (TextView) findViewById(R.id.book_date);
		gv_selected_car = (GridView) findViewById(R.id.gv_selected_car);
		View ContentView = getLayoutInflater().inflate(R.layout.bookcar_ok_popu,
				null);
		// A focusable popup built once here; it is dismissed in onResume and when the back key or
		// back press is handled.
		popu = new PopupWindow(ContentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popu.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
		popu.setOutsideTouchable(false);
	}

	@Override
	protected void init() {
		setTitle("选择车号");
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		carDate = extras.getString("date");
		yyrq = extras.getString("yyrq");
		carTime = extras.getString("time");
		xnsd = extras.getString("time1");
		cnbh = extras.getString("cnbh");
		type = extras.getString("type");
		// The "xinqi" extra must be present, or replace throws. Its parentheses become spaces, so
		// "(X)" turns into " X ", which sits after the date in the displayed text, with the slot
		// on the next line.
		String str = extras.getString("xinqi").replace("(", " ");
		String xingqi = str.replace(")", " ");
		disBookTime = carDate + xingqi + "\n" + carTime;
		book_date.setText(disBookTime);

		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// getCars filters by carDate, not yyrq, so trimming yyrq after the request does not change
		// what is queried.
		getCars();

		if (!TextUtils.isEmpty(yyrq)) {
			// A value longer than 10 characters keeps only its first 10; shorter or empty values
			// pass unchanged.
			if (yyrq.length() > 10) {
				yyrq = yyrq.substring(0, 10);
			}
		}
	}

	@Override
	protected void setListener() {
		gv_selected_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				TextView tv = (TextView) view.findViewById(R.id.bt_selected);
				// The tapped car's number and coach name go into fields because showConfirmBook's
				// listener and waperInfo read them later.
				car_number = carNumList.get(position).getCNBH();
				jlyxm = carNumList.get(position).getJLYXM();
				// 显示教练名称
				String yt = carNumList.get(position).getYT();
				String msg = "";
				// Follows the same rule as the grid labels. When YT is non-empty, the stored jgid
				// equals this literal, and YT is 8, 9, 10 or 11, the prompt is only the JLYXM
				// text. Otherwise the prompt lists car number, date and slot on three lines.
				if (!TextUtils.isEmpty(yt) && PreferenceUtils.getJgid().equals("124001")) {
					if (yt.equals("8") || yt.equals("9") || yt.equals("10") || yt.equals("11")) {
						msg = replaceStr(carNumList.get(position).getJLYXM());
					} else {
						msg = "场内编号：" + car_number + "\n日期：" + yyrq + "\n时段："
								+ carTime;
					}
				} else {
					msg = "场内编号：" + car_number + "\n日期：" + yyrq + "\n时段："
							+ carTime;
				}
				showConfirmBook(msg);
			}
		});
	}

	public String replaceStr(String str) {
		// Turns each two-character backslash-n sequence into a real line break, so text stored as
		// A, backslash, n, B displays A and B on two lines; a null argument throws.
		if (str.indexOf("\\n") != -1) {
			return str.replace("\\n", "\n");
		}
		return str;
	}

	@Override
	protected void onResume() {
		Logger.i(TAG, "onResume");
		super.onResume();
		// Closes the confirmation popup whenever the screen returns to the foreground.
		if (popu != null) {
			popu.dismiss();
		}
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onStart() {
		Logger.i(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onPause() {
		Logger.i(TAG, "onPause");
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	private void getCars() {
		// Queries the cars open for booking, filtered by date, slot, student account, cnbh and
		// training type; the account is sent both as a plain parameter and as a filter.
		String url = PreferenceUtils.getBookUrl() + "/KM2/ClYyCars2?";
		Map<String, String> params = new HashMap<String, String>();
		String xxzh = PreferenceUtils.getXxzh();
		params.put("xxzh", PreferenceUtils.getXxzh());
		params.put("filters[yyrq]", carDate);
		params.put("filters[xnsd]", xnsd);
		params.put("filters[xxzh]", xxzh);
		params.put("filters[jlcbh]", cnbh);
		params.put("filters[trainType]", type);

		PromtTools.showProgressDialog(this, "正在加载中...");
		AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {

			@Override
			public void processData(String jsonData) {
				PromtTools.closeProgressDialog();
				JSONObject data = JsonHelper.loadJSON(jsonData);
				String code = JsonHelper.getString(data, "code");
				String message = JsonHelper.getString(data, "message");
				// Code "0" parses the list and attaches a new adapter only if parsing yields a
				// list. "111" goes to showVerify, "110" to a debug toast, and any other code to
				// showAuthoFailure, each with the server message.
				if ("0".equals(code)) {
					carNumList = JsonService.getSelectedJsonData(jsonData,
							SelectedCarActivity.this);
					if (carNumList != null) {
						SelectedCarAdapter adapter = new SelectedCarAdapter();
						gv_selected_car.setAdapter(adapter);
					}
				} else if ("111".equals(code)) {
					showVerify(message);
				} else if ("110".equals(code)) {
					PromtTools.showDebugToast(SelectedCarActivity.this, message);
				} else {
					showAuthoFailure(message);
				}
			}

			@Override
			public void onFailure(String message) {
				PromtTools.closeProgressDialog();
				PromtTools.showToast(mContext, message);
			}

		});
	}

	int statCode = 1;

	public void shareMsg() {
		// Sends the booking post built without a status suffix.
		upLoadComment(waperInfo(null));
		switch (statCode) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;

		default:
			break;
		}
	}

	/**
	 * 封装动态数据
	 */
	public DynamicMsg waperInfo(String statusFlag) {
		// Builds the post text in this order: the driving school name (empty if unset), the user
		// name after 学员, the current time after 在, then carDate, carTime and car_number, with any
		// non-null statusFlag appended last. The user name also fills both nickname and user name,
		// and the comment count starts at "0".
		String intro = PreferenceUtils.getJxmc();
		if (TextUtils.isEmpty(PreferenceUtils.getJxmc())) {
			intro = "";
		}

		String info = intro + "学员" + PreferenceUtils.getUserName();// 学员姓名
		info += " 在" + TimeRender.getDate();// 时间
		info += "预约了" + carDate + " " + carTime + " 编号为" + car_number + "的车辆";
		if (statusFlag != null) {
			info += statusFlag;
		}
		DynamicMsg dongTai = new DynamicMsg();

		dongTai.setNickname(PreferenceUtils.getUserName());
		dongTai.setUserName(PreferenceUtils.getUserName());
		dongTai.setCommentCount("0");
		dongTai.setIssueTime(TimeRender.getDate());
		dongTai.setFrom("android");
		dongTai.setContent(info);
		return dongTai;
	}

	/**
	 * 上传吐槽
	 */
	public void upLoadComment(DynamicMsg dymmicInfo) {
		String httpBaseUrl = GlobalParameter.httpBaseUrl;
		String write = httpBaseUrl + "/tucao/tucaoWriteMsg";
		Logger.i(TAG, "upLoadComment url:" + write);
		String userName = dymmicInfo.getUserName();
		String content = dymmicInfo.getContent();
		// A fresh random UUID is generated, so each call sends a different content id.
		String contentid = UUID.randomUUID().toString();
		String dynamictype = "2";
		String imgString = "";
		String from = "android";

		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("content", content);
		params.put("contentid", contentid);
		params.put("dynamictype", dynamictype);
		params.put("imgs", imgString);
		params.put("from", from);

		// The reply is parsed but changes no state here, and failures are not acted on.
		AsyRequestData.get(write, params, new AsyRequestData.RequestCallback() {
			@Override
			public void processData(String jsonData) {
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					String code = jsonObject.getString("code");
					if ("0".equals(code)) {

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String message) {
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		popu.dismiss();
		if (KeyEvent.KEYCODE_BACK == keyCode && popu.isShowing()) {
			return true;// 弹窗显示的时候让其不执行默认操作
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Closes the popup before the activity goes back.
		popu.dismiss();
		super.onBackPressed();
	}

	/**
	 * Attached only after getCars sets a non-null carNumList. Each cell is inflated fresh, and its
	 * label follows the same YT rule as the tap prompt: the JLYXM text alone, or the car number
	 * followed by it.
	 */
	private class SelectedCarAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return carNumList.size();
		}

		@Override
		public Object getItem(int position) {
			return carNumList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CarNumInfo carNumInfo = carNumList.get(position);
			View view;
			view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.bookcar_selected_car_item, null);
			TextView tv;
			tv = (TextView) view.findViewById(R.id.bt_selected);
			if (!TextUtils.isEmpty(carNumInfo.getYT())
					&& PreferenceUtils.getJgid().equals("124001")) {
				if (carNumInfo.getYT().equals("8")
						|| carNumInfo.getYT().equals("9")
						|| carNumInfo.getYT().equals("10")
						|| carNumInfo.getYT().equals("11")) {
					tv.setText(replaceStr((carNumInfo.getJLYXM())));
				} else {
					tv.setText(carNumInfo.getCNBH() + " "
							+ replaceStr(carNumInfo.getJLYXM()));
				}
			} else {
				tv.setText(carNumInfo.getCNBH() + " "
						+ replaceStr(carNumInfo.getJLYXM()));
			}
			return view;
		}
	}

	private void showConfirmBook(String msg) {
		final DoubleButtonDialog instance = DoubleButtonDialog
				.getInstance(this);
		// The left button confirms and the right one cancels; only the left one books.
		instance.setOkRight("取消").setTitle("约车提醒").setOkLeft("确定").setMessage(msg);
		instance.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				// Joins the values with dots and ends with a trailing dot: car number "12", date D
				// and slot "3" give "12.D.3.".
				String params = car_number + "." + yyrq + "." + xnsd + ".";
				submitBook(params);
				instance.dismiss();
			}
		});

		instance.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
			@Override
			public void onRightClick() {
				instance.dismiss();
			}
		});

		instance.show();
	}

	/**
	 * 提交预约
	 */
	private void submitBook(String params) {

		String url = PreferenceUtils.getBookUrl() + "/KM2/ClYyAddByMutil?";
		String xxzh = PreferenceUtils.getXxzh();
		
		Map<String, String> params1 = new HashMap<>();
		// jlcbh is sent empty; the chosen car, date and slot travel only inside params.
		params1.put("jlcbh", "");
		params1.put("params", params);
		params1.put("isJcsdYyMode", "5");
		params1.put("trainType", type);
		params1.put("xxzh", xxzh);

		AsyRequestData.get(url, params1, new AsyRequestData.RequestCallback() {

			@Override
			public void processData(String jsonData) {
				PromtTools.closeProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					String code = jsonObject.getString("code");
					String message = jsonObject.getString("message");
					// Code "0" logs a success event and shows the success dialog. Any other code
					// logs a failure event; then "111" goes to showVerify, and the rest show the
					// trimmed server message. A reply that is not valid JSON, or that lacks code
					// or message, shows the network-error toast.
					if ("0".equals(code)) {
						MobclickAgent.onEvent(mContext,"约车成功");
						showBookOk("恭喜，预约成功!", "注：若取消预约，必须在训练前24或48小时操作，具体与所在驾校为准！", true);
					} else {
						MobclickAgent.onEvent(mContext,"约车失败");
						if ("111".equals(code)) {
							showVerify(message);
						} else {
							showBookOk("约车失败", message.trim(), true);
						}
					}
				} catch (Exception e) {
					PromtTools.showToast(mContext, R.string.net_error);
				}
			}

			@Override
			public void onFailure(String message) {
				PromtTools.closeProgressDialog();
				PromtTools.showToast(mContext, message);

			}

		});
	}

	private void showBookOk(String title, String msg, boolean showContent) {
		// msg goes to the constructor and also to setContent when showContent is true, as it is in
		// every call here.
		AppTipDialog appTipDialog = new AppTipDialog(this, title, msg);
		if (showContent) {
			appTipDialog.setContent(msg);
		} else {
			appTipDialog.hideContent();
		}

		appTipDialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				// Confirming, after either success or failure, posts this string on EventBus,
				// opens TrainingCarActivity and finishes this screen.
				EventBus.getDefault().post("yiyuequxiao");
				Intent intent = new Intent(SelectedCarActivity.this, TrainingCarActivity.class);
				startActivity(intent);
				finish();
			}
		});

		appTipDialog.show();
	}

}
