/*
 * Shows, read-only, the coach's rating of one training session given in the "xlstate" extra: a
 * comment plus one highlighted tag in a grid. Two requests run independently. GetJlPjXmInfo
 * fetches the tag list and caches the reply under "jlpjinfo" for the next start, while
 * getJLPingJia fetches the coach's rating. detailData fills jLpjxmBeanList and the parallel
 * flagSelect list, and setData marks the tag whose ID equals the rating's PJXMID, so whichever
 * reply comes second completes the highlight. MyGridViewAdapter draws each tag in a selected or
 * plain style according to flagSelect.
 */
package com.wellano.chat.carfriend_bf.module_sign.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseSchoolActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.JLpjxmBean;
import com.wellano.chat.carfriend_bf.lib_common.bean.JlToMypj;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.NoScrollGridView;
import com.wellano.chat.carfriend_bf.module_sign.R;
import com.wellano.chat.carfriend_bf.module_sign.bean.SignInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluateActivity extends BaseSchoolActivity implements View.OnClickListener {
    private EditText editTextContent;


    private NoScrollGridView mGridView;
    private SignInfo signInfo;
    /**
     * Tags shown in the grid; null until detailData parses a reply.
     */
    private ArrayList<JLpjxmBean> jLpjxmBeanList;
    private MyGridViewAdapter mGridAdapter;
    /**
     * Coach ratings from getJLPingJia; only the first entry is used.
     */
    private ArrayList<JlToMypj> jlToMypjs;
    /**
     * One selection flag per tag, indexed like jLpjxmBeanList. getView reads it to pick each tag's
     * style.
     */
    public ArrayList<Boolean> flagSelect;






    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate2;
    }

    @Override
    protected void findViews() {
        mGridView = (NoScrollGridView) findViewById(R.id.search_lv_tips);
        editTextContent = (EditText) findViewById(R.id.edit_jlpingjia);
        // The comment box is display-only: it takes no touch focus and no clicks.
        editTextContent.setFocusableInTouchMode(false);
        editTextContent.setClickable(false);
    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            signInfo = (SignInfo) getIntent().getSerializableExtra("xlstate");
        }
        // finish() does not return from init, so the title, cache and adapter lines below still
        // run.
        if (signInfo == null) {
            PromtTools.showToast(this, "未获取到评价信息");
            finish();
        } else {
            GetJlPjXmInfo();
            getJLPingJia();
        }
        setTitle("评价");

        // The cached reply is parsed before flagSelect and mGridAdapter are created. The adapter
        // below is then built over whatever jLpjxmBeanList holds; null gives 0 rows through
        // getCount.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("jlpjinfo"))) {
            detailData(PreferenceUtils.getString("jlpjinfo"));
        }
        flagSelect = new ArrayList<>();
        mGridAdapter = new MyGridViewAdapter(jLpjxmBeanList, this);
        mGridView.setAdapter(mGridAdapter);
    }

    //把第一个选中项设置为false
    private void setfalseSelect() {
        for (int i = 0; i < flagSelect.size(); i++) {
            if (flagSelect.get(i)) {
                flagSelect.set(i,false);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }


    /**
     * Sends no parameters. The raw reply is saved under "jlpjinfo" before parsing, so the next
     * start can show tags from the cache right away.
     */
    private void GetJlPjXmInfo() {
        AsyRequestData.get(PreferenceUtils.getBookUrl() + "/JrQd/JrQd/GetJlPjXmInfo?",  null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                PreferenceUtils.setString("jlpjinfo", result);
                detailData(result);
            }

            @Override
            public void onFailure(String message) {
                if (MyEvaluateActivity.this != null) {
                    PromtTools.closeProgressDialog();
                }
            }
        });
    }

    /**
     * Changes state only for code "0" with a non-empty list. The adapter gets the list, flagSelect
     * gains one false per tag, and a rating that arrived first is then applied. Other codes toast
     * the message, and parse errors are only logged.
     */
    private void detailData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");

            if (code.equals("0")) {
                jLpjxmBeanList = GsonUtils.fromJsonList(result, JLpjxmBean.class);
                if (jLpjxmBeanList.size() > 0) {
                    mGridAdapter.setData(jLpjxmBeanList);
                    mGridAdapter.notifyDataSetChanged();
                    // Appends rather than resets, so each successful call lengthens flagSelect.
                    // getView and setData only use the first indexes, which line up with the tags.
                    for (int i = 0; i < jLpjxmBeanList.size(); i++) {
                        flagSelect.add(false);
                    }
                    // the coach's rating may have come first: highlight its tag now
                    if (jlToMypjs != null && jlToMypjs.size() > 0) {
                        setData(jlToMypjs.get(0));
                    }

                }
            } else {
                PromtTools.showToast(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PromtTools.closeProgressDialog();

        }
    }

    private void getJLPingJia() {
        // The dialog opened here is closed by whichever callback runs; detailData also closes it.
        PromtTools.showProgressDialog(this, "获取评价信息...");
        String url = PreferenceUtils.getBookUrl() + "/JrQd/JrQd/GetJlPjByMyList";
        Map<String, String> params = new HashMap<>();
        params.put("empid", signInfo.EMPID);
        params.put("xlrq", signInfo.XLRQ);
        params.put("xybh", PreferenceUtils.getXybh());
        params.put("xnsd", signInfo.XNSD);
        params.put("jgid", PreferenceUtils.getJgid());
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // getString throws when data is absent, so such a reply, even with a non-zero
                    // code, goes to the catch and shows no toast.
                    String data = jsonObject.getString("data");
                    if (code.equals("0")) {
                        // Parsed from the data field only. The first rating fills the comment and
                        // highlights its tag.
                        jlToMypjs = GsonUtils.fromOnlyJsonList(data, JlToMypj.class);
                        if (jlToMypjs.size() > 0) {
                            setData(jlToMypjs.get(0));

                        }
                    } else {
                        PromtTools.showToast(MyEvaluateActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    PromtTools.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(String message) {
                if (MyEvaluateActivity.this != null) {
                    PromtTools.closeProgressDialog();
                }
            }
        });

    }

    private void setData(JlToMypj jlToMypj) {
        // An empty CONTENT shows a fixed notice instead of a blank box.
        if (!TextUtils.isEmpty(jlToMypj.CONTENT)) {
            editTextContent.setText(jlToMypj.CONTENT);
        } else {
            editTextContent.setText("教练未对本次训练做出评语!");
        }

        try {
            // Highlights only the tag matching PJXMID. If the tag list has not loaded yet, the
            // null list throws and the empty catch skips it; detailData highlights it later.
            for (int i = 0; i < jLpjxmBeanList.size(); i++) {
                if (jLpjxmBeanList.get(i).ID.equals(jlToMypj.PJXMID)) {
                    flagSelect.set(i, true);
                    break;
                }
            }

            mGridAdapter.notifyDataSetChanged();
        }catch (Exception e){

        }


    }

    private class MyGridViewAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<JLpjxmBean> savingData;

        public MyGridViewAdapter(ArrayList<JLpjxmBean> savingData, Context context) {
            this.savingData = savingData;
            mContext = context;
        }

        public void setData(ArrayList<JLpjxmBean> savingData) {
            this.savingData = savingData;
        }

        @Override
        public int getCount() {
            // With no list yet the grid has no cells, until setData supplies one.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.textview, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id._textview);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Uses the plain style unless flagSelect has a true entry at this position. Once
            // flagSelect is non-empty it must be at least as long as savingData.
            if (flagSelect != null) {
                if (flagSelect.size() > 0) {
                    if (flagSelect.get(position)) {
                        viewHolder.textView.setBackground(getResources().getDrawable(
                                R.drawable.search_btn_selector2));
                        viewHolder.textView.setTextColor(Color.WHITE);
                    } else {
                        viewHolder.textView.setTextColor(mContext.getResources().getColor(
                                R.color.question_green));
                        viewHolder.textView.setBackground(mContext.getResources().getDrawable(
                                R.drawable.search_btn_selector));
                    }
                } else {
                    viewHolder.textView.setTextColor(mContext.getResources().getColor(
                            R.color.question_green));
                    viewHolder.textView.setBackground(mContext.getResources().getDrawable(
                            R.drawable.search_btn_selector));
                }
            } else {
                viewHolder.textView.setTextColor(mContext.getResources().getColor(
                        R.color.question_green));
                viewHolder.textView.setBackground(mContext.getResources().getDrawable(
                        R.drawable.search_btn_selector));
            }
            // An empty PJXMNAME leaves whatever text the recycled view already had.
            if (!TextUtils.isEmpty(savingData.get(position).PJXMNAME)) {
                viewHolder.textView.setText(savingData.get(position).PJXMNAME);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView textView;
        }

    }
}
