/*
 * Covers the player before the first play with the video's cover image and a start button. show
 * loads the cover for a vid and displays it only if the view is still shown when it arrives; a tap
 * on start hides the view and then calls the callback, which plays the video.
 */
package com.wellano.chat.carfriend_bf.module_videoline.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.easefun.polyvsdk.Video;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellano.chat.carfriend_bf.module_videoline.R;

/**
 * 视频首次播放前的界面：封面和开始按钮，点击开始后由回调去播放
 */
public class PolyvPlayerPreviewView extends FrameLayout {
    private ImageView ivCover;
    private Callback callback;

    public interface Callback {
        void onClickStart();
    }

    public PolyvPlayerPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.polyv_player_preview, this);
        ivCover = (ImageView) findViewById(R.id.polyv_preview_cover);
        setVisibility(View.GONE);
        findViewById(R.id.polyv_preview_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first keeps the button from being tapped twice; with no callback the tap
                // only hides the view.
                hide();
                if (callback != null) {
                    callback.onClickStart();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the start button over the cover of the video vid (once it has loaded).
     */
    public void show(final String vid) {
        setVisibility(View.VISIBLE);
        // Clears the last video's cover so it is not shown while the new one loads.
        ivCover.setImageDrawable(null);
        Video.loadVideo(vid, new Video.OnVideoLoaded() {
            @Override
            public void onloaded(Video video) {
                // The answer may come after start was tapped or for a failed load; then the cover
                // is left unset.
                if (video != null && getVisibility() == View.VISIBLE) {
                    ImageLoader.getInstance().displayImage(video.getFirstImage(), ivCover);
                }
            }
        });
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
