/*
 * Lists practice categories taken from the questions' MORETYPES field in a grid, each with its
 * question count, and opens PracticeAcitvity with the questions of a tapped category. The static
 * setDataQuestions must run before this activity starts: it copies the questions and builds one
 * ZhuangXiangBean per distinct comma-separated name. init reads the extras, shows the extra row
 * only for KeMu 4 with xiaoche, keche or huoche, attaches the adapter and calls select to fill the
 * counts. A second row sends the whole question list to CollectionActivity, and the extra row
 * sends questions in a fixed ID range to PracticeAcitvity.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_question.adapter.ZhuanXiangAdapter;
import com.wellano.chat.carfriend_bf.module_question.bean.ZhuangXiangBean;

import java.util.ArrayList;
import java.util.List;

public class ZhuanXiangActivity extends BaseFragmentActivity implements View.OnClickListener {

    private int kemu;
    private String table;
    private String moshi;

    private int KeMuNums;
    private String title;
    private int type;

    private GridView gridview_zhuanxiang;
    private RelativeLayout relQuestion;
    private RelativeLayout relZhuanXiang;


    /**
     * Static, so the entries and their counts persist between instances until the next
     * setDataQuestions call.
     */
    private static List<ZhuangXiangBean> data;//用于显示在界面的数据
    private static List<Questions> dataQuestions;//从上个界面跳到这个界面接收数据用
    private List<Questions> dataItemQuestions;//点击某一个item要进入下个界面的数据

    private List<Questions> dataNewQuestions;

    private ZhuanXiangAdapter zhuanXiangAdapter;

    private Intent intent;
    private Bundle bundle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuan_xiang;
    }

    @Override
    protected void findViews() {
        gridview_zhuanxiang = ((GridView) findViewById(R.id.gridview_zhuanxiang));
        relQuestion = ((RelativeLayout) findViewById(R.id.rl_new_qustions));
        relQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared first because seletNewData only appends to it.
                dataItemQuestions.clear();
                seletNewData();
                if (dataItemQuestions.size() > 0) {
                    Bundle bundle = new Bundle();
                    intent = new Intent(ZhuanXiangActivity.this, PracticeAcitvity.class);
                    bundle.putInt("KeMuNums", dataItemQuestions.size());
                    bundle.putInt("KeMu", kemu);
                    bundle.putString("table", table);
                    bundle.putString("moshi", moshi);
                    bundle.putInt("type", type);
                    bundle.putString("typeName", "新政新增题");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This runs after startActivity, but the launch is queued rather than run
                    // inline, so the list is set before the new activity is created.
                    // PracticeAcitvity gets this same list object, which the next tap here clears
                    // and refills.
                    PracticeAcitvity.setDataQuestions(dataItemQuestions);
                } else {
                    PromtTools.showToast(ZhuanXiangActivity.this, "查询题库失败");
                }
            }
        });
        relZhuanXiang = ((RelativeLayout) findViewById(R.id.rl_zhuanxiang));
        relZhuanXiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(ZhuanXiangActivity.this, CollectionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putString("title", "章节练习");
                bundle.putInt("KeMuNums", KeMuNums);
                bundle.putInt("KeMu", kemu);
                bundle.putString("table", table);
                bundle.putString("moshi", moshi);
                intent.putExtras(bundle);
                startActivity(intent);
                // Hands over the static list, which setDataQuestions clears and refills in place.
                CollectionActivity.setDataQuestions(dataQuestions);
            }
        });
    }

    @Override
    protected void init() {
        title = getIntent().getExtras().getString("title");
        KeMuNums = getIntent().getExtras().getInt("KeMuNums");
        kemu = getIntent().getExtras().getInt("KeMu");
        table = getIntent().getExtras().getString("table");
        moshi = getIntent().getExtras().getString("moshi");

        type = getIntent().getExtras().getInt("type");
        setTitle(title);
        // The extra row shows only for KeMu 4 with table xiaoche, keche or huoche; every other
        // case hides it.
        if (kemu == 4) {
            if (table.equals("xiaoche") || table.equals("keche") || table.equals("huoche")) {
                relQuestion.setVisibility(View.VISIBLE);
            } else {
                relQuestion.setVisibility(View.GONE);
            }
        } else {
            relQuestion.setVisibility(View.GONE);
        }


        // data is normally already built by setDataQuestions; creating it here only keeps the
        // adapter from receiving a null list.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (dataItemQuestions == null) {
            dataItemQuestions = new ArrayList<>();
        }
        if (zhuanXiangAdapter == null) {
            zhuanXiangAdapter = new ZhuanXiangAdapter(this, data);
        }
        gridview_zhuanxiang.setAdapter(zhuanXiangAdapter);
        gridview_zhuanxiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dataItemQuestions.clear();
                for (int j = 0; j < dataQuestions.size(); j++) {
                    // This is the same test select uses for counting. A named entry matches any
                    // question whose MORETYPES contains the name as a substring, and the
                    // empty-named entry matches only questions whose MORETYPES is empty. So a name
                    // "ab" also matches a MORETYPES of "xab,c".
                    if (!data.get(i).getName().equals("")) {
                        if (dataQuestions.get(j).getMORETYPES().contains(data.get(i).getName())) {
                            dataItemQuestions.add(dataQuestions.get(j));
                        }
                    } else {
                        if (dataQuestions.get(j).getMORETYPES().equals(data.get(i).getName())) {
                            dataItemQuestions.add(dataQuestions.get(j));
                        }
                    }

                }
                // An entry with no matching questions shows a toast instead of opening the
                // practice screen.
                if (dataItemQuestions.size() > 0) {
                    // One Bundle is reused across taps and cleared before it is refilled.
                    if (bundle == null) {
                        bundle = new Bundle();
                    } else {
                        bundle.clear();
                    }
                    intent = new Intent(ZhuanXiangActivity.this, PracticeAcitvity.class);
                    // KeMuNums is the entry's count from select, which equals
                    // dataItemQuestions.size() because both use the same match.
                    bundle.putInt("KeMuNums", data.get(i).getNum());
                    bundle.putInt("KeMu", kemu);
                    bundle.putString("table", table);
                    bundle.putString("moshi", moshi);
                    bundle.putInt("type", type);
                    bundle.putString("typeName", data.get(i).getName());
                    intent.putExtras(bundle);
                    startActivity(intent);

                    PracticeAcitvity.setDataQuestions(dataItemQuestions);
                } else {
                    Toast.makeText(ZhuanXiangActivity.this, "暂无练习", Toast.LENGTH_SHORT).show();
                }
            }
        });
        select();
    }

    /**
     * Fills each entry's num by scanning every question for every entry; for example, 20 entries
     * and 1000 questions make 20000 checks.
     */
    private void select() {
        for (int i = 0; i < data.size(); i++) {
            int nums = 0;
            for (int j = 0; j < dataQuestions.size(); j++) {
                // An empty value on either side switches to exact empty matching, so the empty
                // entry counts questions with no MORETYPES, and a named entry never counts those
                // questions.
                if (dataQuestions.get(j).getMORETYPES().equals("")||data.get(i).getName().equals("")) {
                    if (dataQuestions.get(j).getMORETYPES().equals("") && data.get(i).getName().equals("")) {
                        nums++;
                    }
                } else {
                    if (dataQuestions.get(j).getMORETYPES().contains(data.get(i).getName())) {
                        nums++;
                    }
                }
            }
            data.get(i).setNum(nums);
        }
        zhuanXiangAdapter.setData(data);
    }

    /**
     * Copies the questions into the static list and rebuilds data from scratch, so calling it
     * again replaces both rather than adding to them.
     */
    public static void setDataQuestions(List<Questions> dataQuestions) {

        if (ZhuanXiangActivity.dataQuestions != null) {
            ZhuanXiangActivity.dataQuestions.clear();
        } else {
            ZhuanXiangActivity.dataQuestions = new ArrayList<>();
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        data.clear();
        for (int i = 0; i < dataQuestions.size(); i++) {
            ZhuanXiangActivity.dataQuestions.add(dataQuestions.get(i));
            String str = dataQuestions.get(i).getMORETYPES();
            // split drops trailing empty strings but keeps an empty MORETYPES as one empty name:
            // "" gives [""] and "a,,b" gives [a, , b]. Such empty names become the entry with an
            // empty name.
            String[] name = str.split(",");
            // A name is added only when no entry has it yet; the first question's names skip this
            // check because data is still empty.
            if (data.size() > 0) {
                for (int j = 0; j < name.length; j++) {
                    int f = 0;
                    for (int k = 0; k < data.size(); k++) {
                        if (name[j].equals(data.get(k).getName())) {
                            f++;
                        }
                    }
                    // f counts existing entries with the same name, so zero means the name is new.
                    if (f == 0) {
                        if (!name[j].equals("")) {
                            ZhuangXiangBean zhuangXiangBean = new ZhuangXiangBean();
                            zhuangXiangBean.setName(name[j]);
                            data.add(zhuangXiangBean);
                        } else {
                            ZhuangXiangBean zhuangXiangBean = new ZhuangXiangBean();
                            zhuangXiangBean.setName("");
                            data.add(zhuangXiangBean);
                        }
                    }
                }
            } else {
                for (int j = 0; j < name.length; j++) {
                    if (!name[j].equals("")) {
                        ZhuangXiangBean zhuangXiangBean = new ZhuangXiangBean();
                        zhuangXiangBean.setName(name[j]);
                        data.add(zhuangXiangBean);
                    } else {
                        ZhuangXiangBean zhuangXiangBean = new ZhuangXiangBean();
                        zhuangXiangBean.setName("");
                        data.add(zhuangXiangBean);
                    }
                }
            }
        }
    }

    /**
     * Appends questions whose ID lies in the inclusive range 8406 to 8521; the caller clears
     * dataItemQuestions first.
     */
    private void seletNewData() {
        for (int i = 0; i < dataQuestions.size(); i++) {
            if (dataQuestions.get(i).getID() >= 8406 && dataQuestions.get(i).getID() <= 8521) {
                dataItemQuestions.add(dataQuestions.get(i));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onClick(View view) {

    }

}
