/*
 * Shows a feedback form with a grid of opinion types, a free-text field and a phone field, and
 * sends them through FeedBackPresenter when the card is clicked. Opinion types arrive as a JSON
 * list, first from a cached preference string and then from the presenter. Each arrival replaces
 * both listJianyi and the adapter's list, so grid positions index listJianyi. The private
 * MyGridViewAdapter keeps one flag per type with at most one set, and submitOpinion reads the
 * chosen index back from it. The presenter answers through receiveOpinionTypes and opinionResult,
 * and is detached in onDestroy.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.Utils;
import com.wellano.chat.carfriend_bf.lib_common.view.NoScrollGridView;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.FeedbackBean;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.FeedBackContract;
import com.wellano.chat.carfriend_bf.module_main.mine.presenter.FeedBackPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseFragmentActivity implements FeedBackContract.ViewInter, View.OnClickListener {

    private String tag = "FeedbackActivity";
    private View mRootView;
    private ScrollView scroll_evaluate;
    private EditText feedback_conment, feedback_phone;
    private MyGridViewAdapter mGridAdapter;
    /**
     * Replaced, not refilled, by receiveOpinionTypes. submitOpinion reads the selected type's id
     * from it by the adapter's index, so it must be the same list the adapter shows.
     */
    public List<FeedbackBean> listJianyi = new ArrayList<>();
    private NoScrollGridView mGridView;
    private CardView cardview;
    private FeedBackPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    protected void init() {
        presenter = new FeedBackPresenter(this);
        String title = getIntent().getStringExtra("title");

        // The adapter has to exist before the cached types below are applied, since
        // receiveOpinionTypes calls setListDatas on it. The grid and text fields used here are the
        // ones findViews looked up.
        mGridAdapter = new MyGridViewAdapter(listJianyi, this);
        mGridView.setAdapter(mGridAdapter);
        if (title != null)
            setTitle(title);
        else
            setTitle("意见反馈");
        // Cached JSON fills the grid at once. The presenter call that follows asks for fresh
        // types, and their arrival replaces the list again and clears any selection made in the
        // meantime.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("SetFeedbackType")))
            receiveOpinionTypes(PreferenceUtils.getString("SetFeedbackType"));
        presenter.getOpinionTypes();
        feedback_conment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action only hides the keyboard and consumes the event.
                // Other actions return false, so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) feedback_conment.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(FeedbackActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        feedback_conment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast shows only when the trimmed text is non-empty and the raw length is
                // exactly 200, so it fires on reaching 200 characters rather than on every change.
                if (!TextUtils.isEmpty(feedback_conment.getText().toString().trim()))
                    if (feedback_conment.getText().toString().length() == 200) {
                        PromtTools.showToast(FeedbackActivity.this, "字数已达上限~");
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        scroll_evaluate.setVerticalScrollBarEnabled(false); //  是否显示滑动条，true：false
        scroll_evaluate.smoothScrollTo(0, 0);   //  滑动到第一行

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "onItemClick: ----触发了");
                // Clicking a type toggles it, so tapping the selected one again clears it and
                // leaves nothing chosen.
                mGridAdapter.changeState(position);
            }
        });
    }

    @Override
    protected void findViews() {
        // mRootView and scroll_evaluate are looked up by the same id, so both refer to the scroll
        // view.
        mRootView = findViewById(R.id.scroll_evaluate);
        feedback_conment = (EditText) findViewById(R.id.edit_feekback_content);
        feedback_phone = (EditText) findViewById(R.id.edit_feedback_iphone);
        scroll_evaluate = (ScrollView) findViewById(R.id.scroll_evaluate);
        mGridView = (NoScrollGridView) findViewById(R.id.search_lv_tips);
        cardview = (CardView) findViewById(R.id.cardview);
        // The card acts as the submit button; onClick routes it to submitOpinion.
        cardview.setOnClickListener(this);
    }

    /**
     * 提交意见
     */
    private void submitOpinion() {
        // Checks run in order, and the first failure shows its toast and returns: network, then a
        // chosen type, then non-empty content, then the phone length.
        if (!DeviceUtils.isNetWorkAvailable(Utils.getContext())) {
            PromtTools.showToast(Utils.getContext(), "网络没有链接");
            return;
        }
        if (mGridAdapter.getPosition() == -1) {
            PromtTools.showToast(mContext, "请选择建议选项！");
            return;
        } else if (TextUtils.isEmpty(feedback_conment.getText().toString())) {
            PromtTools.showToast(mContext, "请输入您的宝贵建议！");
            return;
        } else if (feedback_phone.getText().toString().trim().length() != 11) {
            PromtTools.showToast(mContext, "请输入11位有效手机号");
            return;
        }
        PromtTools.showProgressDialog(this, "建议提交中...");
        // The type id is taken from listJianyi at the adapter's index, which lines up because
        // receiveOpinionTypes gives both the same list.
        presenter.submitOpinion(feedback_conment.getText().toString(), feedback_phone.getText().toString().trim(),
                listJianyi.get(mGridAdapter.getPosition()).getId());
    }

    @Override
    public void receiveOpinionTypes(String opinionTypes) {
        // Parses the JSON into a new list and hands that list to the adapter, which resets every
        // flag and the selection.
        listJianyi = GsonUtils.fromOnlyJsonList(opinionTypes, FeedbackBean.class);
        mGridAdapter.setListDatas(listJianyi);
    }

    @Override
    public void opinionResult(String code, String msg) {
        // "0" means success, so the screen toasts and closes. Any other code shows the server
        // message in a non-cancelable dialog and keeps the form open for another try.
        if (code.equals("0")) {
            PromtTools.showToast(getApplicationContext(), "提交成功");
            finish();
        } else
            new AlertDialog(this).builder().setCancelable(false).setTitle("提示").setMsg(msg)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDetach runs only if init created the presenter.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Grid adapter for the opinion types. vector holds one selected flag per item in item order
     * and is rebuilt whenever the list changes.
     */
    private static class MyGridViewAdapter extends BaseAdapter {
        List<FeedbackBean> touSuList;
        Context mContext;
        private Vector<Boolean> vector = new Vector<>();
        /**
         * Index of the last clicked item, or -1 when nothing has been clicked since the list was
         * set; changeState uses it to clear the previous choice.
         */
        private int lastPosition = -1;

        public MyGridViewAdapter(List<FeedbackBean> touSuList, Context mContext) {
            this.touSuList = touSuList;
            this.mContext = mContext;
            // One false flag per item, so nothing starts selected.
            for (int i = 0; i < touSuList.size(); i++) {
                vector.add(false);
            }
        }

        @Override
        public int getCount() {
            Log.e("TAG", "getView: -----" + (touSuList != null ? touSuList.size() : 0));
            // A null list shows an empty grid.
            return touSuList != null ? touSuList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return touSuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout._textview, null);
            TextView tv = (TextView) linearLayout.findViewById(R.id._textview);
            if (touSuList != null || touSuList.size() > 0) {
                if (vector != null) {
                    // Selected rows get the search_btn_selector2 background with white text; other
                    // rows get search_btn_selector with orange2 text.
                    if (vector.elementAt(position)) {
                        tv.setBackground(mContext.getResources().getDrawable(R.drawable.search_btn_selector2));
                        tv.setTextColor(Color.WHITE);
                    } else {
                        tv.setTextColor(mContext.getResources().getColor(R.color.orange2));
                        tv.setBackground(mContext.getResources().getDrawable(R.drawable.search_btn_selector));
                    }
                }
                tv.setText(touSuList.get(position).getName());
            }
            return linearLayout;
        }

        public void setListDatas(List<FeedbackBean> touSuList) {
            this.touSuList = touSuList;
            // Rebuilding the flags drops any earlier selection, and lastPosition is reset with it.
            vector.clear();
            lastPosition = -1;
            for (int i = 0; i < this.touSuList.size(); i++) {
                vector.add(false);
            }
            notifyDataSetChanged();
        }

        /**
         * A negative position shows an error toast and changes nothing. Otherwise the previous
         * choice is cleared and the clicked flag flipped. With items 0 to 3, clicking 2 selects
         * it; clicking 3 clears 2 and selects 3; clicking 3 again clears it, so getPosition
         * returns -1.
         */
        public void changeState(int position) {
            if (position >= 0) {
                // lastPosition is reset whenever the list is replaced, so it indexes the current
                // flags.
                if (lastPosition != -1) {
                    if (lastPosition != position){
                        vector.setElementAt(false,lastPosition);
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
         * Returns the first set flag's index, or -1 when none is set. changeState keeps at most
         * one flag set, so this is the chosen item.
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

    @Override
    public void onClick(View view) {
        // Only the card has a case, so clicks reported from any other view do nothing.
        switch (view.getId()){
            case R.id.cardview:
                submitOpinion();
                break;
        }
    }
}
