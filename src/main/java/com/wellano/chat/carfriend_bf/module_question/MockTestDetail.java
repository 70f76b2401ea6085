/*
 * Runs a timed mock exam over a question list passed in by intent. init() builds one
 * DetailFragment per question in a ViewPager and a six-column question grid in a sliding drawer,
 * and all of them share the dataChoose list and the right/wrong/total counter TextViews. A
 * CountDownTimer (45 minutes when KeMu is 1 or the table is "motuoche", 30 otherwise) writes the
 * remaining minute and second into fields on every tick. The exam is submitted from the toolbar
 * back button, the Back key, the submit button or the timer running out. Each submit path parses
 * the counters back from those TextViews, computes the score and the elapsed time, calls select()
 * to fill dataCuoti and opens ExamResultActivity. It then calls insert() to save a row in the
 * local score table and, when a user name is stored, upLoad() to post every score row whose UPLOAD
 * is 0, and finally finishes the activity.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.db.dao.PersonDAO3;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.ReaderViewPager;
import com.wellano.chat.carfriend_bf.lib_common.view.WrappingSlidingDrawer;
import com.wellano.chat.carfriend_bf.module_question.adapter.TabFragmentAdapter3;
import com.wellano.chat.carfriend_bf.module_question.adapter.XuanXiangGridAdapter;
import com.wellano.chat.carfriend_bf.module_question.bean.ScoreBean;
import com.wellano.chat.carfriend_bf.module_question.bean.ScoreResultBean;
import com.wellano.chat.carfriend_bf.module_question.fragment.DetailFragment;
import com.wellano.chat.carfriend_bf.module_question.view.MyDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 模拟考试-答题页面
 */

