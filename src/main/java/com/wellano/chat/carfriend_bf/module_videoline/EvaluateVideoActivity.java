/*
 * Collects a star rating and a text comment and posts them as a new comment. The rating bar
 * listener keeps starNum current. The submit button calls commit, which checks the rating and then
 * the text, shows a progress dialog and posts both fields. On a code 0 reply it broadcasts
 * "update.vcomment", which CompositeScoreActivity listens for to reload its list, and then closes.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.listener.NoDoubleClickListener;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * 视频课评论页面
 */
@Route(path = "/module_videoline/EvaluateVideoActivity")
public class EvaluateVideoActivity extends BaseFragmentActivity {
    private boolean flag = true;

    /**
     * Filled by EvaluateVideoActivity_ViewBinding, so findViews has nothing to look up.
     */
    @BindView(R2.id.star_evaluate_video)
    RatingBar star_evaluate_video;

    @BindView(R2.id.evaluat_comment_video)
    EditText evaluat_comment_video;

    /**
     * Whole stars from the rating bar; 0 until the user rates.
     */
    private int starNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate_video;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void init() {
        setTitle("发表");
        setRightText("提交");
        setRightTextListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                commit();
            }
        });


        //设置评价的星级
        star_evaluate_video.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast drops the fraction: 3.5 stars become 3, and 0.5 becomes 0, which commit
                // treats as not rated.
                starNum = (int) rating;
            }
        });

    }


    /**
     * 评价
     */
    private void commit() {
        // The checks run in order, so a missing rating is reported before missing text, and
        // nothing is sent until both pass.
        if (starNum == 0) {
            PromtTools.showToast(this,"您还未进行评分哦 ！");
        } else if (evaluat_comment_video.getText().toString().equals("") || evaluat_comment_video.getText().toString() == null) {
            PromtTools.showToast(this,"请输入评价信息！");
        } else {
            Callback<String> mCallBack = new Callback<String>() {

                @Override
                public String parseNetworkResponse(Response response, int id) throws Exception {
                    return response.body().string();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Closing the dialog first makes it go away even if the JSON can't be parsed.
                    PromtTools.closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(response);


                        // Only code 0 counts as success; any other code shows the server's message
                        // and keeps the page open for editing.
                        if(object.getInt("code")==0){

                            PromtTools.showToast(EvaluateVideoActivity.this,"评价成功！");

                            Intent intent = new Intent("update.vcomment");
                            sendBroadcast(intent);

                            finish();
                        }else PromtTools.showToast(EvaluateVideoActivity.this,object.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    PromtTools.closeProgressDialog();
                    Log.d("ErrorRequest", "onError: " + e.getMessage());
                    Toast.makeText(EvaluateVideoActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                }

            };
            Map<String, String> params = new HashMap<>();
            try {
                // The trimmed text is URL-encoded as UTF-8 before it goes into the form params.
                params.put("Content", URLEncoder.encode(evaluat_comment_video.getText().toString().trim(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("StarNum", starNum + "");

            // Closed in both onResponse and onError.
            PromtTools.showProgressDialog(this, "正在发表中...");
            OkHttpUtils.post().url(GlobalParameter.xuexiapi + "/videoApiNew/SpReply/AddComment").params(params).build().execute(mCallBack);
        }
    }

}
