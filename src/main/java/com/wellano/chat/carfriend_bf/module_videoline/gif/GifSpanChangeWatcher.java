package com.wellano.chat.carfriend_bf.module_videoline.gif;

import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;

/**
 * Keeps the animated images of a GifSpanTextView's text drawing into it: an image added to the
 * text gets the view as its callback, a removed one lets go of it. As a TextWatcher it stays on
 * the text while it is edited.
 */
public class GifSpanChangeWatcher implements SpanWatcher, TextWatcher {
    private final GifSpanTextView textView;

    public GifSpanChangeWatcher(GifSpanTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
        // Without the view as its callback, the drawable's frames never invalidate the view, so
        // the image wouldn't animate.
        if (what instanceof GifImageSpan) {
            ((GifImageSpan) what).getDrawable().setCallback(textView);
        }
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        // Detach, or a removed image would keep invalidating the view.
        if (what instanceof GifImageSpan) {
            ((GifImageSpan) what).getDrawable().setCallback(null);
        }
    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        // a moved image keeps drawing into the same view
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // only the result of an edit matters
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // only the result of an edit matters
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.getSpanStart(this) < 0) {
            // Puts the watcher back over the whole text when an edit left it without a span
            // (getSpanStart < 0). INCLUSIVE_INCLUSIVE lets it grow with text typed at either end.
            // Priority 100 lists it before spans of lower priority.
            s.setSpan(this, 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spanned.SPAN_PRIORITY_SHIFT));
        }
    }
}
