package com.wellano.chat.carfriend_bf.lib_common.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The web page screen (WebviewActivity) opened with a title and a url; an empty title shows the
 * page's own title.
 */
public class ShowWebHtmlActivity extends WebviewActivity {

    /**
     * cls is the activity started, not always this class; it reads the extras "title" and "url".
     */
    public static void lanuch(Context context, Class<?> cls, String title, String url) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
