/*
 * Fills LoginActivity's view fields from a root view and sends clicks on three of them to the
 * activity's onClick, implementing ButterKnife's Unbinder. Each lookup is required, so the layout
 * must already hold every id with the expected view type. The three clickable views are also kept
 * here so that unbind can detach their listeners. unbind clears both the activity fields and these
 * references, and it can run only once.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellano.chat.carfriend_bf.lib_common.R;

public class LoginActivity_ViewBinding implements Unbinder {
	/**
	 * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
	 * call is detected.
	 */
	private LoginActivity target;
	/**
	 * Kept only so unbind can remove this view's click listener. The next two fields serve the
	 * same purpose.
	 */
	private View loginBtnView;
	private View forgetPwdTvView;
	private View wechatLoginView;

	@UiThread
	public LoginActivity_ViewBinding(LoginActivity loginActivity) {
		// Uses the window's decor view as the search root, so the activity's content view must
		// already be set.
		this(loginActivity, loginActivity.getWindow().getDecorView());
	}

	@UiThread
	public LoginActivity_ViewBinding(final LoginActivity loginActivity, View view) {
		this.target = loginActivity;
		loginActivity.mPhone = Utils.findRequiredViewAsType(view, R.id.login_phone_et, "field 'mPhone'", EditText.class);
		loginActivity.mPwd = Utils.findRequiredViewAsType(view, R.id.login_pwd_et, "field 'mPwd'", EditText.class);
		// Looked up as a plain View first, so one reference serves both the field cast and the
		// click listener.
		View findRequiredView = Utils.findRequiredView(view, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
		loginActivity.mLoginBtn = (TextView) Utils.castView(findRequiredView, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
		this.loginBtnView = findRequiredView;
		// ButterKnife's debouncing listener drops further clicks until the next main-thread frame,
		// so a quick double tap gives a single onClick.
		findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				loginActivity.onClick(view);
			}
		});
		// The local variable is reused for each clickable view. Each view is stored in its own
		// field before the variable is reassigned.
		findRequiredView = Utils.findRequiredView(view, R.id.login_forgetpwd_tv, "field 'mForgetpwdTv' and method 'onClick'");
		loginActivity.mForgetpwdTv = (TextView) Utils.castView(findRequiredView, R.id.login_forgetpwd_tv, "field 'mForgetpwdTv'", TextView.class);
		this.forgetPwdTvView = findRequiredView;
		findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				loginActivity.onClick(view);
			}
		});
		findRequiredView = Utils.findRequiredView(view, R.id.wechat_login, "field 'wechat_login' and method 'onClick'");
		loginActivity.wechat_login = (TextView) Utils.castView(findRequiredView, R.id.wechat_login, "field 'wechat_login'", TextView.class);
		this.wechatLoginView = findRequiredView;
		findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				loginActivity.onClick(view);
			}
		});
		loginActivity.cb_eye = Utils.findRequiredViewAsType(view, R.id.cb_eye, "field 'cb_eye'", CheckBox.class);
		loginActivity.iv_phone = Utils.findRequiredViewAsType(view, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
		loginActivity.iv_pwd = Utils.findRequiredViewAsType(view, R.id.iv_pwd, "field 'iv_pwd'", ImageView.class);
	}

	@CallSuper
	public void unbind() {
		LoginActivity loginActivity = this.target;
		if (loginActivity == null) {
			// A second call finds target null and fails here instead of touching fields that are
			// already cleared.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		loginActivity.mPhone = null;
		loginActivity.mPwd = null;
		loginActivity.mLoginBtn = null;
		loginActivity.mForgetpwdTv = null;
		loginActivity.wechat_login = null;
		loginActivity.cb_eye = null;
		loginActivity.iv_phone = null;
		loginActivity.iv_pwd = null;
		// Removing the listeners means the views no longer hold the anonymous listeners, which
		// reference the activity.
		this.loginBtnView.setOnClickListener(null);
		this.loginBtnView = null;
		this.forgetPwdTvView.setOnClickListener(null);
		this.forgetPwdTvView = null;
		this.wechatLoginView.setOnClickListener(null);
		this.wechatLoginView = null;
	}
}
