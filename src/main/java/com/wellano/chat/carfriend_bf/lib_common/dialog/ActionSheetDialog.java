/*
 * Builds a bottom sheet of text choices with a cancel row. The constructor takes the display,
 * builder() inflates the layout and creates the Dialog, and addSheetItem only queues items. show()
 * then turns the queued items into rows and opens the dialog. Calling setCancelable,
 * setCanceledOnTouchOutside or show before builder() meets a null dialog.
 */
package com.wellano.chat.carfriend_bf.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单，带“取消”按钮
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    private Display display;
    private List<SheetItem> sheetItemList;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * builder() must run before the other setters, which use the dialog created here.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // Giving the content the full display width makes the sheet span the screen instead of the
        // dialog's narrower default width.
        view.setMinimumWidth(display.getWidth());
        lLayout_content = view.findViewById(R.id.lLayout_content);
        TextView txt_cancel = view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses. No item listener is told.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // With LEFT|BOTTOM gravity and x = y = 0, the window sits flush at the bottom-left corner.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  the item text
     * @param color    the text colour
     * @param iconRes  0 at every caller (no icon)
     * @param listener told the 1-based position of the item
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, int iconRes,
            OnSheetItemClickListener listener) {
        // The list is created on the first add. Without items, setSheetItems returns at once and
        // the sheet shows only the cancel row.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private void setSheetItems() {
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        int size = sheetItemList.size();
        float density = context.getResources().getDisplayMetrics().density;
        // Counting from 1 makes the value handed to the listener the 1-based position. For
        // example, the second item added reports which = 2.
        for (int i = 1; i <= size; i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // The enum supplies a hex text such as "#037BFF", which parseColor turns into the ARGB
            // int.
            textView.setTextColor(Color.parseColor(sheetItem.color.getName()));
            textView.setBackgroundResource(R.drawable.actionsheet_item_selector);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dialog closes, so it still sees the sheet open.
                    sheetItem.itemClickListener.onClick(index);
                    dialog.dismiss();
                }
            });
            // A 1 px grey divider goes above every row but the first, so n items get n − 1 lines.
            if (i > 1) {
                View line = new View(context);
                line.setBackgroundColor(0xFFE5E5E5);
                lLayout_content.addView(line, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            lLayout_content.addView(textView);
        }
    }

    public void show() {
        // Rows are built only here, so items added after builder() but before show() all appear.
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Blue is the only colour this enum offers.
         */
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
