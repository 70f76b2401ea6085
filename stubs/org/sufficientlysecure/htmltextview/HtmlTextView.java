// Stand-in for HtmlTextView (org.sufficientlysecure:html-textview), which no registry serves:
// only what the app uses. setHtml shows the HTML text through Android's own Html parser.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lists and code blocks get only Android's plain Html handling, without the library's extra
     * tag handler.
     */
    public void setHtml(String html) {
        setText(Html.fromHtml(html));
    }
}
