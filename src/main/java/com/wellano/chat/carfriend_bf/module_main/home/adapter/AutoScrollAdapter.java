/*
 * Feeds a RecyclerView with a looping strip of CourseType items. getItemCount reports
 * Integer.MAX_VALUE for any non-empty list, and both onBindViewHolder and the click listener fold
 * the adapter position back into the list with a modulo, so the same items repeat without end.
 * Each item shows the bean's getBxlx, getLcsj, getJg and getYhjg values, with the getJg price
 * struck through and a hot icon only when getRmbx is non-empty. A tap opens HtlmActivity with the
 * item's getBanxingurl as the "url" extra, using the Context taken in onCreateViewHolder.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.CourseType;

import java.util.List;

/**
 * 自动滚动的RV
 */

public class AutoScrollAdapter extends RecyclerView.Adapter {
    /**
     * Set from the parent on each onCreateViewHolder call; the click listener reads it, and a
     * click can only come from a created holder, so it is set by then.
     */
    private Context mContext;
    /**
     * Shared with ScrollHolder's click listener; null is allowed and makes the item count zero.
     */
    List<CourseType> list;

    public AutoScrollAdapter(List<CourseType> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scroll_horizental, parent, false);
        return new ScrollHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (list == null) {
            return;
        }

        // Maps the huge adapter position onto a real index, e.g. 3 items and position 7 give 7 % 3
        // = 1, the second item. An empty list never gets here, since getItemCount then returns 0.
        position = position % list.size();
        ScrollHolder scrollHolder = (ScrollHolder) holder;

        scrollHolder.courseName.setText(list.get(position).getBxlx());
        scrollHolder.courseTime.setText("学车时间：" + list.get(position).getLcsj());
        scrollHolder.coursePrePrice.setText("￥" + list.get(position).getJg());

        // Set on every bind because holders are recycled; setFlags replaces the paint's flags with
        // only the strike-through one.
        scrollHolder.coursePrePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        scrollHolder.courseCurPrice.setText(list.get(position).getYhjg());
        // Both branches set visibility so a recycled holder never keeps the previous item's hot
        // icon.
        if (TextUtils.isEmpty(list.get(position).getRmbx())) {
            scrollHolder.courseTab.setVisibility(View.GONE);
        } else {
            scrollHolder.courseTab.setVisibility(View.VISIBLE);
            scrollHolder.courseTab.setImageResource(R.drawable.hot_icon_sy);
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null or empty list keeps the modulo in binding and clicks from
        // dividing by zero.
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public void setNewData(List<CourseType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ScrollHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout courseLayout;
        private final TextView courseName;
        private final TextView courseTime;
        private final TextView coursePrePrice;
        private final TextView courseCurPrice;
        private final ImageView courseTab;

        public ScrollHolder(View view) {
            super(view);

            courseLayout = (RelativeLayout) view.findViewById(R.id.courseLayout);
            courseName = (TextView) view.findViewById(R.id.courseName);
            courseTime = (TextView) view.findViewById(R.id.courseTime);
            coursePrePrice = (TextView) view.findViewById(R.id.coursePrePrice);
            courseCurPrice = (TextView) view.findViewById(R.id.courseCurPrice);
            courseTab = (ImageView) view.findViewById(R.id.courseTab);

            courseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same folding as in onBindViewHolder, read at click time so the tap opens the
                    // item the holder currently shows.
                    int position = getAdapterPosition() % list.size();
                    Intent intent = new Intent(mContext, HtlmActivity.class);
                    intent.putExtra("url", list.get(position).getBanxingurl());
                    intent.putExtra("title", "班型介绍");
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
