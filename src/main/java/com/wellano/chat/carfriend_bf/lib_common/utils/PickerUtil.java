/*
 * Static helpers that open two pickers and report the user's choice through a callback.
 * alertTimerPicker sets up a TimePickerView that starts at the current moment, turns the picked
 * Date into a string with the caller's SimpleDateFormat pattern, and passes it to
 * TimerPickerCallBack. alertBottomWheelOption puts a wheel of list items in a full-screen
 * PopupWindow over the Activity's content view and reports the selected index through
 * OnWheelViewClick. Cancel, or a tap above the option container, only closes the window.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.adapter.ArrayWheelAdapter;
import com.wellano.chat.carfriend_bf.lib_common.lib.WheelView;
import com.wellano.chat.carfriend_bf.lib_common.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerUtil {


    public static void alertTimerPicker(Context context, TimePickerView.Type type,String title, final String format, final TimerPickerCallBack callBack) {
        TimePickerView pickerView = new TimePickerView(context, type);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // The upper bound is read from the device clock on each call, while the lower bound stays
        // fixed at 1900.
        pickerView.setRange(1900, currentYear);
        Date date = new Date();
        pickerView.setTime(date);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setTitle(title);

        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The pattern is compiled on each selection, so an invalid pattern throws
                // IllegalArgumentException here, inside the listener, not when alertTimerPicker is
                // called. For example, "yyyy-MM-dd" yields a ten-character string.
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                String dateString = formatter.format(date);
                callBack.onTimeSelect(dateString);
            }


        });
        pickerView.setTextSize(20);
        pickerView.show();

    }

    public interface TimerPickerCallBack {
        void onTimeSelect(String time);
    }


    /**
     * context must be an Activity, because the window is anchored to its android.R.id.content
     * view. position is the index into data, in list order.
     */
    public static void alertBottomWheelOption(Context context, String title, List<?> data, final OnWheelViewClick click) {
        final PopupWindow popupWindow = new PopupWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_wheel_option, null);
        final TextView submit = (TextView) view.findViewById(R.id.btnSubmit);
        final TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        final WheelView wv_option = (WheelView) view.findViewById(R.id.wv_option);
        // The data is copied into an ArrayList, since the adapter requires one; any List
        // implementation is accepted.
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(new ArrayList(data));
        wv_option.setAdapter(arrayWheelAdapter);
        wv_option.setCyclic(false);
        wv_option.setTextSize(16);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed before the callback runs. Picking the third entry of
                // data reports position 2.
                popupWindow.dismiss();
                click.onClick(v, wv_option.getCurrentItem());
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 点击内容区域上方的空白处时关闭
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the area of the full-screen root above the container's top edge closes the
                // window. With the container top at 800 px, a finger lifted at y = 300 dismisses
                // it and one at y = 900 does not. Returning true consumes every touch that reaches
                // the root.
                int height = v.findViewById(R.id.ll_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        popupWindow.setContentView(view);
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Matching the parent in both directions makes the root cover the screen, which the touch
        // listener needs in order to see taps above the container.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //居中弹出
        ViewGroup viewGroup = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        popupWindow.showAtLocation(viewGroup.getChildAt(0), Gravity.CENTER, 0, 0);
    }

    public interface OnWheelViewClick {
        void onClick(View view, int position);
    }


}
