/*
 * A notice banner that inflates its own layout, shows the last cached notice text (or a default
 * string), then fetches fresh text from the configured notice path. Successful responses replace
 * the shown text and are cached in SharedPreferences under "noticeContent" for the next
 * construction. When the text contains "http", a URL is pulled out of it, and tapping the banner
 * opens that URL in ShowWebHtmlActivity. The close icon hides only the inner banner layout. All
 * three constructors run the same init sequence.
 */
package com.wellano.chat.carfriend_bf.lib_common.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.activity.ShowWebHtmlActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.Constants;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class NoticeView extends RelativeLayout {

    public static final int MODE_PRIVATE = 0;
    private RelativeLayout tip_rl;
    private TextView tip_content;
    private ImageView close_icon;
    private Context mContext;
    private ImageView notice_icon;
    private static final String TAG = "NoticeView";
    private String noticeUrl;
    private SharedPreferences mSp;
    private Activity act;
    private String updateUrl;

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Resources and preferences use the application context, while the original context is
        // kept separately in act for launching activities.
        mContext = context.getApplicationContext();
        mSp = mContext.getSharedPreferences(TAG, 0);

        try {
            // Non-Activity contexts fail this cast, leaving act null, so a tap on the banner then
            // does nothing.
            act = (Activity) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // findViews must run before setListener, because setListener calls tip_rl without a null
        // check.
        findViews();
        setListener();
        String noticeContent = getNoticeContent();
        // The cached text is shown first, so the banner is filled while the network request is
        // still pending.
        setNoticeContent(TextUtils.isEmpty(noticeContent) ? mContext.getString(R.string.notice_default_content) : noticeContent);

        updateUrl = Constants.mNoticePath;
        updateNotice(updateUrl);
    }

    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.notice_layout, this);

        tip_rl = (RelativeLayout) findViewById(R.id.tip_rl);
        notice_icon = (ImageView) findViewById(R.id.notice_icon);
        close_icon = (ImageView) findViewById(R.id.close_icon);
        tip_content = (TextView) findViewById(R.id.tip_content);
    }

    public void setHeightWrapText() {
        tip_rl.getLayoutParams().height = (int) LayoutParams.WRAP_CONTENT;
        tip_rl.setPadding(0,0,0,0);
    }

    public void hideIcons() {
        if (notice_icon != null)
            notice_icon.setVisibility(GONE);
        if (close_icon != null)
            close_icon.setVisibility(GONE);
    }

    public void setNoticeContent(String noticeContent) {
        if (TextUtils.isEmpty(noticeContent))
            return;
        if (tip_content == null)
            return;
        tip_content.setText(noticeContent);
        // noticeUrl is only overwritten when the new text has a URL, so text without one keeps the
        // previous URL clickable.
        if (hasUrl(noticeContent)) {
            noticeUrl = getUrl(noticeContent);
        }
    }

    private String getUrl(String noticeContent) {
        String url = noticeContent.substring(noticeContent.indexOf("http")).split("[^!-~]")[0];
        Logger.i(TAG, "getUrl url:" + url);
        return url;
    }

    private boolean hasUrl(String noticeContent) {

        // A plain substring test, so any occurrence of "http", even inside a word, counts as a
        // URL.
        if (noticeContent.contains("http"))
            return true;
        else
            return false;
    }

    private void setListener() {

        if (close_icon != null)
            close_icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tip_rl != null)
                        tip_rl.setVisibility(GONE);
                }
            });

        tip_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until some notice text has supplied a URL.
                if (TextUtils.isEmpty(noticeUrl))
                    return;
                Logger.i(TAG, "open notice Url:" + noticeUrl);
                if (act != null) {
                    ShowWebHtmlActivity.lanuch(act, ShowWebHtmlActivity.class, "", noticeUrl);
                }
            }
        });
    }

    public void updateNotice(String path){
        updateUrl = path;

        // An empty path skips the request, leaving the cached or default text in place.
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
        AsyRequestData.get(updateUrl, null,
                new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String retInfo) {

                        try {
                            JSONObject object = new JSONObject(retInfo);
                            int code = object.getInt("code");
                            // Only code 0 applies the "data" field. Malformed JSON or missing
                            // fields are caught below, and the current text stays unchanged.
                            if (code == 0) { // 成功

                                String data = object.getString("data");
                                setNoticeContent(data);
                                saveNoticeContent(data);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String retInfo) {

                    }
                });
    }

    private void saveNoticeContent(String data) {
        // Empty data is not cached, so an empty response never erases the stored notice.
        if (TextUtils.isEmpty(data))
            return;
        mSp.getString("noticeContent", data);
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("noticeContent", data);
        // commit writes synchronously, so the next getNoticeContent call sees the new value.
        edit.commit();
    }

    private String getNoticeContent() {
        // An empty result here makes init fall back to the default notice string.
        return mSp.getString("noticeContent", "");
    }


}
