/*
 * Static helpers for the system clipboard. One copies text as a plain-text clip, and the other
 * reads back the first item of the current primary clip.
 */
package com.wellano.chat.carfriend_bf.module_videoline.utils.polyvUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 操作粘贴板的工具类
 */
public class PolyvClipboardUtils {
	/**
	 * 复制
	 * 
	 * @param context
	 *            上下文
	 * @param text
	 *            需要复制的文本
	 */
	public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clipData = ClipData.newPlainText("clip",  text);
        clip.setPrimaryClip(clipData); // 复制

	}

	/**
	 * 粘贴
	 * 
	 * @param context
	 *            上下文
	 */
	public static CharSequence pasteByClipboard(Context context) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clip.getPrimaryClip();
        // An empty clipboard yields "". A clip whose first item holds no text, such as a URI,
        // yields the null from getText.
        return clipData==null?"":clipData.getItemAt(0).getText();
	}

}
