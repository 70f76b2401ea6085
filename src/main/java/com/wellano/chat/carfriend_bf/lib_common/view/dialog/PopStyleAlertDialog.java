/*
 * Two-item popup dialog built around a plain Dialog and handed out through one cached instance per
 * context. After getInstance, builder must be called to inflate the layout and create the Dialog;
 * the setters and setCancelable use the views and dialog that builder makes. Clicks on the top and
 * bottom items go to the listeners set on the instance, and setItemCount shows one item or both.
 */
package com.wellano.chat.carfriend_bf.lib_common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;

public class PopStyleAlertDialog {


    private Context context;
    private Dialog dialog;
    private TextView tv_topMenu;
    private TextView tv_bottomMenu;
    private Display display;
    private LinearLayout lLayout_bg;
    private View view_line;
    private OnTopClickListener mTopClickListener;
    private OnBottomClickListener mBottomClickListener;
    /**
     * Cached wrapper, replaced whenever getInstance is called with a different context.
     */
    private static PopStyleAlertDialog instance;

    public static PopStyleAlertDialog getInstance(Context mContext){
        // An instance bound to a different context is replaced by a new one. The context must be
        // an Activity.
        if(instance==null||instance.context!=mContext||((Activity) mContext).isFinishing()) {
            synchronized (PopStyleAlertDialog.class) {
                // The inner check compares only the context, so a finishing activity that already
                // owns the instance gets the cached one back.
                if (instance == null || instance.context != mContext) {
                    instance = new PopStyleAlertDialog(mContext);
                }
            }
        }
        return instance;
    }


    public PopStyleAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a new view and creates a new Dialog, replacing the earlier ones. The
     * listeners stay on the wrapper, and the click handlers read them at click time, so they
     * survive a rebuild.
     */
    public PopStyleAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_bouble_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        tv_topMenu = (TextView) view.findViewById(R.id.tv_photo);
        tv_topMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTopClickListener!=null){
                    mTopClickListener.onTopClick();
                }
            }
        });
        tv_bottomMenu = (TextView) view.findViewById(R.id.txt_camera);
        view_line=view.findViewById(R.id.img_line);
        tv_bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBottomClickListener!=null){
                    mBottomClickListener.onBottomClick();
                }
            }
        });


        // The dialog uses R.style.AlertDialogStyle, and its panel is then set to 80 percent of the
        // display width, with height from its content.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public PopStyleAlertDialog setTopMenu(String topMenu) {
        // An empty string keeps the layout's own text for the item.
        if (!"".equals(topMenu)) {
            tv_topMenu.setText(topMenu);
        }
        return this;
    }

    public PopStyleAlertDialog setBottom(String bottom) {
        if (!"".equals(bottom)) {
            tv_bottomMenu.setText(bottom);
        }
        return this;
    }

    public PopStyleAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Before builder has run there is no dialog, so show and cancle do nothing.
     */
    public void show() {
        if(dialog!=null){
            dialog.show();
        }

    }

    public void cancle() {
        if(dialog!=null){
            dialog.dismiss();
        }

    }


    public void setOnTopClickListener(OnTopClickListener mTopClickListener) {
        this.mTopClickListener = mTopClickListener;
    }

    public void setOnBottomClickListener(OnBottomClickListener mBottomClickListener) {
        this.mBottomClickListener = mBottomClickListener;
    }

    public void setItemCount(int c){
         // A count of 1 hides the bottom item and its divider, and 2 shows both again; any other
         // count leaves the views as they are.
         if(c==1){
             view_line.setVisibility(View.GONE);
             tv_bottomMenu.setVisibility(View.GONE);
         }
         if(c==2){
             view_line.setVisibility(View.VISIBLE);
             tv_bottomMenu.setVisibility(View.VISIBLE);
         }
    }

    public interface OnTopClickListener {
        void onTopClick();
    }


    public interface OnBottomClickListener {
        void onBottomClick();
    }
}
