/*
 * Attaches behaviour to an EditText: one helper shows a clear view only while the field has text,
 * and the other adds an input filter that drops typed spaces.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class EditTextUtils {


	/**
	 * 编辑框清除点击的监听事件
	 */
	public static void clearButtonListener(final EditText et, final View view) {

		// Sets the starting visibility, because the listeners below react only to later changes.
		if(TextUtils.isEmpty(et.getText().toString())){
			view.setVisibility(View.INVISIBLE);
		}else{
			view.setVisibility(View.VISIBLE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText("");
				et.requestFocusFromTouch();
			}
		});
		// Shows the view whenever text is non-empty, regardless of focus, while the focus listener
		// hides it on focus loss; whichever event came last decides.
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 0){
					view.setVisibility(View.INVISIBLE);
				}else{
					view.setVisibility(View.VISIBLE);
				}
			}
		});

		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && et.getText().toString().length() > 0) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.INVISIBLE);
				}
			}
		});

	}


	/**
	 * 屏蔽输入框里的空格
	 */
	public static void inputInterceptSpace(EditText et) {

		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				// Rejects only input that is exactly one space, so pasted text such as "a b"
				// passes whole; returning null keeps the input unchanged.
				if (TextUtils.equals(source, " "))
					return "";

				return null;
			}
		};

		// Adds to any existing filters on the field, keeping a maxLength set in XML.
		InputFilter[] old = et.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = filter;
		et.setFilters(filters);
	}

}
