/*
 * Feeds a RecyclerView with one tile per photo path plus a trailing add tile that shows the
 * icon_add_photoe image. Paths are turned into decoded file URIs and loaded with Universal Image
 * Loader, and the add tile is hidden once nine photos fill positions 0 to 8.
 */
package com.wellano.chat.carfriend_bf.lib_common.photopicker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 最后一项是加号，已有9张图片时隐藏加号
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared by reference with the caller; both the constructor and setList replace the reference
     * without copying the list.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    public PhotoAdapter(Context mContext,ArrayList<String> mphotoPaths) {
        this.photoPaths = mphotoPaths;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }
    /**
     * Only swaps the reference; no notify call is made here.
     */
    public void setList(ArrayList<String> mphotoPaths){
        this.photoPaths = mphotoPaths;
    }
    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.__picker_project_item_photo, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        // Visibility is reset first because a recycled holder may still be GONE from an earlier
        // hidden add tile.
        holder.ivPhoto.setVisibility(View.VISIBLE);
        // The index one past the last path is the add tile; with 3 paths, positions 0 to 2 show
        // photos and position 3 shows the plus icon.
        if (position == photoPaths.size()){
            holder.ivPhoto.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_add_photoe));
            // Position 9 can only be the add tile when there are exactly 9 paths, so the tile is
            // hidden at that count.
            if (position ==9){
                holder.ivPhoto.setVisibility(View.GONE);
            }
        }else{
            String s = Uri.decode(Uri.fromFile(new File(photoPaths.get(position))).toString());
            ImageLoader.getInstance().displayImage(s, holder.ivPhoto);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches equal size plus one (0 paths gives 1), so there is always exactly one add
        // tile.
        return photoPaths.size() >= 1 ? photoPaths.size() +1: 1;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        public PhotoViewHolder(View view) {
            super(view);
            ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        }
    }

}
