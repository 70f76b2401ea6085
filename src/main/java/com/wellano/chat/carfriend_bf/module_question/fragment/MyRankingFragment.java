/*
 * Shows the stored score records for one kemu and practicetype pair as a list, with an image shown
 * instead when the query finds no rows. The two ints arrive through the arguments bundle and are
 * read back in onCreate. onCreateView then binds the views and calls initData, which attaches one
 * adapter over the shared data list and runs select. select refills that list from the score
 * table, so each view creation repeats the query.
 */
package com.wellano.chat.carfriend_bf.module_question.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.db.dao.PersonDAO3;
import com.wellano.chat.carfriend_bf.module_question.R;
import com.wellano.chat.carfriend_bf.module_question.adapter.MyScoreRankingAdapter;
import com.wellano.chat.carfriend_bf.module_question.bean.ScoreBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyRankingFragment extends StatedFragment {

    private View rootView;
    private Activity mActivity;
    private int kemu;
    private int practicetype;
    private ListView lv_myGride_ranking;
    private MyScoreRankingAdapter myScoreRankingAdapter;
    /**
     * Shared with the adapter, which is built over this list; select clears and refills it in
     * place rather than replacing it.
     */
    private List<ScoreBean> data;
    private PersonDAO3 dao;
    private ImageView iv_no_message;

    public MyRankingFragment() {
    }

    public MyRankingFragment(int practicetype, int kemu) {
        super();
        this.practicetype = practicetype;
        this.kemu = kemu;
        // kept in the arguments too, for the instance that a recreated screen makes
        Bundle args = new Bundle();
        args.putInt("practicetype", practicetype);
        args.putInt("kemu", kemu);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The arguments are what a recreated instance has, so both values are read from them;
        // getInt gives 0 for a missing key.
        practicetype = getArguments().getInt("practicetype");
        kemu = getArguments().getInt("kemu");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept across view recreations, so later passes look up widgets in
        // the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_ranking_layout, null);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，否则会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // initView has to run before initData, because initData and select use the list view and
        // image it looks up.
        initView();
        initData();
        return rootView;
    }

    private void initData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        // The adapter is built once over data; later passes only reattach it, so it keeps the same
        // list that select refills.
        if (myScoreRankingAdapter == null) {
            myScoreRankingAdapter = new MyScoreRankingAdapter(mActivity, data);
        }
        lv_myGride_ranking.setAdapter(myScoreRankingAdapter);
        select();
    }

    private void initView() {
        lv_myGride_ranking = (ListView) rootView.findViewById(R.id.lv_myGride_ranking);
        iv_no_message = (ImageView) rootView.findViewById(R.id.iv_no_message);
    }

    public void select() {
        if (dao == null) {
            // Created on first use and reused for every later reload.
            dao = new PersonDAO3(mActivity, "com.wellano.chat.carfriend.module_question");
        }
        // Clearing first makes a reload replace the rows instead of appending copies of them.
        data.clear();
        List<ScoreBean> scoreBeans = new ArrayList<>();
        // Both filters are bound as strings made from the ints, e.g. kemu 1 and practicetype 2
        // bind as "1" and "2".
        Cursor cursor = dao.select("select * from score where KEMU_TYPE = ? and PRACTICETYPE = ?", new String[]{kemu + "", practicetype + ""});
        Log.e("TAG", "select: ===================-----select * from score where KEMU_TYPE =" + kemu + "and PRACTICETYPE =" + practicetype);
        // Each row becomes one ScoreBean; columns are looked up by name, so the score table must
        // have every column read below.
        while (cursor.moveToNext()) {

            ScoreBean scoreBean = new ScoreBean();

            scoreBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            scoreBean.setID(cursor.getString(cursor.getColumnIndex("ID")));
            scoreBean.setCHOOSE(cursor.getString(cursor.getColumnIndex("CHOOSE")));
            scoreBean.setUPLOAD(cursor.getInt(cursor.getColumnIndex("UPLOAD")));
            scoreBean.setQUESTION_COUNT(cursor.getInt(cursor.getColumnIndex("QUESTION_COUNT")));
            scoreBean.setSCORE(cursor.getInt(cursor.getColumnIndex("SCORE")));
            scoreBean.setUSE_TIME(cursor.getInt(cursor.getColumnIndex("USE_TIME")));
            scoreBean.setKEMU_TYPE(cursor.getInt(cursor.getColumnIndex("KEMU_TYPE")));
            scoreBean.setPRACTICETYPE(cursor.getInt(cursor.getColumnIndex("PRACTICETYPE")));
            scoreBean.setRIGHT_COUNT(cursor.getInt(cursor.getColumnIndex("RIGHT_COUNT")));
            scoreBean.setDoTopicDate(cursor.getString(cursor.getColumnIndex("DoTopicDate")));
            scoreBeans.add(scoreBean);
        }

        // Rows are copied in reverse cursor order: cursor rows A, B, C end up in data as C, B, A.
        if (scoreBeans.size() > 0) {
            // newest records first
            for (int i = scoreBeans.size() - 1; i >= 0; i--) {
                data.add(scoreBeans.get(i));
            }
            scoreBeans.clear();
            myScoreRankingAdapter.setData(data);
            iv_no_message.setVisibility(View.GONE);
        } else {
            // With no rows only the image changes; data is already empty from the clear above.
            iv_no_message.setVisibility(View.VISIBLE);
        }
    }
}
