/*
 * Runs a driving-test question session: questions arrive through the static setDataQuestions call,
 * and init turns them into one DetailFragment page per question inside a ViewPager. A six-column
 * grid in a sliding drawer lets the user jump between questions, and a bottom button either
 * toggles the current question's favourite flag or acts as a submit button. The title bar switches
 * between answer mode and recite mode and broadcasts the change over EventBus through a Handler.
 * For some modes the last viewed page is read from a "record" table at start and written back in
 * onDestroy. The static question list, the per-question lists and the counter views are shared
 * with every fragment.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import com.wellano.chat.carfriend_bf.lib_common.base.BaseBookFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.lib_common.db.dao.PersonDAO3;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.ReaderViewPager;
import com.wellano.chat.carfriend_bf.lib_common.view.WrappingSlidingDrawer;
import com.wellano.chat.carfriend_bf.module_question.adapter.TabFragmentAdapter2;
import com.wellano.chat.carfriend_bf.module_question.adapter.XuanXiangGridAdapter;
import com.wellano.chat.carfriend_bf.module_question.fragment.DetailFragment;
import com.wellano.chat.carfriend_bf.module_question.view.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the grid's item-click listener, as the click handler for the bottom button, and as the
 * callback through which each DetailFragment reports whether an answer was right.
 */
public class PracticeAcitvity extends BaseBookFragmentActivity implements XuanXiangGridAdapter.OnItemClickListener, View.OnClickListener, DetailFragment.CallBackValue {

    private PersonDAO3 dao;
    /**
     * The init method replaces this default with the "table" extra. The value names the table
     * whose SHOUCANG column is updated, and it is also stored as chexing in the record table.
     */
    private String table = "xiaoche";// 精确到某张表的某个题库
    private RecyclerView grid_xuanti;
    private LinearLayout ll_jiaojuan;
    private ImageView iv_jiaojuan;
    private ImageView iv_mocktest_detail;
    private TextView tv_jiaojuan_kaoti;
    /**
     * KeMuNums is the number of pages to build and is used as a loop bound over dataQuestions, so
     * it must not exceed that list's size. KeMu is passed to the fragments and is used as a key in
     * the record table.
     */
    private int KeMuNums, KeMu;
    /**
     * Holds one entry per question in display order. Each choice starts as "0", and select treats
     * "0" as unanswered.
     */
    private List<Questions> dataChoose2;
    /**
     * Holds question IDs in display order. An entry at a page index gives the ID used in the
     * SHOUCANG update.
     */
    private List<Integer> dataID;
    /**
     * Static, so the list given to setDataQuestions before launch is what init reads. Mode 2 and
     * mode 4 replace it with their own copies.
     */
    private static List<Questions> dataQuestions;
    private WrappingSlidingDrawer slidingDrawer;
    private TextView right_nums, wrong_nums, alltest_nums;
    private ReaderViewPager mViewPager;

    // 当前页面，记录当前试题位置
    private int viewPagePosition;
    // 当前考试的形式
    private int type;
    private ImageView shadowView;
    private View view_zuoti;
    private View leftView;
    private View rightView;

    private boolean isScrolling = false;
    private int lastValue = -1;

    /**
     * Makes the mode-2 shuffle run at most once for each activity instance, even if init runs
     * again.
     */
    private boolean flag = true;


    /**
     * Counts the answers reported through SendMessageValue during this session only. They feed the
     * exit dialog and are separate from rightNums and wrongNums, which come from stored answers.
     */
    private int theRightNum = 0;
    private int theWrongNum = 0;

    private List<DetailFragment> mFragments;
    private TabFragmentAdapter2 mViewPagerAdapter;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;

    private MyDialog dialog;
    private XuanXiangGridAdapter xuanXiangGridAdapter;
    private String moshi;
    private String typeName = "";
    /**
     * 1 means answer mode and 2 means recite mode. The value is handed to each fragment when its
     * page is selected.
     */
    private int listType = 1;

    private String type1 = "tencent";
    @Override
    protected int getLayoutId() {
        // Logs an analytics event every time the layout id is requested.
        MobclickAgent.onEvent(PracticeAcitvity.this, "jiakao_order_onclick");
        return R.layout.activity_practice_acitvity;
    }

