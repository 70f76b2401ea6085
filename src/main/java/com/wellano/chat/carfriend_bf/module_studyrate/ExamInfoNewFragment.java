/*
 * Shows exam records for four subjects, each in its own list with a "passed" badge and a column of
 * dashed line images. requestData sends one GET for the stored xxzh; the callback parses the reply
 * into es and posts message 0 to mHandler, which builds all four lists in fixed order from es.
 * Each subject takes the same steps: a null or empty record list becomes one placeholder row, the
 * badge is set from the results, an adapter is attached, and size+1 line images are added.
 */
package com.wellano.chat.carfriend_bf.module_studyrate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.MyListView;
import com.wellano.chat.carfriend_bf.module_studyrate.adapter.ExamAdapter;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.ExamDetail;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.ExamStatus;
import com.wellano.chat.carfriend_bf.module_studyrate.utils.TrainInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试信息
 * A simple {@link Fragment} subclass.
 */
public class ExamInfoNewFragment extends Fragment {
    private static final String TAG = "ExamInfoActivity";

    private MyListView lv_list_kemuyi, lv_list_kemu2, lv_list_kemusan, lv_list_kemusi;
    /**
     * Written by the request callback just before message 0 is sent, and read only in mHandler, so
     * the message is the handoff between the two.
     */
    private ExamStatus es;
    private ExamAdapter examAdapter1, examAdapter2, examAdapter3, examAdapter4;
    /**
     * Captured on attach and used as the context for every adapter and line image the handler
     * creates.
     */
    private Activity mActivity;
    private ImageView imgDone, imgDone2, imgDone3, imgDone4;
    private RelativeLayout relItemParent1, relItemParent2, relItemParent3, relItemParent4;
    private LinearLayout llineParent1, llineParent2, llineParent3, llineParent4;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null root, so the root's layout_* attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.record_exam_layout_new, null);

        lv_list_kemuyi = view.findViewById(R.id.lv_list_kemuyi);
        lv_list_kemu2 = view.findViewById(R.id.lv_list_kemu2);
        lv_list_kemusan = view.findViewById(R.id.lv_list_kemusan);
        lv_list_kemusi = view.findViewById(R.id.lv_list_kemusi);
        imgDone = view.findViewById(R.id.img_wancheng_state);
        imgDone2 = view.findViewById(R.id.img_wancheng_state2);
        imgDone3 = view.findViewById(R.id.img_wancheng_state3);
        imgDone4 = view.findViewById(R.id.img_wancheng_state4);

        relItemParent1 = view.findViewById(R.id.rel_item_one);
        relItemParent2 = view.findViewById(R.id.rel_item_two);
        relItemParent3 = view.findViewById(R.id.rel_item_three);
        relItemParent4 = view.findViewById(R.id.rel_item_four);

        llineParent1 = view.findViewById(R.id.ll_lines_parent1);
        llineParent2 = view.findViewById(R.id.ll_lines_parent2);
        llineParent3 = view.findViewById(R.id.ll_lines_parent3);
        llineParent4 = view.findViewById(R.id.ll_lines_parent4);
        //发出Http请求
        init();
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    protected void init() {

        requestData();
    }

    private void requestData() {

        // Offline, only a toast is shown and the four lists stay empty.
        if (DeviceUtils.isNetWorkAvailable(getActivity())) {//网络连接

        } else {
            PromtTools.showToast(getActivity(), "网络未连接");
            return;
        }
        String xxzh = PreferenceUtils.getXxzh();
        String baseUrl = PreferenceUtils.getBookUrl();
        String url = baseUrl + "/SchoolInfo/getExamInfo?";
        Map<String, String> parmas = new HashMap<>();
        parmas.put("xxzh", xxzh);

        AsyRequestData.get(url, parmas, new AsyRequestData.RequestCallback() {

            @Override
            public void onFailure(String errorInfo) {
                PromtTools.closeProgressDialog();
            }

            @Override
            public void processData(String json) {
                PromtTools.closeProgressDialog();
                // A null or empty body sends no message, so nothing is drawn.
                if (json == null || json.equals("")) {
                    return;
                }

                //2.解析
                es = TrainInfoUtils.getExStatus(json);
                // Drawing is left to mHandler rather than done here in the callback.
                mHandler.sendEmptyMessage(0);
            }
        });


    }

