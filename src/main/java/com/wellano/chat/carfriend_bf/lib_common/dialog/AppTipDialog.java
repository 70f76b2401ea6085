/*
 * A Dialog subclass that inflates app_dialog_layout in its constructor and offers setters for the
 * title, a content text, an optional input field and two buttons. Every constructor ends in ini,
 * which sets the content view and then runs findViews, so the views exist once the object is built
 * and text passed to a constructor is applied there. Button behaviour is attached only by
 * setDoubleBtnListener or setConfirmBtnListener; both handlers dismiss first and then notify
 * whichever listeners are stored. Outside taps never close it, and the back key dismisses it
 * directly rather than cancelling it.
 */
package com.wellano.chat.carfriend_bf.lib_common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.utils.TextViewUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.AutoSplitTextView;

/**
 * 提示对话框
 *
 */
public class AppTipDialog extends Dialog {

    private View layout_2;
    private Context mContext;

    private String mTitle;
    private String mContent;
    protected TextView title;
    protected AutoSplitTextView tip_content;
    protected EditText input_edit;
    protected TextView bt_ok;
    protected TextView bt_no;
    private View bt_no_rl;
    /**
     * Read once in findViews: true hides tip_content at creation, false shows it.
     */
    private boolean isHideContent = false;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface DoubleBtnListener {
        /**
         * 右边按钮
         */
        void onConfirm();

        /**
         * 左边按钮
         */
        void onCancle();
    }


    private OnConfirmListener confirmListener;
    private DoubleBtnListener doubleBtnListener;

    /**
     * With no text, the layout's own title text is kept and the content area starts hidden.
     */
    public AppTipDialog(Activity context) {
        super(context, R.style.dialog);
        isHideContent = true;
        this.ini(context);
    }

    /**
     * The single string becomes the title, not the content, and the content area starts hidden.
     */
    public AppTipDialog(Activity context, String content) {
        super(context, R.style.dialog);
        this.mTitle = content;
        isHideContent = true;
        this.ini(context);
    }

    /**
     * content fills the title and content2 the body; isHideContent stays false, so the body is
     * visible.
     */
    public AppTipDialog(Activity context, String content, String content2) {
        super(context, R.style.dialog);
        this.mTitle = content;
        this.mContent = content2;
        this.ini(context);
    }

    /**
     * Uses the given style instead of R.style.dialog; the string becomes the title, and the body
     * starts visible though empty.
     */
    public AppTipDialog(Activity context, int theme, String content) {
        super(context, theme);
        this.mTitle = content;
        this.mContext = context;
        isHideContent = false;
        this.ini(context);
    }

    public void setEditTextVisible() {
        if (input_edit != null) {
            input_edit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the trimmed input, or an empty string when the layout yielded no input_edit view.
     */
    public String getEditString() {
        if (input_edit != null) {
            return input_edit.getText().toString().trim();
        }

        return "";
    }

    /**
     * bt_ok is looked up in findViews during construction, so this can be called any time after
     * the constructor.
     */
    public void setConfirmText(String text) {
        bt_ok.setText(text);
    }

    public void setCancleText(String text) {
        bt_no.setText(text);
    }

    public void setTitileColor(int color) {
        if (title != null) {
            title.setTextColor(color);
        }
    }

    public void setContentColor(int color) {
        if (tip_content != null) {
            tip_content.setTextColor(color);
        }
    }

    public void setTitleVisibility(int visible) {
        title.setVisibility(visible);
    }

    /**
     * A null title is ignored, keeping the current text.
     */
    public void setTitle(String str) {
        if (str != null) {
            title.setText(str);
        }
    }

    public void hideContent() {
        if (tip_content != null) {
            tip_content.setVisibility(View.GONE);
        }
    }

    public void hideCancleBtn() {
        if (bt_no_rl != null) {
            bt_no_rl.setVisibility(View.GONE);
        }
    }

    public void setCancelBtnStyle(int color) {
        if (bt_no != null) {
            bt_no.setTextColor(color);
        }
    }

    public void setOkBtnStyle(int color) {
        if (bt_ok != null) {
            bt_ok.setTextColor(color);
        }
    }

    /**
     * Shows the body centred, overriding a hide made by the constructor or by hideContent.
     */
    public void setContent(String text) {
        if (tip_content != null) {
            tip_content.setVisibility(View.VISIBLE);
            tip_content.setGravity(Gravity.CENTER);
            tip_content.setText(text);
        }
    }

    /**
     * Left-aligns the body and, after the next layout pass, replaces it with the result of
     * TextViewUtils.autoSplitText when that result is non-empty.
     */
    public void setMsgLeft(String msg) {
        if (tip_content != null) {
            tip_content.setVisibility(View.VISIBLE);
            tip_content.setGravity(Gravity.LEFT);//默认左对齐
            tip_content.setText(msg);
            tip_content.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
        }
    }

    private class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            //重复处理只执行一次删除该监听
            tip_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String textSplit = TextViewUtils.autoSplitText(tip_content, "1.");
            if (!TextUtils.isEmpty(textSplit)) {
                tip_content.setText(textSplit);
            }
        }
    }

    /**
     * Order matters: setContentView runs before findViews, and findViews reads mTitle, mContent
     * and isHideContent, so constructors must set those before calling ini.
     */
    private void ini(Context context) {
        mContext = context;
        LayoutInflater ll = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layout_2 = View.inflate(context, R.layout.app_dialog_layout, null);
        this.setCanceledOnTouchOutside(false);// 点击屏幕外不关闭
        this.setContentView(layout_2);
        findViews();
    }

    private void findViews() {
        title = (TextView) layout_2.findViewById(R.id.title);
        tip_content = (AutoSplitTextView) layout_2.findViewById(R.id.tip_content);
        input_edit = (EditText) layout_2.findViewById(R.id.input_edit);
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            tip_content.setText(mContent);
        }
        if (isHideContent) {
            tip_content.setVisibility(View.GONE);
        } else {
            tip_content.setVisibility(View.VISIBLE);
        }
        // This class sets no click handlers on the buttons here; they get one only from
        // setDoubleBtnListener or setConfirmBtnListener.
        bt_ok = (TextView) layout_2.findViewById(R.id.bt_ok);
        bt_no = (TextView) layout_2.findViewById(R.id.bt_no);
        bt_no_rl = layout_2.findViewById(R.id.bt_no_rl);
    }

    // 设置对话框
    public void setDoubleBtnListener(DoubleBtnListener listener) {
        // Replaces both buttons' handlers. The confirm handler also calls any confirmListener
        // stored earlier, so once both setters have run, one tap on bt_ok notifies both listeners,
        // confirmListener first.
        this.doubleBtnListener = listener;
        bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss runs before the callbacks, but the views stay attached to this object,
                // so getEditString still returns the typed text inside onConfirm.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                if (doubleBtnListener != null) {
                    doubleBtnListener.onConfirm();
                }
            }
        });
        bt_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (doubleBtnListener != null) {
                    doubleBtnListener.onCancle();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed because true is returned for any key code; only the back key also
        // dismisses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return true;
    }

    /**
     * Hides the cancel area for a single-button dialog and sets a bt_ok handler identical to the
     * one in setDoubleBtnListener, so a doubleBtnListener set earlier still receives onConfirm.
     */
    public void setConfirmBtnListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        bt_no_rl.setVisibility(View.GONE);
        bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                if (doubleBtnListener != null) {
                    doubleBtnListener.onConfirm();
                }
            }
        });

    }
}
