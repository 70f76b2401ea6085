/*
 * Builds a bottom-anchored dialog with year, month and day wheels and turns the chosen wheel
 * positions into a Date. The year wheel's item index is an offset from mStartYear, the month index
 * is the zero-based Calendar month, and the day index is the day minus one. updateDays keeps the
 * day wheel's length equal to the chosen month's length whenever the year or month changes.
 * setRange must run before setTime, since setTime converts the year through mStartYear, and 确定
 * hands getTime's result to the listener after closing the dialog.
 */
package com.wellano.chat.carfriend_bf.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.adapter.ArrayWheelAdapter;
import com.wellano.chat.carfriend_bf.lib_common.lib.WheelView;
import com.wellano.chat.carfriend_bf.lib_common.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Date picker shown at the bottom of the screen: year, month and day wheels (the days follow the
 * chosen month), a title, 取消 and 确定.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    private final Dialog mDialog;
    private final TextView mTitleView;
    private final WheelView mYearView;
    private final WheelView mMonthView;
    private final WheelView mDayView;
    /**
     * First year on the year wheel; the year shown is mStartYear plus the wheel's current item.
     */
    private int mStartYear;
    /**
     * Number of days the day wheel was last built with; it is 0 until the first build, so the
     * first updateDays call always fills the wheel.
     */
    private int mDayCount;
    private OnTimeSelectListener mOnTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        mTitleView = (TextView) view.findViewById(R.id.tvTitle);
        mYearView = (WheelView) view.findViewById(R.id.wv_year);
        mMonthView = (WheelView) view.findViewById(R.id.wv_month);
        mDayView = (WheelView) view.findViewById(R.id.wv_day);

        ArrayList<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "月");
        }
        // The month wheel gets its adapter before setRange, because setRange ends in updateDays,
        // which reads the month wheel.
        mMonthView.setAdapter(new ArrayWheelAdapter<>(months));
        setRange(1900, 2100);
        // Starts on today: setTime places all three wheels, which needs mStartYear from setRange
        // above.
        setTime(new Date());
        OnItemSelectedListener updateDays = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A new year or month can change the month length, for example when moving from
                // March to February.
                updateDays();
            }
        };
        mYearView.setOnItemSelectedListener(updateDays);
        mMonthView.setOnItemSelectedListener(updateDays);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener gets the date; btnCancel only closes it
                // and reports nothing.
                mDialog.dismiss();
                if (mOnTimeSelectListener != null) {
                    mOnTimeSelectListener.onTimeSelect(getTime());
                }
            }
        });
    }

    /** Years that can be chosen, both included. */
    public void setRange(int startYear, int endYear) {
        ArrayList<String> years = new ArrayList<>();
        for (int year = startYear; year <= endYear; year++) {
            years.add(year + "年");
        }
        // The chosen year is read with the old start before the start is replaced, so the same
        // calendar year stays chosen: start 1900 with item 124 is 2024, and a new start of 2000
        // puts item 24 back on 2024.
        int selectedYear = mStartYear + mYearView.getCurrentItem();
        mStartYear = startYear;
        mYearView.setAdapter(new ArrayWheelAdapter<>(years));
        mYearView.setCurrentItem(selectedYear - startYear);
        updateDays();
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mYearView.setCurrentItem(calendar.get(Calendar.YEAR) - mStartYear);
        mMonthView.setCurrentItem(calendar.get(Calendar.MONTH));
        // The day wheel is rebuilt for the new month before its day is set, so an index such as 30
        // for the 31st exists when the month has 31 days.
        updateDays();
        mDayView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /** Rebuilds the day wheel for the chosen year and month, keeping the day where possible. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the time of day and every other field, so only the year, month and day set
        // below count.
        calendar.clear();
        calendar.set(mStartYear + mYearView.getCurrentItem(), mMonthView.getCurrentItem(), 1);
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The month has the same length as the wheel already shows, so nothing is rebuilt and the
        // chosen day stays.
        if (dayCount == mDayCount) {
            return;
        }
        int day = mDayView.getCurrentItem();
        ArrayList<String> days = new ArrayList<>();
        for (int i = 1; i <= dayCount; i++) {
            days.add(i + "日");
        }
        mDayCount = dayCount;
        mDayView.setAdapter(new ArrayWheelAdapter<>(days));
        // A chosen day past the new month's end moves to its last day: index 30 (the 31st) becomes
        // 28 (the 29th) for February 2024.
        mDayView.setCurrentItem(Math.min(day, dayCount - 1));
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The result is midnight of the chosen day, since the calendar was cleared first.
        calendar.set(mStartYear + mYearView.getCurrentItem(), mMonthView.getCurrentItem(), mDayView.getCurrentItem() + 1);
        return calendar.getTime();
    }

    public void setCyclic(boolean cyclic) {
        mYearView.setCyclic(cyclic);
        mMonthView.setCyclic(cyclic);
        mDayView.setCyclic(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /** Text size of the wheels, in sp. */
    public void setTextSize(int size) {
        mYearView.setTextSize(size);
        mMonthView.setTextSize(size);
        mDayView.setTextSize(size);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        mOnTimeSelectListener = onTimeSelectListener;
    }

    public void show() {
        mDialog.show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