    //===========================================================
    //             UI Thread（主线程）
    //===========================================================
    private Handler mHandler = new Handler() {
        // A Handler made with no arguments binds to the Looper of the thread that constructs this
        // fragment, and handleMessage runs there.
        @Override
        public void handleMessage(Message msg) {
            // Any exception in the handler, including a null es, is swallowed,
            // and the subjects after the failing one are left unfilled.
            try {
                // Only message 0 is handled; any other what value is ignored.
                if (msg.what == 0) {
                    if (es.equals(null)) {
                        return;
                    }

                    // One placeholder object labelled "未开始" is shared by every subject whose list
                    // is empty, so up to four lists can hold the same instance.
                    ExamDetail ed = new ExamDetail();
                    ed.setJgf("未开始");

                    //1. 科目一
                    List<ExamDetail> km = es.getKm1() != null ? es.getKm1() : new ArrayList<ExamDetail>();

                    // A missing km list is taken as empty, so it gets the placeholder too.
                    if (km.size() == 0) {
                        km.add(ed);
                    }

                    // The badge is shown if any record's result contains "已通过"; this loop never
                    // hides it, so otherwise it keeps its layout visibility.
                    for (int i = 0; i < km.size(); i++) {
                        String tempResult = km.get(i).getJgf();
                        if (tempResult != null) {
                            if (tempResult.contains("已通过")) {
                                imgDone.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                    // With more than one record the badge is hidden whatever the results: one
                    // passed record shows it, while two records, even both passed, hide it.
                    if (km.size() > 1) {
                        imgDone.setVisibility(View.GONE);
                    }

                    // A new adapter is built on each message and replaces the one before.
                    examAdapter1 = new ExamAdapter(mActivity, km);
                    lv_list_kemuyi.setAdapter(examAdapter1);

                    //绘制线
                    if (km.size() > 0) {
                        // km holds at least one row here, so at least two images are added: one
                        // record gives 2 images, three records give 4.
                        for (int i = 0; i < km.size() + 1; i++) {
                            ImageView ivline = new ImageView(mActivity);
                            ivline.setImageResource(R.drawable.xuxian1_icon_ksjl);
                            llineParent1.addView(ivline);
                        }
                    }

                    //2. 科目二
                    km = es.getKm2() != null ? es.getKm2() : new ArrayList<ExamDetail>();

                    if (km.size() == 0) {
                        km.add(ed);
                    }

                    for (int i = 0; i < km.size(); i++) {
                        String tempResult = km.get(i).getJgf();
                        if (tempResult != null) {
                            if (tempResult.contains("已通过")) {
                                imgDone2.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (km.size() > 1) {
                        imgDone2.setVisibility(View.GONE);
                    }

                    examAdapter2 = new ExamAdapter(mActivity, km);
                    lv_list_kemu2.setAdapter(examAdapter2);


                    //绘制线
                    if (km.size() > 0) {
                        for (int i = 0; i < km.size() + 1; i++) {
                            ImageView ivline = new ImageView(mActivity);
                            ivline.setImageResource(R.drawable.xuxian1_icon_ksjl);
                            llineParent2.addView(ivline);
                        }
                    }


                    //3. 科目三
                    km = es.getKm3() != null ? es.getKm3() : new ArrayList<ExamDetail>();

                    if (km.size() == 0) {
                        km.add(ed);
                    }

                    for (int i = 0; i < km.size(); i++) {
                        String tempResult = km.get(i).getJgf();
                        if (tempResult != null) {
                            if (tempResult.contains("已通过")) {
                                imgDone3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (km.size() > 1) {
                        imgDone3.setVisibility(View.GONE);
                    }

                    examAdapter3 = new ExamAdapter(mActivity, km);
                    lv_list_kemusan.setAdapter(examAdapter3);

                    //绘制线
                    if (km.size() > 0) {
                        for (int i = 0; i < km.size() + 1; i++) {
                            ImageView ivline = new ImageView(mActivity);
                            ivline.setImageResource(R.drawable.xuxian1_icon_ksjl);
                            llineParent3.addView(ivline);
                        }
                    }


                    //4. 科目四
                    km = es.getKm4() != null ? es.getKm4() : new ArrayList<ExamDetail>();

                    if (km.size() == 0) {
                        km.add(ed);
                    }

                    for (int i = 0; i < km.size(); i++) {
                        String tempResult = km.get(i).getJgf();
                        if (tempResult != null) {
                            if (tempResult.contains("已通过")) {
                                imgDone4.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (km.size() > 1) {
                        imgDone4.setVisibility(View.GONE);
                    }

                    examAdapter4 = new ExamAdapter(mActivity, km);
                    lv_list_kemusi.setAdapter(examAdapter4);

                    //绘制线
                    if (km.size() > 0) {
                        for (int i = 0; i < km.size() + 1; i++) {
                            ImageView ivline = new ImageView(mActivity);
                            ivline.setImageResource(R.drawable.xuxian1_icon_ksjl);
                            llineParent4.addView(ivline);
                        }
                    }

                }
            } catch (Exception e) {

            }
        }
    };


}
