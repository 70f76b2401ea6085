/*
 * Lays out a RecyclerView of chapter videos from one VChapterInfo.DataBean, each item half the
 * screen's narrow side wide. Binding styles each chapter as playing, unwatched or watched. A
 * chapter counts as playing when its ID equals the bean's own ID, and that item's position is
 * recorded. Item taps go to an OnItemClickLitener with the tapped position and the recorded one,
 * so the caller can refresh both items. setData swaps the bean and rebinds all items.
 */
package com.wellano.chat.carfriend_bf.module_videoline.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_videoline.R;
import com.wellano.chat.carfriend_bf.module_videoline.bean.VChapterInfo;

/**
 * Recycler目录视频适配器
 */

public class FBRecyclerAdapter extends RecyclerView.Adapter<FBRecyclerAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity activity;
    private VChapterInfo.DataBean data;
    /**
     * Screen size in pixels, arranged in the constructor so that width holds the shorter side in
     * either orientation.
     */
    int width = 0;
    int height = 0;
    /**
     * Position of the playing chapter, written during binding; it holds the last matching item
     * bound and is 0 before any match.
     */
    private int oldPositon;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;


    public FBRecyclerAdapter(Activity activity, VChapterInfo.DataBean data) {
        mInflater = LayoutInflater.from(activity);
        this.activity = activity;
        WindowManager wm = activity.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        // A landscape reading of 1920x1080 becomes width 1080 and height 1920, so items are 540
        // wide in both orientations.
        if (width > height) {
            int temp = height;
            height = width;
            width = temp;
        }

        this.data = data;

    }


    @Override
    public int getItemCount() {
        // Requires a non-null bean with a non-null chapter list.
        return data.getChapterList().size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.fb_vtitle_item, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Each item is half the narrow side wide, so two items fit across a portrait screen.
        layoutParams.width = width / 2;
        view.setLayoutParams(layoutParams);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.fbvname = (TextView) view.findViewById(R.id.fb_vname);
        viewHolder.fbvstatus = (ImageView) view.findViewById(R.id.fb_vstatus);
        viewHolder.fbwatched = (TextView) view.findViewById(R.id.fb_watched);
        view.setTag(viewHolder);

        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView fbvname;
        ImageView fbvstatus;
        TextView fbwatched;
        TextView fb_Line;

        public ViewHolder(View itemView) {
            super(itemView);


        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        Log.d("ViewHolder", "onBindViewHolder: " + viewHolder);
        // Visibility and the label are reset first because a recycled holder may have had them
        // hidden by the empty-ZJMC case at the end.
        viewHolder.fbvstatus.setVisibility(View.VISIBLE);
        viewHolder.fbwatched.setVisibility(View.VISIBLE);
        viewHolder.fbwatched.setText("未学");
        SpannableStringBuilder mSpannableBuilder = new SpannableStringBuilder();
        // The text reads KSMC-ZJMC:TITLE, so "1", "2" and "Intro" give "1-2:Intro".
        mSpannableBuilder.append(data.getChapterList().get(i).getKSMC())
                .append("-")
                .append(data.getChapterList().get(i).getZJMC())
                .append(":")
                .append(data.getChapterList().get(i).getTITLE());
        // Only the KSMC prefix is bold: the span runs from 0 to KSMC's length, which is 0 to 1 in
        // the example above.
        mSpannableBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, data.getChapterList().get(i).getKSMC().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        viewHolder.fbvname.setText(mSpannableBuilder);


        // The chapter whose ID matches the bean's ID is the playing one, and its position is kept
        // for the click callback.
        if (data.getID().equals(data.getChapterList().get(i).getID())) {
            viewHolder.fbvstatus.setBackgroundResource(R.drawable.icon_zhengzaibofang);
            viewHolder.fbvname.setTextColor(activity.getResources().getColor(R.color.color_blue));
            viewHolder.fbwatched.setText("正在播放");
            oldPositon = i;

        } else {
            // SFJS "0" shows the unwatched style. "1" shows the watched style with JSRS as the
            // label.
            if (data.getChapterList().get(i).getSFJS().equals("0")) {
                viewHolder.fbvname.setTextColor(activity.getResources().getColor(R.color.unediteable_text));
                viewHolder.fbvstatus.setBackgroundResource(R.drawable.icon_stop);
                viewHolder.fbwatched.setText("未学");
            } else if (data.getChapterList().get(i).getSFJS().equals("1")) {
                viewHolder.fbvname.setTextColor(activity.getResources().getColor(R.color.black));
                viewHolder.fbvstatus.setBackgroundResource(R.drawable.icon_yikanguo);
                viewHolder.fbwatched.setText(data.getChapterList().get(i).getJSRS());
            }
        }


        // The tag carries the chapter bean so code holding the item view can read it.
        viewHolder.itemView.setTag(data.getChapterList().get(i));

        // The listener must be set before binding; items bound while it is null get no click
        // handler.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // oldPositon is read when the tap happens, so it gives the latest playing
                    // position bound, not its value at this bind.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i, oldPositon);
                }
            });

        }
        // Items with an empty ZJMC show only TITLE, without bold, and hide the status icon and
        // label. This runs last, so it overrides the text set above.
        if (TextUtils.isEmpty(data.getChapterList().get(i).getZJMC())) {
            viewHolder.fbvname.setText(data.getChapterList().get(i).getTITLE());
            viewHolder.fbvstatus.setVisibility(View.GONE);
            viewHolder.fbwatched.setVisibility(View.GONE);
        }

    }

    public void setData(VChapterInfo.DataBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public interface OnItemClickLitener {
        public void onItemClick(View view, int position, int oldPositon);
    }
}
