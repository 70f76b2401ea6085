/*
 * Runs the about screen: it shows the app version, opens two web pages and offers a phone call
 * behind a permission check. The layout, views, setup and click listeners are supplied through the
 * base activity's overrides. Tapping the coordinate row goes through showDialog, which either
 * sends the user to the app settings or shows a confirm dialog whose right button starts a call
 * through starttoActivity. Resume and pause are reported to MobclickAgent.
 */
package com.wellano.chat.carfriend_bf.module_main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.activity.ShowWebHtmlActivity;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.DoubleButtonDialog;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseFragmentActivity {

	RelativeLayout mWebSiteRl, mPublicRl, mCoordinateRl,set_new_function_rl;
	TextView mVersionTv;
	private TextView userStatement;
	private DoubleButtonDialog doubleButtonDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	protected void findViews() {
		mWebSiteRl = (RelativeLayout) findViewById(R.id.about_webset_rl);
		mPublicRl = (RelativeLayout) findViewById(R.id.about_public_rl);
		mCoordinateRl = (RelativeLayout) findViewById(R.id.about_coordinate_rl);
		set_new_function_rl= (RelativeLayout) this.findViewById(R.id.set_new_function_rl);
		mVersionTv = (TextView) findViewById(R.id.about_version);
		userStatement = (TextView) findViewById(R.id.userStatement);
	}

	@Override
	protected void init() {
		setTitle("关于我们");
		// Appends rather than replaces, so the version follows any label text the layout already
		// holds; nothing is added when getVersion returns an empty string.
		mVersionTv.append(getVersion());
	}

	@Override
	protected void setListener() {
		mCoordinateRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog("温馨提示","确认拨打该电话吗？");
			}
		});
		set_new_function_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new-function page opens in HtlmActivity with sharing turned on, at an
				// address built on GlobalParameter.htmlUrl.
				String url=GlobalParameter.htmlUrl+"/xuechebu/articlelist.html?code=XYD_GNJS";
				Intent intent=new Intent();
				intent.setClass(AboutUsActivity.this, HtlmActivity.class);
				intent.putExtra("isshareshow", true);
				intent.putExtra("url",url);
				intent.putExtra("title", "新功能介绍");
				startActivity(intent);
			}
		});
		userStatement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user agreement opens through ShowWebHtmlActivity.lanuch with its own title
				// and an address built on the same base URL.
				String url=GlobalParameter.htmlUrl+"/xuechebu/protocol.html?jgid=0&code=xcb_plxy";
				ShowWebHtmlActivity.lanuch(AboutUsActivity.this, ShowWebHtmlActivity.class,"用户协议及免责声明",url);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) finishes the screen and returns false without
		// calling super; the repeats of a held back key fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 获取当前应用版本号
	public String getVersion() {
		PackageManager manager = this.getPackageManager();
		String version = "";
		// Any failure in the lookup is printed and leaves version as the empty string, so the
		// caller never gets null.
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	void starttoActivity(Intent i)
	{
		startActivity(i);
	}
	private void showDialog(String title,String message) {

		// Without call permission, an alert is shown instead of the call dialog, and its button
		// calls startAppSettings.
		if(!getCallPermisson()){
			final AlertDialog alertDialog=new AlertDialog(this);
			alertDialog.builder().setMsg("当前应用缺少使用拨打电话必要权限。请点击\"设置\"-\"权限\"-打开所需权限。").setNegativeButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startAppSettings();
				}
			}).show();
		}else {
			// While a dialog is still held, it is reused and its text and listeners are set again.
			if (doubleButtonDialog == null) {
				doubleButtonDialog = DoubleButtonDialog.getInstance(this);
			}
			doubleButtonDialog.setTitle(title)//去电话
					.setMessage(message);
			doubleButtonDialog.setOkLeft("取消").setOkRight("确定");
			doubleButtonDialog.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
				@Override
				public void onLeftClick() {
					doubleButtonDialog.dismiss();
				}
			});

			doubleButtonDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
				@Override
				public void onRightClick() {
					doubleButtonDialog.dismiss();
					// ACTION_CALL dials straight away instead of opening the dialer, and Android
					// requires the call permission for it, which is why the check above guards
					// this path.
					Intent i = new Intent("android.intent.action.CALL",
							Uri.parse("tel:4000000000"));//拨打电话
					starttoActivity(i);
				}
			});
			// Clearing the field on dismiss makes the next showDialog call fetch a dialog from
			// getInstance and bind fresh listeners.
			doubleButtonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					doubleButtonDialog.dismiss();
					doubleButtonDialog = null;
				}
			});
			doubleButtonDialog.show();
		}
	}
}
