/*
 * Shows one row per CourseType in the item_choose_type layout, with the getJg price struck
 * through, a hot icon when getRmbx is non-empty and a vehicle icon picked by getBxcllx. setNewData
 * swaps in a whole new list and redraws every row. A tap passes the item's getId, not a URL, to
 * jumpToDetial, which builds the page address from GlobalParameter.htmlUrl, a fixed path and that
 * id, then starts HtlmActivity with the Context captured in onCreateViewHolder.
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
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.CourseType;

import java.util.List;

public class HomeChooseAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by setNewData; null gives an item count of zero.
     */
    List<CourseType> list;
    private Context context;

    public HomeChooseAdapter(List<CourseType> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_type, parent, false);
        return new ChooseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChooseHolder chooseHolder = (ChooseHolder) holder;
        chooseHolder.prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Default icons are set first; the branches below overwrite both for every item.
        chooseHolder.hottab.setImageResource(R.drawable.hot_icon_sy);
        chooseHolder.cartab.setImageResource(R.drawable.car_icon_bx_sy);

        // Text and prices are filled only for positions inside the list.
        if (position < list.size()) {
            chooseHolder.courseName.setText(list.get(position).getBxlx());
            chooseHolder.courseTime.setText("学车时间：" + list.get(position).getLcsj());
            chooseHolder.prePrice.setText("￥" + list.get(position).getJg());
            chooseHolder.prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            chooseHolder.curPrice.setText(list.get(position).getYhjg());
        }

        // Both branches set visibility so a recycled row does not keep the last item's hot icon.
        if (TextUtils.isEmpty(list.get(position).getRmbx())) {
            chooseHolder.hottab.setVisibility(View.GONE);
        } else {
            chooseHolder.hottab.setVisibility(View.VISIBLE);
            chooseHolder.hottab.setImageResource(R.drawable.hot_icon_sy);
        }

        // vehicle type picks the icon shown on the item
        if (TextUtils.equals("3", list.get(position).getBxcllx())) {
            chooseHolder.cartab.setImageResource(R.drawable.slc_icon_bx_sy);
        } else if (TextUtils.equals("2", list.get(position).getBxcllx())) {
            chooseHolder.cartab.setImageResource(R.drawable.mtc_icon_bx_sy);
        } else {
            // Any value other than "3" or "2", null included, falls back to the default icon.
            chooseHolder.cartab.setImageResource(R.drawable.car_icon_bx_sy);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so every visible row rebinds with
     * no per-item change events.
     */
    public void setNewData(List<CourseType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ChooseHolder extends RecyclerView.ViewHolder {

        private TextView courseName;
        private TextView courseTime;
        private TextView curPrice;
        private TextView prePrice;
        private ImageView hottab;
        private ImageView cartab;

        public ChooseHolder(View view) {
            super(view);
            courseName = (TextView) view.findViewById(R.id.courseName);
            courseTime = (TextView) view.findViewById(R.id.courseTime);
            curPrice = (TextView) view.findViewById(R.id.curPrice);
            prePrice = (TextView) view.findViewById(R.id.prePrice);
            hottab = (ImageView) view.findViewById(R.id.hottab);
            cartab = (ImageView) view.findViewById(R.id.cartab);

            view.findViewById(R.id.itemLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so the tap follows the item the row currently shows, even
                    // after setNewData.
                    int position = getAdapterPosition();
                    jumpToDetial(list.get(position).getId());
                }
            });
        }
    }

    /**
     * Builds the page address from the id, e.g. id 42 gives GlobalParameter.htmlUrl +
     * "/beifang/banxinginfo.html?id=42", and opens it with a fixed title and an
     * "isTwoWebShowShare" extra of "3".
     */
    private void jumpToDetial(int id) {
        Intent intent = new Intent(context, HtlmActivity.class);
        intent.putExtra("url", GlobalParameter.htmlUrl + "/beifang/banxinginfo.html?id=" + id);
        intent.putExtra("title", "班型介绍");
        intent.putExtra("isTwoWebShowShare", "3");
        context.startActivity(intent);
    }
}
