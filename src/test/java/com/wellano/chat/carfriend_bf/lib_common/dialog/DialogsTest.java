package com.wellano.chat.carfriend_bf.lib_common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.DoubleButtonDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialogsTest extends AppTest {
    private Activity screen;
    private final List<String> clicks = new ArrayList<String>();

    @Before
    public void openScreen() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View.OnClickListener click(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(name);
            }
        };
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void alertDialogShowsItsTextsAndCallsTheButtons() {
        new AlertDialog(screen).builder().setTitle("提示").setMsg("确定要退出登录吗？")
                .setPositiveButton("确定", click("ok")).setNegativeButton("取消", click("cancel")).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", text(dialog, R.id.txt_title));
        assertEquals("确定要退出登录吗？", text(dialog, R.id.txt_msg));
        assertEquals("取消", text(dialog, R.id.btn_neg));
        dialog.findViewById(R.id.btn_pos).performClick();
        assertEquals("[ok]", clicks.toString());
        assertFalse(dialog.isShowing());

        // nothing set: a plain tip with one button that closes it
        new AlertDialog(screen).builder().show();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", text(dialog, R.id.txt_title));
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_neg).getVisibility());
        assertEquals("确定", text(dialog, R.id.btn_pos));
        dialog.findViewById(R.id.btn_pos).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appTipDialogCallsBackOnEitherButton() {
        final List<String> calls = clicks;
        AppTipDialog dialog = new AppTipDialog(screen, "驾考宝典下载完成，要安装？", "");
        dialog.hideContent();
        dialog.setDoubleBtnListener(new AppTipDialog.DoubleBtnListener() {
            @Override
            public void onConfirm() {
                calls.add("install");
            }

            @Override
            public void onCancle() {
                calls.add("later");
            }
        });
        dialog.show();
        assertEquals("驾考宝典下载完成，要安装？", text(dialog, R.id.title));
        assertEquals(View.GONE, dialog.findViewById(R.id.tip_content).getVisibility());
        dialog.findViewById(R.id.bt_no).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("[later, install]", calls.toString());

        // one button, with an input
        AppTipDialog single = new AppTipDialog(screen, "请输入备注");
        single.setEditTextVisible();
        single.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                calls.add("ok");
            }
        });
        single.show();
        assertEquals(View.GONE, single.findViewById(R.id.bt_no_rl).getVisibility());
        ((TextView) single.findViewById(R.id.input_edit)).setText("  下午三点  ");
        assertEquals("下午三点", single.getEditString());
        single.findViewById(R.id.bt_ok).performClick();
        assertEquals("ok", calls.get(2));
        assertFalse(single.isShowing());
    }

    @Test
    public void doubleButtonDialogHoldsItsLeftButtonForFourSeconds() {
        final DoubleButtonDialog dialog = DoubleButtonDialog.getInstance(screen);
        assertTrue(dialog == DoubleButtonDialog.getInstance(screen));
        dialog.setTitle("提示").setMessage("是否该张保存图片？").setOkRight("保存").setOkLeft("取消");
        dialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                clicks.add("save");
                dialog.dismiss();
            }
        });
        dialog.showTimer().show();
        assertEquals("是否该张保存图片？", text(dialog, R.id.txt_msg));
        assertFalse(dialog.findViewById(R.id.btn_neg).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("确定", text(dialog, R.id.btn_neg));
        assertTrue(dialog.findViewById(R.id.btn_neg).isClickable());

        dialog.findViewById(R.id.btn_pos).performClick();
        assertEquals("[save]", clicks.toString());
        assertFalse(dialog.isShowing());
        assertNotSame(dialog, DoubleButtonDialog.getInstance(screen));
        DoubleButtonDialog.getInstance(screen).dismiss();
    }

    @Test
    public void actionSheetTellsWhichItemWasChosen() {
        final List<String> calls = clicks;
        ActionSheetDialog.OnSheetItemClickListener chosen = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                calls.add("item " + which);
            }
        };
        new ActionSheetDialog(screen).builder().setCancelable(true)
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, 0, chosen)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, 0, chosen).show();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
        // the items with a line between them
        assertEquals("拍照", ((TextView) items.getChildAt(2)).getText().toString());
        items.getChildAt(2).performClick();
        assertEquals("[item 2]", calls.toString());
        assertFalse(sheet.isShowing());
    }
}
