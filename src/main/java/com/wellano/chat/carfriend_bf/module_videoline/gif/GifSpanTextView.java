/*
 * A text view that animates drawables held in GifImageSpan spans by making itself their drawable
 * callback. setText unhooks the callbacks and watcher spans of the old text. It then attaches this
 * view to each GifImageSpan drawable in the new text and lays one shared GifSpanChangeWatcher over
 * the whole new text as a span. The same watcher is also registered as a text-changed listener
 * when the view is built. When a drawable asks for invalidation, invalidateDrawable finds its span
 * and re-sets it at the same range and flags; drawables with no span go to the superclass.
 */
package com.wellano.chat.carfriend_bf.module_videoline.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class GifSpanTextView extends GifTextView  {


    /**
     * One watcher per view; setText creates it if it is still null, which covers setText running
     * before initGifSpanChangeWatcher has assigned it.
     */
    private GifSpanChangeWatcher mGifSpanChangeWatcher;

    public GifSpanTextView(Context context) {
        super(context);
        initGifSpanChangeWatcher();
    }

    public GifSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGifSpanChangeWatcher();

    }

    public GifSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGifSpanChangeWatcher();
    }

    private void initGifSpanChangeWatcher(){
        mGifSpanChangeWatcher = new GifSpanChangeWatcher(this);
        addTextChangedListener(mGifSpanChangeWatcher);
    }
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The caller's buffer type is ignored so the stored text stays Editable, which
        // invalidateDrawable needs in order to remove and re-add spans in place.
        type = TextView.BufferType.EDITABLE;
        CharSequence oldText = getText();
        // Drawables of the outgoing text stop calling back into this view, and its watcher spans
        // are dropped so that text no longer notifies this view.
        if (!TextUtils.isEmpty(oldText)&&oldText instanceof Spannable) {
            Spannable oldTextSpan = (Spannable) oldText;
            GifImageSpan[] gifImageSpans =
                    oldTextSpan.getSpans(0,oldTextSpan.length(),GifImageSpan.class);
            for (GifImageSpan gifImageSpan :
                    gifImageSpans) {
                gifImageSpan.getDrawable().setCallback(null);
            }

            GifSpanChangeWatcher[] gifSpanChangeWatchers =
                    oldTextSpan.getSpans(0, oldTextSpan.length(),
                            GifSpanChangeWatcher.class);
            for (GifSpanChangeWatcher gifSpanChangeWatcher :
                    gifSpanChangeWatchers) {
                oldTextSpan.removeSpan(gifSpanChangeWatcher);
            }
        }
        // Empty or non-Spannable text gets no drawable callbacks and no watcher span.
        if(!TextUtils.isEmpty(text)&&text instanceof Spannable){
            Spannable textSpan = (Spannable) text;
            GifImageSpan[] gifImageSpans = textSpan.getSpans(0, textSpan.length(),
                    GifImageSpan.class);
            for (GifImageSpan gifImageSpan :
                    gifImageSpans) {
                gifImageSpan.getDrawable().setCallback(this);
            }
            GifSpanChangeWatcher[] gifSpanChangeWatchers =
                    textSpan.getSpans(0,textSpan.length(),GifSpanChangeWatcher.class);
            // Existing watcher spans in the incoming text are stripped first, so it ends up
            // carrying only this view's watcher.
            for (GifSpanChangeWatcher gifSpanChangeWatcher:
                 gifSpanChangeWatchers) {
                textSpan.removeSpan(gifSpanChangeWatcher);
            }
            if(mGifSpanChangeWatcher == null){
                mGifSpanChangeWatcher = new GifSpanChangeWatcher(this);
            }
            // Inclusive span with raised priority so the watcher is notified before other spans
            textSpan.setSpan(mGifSpanChangeWatcher,0,text.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spanned.SPAN_PRIORITY_SHIFT));

        }
        super.setText(text, type);
    }

    /**
     * Scans every GifImageSpan in the current text and compares drawables by identity. If several
     * spans share the drawable, the last match in the array is returned. Null is returned for
     * empty, unspanned or non-matching text.
     */
    private GifImageSpan getImageSpan(Drawable who){
        GifImageSpan gifImageSpan = null;
        CharSequence text = getText();
        if(!TextUtils.isEmpty(text) && text instanceof Spanned){
            Spanned textSpan = (Spanned) text;
            GifImageSpan[] gifImageSpans = textSpan.getSpans(0,text.length(),GifImageSpan.class);
            if(gifImageSpans != null && gifImageSpans.length>0){
                for (GifImageSpan span :
                        gifImageSpans) {
                    if (who == span.getDrawable()) {
                        gifImageSpan = span;
                    }
                }
            }
        }
        return gifImageSpan;
    }
    @Override
    public void invalidateDrawable(Drawable who) {
        // Only drawables owned by a span in the text are handled by touching the span; any other
        // drawable takes the normal View invalidation.
        GifImageSpan gifImageSpan = getImageSpan(who);
        if (gifImageSpan != null) {
            CharSequence text = getText();
            if (!TextUtils.isEmpty(text) && text instanceof Editable) {
                Editable txtEditable = (Editable) text;
                // Range and flags are read before removal because getSpanStart, getSpanEnd and
                // getSpanFlags no longer report the span once it has been removed.
                int start = txtEditable.getSpanStart(gifImageSpan);
                int end = txtEditable.getSpanEnd(gifImageSpan);
                int flags = txtEditable.getSpanFlags(gifImageSpan);
                // Re-setting the span forces the text layout to redraw the new frame
                txtEditable.removeSpan(gifImageSpan);
                txtEditable.setSpan(gifImageSpan, start, end, flags);
            }
        }else{
            super.invalidateDrawable(who);
        }
    }

}
