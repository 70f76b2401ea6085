/*
 * Lets the user report a post by picking one complaint type from a grid and adding optional text.
 * init creates the presenter, wires the title-bar submit text, reads the post id from the intent,
 * binds the adapter to an empty list and asks the presenter for the types. The presenter answers
 * through receiveTipList, which swaps in the new list. Submitting reads the selection, shows a
 * progress dialog and passes the values to the presenter, whose reply arrives in
 * receiveCommitResult. onDestroy detaches the presenter.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.TipsBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.TipConctract;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.presenter.TipsPresenter;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter.TipsAdapter;

import java.util.ArrayList;
import java.util.List;

public class TipsActivity extends BaseFragmentActivity implements View.OnClickListener , TipConctract.ViewInter{




    private GridView gridview_jubao;

    private EditText edit_tips_content;
    private TipsAdapter tipsAdapter;

    private List<TipsBean.DataBean> data;
    /**
     * Stays null when the launching intent carries no "postid" extra, and is then passed to
     * commitTip as null.
     */
    private String postid;
    private boolean isSelect;
    private int complainoption;
    private TipsPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tips;
    }

    @Override
    protected void findViews() {

        gridview_jubao = (GridView) findViewById(R.id.gridview_jubao);
        edit_tips_content = (EditText) findViewById(R.id.edit_tips_content);

    }

    @Override
    protected void init() {
        presenter=new TipsPresenter(this);
        setTitle("举报");
        setRightText("提交");
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击提交，获取用户所选类型
                commitData();

            }
        });
        if (getIntent() != null) {
            postid = getIntent().getStringExtra("postid");

        }

        // Starting with an empty list gives the adapter and commitData a non-null list before the
        // types arrive.
        if(data==null){

            data = new ArrayList<>();
        }


        tipsAdapter = new TipsAdapter(this, data);


        gridview_jubao.setAdapter(tipsAdapter);
        presenter.getTipList();

    }

    /**
     * Only the first selected entry counts, because the loop stops there. Its numeric ID is sent
     * as text, so ID 3 goes out as "3". With nothing selected, only a toast appears and no request
     * is made.
     */
    private void commitData() {
        isSelect = false;
        for (int k = 0; k < data.size(); k++) {
            if (data.get(k).isSelect()) {

                isSelect = true;
                complainoption = data.get(k).getID();


                break;
            }
        }
        if (!isSelect) {
            Toast.makeText(this, "请选择投诉类型", Toast.LENGTH_SHORT).show();

        } else {

            PromtTools.showProgressDialog(this, "提交中...");

            presenter.commitTip(complainoption+"",postid,edit_tips_content.getText().toString());

        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void receiveCommitResult(String code, String msg) {


        // finish does not end this method, so the message toast appears on success as well as on
        // failure.
        if(code.equals("0")){
            finish();
        }
        //结果提示
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void receiveTipList(TipsBean tipsBanAll, String msg) {

        if(tipsBanAll!=null&&tipsBanAll.getCode()==0){

            // The field is replaced along with the adapter's data because commitData scans this
            // field for the selection.
            data=tipsBanAll.getData();
            tipsAdapter.setData(data);

        }else{
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){

            presenter.onDetuch();
        }

    }
}
