/*
 * Shows one row per HomeInformation: its title, category name and creation date string as text,
 * plus an image loaded from getIMGURL through the Universal Image Loader singleton. setNewData
 * replaces the list and redraws all rows. Tapping a row opens HtlmActivity with the item's getURL
 * and a true "isshareshow" flag, using the Context taken in onCreateViewHolder.
 */
package com.wellano.chat.carfriend_bf.module_main.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.HomeInformation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TodayNewsAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by setNewData; null gives an item count of zero, so nothing is bound.
     */
    List<HomeInformation> list;
    /**
     * Taken from the parent in onCreateViewHolder and used by the row click listener.
     */
    private Context mContext;

    public TodayNewsAdapter(List<HomeInformation> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_today_news, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsHolder newsHolder = (NewsHolder) holder;

        newsHolder.title.setText(list.get(position).getTitle());
        newsHolder.tab.setText(list.get(position).getCategoryname());
        newsHolder.time.setText(list.get(position).getCREATEDATESTR());

        String imgurl = list.get(position).getIMGURL();
        // Loading goes through the ImageLoader singleton, with display options built by ImageUtils
        // from img_news_default; it runs on every bind so a recycled row shows its new item's
        // image.
        ImageLoader.getInstance().displayImage(imgurl, newsHolder.img, ImageUtils.getImageHolderOption(R.drawable.img_news_default));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so every visible row rebinds.
     */
    public void setNewData(List<HomeInformation> list) {

        this.list = list;
        notifyDataSetChanged();
    }

    class NewsHolder extends RecyclerView.ViewHolder {

        private RelativeLayout newsLayout;
        private TextView title;
        private TextView tab;
        private TextView time;
        private ImageView img;

        public NewsHolder(View view) {

            super(view);

            newsLayout = (RelativeLayout) view.findViewById(R.id.newsLayout);
            title = (TextView) view.findViewById(R.id.title_home_news);
            tab = (TextView) view.findViewById(R.id.tab_home_news);
            time = (TextView) view.findViewById(R.id.time_home_news);
            img = (ImageView) view.findViewById(R.id.img_home_news);

            newsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so the tap opens the item the row currently shows.
                    int position = getAdapterPosition();

                    Intent intent = new Intent(mContext, HtlmActivity.class);
                    // No "title" extra is sent here, only the url and the boolean share flag.
                    intent.putExtra("url", list.get(position).getURL());
                    intent.putExtra("isshareshow", true);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
