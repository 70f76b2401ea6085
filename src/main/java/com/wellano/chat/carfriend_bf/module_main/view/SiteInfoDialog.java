/*
 * Builds a dialog with two side-by-side pages inside a custom horizontal scroll view. The first
 * page shows a site's image, name, tappable phone number and address; the second shows a staff
 * member's photo, name, number and tappable phone. Callers must call builder() first, then
 * setData(), then show(); show() inflates both pages from the stored item, registers this object
 * as the scroll view's select listener and starts a repeating timer. The timer thread posts a
 * message to a main-looper handler that alternates the pages, and the scroll view reports the
 * current page back through onItemSelect, which swaps the two indicator dots. Dismissing the
 * dialog stops the timer and drops any pending messages.
 */
package com.wellano.chat.carfriend_bf.module_main.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.SchoolRegSiteBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the scroll view's select listener so that page changes drive the dot indicators; each
 * instance owns one Dialog and one Timer.
 */
public class SiteInfoDialog implements CustomHorizontalScrollView.SelectListener {
    private Context context;
    private Dialog dialog;
    private LinearLayout mContener;
    private CustomHorizontalScrollView mScrollView;
    private Display display;
    /**
     * Source of every text and image URL on both pages; it must be set before show(), because both
     * page builders dereference it.
     */
    private SchoolRegSiteBean item;
    // Toggles between the two pages each time the timer fires
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is acted on. With two pages, page 0 moves forward and any other page
            // moves back, so one tick goes from page 0 to 1 and the next goes from 1 back to 0.
            if (msg.what == 1) {
                if (mScrollView.getCurrentPage() == 0) {
                    mScrollView.smoothScrollToNextPage();
                } else {
                    mScrollView.smoothScrollToPrePage();
                }
            }
        }
    };
    ImageView imageView1;
    ImageView imageView2;
    /**
     * Shared between show(), which schedules the repeating task on it, and the dismiss listener,
     * which cancels it.
     */
    Timer timer = new Timer();
    String TAG = "123456";

    public SiteInfoDialog(Context context) {
        this.context = context;
        // The default display is read once here; its width later sizes the root view and each page
        // so that one page fills the screen width.
        this.display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
    }

    /**
     * Must run before setCancelable, setCanceledOnTouchOutside or show, because it creates the
     * dialog and looks up the scroll view, page container and dot views those methods use.
     */
    public SiteInfoDialog builder() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_site_info, null);
        // Setting the minimum width to the display width makes the content span the screen.
        view.setMinimumWidth(this.display.getWidth());
        this.mScrollView = (CustomHorizontalScrollView) view.findViewById(R.id.site_info_dialog_scroll);
        this.mContener = (LinearLayout) view.findViewById(R.id.site_info_dialog_container);
        this.imageView1 = (ImageView) view.findViewById(R.id.dot1);
        this.imageView2 = (ImageView) view.findViewById(R.id.dot2);
        this.dialog = new Dialog(this.context, R.style.ActionSheetDialogStyle) {
            public boolean onTouchEvent(MotionEvent motionEvent) {
                return super.onTouchEvent(motionEvent);
            }
        };
        this.dialog.setContentView(view);
        Window window = this.dialog.getWindow();
        window.setGravity(83);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Zero offsets keep the window flush at the gravity position set just above.
        attributes.x = 0;
        attributes.y = 0;
        window.setAttributes(attributes);
        return this;
    }

    public SiteInfoDialog setData(SchoolRegSiteBean schoolRegSiteBean) {
        this.item = schoolRegSiteBean;
        return this;
    }

    public SiteInfoDialog setCanceledOnTouchOutside(boolean z) {
        this.dialog.setCanceledOnTouchOutside(z);
        return this;
    }

    /**
     * Loads the URL through Glide with fit-center scaling and a placeholder, but only when the URL
     * is non-empty and starts with "http". Any other value leaves the image view as inflated.
     */
    private SiteInfoDialog setHeadImgWithUrl(ImageView imageView, String str) {
        if (!str.equals("") && str.startsWith("http")) {
            RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.default_icon);
            Glide.with(this.context).load(str).apply(options).into(imageView);
        }
        return this;
    }

    public SiteInfoDialog setCancelable(boolean z) {
        this.dialog.setCancelable(z);
        return this;
    }

    public SiteInfoDialog setFirstPage() {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.site_detail_1, null);
        // Each page is exactly one display width wide, so scrolling page by page shows one whole
        // page at a time.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.display.getWidth(), -2);
        layoutParams.setMargins(0, 10, 0, 10);
        inflate.setLayoutParams(layoutParams);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.site_img);
        TextView textView = (TextView) inflate.findViewById(R.id.site_name);
        TextView textView2 = (TextView) inflate.findViewById(R.id.site_phone);
        TextView textView3 = (TextView) inflate.findViewById(R.id.site_addr);
        setHeadImgWithUrl(imageView, this.item.getZPDZ());
        textView.setText("名称：" + this.item.getMC());
        // The label is plain text; the number is appended below as a separate span so that only
        // the number responds to taps.
        textView2.setText("电话：");
        SpannableString spannableString = new SpannableString(this.item.getDH());
        // The span covers the whole number, from index 0 to its length.
        spannableString.setSpan(new ClickableSpan() {
            // Draws the number in the green button color and removes the default link underline.
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(SiteInfoDialog.this.context.getResources().getColor(R.color.button_green));
                textPaint.setUnderlineText(false);
            }

            public void onClick(View view) {
                // A result of 0 means the CALL_PHONE permission is granted. In that case the user
                // confirms before an ACTION_CALL intent dials the number; otherwise a notice
                // appears whose button opens this app's details screen in system settings.
                if (ContextCompat.checkSelfPermission(SiteInfoDialog.this.context, "android.permission.CALL_PHONE") == 0) {
                    new AlertDialog(SiteInfoDialog.this.context).builder().setMsg("是否要继续拨打：" + SiteInfoDialog.this.item.getDH()).setPositiveButton("是", new View.OnClickListener() {
                        public void onClick(View view) {
                            SiteInfoDialog.this.context.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + SiteInfoDialog.this.item.getDH())));
                        }
                    }).setNegativeButton("否", new View.OnClickListener() {
                        public void onClick(View view) {
                        }
                    }).show();
                    return;
                }
                new AlertDialog(SiteInfoDialog.this.context).builder().setMsg("当前应用缺少拨打电话的必要权限。请点击\"设置\"-\"权限\"-打开所需权限。").setNegativeButton("确定", new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + SiteInfoDialog.this.context.getPackageName()));
                        SiteInfoDialog.this.context.startActivity(intent);
                    }
                }).show();
            }
        }, 0, spannableString.length(), 33);
        // A transparent highlight suppresses the colored background that a tapped link would
        // otherwise get.
        textView2.setHighlightColor(0);
        textView2.append(spannableString);
        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpan.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        textView3.setText("地址：" + this.item.getDZ());
        // Pages are appended to the container in call order, so this must run before setSecondPage
        // for it to be page 0.
        this.mContener.addView(inflate);
        return this;
    }

    /**
     * Uses the same layout sizing and call or permission flow as setFirstPage, but for the staff
     * member's fields; it becomes page 1.
     */
    public SiteInfoDialog setSecondPage() {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.site_detail_2, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.display.getWidth(), -2);
        layoutParams.setMargins(0, 10, 0, 10);
        inflate.setLayoutParams(layoutParams);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.site_emp_img);
        TextView textView = (TextView) inflate.findViewById(R.id.site_emp_name);
        TextView textView2 = (TextView) inflate.findViewById(R.id.site_emp_id);
        TextView textView3 = (TextView) inflate.findViewById(R.id.site_emp_phone);
        setHeadImgWithUrl(imageView, this.item.getEMPIMG());
        textView.setText(this.item.getEMPNAME());
        textView3.setText(this.item.getEMPPHONE());
        SpannableString spannableString = new SpannableString(this.item.getEMPPHONE());
        spannableString.setSpan(new ClickableSpan() {
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(SiteInfoDialog.this.context.getResources().getColor(R.color.button_green));
                textPaint.setUnderlineText(false);
            }

            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(SiteInfoDialog.this.context, "android.permission.CALL_PHONE") == 0) {
                    new AlertDialog(SiteInfoDialog.this.context).builder().setMsg("是否要继续拨打：" + SiteInfoDialog.this.item.getEMPPHONE()).setPositiveButton("是", new View.OnClickListener() {
                        public void onClick(View view) {
                            SiteInfoDialog.this.context.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + SiteInfoDialog.this.item.getEMPPHONE())));
                        }
                    }).setNegativeButton("否", new View.OnClickListener() {
                        public void onClick(View view) {
                        }
                    }).show();
                    return;
                }
                new AlertDialog(SiteInfoDialog.this.context).builder().setMsg("当前应用缺少拨打电话的必要权限。请点击\"设置\"-\"权限\"-打开所需权限。").setNegativeButton("确定", new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + SiteInfoDialog.this.context.getPackageName()));
                        SiteInfoDialog.this.context.startActivity(intent);
                    }
                }).show();
            }
        }, 0, spannableString.length(), 33);
        textView3.setHighlightColor(0);
        // Replaces the plain phone text set earlier with the clickable span.
        textView3.setText(spannableString);
        textView3.setMovementMethod(LinkMovementMethod.getInstance());
        textView2.setText(this.item.getEMPNO());
        this.mContener.addView(inflate);
        return this;
    }

    /**
     * Order matters here: both pages must exist and the listener must be registered before the
     * timer starts scrolling, and the dismiss listener is attached before the dialog becomes
     * visible.
     */
    public void show() {
        setFirstPage();
        setSecondPage();
        this.mScrollView.setSelectListener(this);
        // Switch pages every 5 seconds
        WeakReference reference = new WeakReference<>(new MyTask());
        // The timer thread only posts message 1; scrolling happens on the main looper because
        // views must be touched there. The timer fires at 5000 ms intervals and is cancelled
        // when the dialog is dismissed.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                SiteInfoDialog.this.timer.cancel();
                // Removing queued message 1 keeps a scroll posted just before cancellation from
                // running after the dialog is gone.
                SiteInfoDialog.this.handler.removeMessages(1);
            }
        });
        // The first tick fires 5000 ms after show and then repeats; each run of the task posts one
        // message.
        this.timer.schedule((MyTask) reference.get(), 5000L, 5000L);
        this.dialog.show();
    }

    /**
     * Called by the scroll view when a page becomes current. Page 0 focuses the first dot and page
     * 1 the second; any other index leaves both dots unchanged.
     */
    public void onItemSelect(int i) {
        switch (i) {
            case 0:
                Log.d(this.TAG, "onItemSelect: " + i);
                this.imageView1.setImageResource(R.drawable.site_page_indicator_focused);
                this.imageView2.setImageResource(R.drawable.site_page_indicator_normal);
                return;
            case 1:
                Log.d(this.TAG, "onItemSelect: " + i);
                this.imageView1.setImageResource(R.drawable.site_page_indicator_normal);
                this.imageView2.setImageResource(R.drawable.site_page_indicator_focused);
                return;
            default:
                return;
        }
    }

    /**
     * An inner, non-static class, so each run reaches the handler of the dialog that created it.
     */
    class MyTask extends TimerTask {
        MyTask() {
        }

        public void run() {
            SiteInfoDialog.this.handler.sendEmptyMessage(1);
        }
    }
}
