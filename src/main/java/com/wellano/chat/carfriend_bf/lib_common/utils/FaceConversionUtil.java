package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns face codes in a text, "[name]", into the picture of the drawable with that name (e.g.
 * "[emoji_1]" shows R.drawable.emoji_1). Codes without such a drawable stay as text.
 */
public class FaceConversionUtil {

    private static final Pattern FACE = Pattern.compile("\\[([a-z0-9_]+)\\]");
    private static FaceConversionUtil instance;

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    public SpannableString getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = FACE.matcher(text);
        while (matcher.find()) {
            int resId = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
            if (resId != 0) {
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
