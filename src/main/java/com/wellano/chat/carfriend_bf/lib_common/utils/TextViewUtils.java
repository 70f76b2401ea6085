package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * Breaks the TextView's text into lines that fit its width, character by character (so that
     * mixed Chinese and Latin text wraps evenly). The wrapped lines of a paragraph that starts with
     * indent (e.g. "1.") are indented by its width. Returns the text unchanged before layout.
     */
    public static String autoSplitText(TextView textView, String indent) {
        String rawText = textView.getText().toString();
        Paint paint = textView.getPaint();
        // The width is 0 until the view has been laid out, which the next check catches.
        float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            return rawText;
        }
        String indentSpace = "";
        if (!TextUtils.isEmpty(indent)) {
            float indentWidth = paint.measureText(indent);
            // Spaces are added until they are at least as wide as the indent. The width check
            // stops an indent wider than the line from growing without end.
            while (indentWidth < width && paint.measureText(indentSpace) < indentWidth) {
                indentSpace += " ";
            }
        }
        StringBuilder sb = new StringBuilder();
        // Dropping "\r" makes "\r\n" a single break. The -1 keeps trailing empty lines.
        String[] lines = rawText.replace("\r", "").split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // Only paragraphs that start with the indent get hanging lines.
            String hanging = !TextUtils.isEmpty(indent) && line.startsWith(indent) ? indentSpace : "";
            float lineWidth = 0;
            for (int j = 0; j < line.length(); j++) {
                String ch = String.valueOf(line.charAt(j));
                float chWidth = paint.measureText(ch);
                // lineWidth > 0 puts at least one character on each line, so a character wider
                // than the view still advances instead of breaking again and again.
                if (lineWidth > 0 && lineWidth + chWidth > width) {
                    sb.append("\n").append(hanging);
                    // The new line already holds the hanging spaces, so its width starts at
                    // theirs.
                    lineWidth = paint.measureText(hanging);
                }
                sb.append(ch);
                lineWidth += chWidth;
            }
            // No break is added after the last paragraph, so the text ends as it did.
            if (i < lines.length - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Full-width letters, digits, signs and spaces turned into their half-width forms.
     */
    public static String ToDBC(String input) {
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The ideographic space lies outside the FF01–FF5E block and is mapped on its own.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
                // FF01–FF5E map onto 0021–007E. For example, 'Ａ' (U+FF21) minus 0xFEE0 gives 'A'
                // (U+0041).
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }
}