    @Override
    protected void findViews() {
        slidingDrawer = (WrappingSlidingDrawer) findViewById(R.id.slidingDrawer);
        grid_xuanti = (RecyclerView) findViewById(R.id.grid_xuanti);
        ll_jiaojuan = (LinearLayout) findViewById(R.id.ll_jiaojuan);
        right_nums = (TextView) findViewById(R.id.right_nums);
        wrong_nums = (TextView) findViewById(R.id.wrong_nums);
        alltest_nums = (TextView) findViewById(R.id.alltest_nums);
        view_zuoti = findViewById(R.id.view_zuoti);
        iv_jiaojuan = (ImageView) findViewById(R.id.iv_jiaojuan);
        tv_jiaojuan_kaoti = (TextView) findViewById(R.id.tv_jiaojuan_kaoti);
        mViewPager = (ReaderViewPager) findViewById(R.id.dati_viewPager);
        shadowView = (ImageView) findViewById(R.id.shadowView);
        leftView = findViewById(R.id.leftView);
        rightView = findViewById(R.id.rightView);
        // Both side views start hidden, and nothing else in this activity shows them.
        leftView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);


        // 关闭/开启滑动栏的动画监听
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // The overlay appears only while the drawer is open. Tapping it closes the drawer,
                // and the close listener then hides it again.
                view_zuoti.setVisibility(View.VISIBLE);
            }
        });
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                view_zuoti.setVisibility(View.GONE);
            }
        });
        view_zuoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingDrawer.close();
            }
        });

        // The question-number grid has six columns.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        grid_xuanti.setHasFixedSize(true);
        grid_xuanti.setLayoutManager(manager);

    }

    @Override
    protected void init() {
        theRightNum = 0;
        theWrongNum = 0;
        // Assumes the extras bundle exists. A missing int extra reads as 0, so a missing "type"
        // selects submit behaviour and a missing "KeMuNums" builds no pages.
        KeMuNums = getIntent().getExtras().getInt("KeMuNums");
        KeMu = getIntent().getExtras().getInt("KeMu");
        type = getIntent().getExtras().getInt("type");
        moshi = getIntent().getExtras().getString("moshi");
        table = getIntent().getExtras().getString("table");

        // The DAO is created before the mode-2 check that can finish early. This matters because
        // onDestroy uses it and closes it on every exit.
        if (dao == null) {
            dao = new PersonDAO3(this, "com.wellano.chat.carfriend." +
                    "module_question");
        }

        if (dataChoose2 == null) {
            dataChoose2 = new ArrayList<>();
        }
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }

        // Random mode cannot continue without questions, so the activity finishes here and returns
        // before any list or page is built.
        if (type == 2) {
            if (dataQuestions == null) {
                PromtTools.showToast(this, "无法获取到试题，请重新打开");
                finish();
                return;
            }
            if (flag) {
                flag = false;
                // A copy is shuffled, so the caller's list (the sequential order) keeps its order;
                // every index-based lookup below (dataID, fragments, grid) is built after this,
                // so they all follow the shuffled order.
                dataQuestions = new ArrayList<>(dataQuestions);
                Collections.shuffle(dataQuestions);
            }
        }
        // Mode 4 works on a new list that holds the same question objects. Adding or removing
        // items later does not change the caller's list, but field changes such as SHOUCANG are
        // shared.
        if (type == 4) {
            List<Questions> tempList = dataQuestions;
            dataQuestions = null;
            dataQuestions = new ArrayList<>();
            for (int i = 0; i < tempList.size(); i++) {
                dataQuestions.add(tempList.get(i));
            }

        }

        // Rebuilds the per-question lists from the first KeMuNums questions. For example, KeMuNums
        // 100 with only 50 questions throws IndexOutOfBoundsException at index 50.
        dataChoose2.clear();
        if (dataID == null) {
            dataID = new ArrayList<>();
        }
        dataID.clear();
        for (int i = 0; i < KeMuNums; i++) {
            Questions choose = new Questions();
            choose.setChoose("0");
            choose.setTYPE(dataQuestions.get(i).getTYPE());
            choose.setANSWERTRUE(dataQuestions.get(i).getANSWERTRUE());
            dataChoose2.add(choose);
            dataID.add(dataQuestions.get(i).getID());
        }
        // Computes the stored right and wrong totals before the counters are filled in below.
        select();
        // Modes 1 to 4 give the grid the full question objects, which carry the stored answers.
        // Any other mode gives it the fresh choice list. The adapter is created only once.
        if (xuanXiangGridAdapter == null) {
            if (type > 0 && type < 5) {
                xuanXiangGridAdapter = new XuanXiangGridAdapter(this,
                        dataQuestions, type);
            } else {
                xuanXiangGridAdapter = new XuanXiangGridAdapter(this,
                        dataChoose2, type);
            }
        }

        grid_xuanti.setAdapter(xuanXiangGridAdapter);
        xuanXiangGridAdapter.setListener(this);

        fragmentManager = getSupportFragmentManager();
        /**
         * 初始化标题
         */
        setTitle("答题模式", "背题模式");
        // 标题的左右设置背景、字体颜色
        setBothTitleBackground(R.drawable.book_title_left_shape_press,
                R.drawable.book_title_right_shape_nor);
        setBothTitleTextColor(getResources().getColor(R.color.white),
                getResources().getColor(R.color.black));

        // Matches the back-key logic in onKeyDown. Modes 1 to 4 ask for confirmation once anything
        // has been answered. Modes 5 and 6 run a 500 ms sleep through runOnUiThread, which
        // executes at once on the UI thread, and only then finish.
        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type > 0 && type < 5) {
                    // If nothing was answered this session, the activity exits without a dialog.
                    // For example, 3 right and 1 wrong makes the dialog report 4 questions done.
                    if (theWrongNum + theRightNum == 0) {
                        PracticeAcitvity.this.finish();
                    } else {
                        dialog = new MyDialog(PracticeAcitvity.this,
                                R.style.AlertDialogStyle, "您本次做了"
                                + (theRightNum + theWrongNum) + "道题,答对"
                                + theRightNum + "题，答错" + theWrongNum + "题，确认退出吗？",
                                "确定", "继续答题");
                        dialog.show();
                        // The left-button listener only dismisses the dialog. The right-button
                        // listener dismisses it and finishes the activity.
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
                                PracticeAcitvity.this.finish();

                            }
                        });
                    }
                } else if (type == 5 || type == 6) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    PracticeAcitvity.this.finish();
                } else {
                    PracticeAcitvity.this.finish();
                }
            }
        });

        // Builds one fragment per question, passing its 0-based index as the "id" argument. Every
        // fragment receives the same lists, adapter and counter views that this activity uses.
        for (int i = 0; i < KeMuNums; i++) {
            DetailFragment fragment = new DetailFragment(mViewPager, dao, KeMu, KeMuNums,
                    dataChoose2, dataQuestions, xuanXiangGridAdapter, right_nums,
                    wrong_nums, alltest_nums, iv_jiaojuan, ll_jiaojuan, type, moshi, dataID, table);
            Bundle bundle = new Bundle();
            bundle.putInt("id", i);
            fragment.setArguments(bundle);
            mFragments.add(fragment);

        }
        // Keeps two pages on each side of the current page alive, so nearby fragments keep their
        // state.
        mViewPager.setOffscreenPageLimit(2);
        mViewPagerAdapter = new TabFragmentAdapter2(mFragments, getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);

        // Only modes 1 and 3 read typeName and restore the saved position. In other modes typeName
        // stays "" and record stays 0.
        if (type == 1 || type == 3) {
            typeName = getIntent().getExtras().getString("typeName");
            selectRecord();
        }

        right_nums.setText("" + rightNums);
        wrong_nums.setText("" + wrongNums);
        // Shows the restored position as 1-based. For example, record 3 with 100 questions gives
        // "4/100".
        alltest_nums.setText(record + 1 + "/" + KeMuNums);
        // For any positive mode the button shows the favourite state of the first question. Mode 0
        // makes it a submit button, and a negative mode leaves it unchanged.
        if (type > 0) {
            tv_jiaojuan_kaoti.setText("收藏");
            if (dataQuestions.get(0).getSHOUCANG() == 1) {
                iv_jiaojuan.setImageResource(R.drawable.icon_shoucang_yellow);
            } else {
                iv_jiaojuan.setImageResource(R.drawable.icon_shoucang);

            }
        } else if (type == 0) {
            tv_jiaojuan_kaoti.setText("交卷");
            iv_jiaojuan.setImageResource(R.drawable.icon_zuoti_jiaojuan);
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
                // Moves the shadow view by the page width minus the scroll offset in pixels.
                shadowView.setTranslationX(mViewPager.getWidth() - arg2);
                // An offset of exactly 0 or 1 means the page has settled. Only then are the
                // favourite icon, the counter and the grid highlight refreshed. Here the counter's
                // total comes from dataQuestions.size(), not from KeMuNums.
                if (arg1 == 1 || arg1 == 0) {
                    viewPagePosition = arg0;
                    if (type > 0) {
                        if (dataQuestions.get(viewPagePosition).getSHOUCANG() == 1) {
                            iv_jiaojuan.setImageResource(R.drawable.icon_shoucang_yellow);
                        } else {
                            iv_jiaojuan.setImageResource(R.drawable.icon_shoucang);
                        }
                    }
                    alltest_nums.setText(arg0 + 1 + "/" + dataQuestions.size());
                    xuanXiangGridAdapter.setData(dataQuestions, arg0, type);

                }
                lastValue = arg2;
            }

            @Override
            public void onPageSelected(int position) {
                // Gives the newly selected fragment the current answer/recite mode.
                mFragments.get(position).setListType(listType, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
            }


        });

        if (!TextUtils.isEmpty(PreferenceUtils.getString("BannerAD"))) {
            type1 = PreferenceUtils.getString("BannerAD");
        }

    }

    /**
     * Created as a field, so it is bound to the main thread's looper and its messages are handled
     * on the UI thread. Message 1 and message 2 announce a mode switch for the current question.
     * Message 3 announces zeroed counts together with moshi.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the current index back from the counter text. For example, "4/100" gives i =
            // 3.
            int i = Integer.parseInt(alltest_nums.getText().toString().split("/")[0].toString()) - 1;
            if (msg.what == 1) {
                EventBusMsg eventBusMsg = new EventBusMsg();
                eventBusMsg.setMsg("答题模式#" + i);
                EventBus.getDefault().post(eventBusMsg);
            } else if (msg.what == 2) {
                EventBusMsg eventBusMsg = new EventBusMsg();
                eventBusMsg.setMsg("背题模式#" + i);
                EventBus.getDefault().post(eventBusMsg);
            } else if (msg.what == 3) {
                EventBusMsg eventBusMsg = new EventBusMsg();
                eventBusMsg.setMsg("0,0," + moshi);
                EventBus.getDefault().post(eventBusMsg);
            }
        }
    };


    @Override
    public void onItemClick(int i) {
        xuanXiangGridAdapter.setData(dataQuestions, i, type);
        mViewPager.setCurrentItem(i);
        alltest_nums.setText("" + (i + 1) + "/" + KeMuNums);
        slidingDrawer.close();
        if (type > 0 && type < 6) {
            if (dataQuestions.get(i).getSHOUCANG() == 1) {
                iv_jiaojuan.setImageResource(R.drawable.icon_shoucang_yellow);
            } else {
                iv_jiaojuan.setImageResource(R.drawable.icon_shoucang);

            }
        }
    }

    @Override
    protected void setListener() {
        // 标题栏左右的点击事件
        setBothTitleOnClickLister(new View.OnClickListener() {// 答题模式
                                      @Override
                                      public void onClick(View v) {
                                          listType = 1;
                                          setBothTitleBackground(R.drawable.book_title_left_shape_press,
                                                  R.drawable.book_title_right_shape_nor);
                                          setBothTitleTextColor(getResources().getColor(R.color.white),
                                                  getResources().getColor(R.color.black));
                                          new Thread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  try {
                                                      Thread.sleep(100);
                                                      Message message = new Message();
                                                      message.what = 1;
                                                      handler.sendMessage(message);

                                                  } catch (InterruptedException e) {
                                                      e.printStackTrace();
                                                  }
                                              }
                                          }).start();
                                      }
                                  }, new View.OnClickListener() {// 背题模式
                                      @Override
                                      public void onClick(View v) {
                                          listType = 2;
                                          setBothTitleBackground(R.drawable.book_title_left_shape_nor,
                                                  R.drawable.book_title_right_shape_press);
                                          setBothTitleTextColor(getResources().getColor(R.color.black),
                                                  getResources().getColor(R.color.white));
                                          new Thread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  try {
                                                      Thread.sleep(100);
                                                      Message message = new Message();
                                                      message.what = 2;
                                                      handler.sendMessage(message);

                                                  } catch (InterruptedException e) {
                                                      e.printStackTrace();
                                                  }
                                              }
                                          }).start();
                                      }
                                  }
        );
    }


    /**
     * These are totals from previously stored answers, produced by select and posted again after
     * each favourite toggle.
     */
    private int rightNums = 0, wrongNums = 0;

    /**
     * Counts stored answers for the current mode. Mode 1 reads SHUNXU, 2 reads SUIJI, 3 reads
     * ZHUANXIANG and 4 reads WEIZUO. A null value is unanswered and not counted. For example,
     * stored "A" with ANSWERTRUE "A" counts as right, and "B" counts as wrong.
     */
    public void select() {
        rightNums = 0;
        wrongNums = 0;
        if (type == 1) {
            for (int i = 0; i < dataQuestions.size(); i++) {
                if (dataQuestions.get(i).getSHUNXU() != null) {
                    if (dataQuestions.get(i).getSHUNXU().equals(dataQuestions.get(i).getANSWERTRUE())) {
                        rightNums++;
                    } else {
                        wrongNums++;
                    }
                }

            }
        } else if (type == 2) {
            for (int i = 0; i < dataQuestions.size(); i++) {
                if (dataQuestions.get(i).getSUIJI() != null) {
                    if (dataQuestions.get(i).getSUIJI().equals(dataQuestions.get(i).getANSWERTRUE())) {
                        rightNums++;
                    } else {
                        wrongNums++;
                    }
                }
            }
        } else if (type == 3) {
            for (int i = 0; i < dataQuestions.size(); i++) {
                if (dataQuestions.get(i).getZHUANXIANG() != null) {
                    if (dataQuestions.get(i).getZHUANXIANG().equals(dataQuestions.get(i).getANSWERTRUE())) {
                        rightNums++;
                    } else {
                        wrongNums++;
                    }
                }
            }
        } else if (type == 4) {
            for (int i = 0; i < dataQuestions.size(); i++) {
                if (dataQuestions.get(i).getWEIZUO() != null) {
                    if (dataQuestions.get(i).getWEIZUO().equals(dataQuestions.get(i).getANSWERTRUE())) {
                        rightNums++;
                    } else {
                        wrongNums++;
                    }
                }
            }
        } else if (type == 5 || type == 6) {
            // Modes 5 and 6 read the fresh choice list, which init has just filled with "0". When
            // select is called from init, both totals therefore stay 0. The choice list and
            // dataQuestions are read in parallel by index.
            for (int i = 0; i < dataChoose2.size(); i++) {
                if (!dataChoose2.get(i).getChoose().equals("0")) {
                    if (dataChoose2.get(i).getChoose().equals(dataQuestions.get(i).getANSWERTRUE())) {
                        rightNums++;
                    } else {
                        wrongNums++;
                    }
                }

            }
        }
    }

    /**
     * Must be called before the activity starts. Only the reference is stored here; copying, where
     * it happens, is done in init for modes 2 and 4.
     */
    public static void setDataQuestions(List<Questions> dataAll) {
        dataQuestions = dataAll;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_jiaojuan) {
            if (type > 0) {
                // Recovers the current page from the counter text rather than from the pager, the
                // same way the handler does.
                viewPagePosition = Integer.parseInt(alltest_nums.getText().toString().split("/")[0]) - 1;
                // Toggles the favourite flag. A value of 0 becomes 1 and any other value becomes
                // 0, both in memory and in the row of this question's ID in the current table.
                if (dataQuestions.get(viewPagePosition).getSHOUCANG() == 0) {
                    Toast.makeText(PracticeAcitvity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    dataQuestions.get(viewPagePosition).setSHOUCANG(1);
                    iv_jiaojuan.setImageResource(R.drawable.icon_shoucang_yellow);

                    ContentValues values3 = new ContentValues();
                    values3.put("SHOUCANG", "1");
                    String selection = "ID=?";
                    String[] whereArgs = {dataID.get(viewPagePosition) + ""};
                    long l = dao.update(table, values3, selection, whereArgs);
                    if (l > 0) {
                        Log.e("TAG", "dao.insert: -----收藏成功" + l + "---" + dataChoose2.get(viewPagePosition) + "");
                    } else {
                        Log.e("TAG", "onItemClick: -----收藏失败" + l);
                    }
                } else {
                    Toast.makeText(PracticeAcitvity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    dataQuestions.get(viewPagePosition).setSHOUCANG(0);
                    iv_jiaojuan.setImageResource(R.drawable.icon_shoucang);
                    ContentValues values3 = new ContentValues();
                    values3.put("SHOUCANG", "0");
                    String selection = "ID=?";
                    String[] whereArgs = {dataID.get(viewPagePosition) + ""};
                    long l = dao.update(table, values3, selection, whereArgs);
                    if (l > 0) {
                        Log.e("TAG", "dao.insert: -----取消收藏成功" + l + "---" + dataChoose2.get(viewPagePosition) + "");
                    } else {
                        Log.e("TAG", "onItemClick: -----取消收藏失败" + l);
                    }
                }
                // After each toggle, the stored totals and moshi are posted over EventBus. Mode 0
                // skips all of this.
                EventBusMsg eventBusMsg = new EventBusMsg();
                eventBusMsg.setMsg(rightNums + "," + wrongNums + "," + moshi);
                EventBus.getDefault().post(eventBusMsg);
            }
        }
    }

    @Override
    public void SendMessageValue(int strValue) {
        if (strValue == 1) {
            theRightNum++;
        } else {
            theWrongNum++;
        }
    }

    @Override
    public void SendIDsValue(String strValue) {

    }

    /**
     * Keys other than back go to the default handling. For the back key the exit logic matches the
     * title back button, and false is returned in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (type > 0 && type < 5) {
            if (theWrongNum + theRightNum == 0) {
                PracticeAcitvity.this.finish();
            } else {
                dialog = new MyDialog(PracticeAcitvity.this,
                        R.style.AlertDialogStyle, "您本次做了"
                        + (theRightNum + theWrongNum) + "道题,答对"
                        + theRightNum + "题，答错" + theWrongNum + "题，确认退出吗？",
                        "确定", "继续答题");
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
                        PracticeAcitvity.this.finish();

                    }
                });
            }
        } else if (type == 5 || type == 6) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            PracticeAcitvity.this.finish();
        } else {
            PracticeAcitvity.this.finish();
        }


        return false;
    }

    /**
     * record defaults to 0, so with no saved row the session starts at the first question. _id is
     * used only when recordFlag shows a row was found.
     */
    private int record = 0;//最后一次刷题记录
    private int recordFlag = 0;//是否有记录
    private int _id = 1;
    private List<ContentValues> list;

    /**
     * Looks up the saved position by table, KeMu and typeName. If several rows match, the last one
     * read wins. The pager and the grid highlight are then moved to that position.
     */
    public void selectRecord() {
        Cursor cursor = dao.select("select * from record where chexing = ? and kemu = ? and typeName = ?", new String[]{table, KeMu + "", typeName + ""});
        while (cursor.moveToNext()) {
            recordFlag = 1;
            //取出记录要查询的列名的下标，可以直接取出想要查询的数据的类型
            record = cursor.getInt(cursor.getColumnIndex("jilu"));
            _id = cursor.getInt(cursor.getColumnIndex("_id"));
        }
        mViewPager.setCurrentItem(record);
        xuanXiangGridAdapter.setData(dataQuestions, record, type);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swaps in an empty layout after the activity is destroyed.
        this.setContentView(R.layout.xuechebu_empty_layout);
        // If a row was found at start, its jilu is updated by _id to the current page. Otherwise a
        // new record row is inserted. In modes other than 1 and 3 recordFlag is never set, so
        // every exit takes the insert path with an empty typeName.
        if (recordFlag == 1) {
            ContentValues values3 = new ContentValues();
            values3.put("jilu", mViewPager.getCurrentItem());
            String selection = "_id=?";
            String[] whereArgs = {_id + ""};
            long l = dao.update("record", values3, selection, whereArgs);
            if (l > 0) {
                Log.e("TAG", "dao.insert: -----记录更新成功" + l);
            } else {
                Log.e("TAG", "onItemClick: -----记录更新失败" + l);
            }
        } else {

            ContentValues values2 = new ContentValues();
            values2.put("chexing", table);// 车型
            values2.put("kemu", KeMu);//科目
            values2.put("typeName", typeName);//名称
            values2.put("jilu", mViewPager.getCurrentItem());//记录
            if (list == null) {
                list = new ArrayList<>();
            }
            list.clear();
            list.add(values2);
            dao.insert("record", list);
        }
        // Runs last, because both branches above still need the DAO.
        dao.close();

    }
}
