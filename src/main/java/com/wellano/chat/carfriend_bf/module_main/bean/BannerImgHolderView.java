/*
 * Supplies the banner view for one BannerAdItem. createView builds a rounded-corner ImageView
 * stretched with FIT_XY and keeps it in the field. UpdateUI then loads the item's image address
 * into that same view through the shared ImageLoader, with display options built from
 * banner_moren.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.RoundCornerImageView;
import com.wellano.chat.carfriend_bf.lib_common.view.banner.holder.Holder;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BannerImgHolderView implements Holder<BannerAdItem> {
    private ImageView imageView;
    @Override
    public View createView(Context context) {
        // UpdateUI draws into this field, so createView must run on the same holder first; each
        // holder owns a single view.
        imageView = new RoundCornerImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerAdItem data) {
        String url = data.getImg();
        ImageLoader.getInstance().displayImage(data.getImg(), imageView, ImageUtils.getImageHolderOption(R.drawable.banner_moren));
    }
}
