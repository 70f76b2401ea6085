/*
 * Shows a grid of coach evaluation options for one training record passed in the intent under the
 * key "xlstate". When XLSTATE is 2 the user picks an option, writes a comment and submits it. When
 * it is 3 the screen instead shows the evaluation already saved, read-only. The option list comes
 * either from the SharedPreferences cache "JlPjResponse" or from the GetStuPjInfo request, which
 * saves its raw JSON to that cache. Network results reach the screen through the handler, which
 * loads them into MyGridViewAdapter. The adapter tracks the chosen option in a Boolean vector, and
 * commitData turns that choice into an XMID to post.
 */
package com.wellano.chat.carfriend_bf.module_sign;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.builder.PostFormBuilder;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.utils.NetUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.NoScrollGridView;
import com.wellano.chat.carfriend_bf.module_sign.bean.CkpjBean;
import com.wellano.chat.carfriend_bf.module_sign.bean.JlPjXmInfoBean;
import com.wellano.chat.carfriend_bf.module_sign.bean.JlpjCommitBean;
import com.wellano.chat.carfriend_bf.module_sign.bean.SignInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class EvaluateActivityBus extends BaseFragmentActivity {

    private String url = "";
    private String empid = "";
    private SharedPreferences mSharedPreferences = null;
    private TextView commit_evaluate, name, cnbh;
    private EditText edit_evaluate;
    private NoScrollGridView mGridView;
    private MyGridViewAdapter mGridAdapter;
    private SignInfo signInfo;
    private int XLSTATE;
    private String XYBH, XNSD, XLRQ;
    private List<CkpjBean.DataBean> ckpjBean;//查看评价
    private List<JlPjXmInfoBean.DataBean> dataBean;
    private TextView _textview;
    private List<JlPjXmInfoBean.DataBean> items;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate_bus;
    }

    @Override
    protected void findViews() {
        commit_evaluate = (TextView) findViewById(R.id.commit_textview);
        name = (TextView) findViewById(R.id.name);
        cnbh = (TextView) findViewById(R.id.position);
        edit_evaluate = (EditText) findViewById(R.id.evaluat_comment2);
        mGridView = (NoScrollGridView) findViewById(R.id.search_lv_tips);

    }

    /**
     * Runs before initData so that XLSTATE is set, because initData picks its whole branch from
     * that value.
     */
    @Override
    protected void init() {
        if (getIntent() != null) {
            // The SignInfo extra must be present, since its fields are read right away;
            // Integer.valueOf throws NumberFormatException if XLSTATE is not a numeric string.
            signInfo = (SignInfo) getIntent().getSerializableExtra("xlstate");
            XLSTATE = Integer.valueOf(signInfo.XLSTATE);
            name.setText(signInfo.JLXM);
            cnbh.setText(signInfo.CNBH);
        }
        initData();
    }

    @Override
    protected void setListener() {
        //在有评价的情况下，才开启标题栏上的评价事件
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title text only acts in state 2 and only once options have loaded, so
                // commitData can index dataBean without an empty-list check; in state 3 the text
                // is blank and clicks do nothing.
                if (XLSTATE == 2 && dataBean != null && dataBean.size() > 0) {
                    commitData();
                }
            }
        });
    }

    public void updateTitle() {
        setTitle("评价教练");
        setRightText("提交");
    }

    public void updateTitle2() {
        setTitle("查看评价");
        setRightText("");
    }

    /**
     * Both states first bind the adapter to a fresh empty list and then fill it, either straight
     * from the cache or later through the handler; any XLSTATE other than 2 or 3 leaves the grid
     * unbound.
     */
    public void initData() {
        dataBean = new ArrayList<>();
        // One fixed key holds the cached JSON, so once any response is saved this screen skips the
        // option request for every later record.
        SharedPreferences _sp = getSharedPreferences("JlPjResponse", Context.MODE_PRIVATE);
        String content = _sp.getString("JlPjResponse", "");
        Gson gson = new Gson();
        if (XLSTATE == 2) {
            updateTitle();
            mGridAdapter = new MyGridViewAdapter(dataBean, this);
            mGridView.setAdapter(mGridAdapter);
            //如果有数据，就不再访问http了
            if (content == null || "".equals(content)) {
                getEvaluateDate();
            } else {
                // The cached string is the raw body that getEvaluateDate stored, so it parses into
                // the same JlPjXmInfoBean shape as a live response.
                JlPjXmInfoBean _bean = gson.fromJson(content, JlPjXmInfoBean.class);
                dataBean = _bean.getData();
                mGridAdapter.setListDatas(dataBean);
            }
            // Only state 2 registers this listener, which is what keeps the grid read-only in
            // state 3.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("TAG", "onItemClick: ----触发了");
                    mGridAdapter.changeState(position);
                }
            });
        } else if (XLSTATE == 3) {
            updateTitle2();
            commit_evaluate.setVisibility(View.GONE);
            // TYPE_NULL stops the keyboard from editing the field, and the multi-line, top-aligned
            // settings let a long saved comment wrap for reading.
            edit_evaluate.setInputType(InputType.TYPE_NULL);
            edit_evaluate.setGravity(Gravity.TOP);
            edit_evaluate.setSingleLine(false);
            edit_evaluate.setHorizontallyScrolling(false);
            mGridAdapter = new MyGridViewAdapter(dataBean, this);
            mGridView.setAdapter(mGridAdapter);
            //如果有数据，就不再访问http了
            if (content == null || "".equals(content)) {
                getEvaluateDate();
            } else {
                JlPjXmInfoBean _bean = gson.fromJson(content, JlPjXmInfoBean.class);
                dataBean = _bean.getData();
                mGridAdapter.setListDatas(dataBean);
            }
            // This request always runs in state 3, even when the cache served the options, because
            // only its response carries the saved choice (PJXJ) and comment (PJCONTENT). It may
            // finish before or after getEvaluateDate; once it has restored a choice, a later
            // what-0 message is ignored by the handler.
            getEvaluateDate2();
        }
    }

    /**
     * 获取评价选项数据，结果缓存到本地
     */
    public void getEvaluateDate() {
        // Without a network connection nothing is sent and no message is shown, so the grid stays
        // empty until the screen is opened again.
        if (NetUtil.hasNetwork(this)) {
            Map<String, String> _params = new HashMap<>();
            _params.put("xybh", PreferenceUtils.getXybh());
            // Each missing or empty SignInfo field is sent as an empty string rather than left out
            // of the form.
            _params.put("xnsd", TextUtils.isEmpty(signInfo.XNSD) ? "" : signInfo.XNSD);
            _params.put("empid", TextUtils.isEmpty(signInfo.EMPID) ? "" : signInfo.EMPID);
            _params.put("JGID", GlobalParameter.jgid);
            _params.put("xlrq", TextUtils.isEmpty(signInfo.XLRQ) ? "" : signInfo.XLRQ);
            _params.put("xllx", TextUtils.isEmpty(signInfo.XLLX) ? "" : signInfo.XLLX);
            ((PostFormBuilder) OkHttpUtils.post().url(PreferenceUtils.getBookUrl() + "/JrQd/JrQd/GetStuPjInfo?")).params(_params).build()
                    .execute(new Callback<String>() {
                        @Override
                        public String parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("ErrorRequest", "onError: " + e.getMessage());
                            Toast.makeText(EvaluateActivityBus.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String jsons, int id) {
                            JlPjXmInfoBean bean = new Gson().fromJson(jsons, JlPjXmInfoBean.class);
                            // A null bean (an empty body parses to null with Gson) or a non-zero
                            // code shows a toast and leaves both the cache and the grid unchanged.
                            if (bean == null || bean.getCode() != 0) {
                                Toast.makeText(EvaluateActivityBus.this, bean == null ? "服务器返回数据错误！" : bean.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                dataBean = bean.getData();
                                //缓存到本地
                                SharedPreferences _sp = getSharedPreferences("JlPjResponse", Context.MODE_PRIVATE);
                                SharedPreferences.Editor _editor = _sp.edit();
                                // The unparsed body is stored, not the bean, so initData can parse
                                // it again later; commit writes synchronously before the message
                                // is sent.
                                _editor.putString("JlPjResponse", jsons);
                                _editor.commit();
                                // The list goes through the handler as what 0 rather than straight
                                // into the adapter, so the grid is only refilled while nothing is
                                // selected.
                                Message _msg = new Message();
                                _msg.obj = dataBean;
                                _msg.what = 0;
                                handler.sendMessage(_msg);
                            }
                        }
                    });
        }
    }

    /**
     * second,如果获取 有评价数据，查看评价
     */
    public void getEvaluateDate2() {
        // Hits the same endpoint as getEvaluateDate but omits JGID and xllx and adds os=an; its
        // result is not cached, so review mode asks the server each time.
        if (NetUtil.hasNetwork(this)) {

            Map<String, String> _params = new HashMap<>();
            _params.put("empid", TextUtils.isEmpty(signInfo.EMPID) ? "" : signInfo.EMPID);
            _params.put("xybh", PreferenceUtils.getXybh());
            _params.put("xlrq", TextUtils.isEmpty(signInfo.XLRQ) ? "" : signInfo.XLRQ);
            _params.put("xnsd", TextUtils.isEmpty(signInfo.XNSD) ? "" : signInfo.XNSD);
            _params.put("os", "an");
            ((PostFormBuilder) OkHttpUtils.post().url(PreferenceUtils.getBookUrl() + "/JrQd/JrQd/GetStuPjInfo?")).params(_params).build()
                    .execute(new Callback<String>() {
                        @Override
                        public String parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("ErrorRequest", "onError: " + e.getMessage());
                            Toast.makeText(EvaluateActivityBus.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String jsons, int id) {
                            JlPjXmInfoBean bean = new Gson().fromJson(jsons, JlPjXmInfoBean.class);
                            if (bean == null || bean.getCode() != 0) {
                                Toast.makeText(EvaluateActivityBus.this, bean == null ? "服务器返回数据错误！" : bean.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                dataBean = bean.getData();
                                Message _msg = new Message();
                                _msg.obj = dataBean;
                                // what 1 tells the handler to restore the saved selection and
                                // comment, not just refresh the list.
                                _msg.what = 1;
                                handler.sendMessage(_msg);
                            }
                        }
                    });
        }
    }

    /**
     * 提交评价教练的东西
     */
    public void commitData() {

        // A record without a coach id is rejected before the selection is even checked.
        if (signInfo.EMPID == null || signInfo.EMPID.equals("")) {
            Toast.makeText(this, "该训练无教练，不能做出评价！", Toast.LENGTH_SHORT).show();
        } else {
            // getPosition returns -1 when no flag in the adapter is set, which is what blocks a
            // submission with no option chosen.
            if (mGridAdapter.getPosition() == -1) {
                Toast.makeText(this, "请选择评价选项", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("TAG", "commitData: ----XYBH" + XYBH + "----" + XNSD + "------" + XLRQ);
                // dataBean and the adapter's list are replaced together, so the adapter index maps
                // onto dataBean. For example, with options [A with XMID 5, B with XMID 9] and B
                // tapped, getPosition gives 1 and xxid is sent as "9".
                int _xmId = dataBean.get(mGridAdapter.getPosition()).getXMID();
                String _url = PreferenceUtils.getBookUrl() + "/qd/createComment?";
                Map<String, String> _params = new HashMap<>();
                _params.put("xxzh", PreferenceUtils.getXxzh());
                _params.put("empid", TextUtils.isEmpty(signInfo.EMPID) ? "" : signInfo.EMPID);
                _params.put("content", edit_evaluate.getText().toString());
                _params.put("xxid", _xmId + "");
                _params.put("cnbh", TextUtils.isEmpty(signInfo.CNBH) ? "" : signInfo.CNBH);
                _params.put("xlrq", TextUtils.isEmpty(signInfo.XLRQ) ? "" : signInfo.XLRQ);
                _params.put("xnsd", TextUtils.isEmpty(signInfo.XNSD) ? "" : signInfo.XNSD);
                ((PostFormBuilder) OkHttpUtils.post().url(_url)).params(_params).build().execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ErrorRequest", "onError: " + e.getMessage());
                        Toast.makeText(EvaluateActivityBus.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        JlpjCommitBean bean = new Gson().fromJson(json, JlpjCommitBean.class);
                        // The server message is shown whatever the code; only code 0 broadcasts
                        // the refresh event and closes the screen.
                        Toast.makeText(EvaluateActivityBus.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        if (bean.getCode() == 0) {
                            //进行页面的及时销毁，并暂定及时的刷新
                            EventBus.getDefault().post("qiandaofresh");
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Static so it holds no implicit reference to the activity, only the Context passed in. Its
     * vector holds one flag per option, kept the same length as savingData by the constructor and
     * setListDatas.
     */
    private static class MyGridViewAdapter extends BaseAdapter {
        List<JlPjXmInfoBean.DataBean> savingData;
        Context mContext;
        /**
         * Index of the last tapped item, used by changeState to clear the previous choice when
         * another one is tapped.
         */
        private int lastPosition = -1;
        private Vector<Boolean> vector = new Vector<>();

        public MyGridViewAdapter(List<JlPjXmInfoBean.DataBean> savingData, Context mContext) {
            this.savingData = savingData;
            this.mContext = mContext;
            //初始化每个item的状态
            for (int i = 0; i < savingData.size(); i++) {
                vector.add(false);
            }
        }

        @Override
        public int getCount() {
            Log.e("TAG", "getView: -----" + (savingData != null ? savingData.size() : 0));
            return savingData != null ? savingData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return savingData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView, then colors it by
            // the item's flag: selected rows get the second selector and white text, others the
            // green text.
            LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout._textview, null);
            TextView _textview = (TextView) view.findViewById(R.id._textview);
            if (savingData != null || savingData.size() > 0) {
                Log.e("TAG", "getView: -----" + savingData.size() + "----" + savingData);
                if (vector != null) {
                    if (vector.elementAt(position)) {
                        Log.e("TAG", "savingData--1111---" + savingData.get(position).getXMNAME());
                        _textview.setBackground(mContext.getResources().getDrawable(R.drawable.search_btn_selector2));
                        _textview.setTextColor(Color.WHITE);
                    } else {
                        Log.e("TAG", "savingData--2222---" + savingData.get(position).getXMNAME());
                        _textview.setTextColor(mContext.getResources().getColor(R.color.question_green));
                        _textview.setBackground(mContext.getResources().getDrawable(R.drawable.search_btn_selector));
                    }
                }
                _textview.setText(savingData.get(position).getXMNAME());
                Log.e("TAG", "savingData-----" + savingData.get(position).getXMNAME());
            }
            return view;
        }

        /**
         * Replacing the list resets every flag to false and redraws, so any current selection is
         * lost; the handler depends on this before it applies a restored choice.
         */
        public void setListDatas(List<JlPjXmInfoBean.DataBean> savingData) {
            this.savingData = savingData;
            vector.clear();
            for (int i = 0; i < this.savingData.size(); i++) {
                vector.add(false);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Keeps at most one selected item at a time. With lastPosition 1, tapping 3 clears flag 1
         * and sets flag 3; tapping 3 again flips it back to false, which deselects it. A negative
         * position, which the handler passes when no option matches the saved choice, only shows
         * an error toast.
         */
        public void changeState(int position) {
            if (position >= 0) {
                if (lastPosition != -1) {
                    if (lastPosition != position) {
                        vector.setElementAt(false, lastPosition);
                    }
                }
                vector.setElementAt(!vector.elementAt(position), position);
                lastPosition = position;
                notifyDataSetChanged();
            } else {
                Toast.makeText(mContext, "服务器返回数据错误！", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Returns the first set flag, or -1 when none is set; commitData and the handler both use
         * -1 to mean no selection.
         */
        public int getPosition() {
            for (int i = 0; i < vector.size(); i++) {
                if (vector.elementAt(i)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread creating the activity, so
     * handleMessage runs on the UI thread and can touch the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 carries the option list from the network or the cache path and only refreshes
            // the grid when no choice is shown yet; what 1 also restores the saved choice and
            // comment for review mode.
            if (msg.what == 0 && mGridAdapter.getPosition() == -1) {
                dataBean = (List<JlPjXmInfoBean.DataBean>) msg.obj;
                mGridAdapter.setListDatas(dataBean);
            }
            if (msg.what == 1) {
                dataBean = (List<JlPjXmInfoBean.DataBean>) msg.obj;
                Log.e("TAG", "dataBean======" + dataBean);
                String _pj = null;
                int flag = -1;
                // PJXJ is read from the first item only, and is compared as a string with each
                // XMID. For example, XMID 7 matches PJXJ "7"; if nothing matches, flag stays -1.
                for (int i = 0; i < dataBean.size(); i++) {
                    if ((dataBean.get(i).getXMID() + "").equals(dataBean.get(0).getPJXJ())) {
                        flag = i;
                        break;
                    }
                }
                // The list is reset before changeState, so the restored choice is the only flag
                // set.
                mGridAdapter.setListDatas(dataBean);
                mGridAdapter.changeState(flag);
                // The saved comment is also taken from the first item; an empty list leaves _pj
                // null and shows the hint instead.
                if (dataBean.size() > 0) {
                    _pj = dataBean.get(0).getPJCONTENT();
                }
                if (_pj != null) {
                    String _str = _pj.toString();
                    // The char-array overload of setText copies the whole string, from offset 0
                    // for its full length.
                    edit_evaluate.setText(_str.toCharArray(), 0, _str.length());
                } else {
                    edit_evaluate.setHint("教练未对本次训练做出评语");
                }

            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