public class MockTestDetail extends BaseFragmentActivity implements XuanXiangGridAdapter.OnItemClickListener, DetailFragment.CallBackValue, View.OnClickListener {
    /**
     * Its size is the exam length used by the counters, the fragment count and the loops in
     * insert(); insert() reads dataID and dataChoose at the same indexes, so they must be at least
     * this long.
     */
    private List<Questions> dataMockTest;   //模拟考试题库集合
    /**
     * Read from the "KeMu" extra with a default of 1; only the values 1 and 4 have a scoring rule,
     * and any other value leaves score at whatever it held before (0 at first).
     */
    private int KeMu;   //区分是科目一还是科目四
    private ReaderViewPager mViewPager;   //自定义的ViewPager
    private List<DetailFragment> mFragments;   //DetailFragment集合
    private String[] mTitles;   //标题数组
    private TabFragmentAdapter3 mViewPagerAdapter;   //适配器
    private WrappingSlidingDrawer slidingDrawer;  //抽屉
    private RecyclerView grid_xuanti;   //抽屉中显示选题的GridView
    private XuanXiangGridAdapter xuanXiangGridAdapter;   //选项GridView的适配器
    private LinearLayout ll_jiaojuan;   //左侧交卷按钮
    private PersonDAO3 dao;   //数据库工具类
    /**
     * Holds one entry per question, in the same order as dataMockTest; insert() joins their choose
     * values into the CHOOSE column.
     */
    private List<Questions> dataChoose;   //本套题库中所有题目  包括用户所做的选项及题目id
    private List<ContentValues> list;   //给数据库添加一条信息
    private TextView right_nums;    //正确题数
    private TextView wrong_nums;   //错误题数
    private TextView alltest_nums;   //总考题数
    /**
     * rightNums and wrongNums are not tracked here; each submit path parses them from the text of
     * right_nums and wrong_nums at the moment it runs.
     */
    private int rightNums;    //正确题数
    private int wrongNums;   //错误题数
    private int score = 0;    //得分
    private String time = "";   //考试所用时间
    private MyDialog dialog;   //交卷/提交成绩时的对话框
    /**
     * In milliseconds, e.g. 45 * 60 * 1000 = 2,700,000 for the 45-minute limit.
     */
    public long testTime;   //倒计时时间
    TimeCount timer;   //倒计时类
    /**
     * Remaining time as of the latest onTick; onFinish does not update them, so they keep the
     * values from the last tick.
     */
    private int minute, second; //分,秒
    /**
     * Elapsed time, derived as the limit in seconds minus minute * 60 + second, then split back
     * into minutes and seconds.
     */
    private int minute1 = 0, second1 = 0; //耗时，用来显示在ExamResultActivity
    /**
     * insert() overwrites this only for the four known table names; any other table keeps the
     * previous value, starting at 1.
     */
    private int practicetype = 1;   //练习类型
    /**
     * Comma-separated question ids, set by SendIDsValue and rebuilt by insert(); select() pastes
     * it directly into the IN (...) clause of its SQL.
     */
    private String IDs = "";    //用来记录本场考试中 每个题目的id
    private String CHOOSEs;  //用来记录本场考试中 各个题目的选项
    private List<ScoreBean> scoreList;   //成绩集合
    /**
     * One Bundle reused by the back button, submit button and Back key paths and cleared before
     * each use, so keys from an earlier attempt do not carry over.
     */
    private Bundle bundle;   //用来向ExamResultActivity传递数据
    private ImageView shadowView;  //页面右侧显示阴影的view
    /**
     * Offset in pixels from the previous onPageScrolled call.
     */
    private int lastValue = -1; //ViewPager滚动pixels
    /**
     * True only while the scroll state is 1 (dragging); the settled-page refresh in onPageScrolled
     * runs only while it is false.
     */
    private boolean isScrolling = false;  //当前ViewPager滚动状态，在显示阴影时使用
    private List<Integer> dataID;   //用来记录本场考试中 每个题目的id
    /**
     * Filled by select() with full question rows and handed to ExamResultActivity through its
     * static setter before this screen finishes.
     */
    private List<Questions> dataCuoti; //错题集
    private int viewPagePosition;   //ViewPager的页标
    private View view_zuoti;       //抽屉左侧剩余的View主要作用是点击屏幕时能收起抽屉
    private ImageView iv_jiaojuan;    //左侧交卷
    private String type1 = "tencent";
    /**
     * Exam start moment, formatted in init() and stored in the DoTopicDate column by insert().
     */
    private String date;   //用来记录开始做题的时间
    /**
     * The question table name; "motuoche" changes the time limit and the scoring, and insert()
     * maps it to practicetype.
     */
    private String table;   //表名

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mock_test_detail;
    }

    @Override
    protected void findViews() {
        mViewPager = (ReaderViewPager) findViewById(R.id.score_viewPager);
        slidingDrawer = (WrappingSlidingDrawer) findViewById(R.id.slidingDrawer);
        grid_xuanti = (RecyclerView) findViewById(R.id.grid_xuanti);
        ll_jiaojuan = (LinearLayout) findViewById(R.id.ll_jiaojuan2);
        right_nums = (TextView) findViewById(R.id.right_nums);
        wrong_nums = (TextView) findViewById(R.id.wrong_nums);
        alltest_nums = (TextView) findViewById(R.id.alltest_nums);
        view_zuoti = findViewById(R.id.view_zuoti);
        iv_jiaojuan = (ImageView) findViewById(R.id.iv_jiaojuan);

        // A tap on the left submit button goes through onClick() to jiaoJuan2().
        ll_jiaojuan.setOnClickListener(this);

        shadowView = (ImageView) findViewById(R.id.shadowView);

        /**
         * 抽屉监听
         */
        //抽屉打开时显示左侧空白区域
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                view_zuoti.setVisibility(View.VISIBLE);
            }
        });
        //抽屉关闭的监听
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                view_zuoti.setVisibility(View.GONE);
            }
        });

        //设置抽屉左侧空白处点击时关闭抽屉
        view_zuoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingDrawer.close();

            }
        });

        //创建GridLayoutManager对象
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        //设置RecyclerView显示的方式 为GridView类似的表格型方式
        grid_xuanti.setHasFixedSize(true);
        // Six question cells per row in the drawer grid.
        grid_xuanti.setLayoutManager(manager);
    }

    @Override
    protected void init() {
        //获取MockTestActivity传入的参数
        dataMockTest = (List<Questions>) getIntent().getSerializableExtra("dataMockTest");
        // A missing KeMu extra falls back to 1, which selects the 45-minute limit and single-point
        // scoring.
        KeMu = getIntent().getIntExtra("KeMu",1);
        dataID = getIntent().getIntegerArrayListExtra("dataID");
        table = getIntent().getStringExtra("table");
        // With an empty list init() stops here: no timer starts, no fragments are built and the
        // toolbar back button gets no listener.
        if (dataMockTest.size() < 1) {
            return;
        }
        // KeMu 1 is checked first, so the "motuoche" branch is reached only for other KeMu values;
        // both give 45 minutes, and every remaining case gets 30.
        if (KeMu == 1) {  //如果是科目一 则倒计时为45分钟
            testTime = 45 * 60 * 1000;
        } else if (table.equals("motuoche")) {
            testTime = 45 * 60 * 1000;    //如果是摩托车驾照的题目  则倒计时为45分钟
        } else {
            testTime = 30 * 60 * 1000;    //如果是科目四 则倒计时为30分钟
        }
        // Ticks every 1000 ms; each tick refreshes minute, second and the countdown title.
        timer = new TimeCount(testTime, 1000);
        timer.start();
        // Formats the start moment as yyyy/MM/dd HH:mm:ss for the DoTopicDate column.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        date = format.format(new Date());
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }

        // Sized once to the question count; every title is set to an empty string in the fragment
        // loop.
        if (mTitles == null) {
            mTitles = new String[dataMockTest.size()];
        }

        // Created only once, and then shared with every fragment and used by insert(), upLoad()
        // and select().
        if (dao == null) {

            //资源包名
            dao = new PersonDAO3(this, "com.wellano.chat.carfriend.module_question");

        }

        // Each entry starts with choose "0", meaning unanswered. The fragments and the grid
        // adapter share this same list, so answers recorded there show up in insert(). The paper's
        // questions are reset too, since practice may have left its choices on them.
        if (dataChoose == null)   //例如本套题有50题，则这里面有50个对象，每个对象中都有一个n次考试的choose值
        {
            dataChoose = new ArrayList<>();
        }
        // The list is cleared before refilling so a second run of init() cannot leave extra
        // entries behind the new ones.
        dataChoose.clear();
        for (int i = 0; i < dataMockTest.size(); i++) {
            Questions questions = new Questions();
            questions.setChoose("0");//如果choose值为0说明本次未做过
            dataMockTest.get(i).setChoose("0");
            // Each entry also copies the question's correct answer and type, next to the "0"
            // choose value.
            questions.setANSWERTRUE(dataMockTest.get(i).getANSWERTRUE());
            questions.setTYPE(dataMockTest.get(i).getTYPE());
            dataChoose.add(questions);
        }
        // Built over the shared dataChoose list, so the grid reads the same entries that insert()
        // saves.
        if (xuanXiangGridAdapter == null) {
            //实例化选项适配器
            xuanXiangGridAdapter = new XuanXiangGridAdapter(this, dataChoose, 0);
        }
        //设置适配器
        grid_xuanti.setAdapter(xuanXiangGridAdapter);

        // Grid taps arrive in onItemClick().
        xuanXiangGridAdapter.setListener(this);   //设置点击事件

        //为ViewPager添加Fragment
        for (int i = 0; i < dataMockTest.size(); i++) {
            mTitles[i] = "";
            // Every fragment gets the same lists, counter views, adapter and dao, plus "MockTest"
            // and the table name; only its arguments differ, carrying its index under "id".
            DetailFragment fragment = new DetailFragment(mViewPager, dao, KeMu, dataMockTest.size(),
                    dataChoose, dataMockTest, xuanXiangGridAdapter, right_nums, wrong_nums, alltest_nums,
                    iv_jiaojuan, ll_jiaojuan, 0, "MockTest", dataID, table);
            Bundle bundle = new Bundle();
            bundle.putInt("id", i);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }

        mViewPager.setOffscreenPageLimit(0);

        //设置ViewPager的适配器
        mViewPagerAdapter = new TabFragmentAdapter3(mFragments, mTitles, getSupportFragmentManager(), this);
        mViewPager.setAdapter(mViewPagerAdapter);

        //ViewPager滚动监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The shadow is placed one page width minus the swipe offset from the left edge,
                // e.g. width 1080 and offset 300 put it at 780; at offset 0 it sits one full width
                // to the right.
                shadowView.setTranslationX(mViewPager.getWidth() - positionOffsetPixels);//设置阴影位置
                if (isScrolling) {
                    if (lastValue <= positionOffsetPixels && lastValue >= positionOffsetPixels) {
                        int value = lastValue;
                    }
                } else {
                    // When no drag is active and the offset is exactly 0 or 1, the page counts as
                    // settled, so the fragment at position, the x/y counter and the grid highlight
                    // are refreshed and viewPagePosition is recorded.
                    if (positionOffset == 1 || positionOffset == 0) {
                        //使用自定义的滑动监听，当完全滑入另一个页面时更新dataChoose数据,以及抽屉的状态，以及考试错误题数，正确题数
                        DetailFragment fragment = mFragments.get(position);//当前选的题目
                        fragment.setListType(1, position);
                        viewPagePosition = position;
                        // Counter shows the 1-based position, e.g. position 4 of a 100-question
                        // exam shows "5/100".
                        alltest_nums.setText((position + 1) + "/" + dataMockTest.size());
                        xuanXiangGridAdapter.setData(dataMockTest, position, 0);
                    }
                }
                // Saved every call, whether or not a drag is in progress.
                lastValue = positionOffsetPixels;
            }

            //页面滚动状态改变
            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is dragging; both idle (0) and settling (2) clear the flag, so the
                // settled-page refresh can also run while a page settles after release.
                if (state == 1) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
            }
        });

        // These texts must stay plain integers, because every submit path parses them with
        // Integer.parseInt.
        right_nums.setText("0");//初始化正确个数
        wrong_nums.setText("0");//初始化错误个数
        alltest_nums.setText("1/" + dataMockTest.size());//初始化抽屉的总题数
        //顶部返回按钮：弹出交卷确认对话框
        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts are read at the moment the button is tapped; the dialog message adds them
                // to show how many questions were answered.
                rightNums = Integer.parseInt((String) right_nums.getText());
                wrongNums = Integer.parseInt((String) wrong_nums.getText());
                if (bundle == null) {
                    bundle = new Bundle();
                } else {
                    bundle.clear();
                }
                // Worked example with 38 right answers: KeMu 1 on a car table scores 38, KeMu 1 on
                // "motuoche" scores 76, and KeMu 4 scores 76.
                if (KeMu == 1) {   //科目一：摩托车每题2分，其他每题1分
                    if (table.equals("motuoche")) {
                        score = rightNums * 2;
                    } else {
                        score = rightNums;
                    }
                } else if (KeMu == 4) {  //如果是科目四的题都是2分
                    score = rightNums * 2;
                }

                dialog = new MyDialog(MockTestDetail.this, R.style.AlertDialogStyle,
                        "您已经回答了" + (rightNums+wrongNums) + "题,考试得分" + score + "分，确认交卷吗？", "交卷", "继续答题");
                dialog.show();

                //查询错题集合
                select();

                // The left button only closes the dialog, and the exam and the timer carry on.
                dialog.setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
                    /**
                     * 想取消就直接取消
                     */
                    @Override
                    public void onLeftClick() {
                        dialog.cancel();
                    }
                });
                // The score is copied into a final local here so the confirm listener uses the
                // value shown in the dialog message.
                final int finalScore = score;
                dialog.setOnRightClickListener(new MyDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        dialog.cancel();
                        if (KeMu == 1) {  //科目一
                            // Example for a 45-minute exam with 12:30 left: 2700 - 720 - 30 = 1950
                            // seconds, which gives 32 minutes and 30 seconds.
                            minute1 = (45 * 60 - minute * 60 - second) / 60;
                            second1 = (45 * 60 - minute * 60 - second) % 60;
                        } else if (table.equals("motuoche")) {  //摩托车
                            minute1 = (45 * 60 - minute * 60 - second) / 60;
                            second1 = (45 * 60 - minute * 60 - second) % 60;
                        } else {    //科目四
                            minute1 = (30 * 60 - minute * 60 - second) / 60;
                            second1 = (30 * 60 - minute * 60 - second) % 60;
                        }

                        // Zero padding keeps the time as two-digit pairs, e.g. 32 minutes and 5
                        // seconds become "32:05".
                        if (minute1 < 10) {
                            minutes = "0" + minute1;
                        } else {
                            minutes = "" + minute1;
                        }
                        if (second1 < 10) {
                            seconds = "0" + second1;
                        } else {
                            seconds = "" + second1;
                        }
                        time = minutes + ":" + seconds;
                        Intent intent = new Intent(MockTestDetail.this, ExamResultActivity.class);
                        bundle.putInt("rightNums", rightNums);
                        bundle.putInt("wrongNums", wrongNums);
                        bundle.putInt("score", finalScore);
                        bundle.putString("time", time);
                        bundle.putInt("KeMu", KeMu);
                        bundle.putString("table", table);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // dataCuoti was filled by select() when the dialog opened, so the result
                        // screen receives the rows loaded at that moment.
                        ExamResultActivity.setDataQuestions(dataCuoti);
                        // insert() must run before upLoad(), because upLoad() finds the new result
                        // by reading rows with UPLOAD = 0 back from the score table.
                        insert();
                        if (!TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                            upLoad();
                        }
                        // Finishing also runs onDestroy(), which cancels the timer so that
                        // onFinish cannot submit the exam a second time.
                        finish();
                    }
                });
            }
        });

    }

    /**
     * GridView中选项点击事件
     */
    @Override
    public void onItemClick(int position) {
        // The grid highlight is updated against dataChoose, the pager jumps to the tapped
        // question, the counter follows and the drawer closes.
        xuanXiangGridAdapter.setData(dataChoose, position, 0);//在此把position设置进去 自动会刷新数据
        mViewPager.setCurrentItem(position);
        alltest_nums.setText((position + 1) + "/" + dataMockTest.size());
        slidingDrawer.close();
    }

    //交卷按钮
    @Override
    public void onClick(View v) {
        // Only the left submit button is routed here; other views registered with this listener do
        // nothing.
        if (v.getId() == R.id.ll_jiaojuan2) {   //点击左侧交卷按钮的响应事件
            jiaoJuan2();
        }

    }

    /**
     * 交卷按钮
     */
    private void jiaoJuan2() {
        // Uses the same scoring as the other paths, but asks for confirmation only when the
        // answered count differs from the question count; when every question is counted it
        // submits at once.
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle.clear();
        }
        rightNums = Integer.parseInt((String) right_nums.getText());
        wrongNums = Integer.parseInt((String) wrong_nums.getText());
        if (KeMu == 1) {//科目一：摩托车每题2分，其他每题1分
            if (table.equals("motuoche")) {
                score = rightNums * 2;
            } else {
                score = rightNums;
            }
        } else if (KeMu == 4) {//如果是科目四的题都是2分
            score = rightNums * 2;
        }

        // select() runs before the branch so dataCuoti is ready whether the exam is submitted
        // directly or after confirmation.
        select();  //查询错题集合

        // Answered means counted as right or wrong, e.g. 95 of 100 opens the dialog and 100 of 100
        // skips it.
        if (rightNums + wrongNums != dataMockTest.size()) {
            dialog = new MyDialog(MockTestDetail.this, R.style.AlertDialogStyle, "您已经回答了" + (rightNums + wrongNums) + "题,考试得分" + score + "分，确认交卷吗？", "确定", "继续答题");
            dialog.show();
            dialog.setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
                @Override
                public void onLeftClick() {
                    dialog.cancel();
                }
            });
            dialog.setOnRightClickListener(new MyDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    dialog.cancel();

                    if (KeMu == 1) {
                        minute1 = (45 * 60 - minute * 60 - second) / 60;
                        second1 = (45 * 60 - minute * 60 - second) % 60;
                    } else if (table.equals("motuoche")) {
                        minute1 = (45 * 60 - minute * 60 - second) / 60;
                        second1 = (45 * 60 - minute * 60 - second) % 60;
                    } else {
                        minute1 = (30 * 60 - minute * 60 - second) / 60;
                        second1 = (30 * 60 - minute * 60 - second) % 60;
                    }

                    if (minute1 < 10) {
                        // 0 + "" + minute1 builds the same string as "0" + minute1, e.g. "07".
                        minutes = 0 + "" + minute1;
                    } else {
                        minutes = "" + minute1;
                    }
                    if (second1 < 10) {
                        seconds = 0 + "" + second1;
                    } else {
                        seconds = "" + second1;
                    }
                    time = minutes + ":" + seconds;
                    Intent intent = new Intent(MockTestDetail.this, ExamResultActivity.class);
                    bundle.putInt("rightNums", rightNums);
                    bundle.putInt("wrongNums", wrongNums);
                    bundle.putInt("score", score);
                    bundle.putString("time", time);
                    bundle.putInt("KeMu", KeMu);
                    bundle.putString("table", table);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ExamResultActivity.setDataQuestions(dataCuoti);
                    insert();
                    if (!TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                        upLoad();
                    }
                    finish();
                }
            });
        } else {  //当题目数量等于考试总数时，直接跳转到考试结果页

            // Direct submission computes elapsed time, fills the same bundle keys and follows the
            // same start, save, upload and finish order as the confirm listener.
            if (KeMu == 1) {

                minute1 = (45 * 60 - minute * 60 - second) / 60;
                second1 = (45 * 60 - minute * 60 - second) % 60;

            } else if (table.equals("motuoche")) {

                minute1 = (45 * 60 - minute * 60 - second) / 60;
                second1 = (45 * 60 - minute * 60 - second) % 60;

            } else {
                minute1 = (30 * 60 - minute * 60 - second) / 60;
                second1 = (30 * 60 - minute * 60 - second) % 60;
            }
            if (minute1 < 10) {
                minutes = "0"+minute1;
            } else {
                minutes = "" + minute1;
            }
            if (second1 < 10) {
                seconds = "0"+second1;
            } else {
                seconds = "" + second1;
            }

            time = minutes + ":" + seconds;
            Intent intent = new Intent(MockTestDetail.this, ExamResultActivity.class);
            bundle.putInt("rightNums", rightNums);
            bundle.putInt("wrongNums", wrongNums);
            bundle.putString("time", time);

            bundle.putInt("score", score);
            bundle.putInt("KeMu", KeMu);
            bundle.putString("table", table);
            intent.putExtras(bundle);
            startActivity(intent);
            ExamResultActivity.setDataQuestions(dataCuoti);
            insert();
            if (!TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                upLoad();
            }
            finish();
        }
    }

    /**
     * 按键时弹出交卷确认对话框
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dialog is shown for the Back key; other keys keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than Back keep the default handling; for Back, super is not called, so
            // the dialog decides whether the screen closes.
            return super.onKeyDown(keyCode, event);
        }
        // Unlike jiaoJuan2(), the Back key always asks for confirmation, even when every question
        // has been answered.
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle.clear();
        }
        rightNums = Integer.parseInt((String) right_nums.getText());
        wrongNums = Integer.parseInt((String) wrong_nums.getText());
        if (KeMu == 1) {//科目一：摩托车每题2分，其他每题1分
            if (table.equals("motuoche")) {
                score = rightNums * 2;
            } else {
                score = rightNums;
            }
        } else if (KeMu == 4) {//如果是科目四的题都是2分
            score = rightNums * 2;
        }
        dialog = new MyDialog(MockTestDetail.this, R.style.AlertDialogStyle, "您已经回答了"+(rightNums+wrongNums)+"题,考试得分" + score + "分，确认交卷吗？", "确定", "继续答题");
        dialog.show();
        // Here select() runs after the dialog is shown, but still before either dialog button can
        // be pressed.
        select();
        dialog.setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                dialog.cancel();
            }
        });
        dialog.setOnRightClickListener(new MyDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                dialog.cancel();

                if (KeMu == 1) {
                    minute1 = (45 * 60 - minute * 60 - second) / 60;
                    second1 = (45 * 60 - minute * 60 - second) % 60;
                } else if (table.equals("motuoche")) {
                    minute1 = (45 * 60 - minute * 60 - second) / 60;
                    second1 = (45 * 60 - minute * 60 - second) % 60;
                } else {
                    minute1 = (30 * 60 - minute * 60 - second) / 60;
                    second1 = (30 * 60 - minute * 60 - second) % 60;
                }
                if (minute1 < 10) {
                    minutes = 0 + "" + minute1;
                } else {
                    minutes = "" + minute1;
                }
                if (second1 < 10) {
                    seconds = 0 + "" + second1;
                } else {
                    seconds = "" + second1;
                }
                time = minutes + ":" + seconds;
                Intent intent = new Intent(MockTestDetail.this, ExamResultActivity.class);
                bundle.putInt("rightNums", rightNums);
                bundle.putInt("wrongNums", wrongNums);
                bundle.putInt("score", score);
                bundle.putString("time", time);
                bundle.putInt("KeMu", KeMu);
                bundle.putString("table", table);
                intent.putExtras(bundle);
                startActivity(intent);
                ExamResultActivity.setDataQuestions(dataCuoti);
                insert();

                if (!TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                    upLoad();
                }

                finish();
            }
        });
        // Returns false after showing the dialog; the exam stays open until the confirm button
        // finishes it.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Without this the countdown could reach onFinish after the screen is gone and submit
            // the exam again.
            timer.cancel();
        }
    }

    /**
     * An inner (non-static) class, so its callbacks read and write the activity's counters, time
     * fields and views directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Time is up: the exam is submitted without a dialog, scored as the submit button does.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            // Time is up: the exam is submitted with no dialog, and the counts are parsed from the
            // counter views as in the manual paths.
            setTitle("考试结束");
            rightNums = Integer.parseInt((String) right_nums.getText());
            wrongNums = Integer.parseInt((String) wrong_nums.getText());

            if (KeMu == 1) {

                // Elapsed time is derived from the minute and second left by the last onTick,
                // since onFinish does not update them.
                minute1 = (45 * 60 - minute * 60 - second) / 60;
                second1 = (45 * 60 - minute * 60 - second) % 60;

            } else if (table.equals("motuoche")) {

                minute1 = (45 * 60 - minute * 60 - second) / 60;
                second1 = (45 * 60 - minute * 60 - second) % 60;

            }else {
                minute1 = (30 * 60 - minute * 60 - second) / 60;
                second1 = (30 * 60 - minute * 60 - second) % 60;
            }

            if (minute1 < 10) {
                minutes = "0"+minute1;
            } else {
                minutes = "" + minute1;
            }
            if (second1 < 10) {
                seconds = "0"+second1;
            } else {
                seconds = "" + second1;
            }
            time = minutes + ":" + seconds;

            // Same rules as the manual paths, e.g. 40 right on KeMu 4 scores 80; any other KeMu
            // keeps the previous score.
            if (KeMu == 1) {
                score = table.equals("motuoche") ? rightNums * 2 : rightNums;
            } else if (KeMu == 4) {//如果是科目四的题都是2分
                score = rightNums * 2;
            }
            select();
            Intent intent = new Intent(MockTestDetail.this, ExamResultActivity.class);
            // A local Bundle that hides the shared bundle field, so this path does not need to
            // clear it.
            Bundle bundle = new Bundle();
            bundle.putInt("rightNums", rightNums);
            bundle.putInt("wrongNums", wrongNums);
            bundle.putString("time", time);
            bundle.putInt("KeMu", KeMu);
            bundle.putInt("score", score);
            bundle.putString("table", table);
            intent.putExtras(bundle);
            startActivity(intent);
            ExamResultActivity.setDataQuestions(dataCuoti);
            // Follows the same order as the manual paths: start the result screen, hand over
            // dataCuoti, save the row, upload if a user name is stored, then finish.
            insert();

            if (!TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                upLoad();
            }
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            //时间格式化
            minute = (int) (millisUntilFinished / 1000 / 60);
            // Example: 754,000 ms left gives 754 seconds, so minute is 12, second is 34 and the
            // title reads "倒计时 12:34".
            second = (int) (millisUntilFinished / 1000 % 60);

            if (minute < 10) {
                minutes = "0" + minute;
            } else {
                minutes = "" + minute;
            }
            if (second < 10) {
                seconds = "0" + second;
            } else {
                seconds = "" + second;
            }
            setTitle("倒计时 " + minutes + ":" + seconds);

        }
    }


    /**
     * Zero-padded strings written by onTick and by the submit paths; onTick rewrites them each
     * second, so a submit path's values last only until the next tick.
     */
    private String minutes;
    private String seconds;

    /**
     * 插入到数据库
     */
    private void insert() {
        // Rebuilds IDs from dataID, which replaces any value set earlier by SendIDsValue.
        IDs = "";
        CHOOSEs = "";
        for (int i = 0; i < dataMockTest.size(); i++) {
            // Example: dataID 101, 205, 330 with choices "1", "0", "2" gives "101,205,330," and
            // "1,0,2," before the trailing commas are cut.
            IDs += String.valueOf(dataID.get(i)) + ",";
            CHOOSEs += dataChoose.get(i).getChoose() + ",";
        }
        // Drops the trailing comma left by the loop, giving "101,205,330".
        IDs = IDs.substring(0, IDs.length() - 1);
        CHOOSEs = CHOOSEs.substring(0, CHOOSEs.length() - 1);
        // Seconds used, e.g. 32 minutes 30 seconds gives 1950; it is recomputed from the current
        // minute and second rather than taken from time.
        long useTime = 0;  //耗时秒数：总时间减去倒计时剩下的时间
        if (KeMu == 1) {

            minute1 = (45 * 60 - minute * 60 - second) / 60;
            second1 = (45 * 60 - minute * 60 - second) % 60;

            useTime = minute1 * 60 + second1;

        } else if (table.equals("motuoche")) {

            minute1 = (45 * 60 - minute * 60 - second) / 60;
            second1 = (45 * 60 - minute * 60 - second) % 60;

            useTime = minute1 * 60 + second1;

        } else {

            minute1 = (30 * 60 - minute * 60 - second) / 60;
            second1 = (30 * 60 - minute * 60 - second) % 60;

            useTime = minute1 * 60 + second1;
        }

        // Maps the table name to a numeric practice type: xiaoche 1, huoche 2, keche 3, motuoche
        // 4.
        if (table.equals("xiaoche")) {  //按驾照类型区分练习类型
            practicetype = 1;
        } else if (table.equals("huoche")) {
            practicetype = 2;
        } else if (table.equals("keche")) {
            practicetype = 3;
        } else if (table.equals("motuoche")) {
            practicetype = 4;
        }
        ContentValues values = new ContentValues();
        values.put("ID", IDs);   //题目id列表
        values.put("CHOOSE", CHOOSEs);    //每个题目的选项
        // 0 marks the row as pending; upLoad() selects rows by this value and replaces it with the
        // server's id on success.
        values.put("UPLOAD", 0);    //是否上传
        values.put("QUESTION_COUNT", dataMockTest.size());    //本次练习试题数量
        values.put("SCORE", score);    //成绩
        values.put("USE_TIME", useTime);
        values.put("KEMU_TYPE", KeMu);    //科目 1,4
        values.put("PRACTICETYPE", practicetype);    //本次练习类型
        values.put("RIGHT_COUNT", rightNums);    //正确数量
        values.put("DoTopicDate", date);    //练习日期

        if (list == null) {
            list = new ArrayList<>();
        }
        // Cleared first so that dao.insert receives only this exam's row.
        list.clear();
        list.add(values);
        dao.insert("score", list);
    }


    /**
     * 上传考试结果
     */
    public void upLoad() {
        // Uploads every pending row, not just this exam's, so rows left at 0 by earlier failed
        // uploads are sent again.
        if (scoreList == null) {
            scoreList = new ArrayList<>();
        }
        scoreList.clear();
        // The placeholder argument binds the string "0", which matches rows whose UPLOAD is still
        // the pending marker.
        Cursor c2 = dao.select("select * from score where UPLOAD = ? ", new String[]{"0"});
        while (c2.moveToNext()) {
            ScoreBean scoreBean = new ScoreBean();
            scoreBean.set_id(c2.getInt(c2.getColumnIndex("_id")));
            scoreBean.setID(c2.getString(c2.getColumnIndex("ID")));
            scoreBean.setCHOOSE(c2.getString(c2.getColumnIndex("CHOOSE")));
            scoreBean.setUPLOAD(c2.getInt(c2.getColumnIndex("UPLOAD")));
            scoreBean.setQUESTION_COUNT(c2.getInt(c2.getColumnIndex("QUESTION_COUNT")));
            scoreBean.setSCORE(c2.getInt(c2.getColumnIndex("SCORE")));
            scoreBean.setUSE_TIME(c2.getInt(c2.getColumnIndex("USE_TIME")));
            scoreBean.setKEMU_TYPE(c2.getInt(c2.getColumnIndex("KEMU_TYPE")));
            scoreBean.setPRACTICETYPE(c2.getInt(c2.getColumnIndex("PRACTICETYPE")));
            scoreBean.setRIGHT_COUNT(c2.getInt(c2.getColumnIndex("RIGHT_COUNT")));
            scoreBean.setDoTopicDate(c2.getString(c2.getColumnIndex("DoTopicDate")));
            scoreList.add(scoreBean);
        }

        //上传成绩到服务器
        for (int i = 0; i < scoreList.size(); i++) {
            Map<String, String> paramsOK = new HashMap<>();
            paramsOK.put("ID", scoreList.get(i).getID());
            paramsOK.put("CHOOSE", scoreList.get(i).getCHOOSE());
            paramsOK.put("UPLOAD", scoreList.get(i).getUPLOAD() + "");
            paramsOK.put("QUESTION_COUNT", scoreList.get(i).getQUESTION_COUNT() + "");
            paramsOK.put("SCORE", scoreList.get(i).getSCORE() + "");
            paramsOK.put("USE_TIME", scoreList.get(i).getUSE_TIME() + "");
            paramsOK.put("KEMU_TYPE", scoreList.get(i).getKEMU_TYPE() + "");
            paramsOK.put("PRACTICETYPE", scoreList.get(i).getPRACTICETYPE() + "");
            paramsOK.put("RIGHT_COUNT", scoreList.get(i).getRIGHT_COUNT() + "");
            paramsOK.put("DoTopicDate", scoreList.get(i).getDoTopicDate() );

            // Copied into a final local so the asynchronous callback updates the row the request
            // came from.
            final int Id = scoreList.get(i).get_id();
            // The endpoint is built from the shared base address in GlobalParameter.httpxcbUrl.
            String trueUrl = GlobalParameter.httpxcbUrl + "/JiaKaoApi/Examination/SubmitExamScore";
            OkHttpUtils
                    .post()
                    .url(trueUrl)
                    .params(paramsOK)
                    .build()
                    .execute(new Callback<String>() {
                        @Override
                        public String parseNetworkResponse(Response response, int id) throws Exception {
                            // Reads the raw response body as a string, which is passed on to
                            // onResponse.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network error the row keeps UPLOAD = 0, so a later upLoad()
                            // call sends it again.
                            Log.d("ErrorRequest", "onError: " + e.getMessage());
                            Toast.makeText(MockTestDetail.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            ScoreResultBean scoreResultBean = gson.fromJson(response, ScoreResultBean.class);
                            // An upload counts as accepted only when the JSON parses to a non-null
                            // bean with non-null data.
                            if (scoreResultBean != null && scoreResultBean.getData() != null) {
                                Log.e("TAG", "onResponse: -----------上传成绩成功--" + scoreResultBean.getMessage());
                                ContentValues values1 = new ContentValues();
                                // Writes the id returned by the server into UPLOAD in place of the
                                // 0 marker.
                                values1.put("UPLOAD", scoreResultBean.getData().getId());
                                String examId = "" + Id;
                                // Updates the row by its _id; the return value is the number of
                                // rows changed, which is logged.
                                long i = dao.update("score", values1, "_id=?", new String[]{examId});
                                if (i > 0) {
                                    Log.e("TAG", "dao.insert: -----获取考试ID成功");
                                } else {
                                    Log.e("TAG", "onItemClick: -----获取考试ID失败");
                                }
                            } else {
                                // On rejection the row keeps its 0 marker, and the server message
                                // (or null) is logged.
                                Log.e("TAG", "onResponse: -----------上传成绩失败--" + (scoreResultBean != null ? scoreResultBean.getMessage() : null));
                            }

                        }
                    });
        }
    }

    @Override
    public void SendMessageValue(int value) {
    }

    @Override
    public void SendIDsValue(String value) {
        // Drops the final character when the value holds a comma, e.g. "12,34," becomes "12,34"; a
        // value with no comma leaves IDs unchanged.
        if (value.contains(",")) {
            IDs = value.substring(0, value.length() - 1);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * 从数据库查询错题集合数据
     */
    public void select() {
        // IDs is concatenated into the SQL, so the query covers exactly the ids held there at the
        // time of the call.
        String sql = "select * from user where ID in (" + IDs + ")";
        Cursor c2 = dao.select(sql, null);
        if (dataCuoti == null) {
            dataCuoti = new ArrayList<>();
        }
        dataCuoti.clear();
        // Each row becomes a full Questions object, read column by column by name.
        while (c2.moveToNext()) {
            Questions ques = new Questions();
            ques.set_id(c2.getInt(c2.getColumnIndex("_id")));  //id
            ques.setID(c2.getInt(c2.getColumnIndex("ID")));  //编号
            ques.setTYPE(c2.getInt(c2.getColumnIndex("TYPE"))); //题类型
            ques.setINTNUMBER(c2.getString(c2.getColumnIndex("INTNUMBER"))); //内部编号
            ques.setSTRTPPE(c2.getInt(c2.getColumnIndex("STRTPPE")));
            ques.setSTRTYPE_L(c2.getInt(c2.getColumnIndex("STRTYPE_L")));
            ques.setLICENSETYPE(c2.getString(c2.getColumnIndex("LICENSETYPE"))); //驾照类型
            ques.setQUESTION(c2.getString(c2.getColumnIndex("QUESTION"))); //问题
            ques.setANSWER_A(c2.getString(c2.getColumnIndex("ANSWER_A"))); //答案A
            ques.setANSWER_B(c2.getString(c2.getColumnIndex("ANSWER_B"))); //答案B
            ques.setANSWER_C(c2.getString(c2.getColumnIndex("ANSWER_C"))); //答案C
            ques.setANSWER_D(c2.getString(c2.getColumnIndex("ANSWER_D"))); //答案D
            ques.setANSWER_E(c2.getString(c2.getColumnIndex("ANSWER_E"))); //答案E
            ques.setANSWER_F(c2.getString(c2.getColumnIndex("ANSWER_F"))); //答案F
            ques.setANSWER_G(c2.getString(c2.getColumnIndex("ANSWER_G"))); //答案G
            ques.setANSWERTRUE(c2.getString(c2.getColumnIndex("ANSWERTRUE"))); //正确答案
            ques.setEXPLAIN(c2.getString(c2.getColumnIndex("EXPLAIN"))); //解释
            ques.setBESTANSWERID(c2.getString(c2.getColumnIndex("BESTANSWERID")));
            ques.setKEMU(c2.getInt(c2.getColumnIndex("KEMU"))); //科目1或4
            ques.setJIESHI_FROM(c2.getString(c2.getColumnIndex("JIESHI_FROM"))); //解释来源
            ques.setERROR(c2.getInt(c2.getColumnIndex("ERROR")));
            ques.setMORETYPES(c2.getString(c2.getColumnIndex("MORETYPES")));
            ques.setCHAPTERID(c2.getInt(c2.getColumnIndex("CHAPTERID"))); //第几章
            ques.setSINAIMG(c2.getString(c2.getColumnIndex("SINAIMG")));
            ques.setVIDEO_URL(c2.getString(c2.getColumnIndex("VIDEO_URL")));
            ques.setFAVERITE(c2.getInt(c2.getColumnIndex("FAVERITE")));
            ques.setDIFF_DEGREE(c2.getInt(c2.getColumnIndex("DIFF_DEGREE")));
            ques.setISSY(c2.getInt(c2.getColumnIndex("ISSY")));
            ques.setIMAGE(c2.getString(c2.getColumnIndex("IMAGE")));
            ques.setCOUNTS(c2.getInt(c2.getColumnIndex("COUNTS")));
            ques.setSTR(c2.getString(c2.getColumnIndex("STR")));
            // Loaded rows start with choose "0" and CUOTI set to 1 before they are handed to the
            // result screen.
            ques.setChoose("0");  //当前正选的选项
            ques.setCUOTI(1);
            dataCuoti.add(ques);
        }
    }
}
