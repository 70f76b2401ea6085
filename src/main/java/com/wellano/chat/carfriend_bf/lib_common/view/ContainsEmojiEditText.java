package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * EditText that refuses emoji: any typed or pasted is taken out again with a hint. (A watcher,
 * not an InputFilter, so that filters set later on the field do not switch it off.)
 */
public class ContainsEmojiEditText extends EditText {

    /**
     * Deleting inside afterTextChanged calls this watcher again. The flag makes those nested calls
     * return at once.
     */
    private boolean isRemoving;

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isRemoving) {
                    return;
                }
                isRemoving = true;
                boolean removed = false;
                // The loop runs backwards so that a deletion does not shift characters still to be
                // checked.
                for (int i = s.length() - 1; i >= 0; i--) {
                    if (isEmojiCharacter(s.charAt(i))) {
                        // Both halves of a surrogate pair are surrogates, so the pair is removed
                        // whole.
                        s.delete(i, i + 1);
                        removed = true;
                    }
                }
                isRemoving = false;
                if (removed) {
                    // The hint shows once per change, however many characters were removed.
                    Toast.makeText(getContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Emoji lie outside the basic plane (surrogate pairs) or in the symbol blocks.
     */
    private static boolean isEmojiCharacter(char c) {
        // 0x200D (zero-width joiner) and 0xFE0F (emoji variation selector) join emoji sequences,
        // so they are removed along with the emoji.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0xFE0F;
    }
}
