/*
 * Shows one row per SignCourseType.ResultBean in the item_choose_type layout: the getBxlx,
 * getLcsj, getJg and getYhjg values, the getJg price struck through, a hot icon when getRmbx is
 * non-empty and a vehicle icon picked by getBxcllx. The list and type come only from the
 * constructor, as nothing here replaces them afterwards. Tapping a row sends the item's
 * getBanxingurl to jumpToDetial, which starts HtlmActivity using the Context captured in
 * onCreateViewHolder.
 */
package com.wellano.chat.carfriend_bf.module_main.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.SignCourseType;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which gives an item count of zero; binding and clicks index it directly by
     * adapter position.
     */
    List<SignCourseType.ResultBean> list;
    private Context context;
    private String type;

    public CourseAdapter(String type,List<SignCourseType.ResultBean> list) {
        this.type = type;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_type, parent, false);
        return new CourseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseHolder courseHolder = (CourseHolder) holder;
        courseHolder.prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Default icons are set first; the branches below overwrite both for every item.
        courseHolder.hottab.setImageResource(R.drawable.hot_icon_sy);
        courseHolder.cartab.setImageResource(R.drawable.car_icon_bx_sy);

        courseHolder.courseName.setText(list.get(position).getBxlx());
        courseHolder.courseTime.setText("学车时间：" + list.get(position).getLcsj());
        courseHolder.prePrice.setText("￥" + list.get(position).getJg());
        courseHolder.prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        courseHolder.curPrice.setText(list.get(position).getYhjg());

        // Both branches set visibility so a recycled row does not keep the last item's hot icon.
        if (TextUtils.isEmpty(list.get(position).getRmbx())) {
            courseHolder.hottab.setVisibility(View.GONE);
        } else {
            courseHolder.hottab.setVisibility(View.VISIBLE);
            courseHolder.hottab.setImageResource(R.drawable.hot_icon_sy);
        }
        // vehicle type picks the icon shown on the item
        if (TextUtils.equals("3", list.get(position).getBxcllx())) {
            courseHolder.cartab.setImageResource(R.drawable.slc_icon_bx_sy);
        } else if (TextUtils.equals("2", list.get(position).getBxcllx())) {
            courseHolder.cartab.setImageResource(R.drawable.mtc_icon_bx_sy);
        } else {
            // Any value other than "3" or "2", null included, falls back to the default icon;
            // TextUtils.equals compares a null without throwing.
            courseHolder.cartab.setImageResource(R.drawable.car_icon_bx_sy);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ?0 : list.size();
    }

    class CourseHolder extends RecyclerView.ViewHolder {

        private TextView courseName;
        private TextView courseTime;
        private TextView curPrice;
        private TextView prePrice;
        private ImageView hottab;
        private ImageView cartab;

        public CourseHolder(View view) {
            super(view);
            courseName = (TextView) view.findViewById(R.id.courseName);
            courseTime = (TextView) view.findViewById(R.id.courseTime);
            curPrice = (TextView) view.findViewById(R.id.curPrice);
            prePrice = (TextView) view.findViewById(R.id.prePrice);
            hottab = (ImageView) view.findViewById(R.id.hottab);
            cartab = (ImageView) view.findViewById(R.id.cartab);

            // Clicks are caught on the itemLayout child, not on the holder's root view.
            view.findViewById(R.id.itemLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, not captured at bind time, so the row opens
                    // the item it currently shows.
                    int position = getAdapterPosition();
                    jumpToDetial(list.get(position).getBanxingurl());
                }
            });
        }
    }

    /**
     * Opens HtlmActivity with the given url, a fixed title and an "isTwoWebShowShare" extra of
     * "3"; relies on context having been set by onCreateViewHolder.
     */
    private void jumpToDetial(String url) {
        Intent intent = new Intent(context, HtlmActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "班型介绍");
        intent.putExtra("isTwoWebShowShare", "3");
        context.startActivity(intent);
    }
}
