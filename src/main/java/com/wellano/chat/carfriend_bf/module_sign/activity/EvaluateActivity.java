/*
 * Shows the rating form for one training session, described by the SignInfo in the "xlstate"
 * extra, as either an editable or a read-only form. init decides canComment, sets up the comment
 * box and star list, then calls getEstimateInfo. That call loads the rating items into the shared
 * starData list and the StarAdapter, sending type 1 for an editable form or 0 for a read-only one.
 * submitEstimate reads the scores back from the adapter, joins them with their item ids into
 * comma-separated strings and sends them with the session fields; on success it posts
 * "qiandaofresh" and finishes. Load errors show either the base class's load-fail view or a
 * showTip dialog that closes the screen.
 */
package com.wellano.chat.carfriend_bf.module_sign.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.Utils;
import com.wellano.chat.carfriend_bf.module_sign.R;
import com.wellano.chat.carfriend_bf.module_sign.adapter.StarAdapter;
import com.wellano.chat.carfriend_bf.module_sign.bean.SignInfo;
import com.wellano.chat.carfriend_bf.module_sign.bean.StarPJbean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseFragmentActivity {

    private ScrollView scroll_evaluate;
    private StarAdapter starAdapter;
    /**
     * Item list shown by starAdapter. getEstimateInfo replaces it with the parsed server list and
     * hands that same list to the adapter, and submitEstimate indexes it by adapter position, so
     * the two must stay in step.
     */
    private ArrayList<StarPJbean> starData;
    private ListView listView;
    private TextView commit_textview;
    private String tag = "evaleateActivity";
    private SignInfo signInfo;
    private EditText evaluat_comment;
    /**
     * Value of the "carType" extra. init compares it with the literal string "carType" to choose
     * which SignInfo field decides whether the form is editable.
     */
    private String carType;
    /**
     * Same view as scroll_evaluate. getEstimateInfo hides it when the coach name is missing, and
     * reLoad shows it again.
     */
    private View mRootView;
    private TextView name, position;
    /**
     * Set once in init. It chooses the editable or read-only UI, is passed to StarAdapter, and
     * picks the type parameter of the load request.
     */
    private boolean canComment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void findViews() {
        mRootView = findViewById(R.id.scroll_evaluate);
        commit_textview = (TextView) findViewById(R.id.commit_textview);
        name = (TextView) findViewById(R.id.name);
        position = (TextView) findViewById(R.id.position);
        evaluat_comment = (EditText) findViewById(R.id.evaluat_comment2);
        listView = (ListView) findViewById(R.id.listView_evaluate);
        scroll_evaluate = (ScrollView) findViewById(R.id.scroll_evaluate);
    }

    @Override
    protected void init() {

        // signInfo must arrive in the "xlstate" extra, because the lines below read its fields
        // directly.
        if (getIntent() != null) {
            signInfo = (SignInfo) getIntent().getSerializableExtra("xlstate");
            carType = getIntent().getStringExtra("carType");
        }
        setTitle("训练评价");
        // When carType equals "carType", the form is read-only only if SFPJ is "2". Otherwise it
        // is read-only only if XLSTATE is "3"; for example, carType null and XLSTATE "1" gives
        // canComment true.
        if (TextUtils.equals("carType", carType)) {
            if (TextUtils.equals("2", signInfo.SFPJ)) { //已评价
                canComment = false;
            } else {
                canComment = true;
            }
        } else {
            if (!TextUtils.isEmpty(signInfo.XLSTATE) && TextUtils.equals("3", signInfo.XLSTATE)) {
                canComment = false;
            } else {
                canComment = true;
            }
        }

        if (canComment) {
            position.setText(signInfo.CNBH);
            if (!TextUtils.isEmpty(signInfo.JLXM)) {
                name.setText(signInfo.JLXM);
            }
            commit_textview.setVisibility(View.VISIBLE);
            evaluat_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // 3 is EditorInfo.IME_ACTION_SEARCH. That key only hides the keyboard and is
                    // consumed; other actions fall through to default handling.
                    if (actionId == 3) {
                        InputMethodManager imm = (InputMethodManager) evaluat_comment.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                        return true;
                    }
                    return false;
                }
            });
            evaluat_comment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Warns when the text is exactly 100 characters and not blank; at 99
                    // characters nothing shows. This listener only warns and never trims the text.
                    if (!TextUtils.isEmpty(evaluat_comment.getText().toString().trim())
                            && evaluat_comment.getText().toString().length() == 100) {
                        PromtTools.showToast(EvaluateActivity.this, "字数已达上限~");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            if (signInfo != null) {

                name.setText(signInfo.JLXM);
                position.setText(signInfo.CNBH);
            }
            // Read-only mode clears the hint and removes focus, so the box only shows the comment
            // that getEstimateInfo fills in.
            evaluat_comment.setHint("");
            evaluat_comment.setFocusable(false);

        }

        // Starts empty, so the list draws nothing until getEstimateInfo returns.
        starData = new ArrayList<>();
        listView.setVerticalScrollBarEnabled(true);
        starAdapter = new StarAdapter(this, starData, canComment);
        listView.setAdapter(starAdapter);
        scroll_evaluate.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
        scroll_evaluate.smoothScrollTo(0, 0);
        listView.setFocusable(false);
        // Must run after the adapter is attached, since the reply callback calls
        // starAdapter.setData.
        getEstimateInfo();
        commit_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEstimate();
            }
        });
    }


    /**
     * Builds pjxj and xxid as parallel comma-separated lists in adapter order. For example, two
     * items scored 5 and 3 with ids a and b give pjxj "5,3" and xxid "a,b". A null scores map, or
     * any item whose score is missing or 0, stops the submit with a toast before anything is sent.
     */
    private void submitEstimate() {
        String url = PreferenceUtils.getBookUrl()
                + "/qd/createComment?";
        Map<String, String> map = new HashMap<>();
        String paramsId = "";
        String paramsScore = "";
        int count = starAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Adds a comma before every entry except the first, so n items give n-1 separators.
            if (i != 0) {
                paramsId += ",";
                paramsScore += ",";
            }
            Map<String,Integer> scores = starAdapter.getScores(); //评价分数
            Map<String,String> ids = starAdapter.getId(); //评价id
            if (scores == null) { //说明没有评价选项
                PromtTools.showToast(getApplicationContext(), "你还有未评分的选项，请评分后再提交！");
                return;
            } else {
                // Scores and ids are looked up by the item's XMID, not by list position.
                if (scores.get(starData.get(i).XMID) == null || scores.get(starData.get(i).XMID) == 0) {
                    PromtTools.showToast(getApplicationContext(), "你还有未评分的选项，请评分后再提交！");
                    return;
                } else {
                    paramsId += (ids.get(starData.get(i).XMID));
                    Log.e("TAG", "submitEstimate: ^^^^^^^"+paramsId+","+starData.get(i).XMID );
                    paramsScore += (scores.get(starData.get(i).XMID));
                }
            }
        }
        map.put("xxzh", PreferenceUtils.getXxzh());
        // Empty or null SignInfo fields are replaced with "" before being put in the request.
        map.put("empid", TextUtils.isEmpty(signInfo.EMPID) ? "" : signInfo.EMPID);
        map.put("content", evaluat_comment.getText().toString());
        map.put("JGID", PreferenceUtils.getJgid());
        map.put("cnbh", TextUtils.isEmpty(signInfo.CNBH) ? "" : signInfo.CNBH);
        map.put("xlrq", TextUtils.isEmpty(signInfo.XLRQ) ? "" : signInfo.XLRQ);
        map.put("xnsd", TextUtils.isEmpty(signInfo.XNSD) ? "" : signInfo.XNSD);
        map.put("pjxj", paramsScore);
        map.put("xxid", paramsId);
        Log.e("TAG", "submitEstimate: ----" + url + "xxzh=" + PreferenceUtils.getXxzh() + "&empid=" +
                (TextUtils.isEmpty(signInfo.EMPID) ? "" : signInfo.EMPID) + "&content=" + evaluat_comment.getText().toString() + "&JGID=" + PreferenceUtils.getJgid() +
                "&cnbh=" + (TextUtils.isEmpty(signInfo.CNBH) ? "" : signInfo.CNBH) + "&xlrq=" + (TextUtils.isEmpty(signInfo.XLRQ) ? "" : signInfo.XLRQ) +
                "&xnsd=" + (TextUtils.isEmpty(signInfo.XNSD) ? "" : signInfo.XNSD) + "&pjxj=" + paramsScore + "&xxid=" + paramsId);
        PromtTools.showProgressDialog(this, "评价发表中...");
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {


            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Only code "0" counts as success. Any other code keeps the screen open and
                    // shows the server message in a dialog whose button just dismisses it.
                    if (code.equals("0")) {
                        MobclickAgent.onEvent(getApplicationContext(), "evaluat_success");
                        EventBus.getDefault().post("qiandaofresh");
                        finish();
                    } else {
                        MobclickAgent.onEvent(getApplicationContext(), "evaluat_failed");
                        new AlertDialog(EvaluateActivity.this).builder().setCancelable(false)
                                .setTitle("提示").setMsg(message).setNegativeButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks code or message is only logged, and
                    // the screen stays open with no notice.
                    e.printStackTrace();
                } finally {
                    PromtTools.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(String message) {
                MobclickAgent.onEvent(getApplicationContext(), "evaluat_failed");
                PromtTools.closeProgressDialog();
                new AlertDialog(EvaluateActivity.this).builder().setCancelable(false).setTitle("提示")
                        .setMsg(message).setNegativeButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
    }

    /**
     * Can stop before sending for two reasons: no network or no coach name (JLXM). Both show the
     * base class's load-fail view; reLoad clears it and calls this method again.
     */
    private void getEstimateInfo() {
        if (!DeviceUtils.isNetWorkAvailable(Utils.getContext())) {
            initLoadFail(2, "网络没有链接,请重新加载");
            relLoadFail.setVisibility(View.VISIBLE);
            return;
        }

        // Without a coach name the whole form is hidden and rating cannot go ahead. Any progress
        // dialog still showing is closed.
        if (TextUtils.isEmpty(signInfo.JLXM)) {
            mRootView = findViewById(R.id.scroll_evaluate);
            mRootView.setVisibility(View.GONE);
            initLoadFail(1, "没有获取到教练姓名，不能进行评价操作！");
            relLoadFail.setVisibility(View.VISIBLE);
            setRightTextVisiable(false);
            PromtTools.closeProgressDialog();
            return;
        }
        PromtTools.showProgressDialog(this, "数据加载中...");
        String url = PreferenceUtils.getBookUrl()
                + "/JrQd/JrQd/GetStuPjInfo";
        Map<String, String> map = new HashMap<>();
        map.put("xybh", PreferenceUtils.getXybh());
        map.put("JGID", PreferenceUtils.getJgid());
        map.put("xlrq", signInfo.XLRQ);
        map.put("xnsd", signInfo.XNSD);
        map.put("empid", signInfo.EMPID);

        // type mirrors canComment: 1 for an editable form, 0 for a read-only one.
        if (canComment) {
            map.put("type", "1");
        } else {
            map.put("type", "0");
        }

        Log.e("loge", "getEstimateInfo: " + url + "?" + map);
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    Log.e("loge", "processData: " + result);
                    if (code.equals("0")) {
                        // starData is replaced by the parsed list, and that same list is given to
                        // the adapter, so submitEstimate's indexing stays aligned.
                        starData = (ArrayList<StarPJbean>) GsonUtils
                                .fromJsonList(result, StarPJbean.class);
                        if (starData.size() > 0) {
                            starAdapter.setData(starData);
                            starAdapter.notifyDataSetChanged();
                            // The first item's PJCONTENT prefills the comment box, which is how a
                            // read-only form shows the earlier comment.
                            evaluat_comment.setText(starData.get(0).PJCONTENT);
                        } else {
                            // An empty list shows the load-fail view with the server message, or a
                            // default text when the message is empty.
                            if (TextUtils.isEmpty(message)) {
                                initLoadFail(2, "评价选项获取异常！");
                            } else {
                                initLoadFail(2, message);
                            }
                        }
                        // A non-empty message is toasted even on success.
                        if (!TextUtils.isEmpty(message)) {
                            PromtTools.showToast(getApplicationContext(), message);
                        }

                    } else {
                        // When XLSTATE is "3" errors stay silent; otherwise showTip ends the
                        // screen once dismissed. For example, XLSTATE "1" with code "1" shows the
                        // tip.
                        if (TextUtils.isEmpty(signInfo.XLSTATE) || !TextUtils.equals("3", signInfo.XLSTATE)) {
                            showTip(message);
                        }
                    }

                } catch (Exception e) {
                    // Catches Exception, so JSON errors and a failed list cast both follow the
                    // same XLSTATE rule as a non-zero code.
                    e.printStackTrace();
                    if (TextUtils.isEmpty(signInfo.XLSTATE) || !TextUtils.equals("3", signInfo.XLSTATE)) {
                        showTip("数据解析异常！");
                    }
                } finally {
                    PromtTools.closeProgressDialog();

                }
            }

            @Override
            public void onFailure(String message) {
                PromtTools.closeProgressDialog();
                if (TextUtils.isEmpty(signInfo.XLSTATE) || !TextUtils.equals("3", signInfo.XLSTATE)) {
                    showTip(message);
                }
            }
        });
    }

    /**
     * Non-cancelable dialog whose only button closes both the dialog and the activity, so every
     * load error shown here ends the screen.
     */
    private void showTip(String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.tip_layout, null);
        TextView tipText = (TextView) view.findViewById(R.id.tipText);
        TextView tipButton = (TextView) view.findViewById(R.id.tipButton);

        builder.setView(view);
        builder.setCancelable(false);
        final android.app.AlertDialog mAlertDialog = builder.create();
        tipText.setText(message);

        tipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialog.cancel();
                finish();
            }
        });
        mAlertDialog.show();

    }


    /**
     * Undoes the load-fail state and retries. The checks in getEstimateInfo run again, so a
     * still-missing network or coach name brings the failure view back.
     */
    @Override
    protected void reLoad() {
        relLoadFail.setVisibility(View.GONE);
        mRootView.setVisibility(View.VISIBLE);
        getEstimateInfo();
    }

}
