/*
 * Shows a bottom dialog where the user picks a star rating and types a comment for the video
 * identified by spid. It posts both to the comment endpoint. The text and star count are kept in
 * PreferenceUtils under "faild_comment" and "faild_star". init restores them when the dialog is
 * built, and every dismiss writes them back. A successful post clears both, so the next dialog
 * opens empty. The publish button turns opaque only while the star count is nonzero and the text
 * is non-empty.
 */
package com.wellano.chat.carfriend_bf.module_videoline.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_videoline.R;
import com.wellano.chat.carfriend_bf.module_videoline.interfaces.OnUpdateListListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *      视频评论的dialog
 *
 */

public class StarDialog extends Dialog {

    private TextView mTextView;
    private TextView mCommite;
    private EditText mEditText;
    private RatingBar mRatingBar;
    private OnUpdateListListener updateListListener;

    /**
     * Video id sent as SPID with each comment.
     */
    private String spid;
    /**
     * Window width applied in init; it must be assigned before init runs.
     */
    private int width;



    private boolean flag=true;
    /**
     * Whole-star rating taken from the RatingBar; 0 means no rating, which blocks publishing.
     */
    private int starNum = 0;

    /**
     * The fields spid and width are set before init, because init reads width. The context field
     * is set afterwards; commiteComment reads it only on a click, by which time it is set.
     */
    public StarDialog(Context context, String spid, int width) {
        super(context, R.style.StarDialog);
        this.spid=spid;
        this.width=width;
        init(context);
        this.context=context;
    }

    protected StarDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on first show, after init, so this layout call sets the window width last.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //输入框和键盘同步出现和隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private Context context;

    /**
     * Builds the view, restores any saved draft, and wires the text, rating and click listeners
     * before setting the content.
     */
    private void init(final Context context) {
        String faild_comment = PreferenceUtils.getString("faild_comment");
        int faild_star = PreferenceUtils.getInt("faild_star");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_star, null);
        mTextView = (TextView) view.findViewById(R.id.v_dialog_textView);
        mCommite = (TextView) view.findViewById(R.id.iv_publish);
        mEditText = (EditText) view.findViewById(R.id.et_publish_content);

        mRatingBar = (RatingBar) view.findViewById(R.id.v_dialog_ratingBar);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText rather than s; either the star count or the text being empty
                // keeps the button translucent.
                if (starNum == 0 || mEditText.getText().toString().equals("")) {
                    mCommite.setBackgroundColor(0x5544B46A);//半透明
                } else {
                    mCommite.setBackgroundColor(0xFF44B46A);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (!TextUtils.isEmpty(faild_comment)) {
            mEditText.setText(faild_comment);
            mRatingBar.setRating(faild_star);
            if (faild_star != 0) {
                // The rating listener is attached only after this block, so setRating does not
                // update starNum; it is copied here by hand.
                starNum = faild_star;
                mCommite.setBackgroundColor(0xFF44B46A);
            }
        }
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is truncated to an int, e.g. 3.5 gives 3 and 0.5 gives 0, which
                // counts as unrated.
                starNum = (int) rating;
                if (starNum == 0 || mEditText.getText().toString().equals("")) {
                    mCommite.setBackgroundColor(0x5544B46A);//半透明
                } else {
                    mCommite.setBackgroundColor(0xFF44B46A);
                }
            }
        });

        mCommite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (starNum == 0) {
                    PromtTools.showToast(context, "请选择星级！");
                    return;
                }
                // The text is checked untrimmed here, so "   " passes this check; commiteComment
                // then rejects it after trimming.
                if (mEditText.getText().toString().equals("") || mEditText.getText().toString() == null) {
                    PromtTools.showToast(context, "请输入评价信息！");
                    return;
                }
                commiteComment();
            }
        });
        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
    }

    /**
     * Sets the dialog's header text.
     */
    public void setStarName(String str) {
        mTextView.setText(str);
    }

    private void commiteComment() {
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpReply/AddComment";
        HashMap<String, String> params = new HashMap<>();
        // The rating is checked again from the RatingBar itself, not from starNum.
        if ((int)mRatingBar.getRating() == 0) {
            PromtTools.showToast(getContext(), "您还未进行评分哦 ！");
            return;
        }
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            PromtTools.showToast(getContext(), "请输入评价信息！");
            return;
        }

        params.put("SPID", spid);
        try {
            // The content is URL-encoded as UTF-8, a charset every Java platform must support.
            params.put("Content", URLEncoder.encode(mEditText.getText().toString().trim(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("StarNum", (int)mRatingBar.getRating() + "");
        // The context passed to the constructor must be an Activity, or this cast throws.
        PromtTools.showProgressDialog((Activity) context, "正在发表中...");
        AsyRequestData.post(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {

                // The progress dialog is closed before parsing, so it goes away even when the JSON
                // is malformed.
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A code of 0 means the server accepted the comment.
                    if (code == 0) {

                        mEditText.setText("");
                        // The stored draft is wiped only if one exists.
                        if (!TextUtils.isEmpty(PreferenceUtils.getString("faild_comment"))) {
                            PreferenceUtils.setString("faild_comment", "");
                            PreferenceUtils.setInt("faild_star", 0);
                        }
                        // The server message is shown, and the list refreshed, only when a
                        // listener was set.
                        if (updateListListener!=null){
                            Toast.makeText(getContext(),jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                            updateListListener.updateList();
                        }

                    } else {
                        // When the server rejects the comment, the text and star count are kept as
                        // a draft for the next dialog.
                        PreferenceUtils.setString("faild_comment", mEditText.getText().toString());
                        PreferenceUtils.setInt("faild_star", starNum);
                    }

                    // This line is reached after either branch; on JSONException it is skipped and
                    // the dialog stays open.
                    dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                // On a network failure the dialog closes, and the dismiss override saves the
                // draft.
                PromtTools.closeProgressDialog();
                dismiss();
            }

        });

    }

    /**
     * Optional callback, run after a successful post to refresh the comment list.
     */
    public void setUpdateListListener(OnUpdateListListener updateListListener) {
        this.updateListListener = updateListListener;
    }

    @Override
    public void dismiss() {

        // The draft is saved on every close. After a success the text is already "", so "" is
        // stored and init skips restoring it next time.
        super.dismiss();
        PreferenceUtils.setString("faild_comment", mEditText.getText().toString());
        PreferenceUtils.setInt("faild_star", starNum);
    }
}
