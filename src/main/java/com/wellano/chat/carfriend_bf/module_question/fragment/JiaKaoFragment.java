/*
 * Runs one exam question-bank page for a licence class and subject: it loads that class's
 * questions and saved progress from a local database, counts answered, unanswered, wrong and
 * favourite questions, and shows a top-ten ranking fetched from a server and cached in
 * SharedPreferences. Setup runs initView, then initData, then a delayed handler message that calls
 * select, selectNum and downloadTOP in that order, because the counts are built from the list that
 * select fills. Clicks open the next screen and pass it the chosen question list through a static
 * setter. EventBus messages from those screens can change the class, switch the cuoti mode, and
 * trigger recounts through the same handler.
 */
package com.wellano.chat.carfriend_bf.module_question.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.db.dao.PersonDAO3;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.SwipeRefreshView;
import com.wellano.chat.carfriend_bf.module_question.CollectionActivity;
import com.wellano.chat.carfriend_bf.module_question.MockTestActivity;
import com.wellano.chat.carfriend_bf.module_question.PracticeAcitvity;
import com.wellano.chat.carfriend_bf.module_question.R;
import com.wellano.chat.carfriend_bf.module_question.RankingActivity;
import com.wellano.chat.carfriend_bf.module_question.ZhuanXiangActivity;
import com.wellano.chat.carfriend_bf.module_question.adapter.TopAdapter;
import com.wellano.chat.carfriend_bf.module_question.bean.TopBean;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets its licence-class string and subject number through the constructor, which the
 * ValidFragment suppression permits. Every query, click and ranking request then reads them from
 * the fields.
 */
@SuppressLint("ValidFragment")
public class JiaKaoFragment extends StatedFragment implements View.OnClickListener {
    private View rootView;

    private RelativeLayout llShunxu;
    private LinearLayout llSuiji;
    private LinearLayout llZhuangxiang;
    private LinearLayout llWeizuo;
    private LinearLayout rlErrorJiakao;
    private LinearLayout rlCollectionJiakao;
    private RelativeLayout rlMonikaoshiTiku;
    private SwipeRefreshView srl_refresh;

    /**
     * Slash-separated licence codes. select maps the four known values to a table name; any other
     * value leaves table as it was.
     */
    private String chexing = "C1/C2/C3";
    /**
     * Progress table that is joined with the user question table. It is also passed to launched
     * screens and mapped to practicetype for the ranking request.
     */
    private String table = "xiaoche";
    /**
     * Number of question rows that select loaded, shown as the denominator of the order-practice
     * counter.
     */
    private int KeMuNums;
    /**
     * Per-mode counters that selectNum rebuilds from the progress fields of dataQuestions; a
     * WEIZUO event also lowers WEIZUO directly.
     */
    private int SHUNXU;
    private int SUIJI;
    private int ZHUANXIANG;
    private int WEIZUO;
    private int CUOTI;
    private int SHOUCANG;
    private TextView tv_shunxu_nums;

    private Intent intent;
    private Bundle bundle;
    /**
     * Code of the entry last clicked: 0 is the mock test, 1 to 6 are the practice and review
     * modes, 7 is the ranking.
     */
    private int type;
    private PersonDAO3 dao2;
    private Activity mActivity;
    private ArrayList<Questions> dataQuestions;
    /**
     * Set to true after every recount in selectNum; setIsRefresh can change it from outside.
     */
    private boolean isRefreshing = true;
    /**
     * Subject number. It is sent as KeMu to launched screens, as km to the ranking request and as
     * the KEMU query argument.
     */
    private int kemu = 1;
    private ListView mListView;
    private List<TopBean.DataBean.ResultBean> dataTOP;
    private TopAdapter mTopAdapter;
    private ScrollView mScrollView;
    private ImageView iv_no_topmessage;
    /**
     * Comma-separated, single-quoted IDs of the loaded questions for the IN clause of the progress
     * query. It is kept between calls so a restricted select can reuse it.
     */
    private String IDs = "";

    private String message;
    private List<String> dataChexing;
    private LinearLayout rl_ranking_tiku;
    /**
     * Ranking category from 1 to 4, derived from table in downloadTOP and also passed to the
     * ranking screen.
     */
    private int practicetype = 1;
    /**
     * Subsets of dataQuestions rebuilt by selectNum; they hold the same Questions objects, not
     * copies.
     */
    private List<Questions> dataWeiZuo;
    private List<Questions> dataShouCang;
    private List<Questions> dataCuoTi;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Mode from the last comma event. CUOTI or SHOUCANG makes select skip the reload and
     * suppresses the handler recount until onResume clears it.
     */
    private String cuoti = "";
    private String[] selectionArgs;

    @SuppressLint("ValidFragment")
    public JiaKaoFragment(String chexing, int kemu) {
        this.chexing = chexing;
        this.kemu = kemu;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the host activity for preferences, the DAO, intents and toasts used later.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout only once, so the same view tree is reused when the fragment's view
        // is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.question_item1, null);
        }
        // A reused view may still be attached to its previous container. Detaching it avoids
        // adding a child that already has a parent, which would throw IllegalStateException.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (null != p) {
            p.removeView(rootView);
        }
        // initView must run first because initData uses the list, scroll view and placeholder
        // image that it binds.
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        llShunxu = (RelativeLayout) rootView.findViewById(R.id.ll_shunxu);
        llSuiji = (LinearLayout) rootView.findViewById(R.id.ll_suiji);
        llZhuangxiang = (LinearLayout) rootView.findViewById(R.id.ll_zhuangxiang);
        llWeizuo = (LinearLayout) rootView.findViewById(R.id.ll_weizuo);

        rlErrorJiakao = (LinearLayout) rootView.findViewById(R.id.rl_error_jiakao);
        rlCollectionJiakao = (LinearLayout) rootView.findViewById(R.id.rl_collection_jiakao);
        rlMonikaoshiTiku = (RelativeLayout) rootView.findViewById(R.id.rl_monikaoshi_tiku);

        srl_refresh = (SwipeRefreshView) rootView.findViewById(R.id.srl_refresh);
        mListView = (ListView) rootView.findViewById(R.id.lv_tiku);
        mScrollView = (ScrollView) rootView.findViewById(R.id.scrollView_top);
        rl_ranking_tiku = (LinearLayout) rootView.findViewById(R.id.rl_ranking_tiku);
        tv_shunxu_nums = (TextView) rootView.findViewById(R.id.tv_shunxu_nums);
        iv_no_topmessage = (ImageView) rootView.findViewById(R.id.iv_no_topmessage);
        srl_refresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
        srl_refresh.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLACK);
        srl_refresh.setSize(SwipeRefreshLayout.DEFAULT);
        // The pull distance at which the refresh gesture fires.
        srl_refresh.setDistanceToTriggerSync(50);
        //设置刷新事件触发的监听
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 100 ms on a worker thread, then runs the ranking request on the UI thread.
                // downloadTOP stops the spinner when its request succeeds or fails.
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(100);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadTOP();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                }.start();
            }
        });
        // Every tappable entry routes to onClick, which branches on the view id.
        llShunxu.setOnClickListener(this);
        llSuiji.setOnClickListener(this);
        llZhuangxiang.setOnClickListener(this);
        llWeizuo.setOnClickListener(this);
        rlCollectionJiakao.setOnClickListener(this);
        rlErrorJiakao.setOnClickListener(this);
        rlCollectionJiakao.setOnClickListener(this);
        rlMonikaoshiTiku.setOnClickListener(this);
        rl_ranking_tiku.setOnClickListener(this);

    }

    @SuppressLint("WrongConstant")
    private void initData() {
        // Preferences file that holds the last ranking response under the key responseTop.
        sp=mActivity.getSharedPreferences("CarType", Context.MODE_APPEND);
        if (dataTOP == null) {
            dataTOP = new ArrayList<>();
        }
        if (dataChexing == null) {
            dataChexing = new ArrayList<>();
        }
        // Splits the class string, so "A2/B2" gives A2 and B2. Only the first entry is used later,
        // as the LIKE pattern in select.
        dataChexing.clear();
        String[] dataStr = chexing.split("/");
        for (int i = 0; i < dataStr.length; i++) {
            dataChexing.add(dataStr[i]);
        }
        mScrollView.smoothScrollTo(0, 0);

        mListView.setFocusable(false);
        mTopAdapter = new TopAdapter(mActivity, dataTOP);
        mListView.setAdapter(mTopAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes dataTOP directly. This matches the rows because the adapter
                // shows either all of dataTOP or its first ten entries, which is a prefix of it.
                ARouterActivityUtils.startToPersonalHomeActivity("" + dataTOP.get(i).getUSER_ID(), dataTOP.get(i).getNICKNAME());
            }
        });
        // One DAO per fragment instance, kept across view re-creation.
        if (dao2 == null) {
            dao2 = new PersonDAO3(mActivity, "com.wellano.chat.carfriend.module_question");
        }
        // Shows the cached ranking at once, before the network request that the handler starts.
        downloadTop();
        // After 100 ms it sends what 3, so the handler runs select, selectNum and downloadTOP in
        // that order on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    @Override
    public void onClick(View v) {
        // The bundle is reused and cleared on each click, so no extra from an earlier click
        // carries into the next intent.
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle.clear();
        }
        int id = v.getId();
        if (id == R.id.rl_monikaoshi_tiku) {
            MobclickAgent.onEvent(mActivity, "jiakao_simulation_onclick");
            type = 0;
            intent = new Intent(mActivity, MockTestActivity.class);
            bundle.putInt("KeMu", kemu);
            bundle.putString("table", table);
            intent.putExtras(bundle);
            startActivity(intent);
            // startActivity only queues the launch, so the static list set right after it is
            // already in place when the new screen is created later on the main thread.
            MockTestActivity.setDataQuestions(dataQuestions);

        } else if (id == R.id.rl_ranking_tiku) {
            //排行榜
            MobclickAgent.onEvent(mActivity, "jiakao_seniority _onclick");
            type = 7;
            intent = new Intent(mActivity, RankingActivity.class);
            bundle.putInt("practicetype", practicetype);
            bundle.putInt("kemu", kemu);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.ll_shunxu) {
            //顺序
            MobclickAgent.onEvent(mActivity, "jiakao_order_onclick");
            // Order, random and special practice need at least one loaded question; select fills
            // dataQuestions from the delayed handler message after view creation.
            if (dataQuestions.size() > 0) {
                type = 1;
                intent = new Intent(mActivity, PracticeAcitvity.class);
                bundle.putInt("KeMuNums", KeMuNums);
                bundle.putInt("KeMu", kemu);
                bundle.putString("table", table);
                bundle.putString("moshi", "SHUNXU");
                bundle.putString("typeName", "顺序");
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                PracticeAcitvity.setDataQuestions(dataQuestions);
            } else {
                Toast.makeText(mActivity, "暂无练习题！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ll_suiji) {
            //随机
            MobclickAgent.onEvent(mActivity, "jiakao_random_onclick");
            if (dataQuestions.size() > 0) {
                type = 2;
                intent = new Intent(mActivity, PracticeAcitvity.class);
                bundle.putInt("KeMuNums", KeMuNums);
                bundle.putInt("KeMu", kemu);
                bundle.putString("table", table);
                bundle.putString("moshi", "SUIJI");
                bundle.putInt("type", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                PracticeAcitvity.setDataQuestions(dataQuestions);
            } else {
                Toast.makeText(mActivity, "暂无练习题！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ll_zhuangxiang) {
            //专项练习
            MobclickAgent.onEvent(mActivity, "jiakao_special_onclick");
            if (dataQuestions.size() > 0) {
                type = 3;
                intent = new Intent(mActivity, ZhuanXiangActivity.class);
                bundle.putInt("KeMuNums", KeMuNums);
                bundle.putInt("KeMu", kemu);
                bundle.putString("table", table);
                bundle.putString("moshi", "ZHUANXIANG");
                bundle.putInt("type", 3);
                bundle.putString("title", "专项练习");
                intent.putExtras(bundle);
                startActivity(intent);
                ZhuanXiangActivity.setDataQuestions(dataQuestions);
            } else {
                Toast.makeText(mActivity, "暂无练习题！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ll_weizuo) {
            //未做练习
            if (dataWeiZuo.size() > 0) {
                type = 4;
                intent = new Intent(mActivity, PracticeAcitvity.class);
                // Passes the unanswered count as KeMuNums, so the practice screen gets the size of
                // the subset rather than the full total.
                bundle.putInt("KeMuNums", WEIZUO);
                bundle.putInt("KeMu", kemu);
                bundle.putString("table", table);
                bundle.putString("moshi", "WEIZUO");
                bundle.putInt("type", 4);
                intent.putExtras(bundle);
                startActivity(intent);
                PracticeAcitvity.setDataQuestions(dataWeiZuo);
            } else {
                Toast.makeText(mActivity, "暂无未做题！", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.rl_error_jiakao) {
            //我的错题
            MobclickAgent.onEvent(mActivity, "jiakao_myrong_onclick");
            // The wrong-answer and favourite screens open even with empty lists, unlike the
            // practice modes.
            type = 5;
            intent = new Intent(mActivity, CollectionActivity.class);
            bundle.putInt("KeMuNums", CUOTI);
            bundle.putInt("KeMu", kemu);
            bundle.putString("table", table);
            bundle.putString("moshi", "CUOTI");
            bundle.putInt("type", 5);
            bundle.putString("title", "我的错题");
            intent.putExtras(bundle);
            startActivity(intent);
            CollectionActivity.setDataQuestions(dataCuoTi);

        } else if (id == R.id.rl_collection_jiakao) {
            //我的收藏
            MobclickAgent.onEvent(mActivity, "jiakao_mystore_onclick");
            type = 6;
            intent = new Intent(mActivity, CollectionActivity.class);
            bundle.putInt("KeMuNums", SHOUCANG);
            bundle.putInt("KeMu", kemu);
            bundle.putString("table", table);
            bundle.putString("moshi", "SHOUCANG");
            bundle.putInt("type", 6);
            bundle.putString("title", "我的收藏");
            intent.putExtras(bundle);
            startActivity(intent);
            CollectionActivity.setDataQuestions(dataShouCang);
        }
    }

    /**
     * Shows the ranking that downloadTOP last saved and does nothing when the cache is empty. At
     * most ten rows are shown: 25 results give entries 0 to 9, 4 results give all four, and none
     * shows the no-data image.
     */
    public void downloadTop() {
        if(!sp.getString("responseTop", "").equals("")){
            TopBean topPage = new Gson().fromJson(sp.getString("responseTop", ""), TopBean.class);
            dataTOP = topPage.getData().getResult();
            if (dataTOP.size() > 0) {
                iv_no_topmessage.setVisibility(View.GONE);
                List<TopBean.DataBean.ResultBean> data1 = new ArrayList<>();
                if (dataTOP.size() >= 10) {
                    for (int i = 0; i < 10; i++) {
                        data1.add(dataTOP.get(i));
                    }
                    mTopAdapter.setData(data1);
                } else {
                    mTopAdapter.setData(dataTOP);
                }
            } else {
                mTopAdapter.setData(dataTOP);
                iv_no_topmessage.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Requests the first page of ten ranking entries for the current table and subject. On success
     * the raw JSON replaces the cache and the list is redrawn with the same ten-row cap as
     * downloadTop. On every outcome, error or exception included, the refresh spinner is stopped.
     */
    private void downloadTOP() {
        String httpUrl = GlobalParameter.httpxcbUrl + "/JiaKaoApi/Examination/GetRankingList";
        // Maps the table to a category, so huoche sends 2. A table outside these four keeps the
        // previous practicetype.
        if (table.equals("xiaoche")) {
            practicetype = 1;
        } else if (table.equals("huoche")) {
            practicetype = 2;
        } else if (table.equals("keche")) {
            practicetype = 3;
        } else if (table.equals("motuoche")) {
            practicetype = 4;
        }

        Map<String, String> params = new HashMap<>();
        params.put("querytype", "1");
        params.put("pageSize", "10");
        params.put("practicetype", practicetype + "");
        params.put("km", kemu + "");
        OkHttpUtils
                .get()
                .url(httpUrl)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ErrorRequest", "onError: " + e.getMessage());
                        if (srl_refresh.isRefreshing()) {
                            srl_refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            TopBean topPage = new Gson().fromJson(response, TopBean.class);
                            // Only a response that parses with a data object is cached, so a reply
                            // without data never overwrites a saved ranking.
                            if (topPage != null && topPage.getData() != null) {
                                editor= sp.edit();
                                editor.putString("responseTop", response);
                                // commit writes the cache synchronously before the list is
                                // updated.
                                editor.commit();
                                dataTOP = topPage.getData().getResult();
                                if (dataTOP.size() > 0) {
                                    iv_no_topmessage.setVisibility(View.GONE);
                                    List<TopBean.DataBean.ResultBean> data1 = new ArrayList<>();
                                    if (dataTOP.size() >= 10) {
                                        for (int i = 0; i < 10; i++) {
                                            data1.add(dataTOP.get(i));
                                        }
                                        mTopAdapter.setData(data1);
                                    } else {
                                        mTopAdapter.setData(dataTOP);
                                    }
                                } else {
                                    mTopAdapter.setData(dataTOP);
                                    iv_no_topmessage.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Reached when data is missing, and shows the server's message. A
                                // null parse result throws here instead and lands in the catch
                                // below, which only stops the spinner.
                                message = topPage.getMessage();
                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            }
                            if (srl_refresh.isRefreshing()) {
                                srl_refresh.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            if (srl_refresh.isRefreshing()) {
                                srl_refresh.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds dataQuestions for the current class and subject from a join of the question table
     * and the progress table, then copies each question's progress columns onto it. In wrong or
     * favourite mode it keeps the list and the table and only re-reads progress, using IDs from
     * the last full load.
     */
    public void select() {
        if (cuoti.equals("CUOTI") || cuoti.equals("SHOUCANG")) {

        } else {
            IDs = "";
            KeMuNums = 0;
            if (dataQuestions == null) {
                dataQuestions = new ArrayList<>();
            }
            dataQuestions.clear();
            dataChexing.clear();
            String[] dataStr = chexing.split("/");
            for (int i = 0; i < dataStr.length; i++) {
                dataChexing.add(dataStr[i]);
            }
            // Class string to table name; the same mapping is repeated after the loop.
            if (chexing.equals("C1/C2/C3")) {
                table = "xiaoche";
            } else if (chexing.equals("A2/B2")) {
                table = "huoche";
            } else if (chexing.equals("A1/A3/B1")) {
                table = "keche";
            } else if (chexing.equals("D/E/F")) {
                table = "motuoche";
            }

            // Joins progress rows (a) to question rows (b) by ID. Each result row carries the
            // question columns plus the six progress columns.
            String selectSQL = "select  b.*,a.SHUNXU,a.SUIJI,a.ZHUANXIANG ,a.WEIZUO,a.CUOTI,a.SHOUCANG from " + table + " a inner join  user b on a.ID = b.ID  where ";

            // The motorcycle class matches LICENSETYPE exactly against DEF. The others match the
            // first code as a substring, so "C1/C2/C3" gives "%C1%". The second argument fills the
            // KEMU placeholder appended below.
            if (chexing.equals("D/E/F")) {
                selectSQL += " b.LICENSETYPE = ?";
                selectionArgs = new String[]{"DEF", "" + kemu};
            } else {
                selectSQL += "b.LICENSETYPE like ? ";
                selectionArgs = new String[2];
                selectionArgs[0] = "%" + dataChexing.get(0) + "%";
                selectionArgs[1] = "" + kemu;

            }
            // Questions come ordered by STRTPPE, then ID, which is the order the practice screens
            // receive.
            selectSQL += " and  b.KEMU = ?  order by b.STRTPPE ,b.ID ";

            Cursor cursor = dao2.select(selectSQL, selectionArgs);

            // Each row becomes a Questions object with its choice reset to "0". It is counted in
            // KeMuNums and its ID is appended to IDs.
            while (cursor.moveToNext()) {
                KeMuNums++;
                Questions questions = new Questions();
                questions.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                questions.setID(cursor.getInt(cursor.getColumnIndex("ID")));
                questions.setTYPE(cursor.getInt(cursor.getColumnIndex("TYPE")));
                questions.setINTNUMBER(cursor.getString(cursor.getColumnIndex("INTNUMBER")));
                questions.setSTRTPPE(cursor.getInt(cursor.getColumnIndex("STRTPPE")));
                questions.setSTRTYPE_L(cursor.getInt(cursor.getColumnIndex("STRTYPE_L")));
                questions.setLICENSETYPE(cursor.getString(cursor.getColumnIndex("LICENSETYPE")));
                questions.setQUESTION(cursor.getString(cursor.getColumnIndex("QUESTION")));
                questions.setANSWER_A(cursor.getString(cursor.getColumnIndex("ANSWER_A")));
                questions.setANSWER_B(cursor.getString(cursor.getColumnIndex("ANSWER_B")));
                questions.setANSWER_C(cursor.getString(cursor.getColumnIndex("ANSWER_C")));
                questions.setANSWER_D(cursor.getString(cursor.getColumnIndex("ANSWER_D")));
                questions.setANSWER_E(cursor.getString(cursor.getColumnIndex("ANSWER_E")));
                questions.setANSWER_F(cursor.getString(cursor.getColumnIndex("ANSWER_F")));
                questions.setANSWER_G(cursor.getString(cursor.getColumnIndex("ANSWER_G")));
                questions.setANSWERTRUE(cursor.getString(cursor.getColumnIndex("ANSWERTRUE")));
                questions.setEXPLAIN(cursor.getString(cursor.getColumnIndex("EXPLAIN")));
                questions.setBESTANSWERID(cursor.getString(cursor.getColumnIndex("BESTANSWERID")));
                questions.setKEMU(cursor.getInt(cursor.getColumnIndex("KEMU")));
                questions.setJIESHI_FROM(cursor.getString(cursor.getColumnIndex("JIESHI_FROM")));
                questions.setERROR(cursor.getInt(cursor.getColumnIndex("ERROR")));
                questions.setMORETYPES(cursor.getString(cursor.getColumnIndex("MORETYPES")));
                questions.setCHAPTERID(cursor.getInt(cursor.getColumnIndex("CHAPTERID")));
                questions.setSINAIMG(cursor.getString(cursor.getColumnIndex("SINAIMG")));
                questions.setVIDEO_URL(cursor.getString(cursor.getColumnIndex("VIDEO_URL")));
                questions.setFAVERITE(cursor.getInt(cursor.getColumnIndex("FAVERITE")));
                questions.setDIFF_DEGREE(cursor.getInt(cursor.getColumnIndex("DIFF_DEGREE")));
                questions.setISSY(cursor.getInt(cursor.getColumnIndex("ISSY")));
                questions.setIMAGE(cursor.getString(cursor.getColumnIndex("IMAGE")));
                questions.setCOUNTS(cursor.getInt(cursor.getColumnIndex("COUNTS")));
                questions.setSTR(cursor.getString(cursor.getColumnIndex("STR")));
                questions.setChoose("0");
                dataQuestions.add(questions);
                // IDs 12 then 15 build "'12','15',".
                IDs += "'" + cursor.getInt(cursor.getColumnIndex("ID")) + "',";
            }

            // No rows leaves IDs empty, so the method returns with an empty dataQuestions and
            // KeMuNums 0 and skips the progress query.
            if (IDs.length() < 2) {
                return;
            }

            // Drops the trailing comma: "'12','15'," becomes "'12','15'".
            IDs = IDs.substring(0, IDs.length() - 1);

            if (chexing.equals("C1/C2/C3")) {
                table = "xiaoche";
            } else if (chexing.equals("A2/B2")) {
                table = "huoche";
            } else if (chexing.equals("A1/A3/B1")) {
                table = "keche";
            } else if (chexing.equals("D/E/F")) {
                table = "motuoche";
            }

        }
        // Re-reads progress for the loaded IDs and copies it onto the matching Questions. The join
        // above selected these columns but the loop did not store them on the objects.
        String WeizuoSQL = "select * from " + table + " where ID in (" + IDs + ")";

        Cursor cursor1 = dao2.select(WeizuoSQL, null);
        while (cursor1.moveToNext()) {
            for (int i = 0; i < dataQuestions.size(); i++) {
                // Linear search by ID; the break stops at the first question with that ID.
                if (dataQuestions.get(i).getID() == cursor1.getInt(cursor1.getColumnIndex("ID"))) {
                    dataQuestions.get(i).setSHUNXU(cursor1.getString(cursor1.getColumnIndex("SHUNXU")));
                    dataQuestions.get(i).setSUIJI(cursor1.getString(cursor1.getColumnIndex("SUIJI")));
                    dataQuestions.get(i).setZHUANXIANG(cursor1.getString(cursor1.getColumnIndex("ZHUANXIANG")));
                    dataQuestions.get(i).setWEIZUO(cursor1.getString(cursor1.getColumnIndex("WEIZUO")));
                    dataQuestions.get(i).setCUOTI(cursor1.getInt(cursor1.getColumnIndex("CUOTI")));
                    dataQuestions.get(i).setSHOUCANG(cursor1.getInt(cursor1.getColumnIndex("SHOUCANG")));
                    break;
                }
            }
        }
    }


    /**
     * Resets the subsets and counters, then classifies every loaded question in one pass. It also
     * refreshes the open collection screen's list in wrong or favourite mode and updates the
     * order-practice counter. It must run after select, because it reads only dataQuestions.
     */
    public void selectNum() {
        if (dataWeiZuo == null) {
            dataWeiZuo = new ArrayList<>();
        }
        dataWeiZuo.clear();
        if (dataCuoTi == null) {
            dataCuoTi = new ArrayList<>();
        }
        dataCuoTi.clear();
        if (dataShouCang == null) {
            dataShouCang = new ArrayList<>();
        }
        dataShouCang.clear();
        SHUNXU = 0;
        SUIJI = 0;
        ZHUANXIANG = 0;
        WEIZUO = 0;
        CUOTI = 0;
        SHOUCANG = 0;
        dataCuoTi.clear();
        dataShouCang.clear();
        dataWeiZuo.clear();
        for (int i = 0; i < dataQuestions.size(); i++) {
            // Any non-null progress string counts as attempted in that mode; the value itself is
            // not read.
            if (dataQuestions.get(i).getSHUNXU() != null) {
                SHUNXU++;
            }
            if (dataQuestions.get(i).getSUIJI() != null) {
                SUIJI++;
            }
            if (dataQuestions.get(i).getZHUANXIANG() != null) {
                ZHUANXIANG++;
            }
            // Unanswered means all four progress strings are null, so a question with only SUIJI
            // set is not counted.
            if (dataQuestions.get(i).getSHUNXU() == null && dataQuestions.get(i).getSUIJI() == null && dataQuestions.get(i).getZHUANXIANG() == null && dataQuestions.get(i).getWEIZUO() == null) {
                WEIZUO++;
                dataWeiZuo.add(dataQuestions.get(i));
            }
            // Wrong and favourite flags count only when they equal exactly 1.
            if (dataQuestions.get(i).getCUOTI() == 1) {
                CUOTI++;
                dataCuoTi.add(dataQuestions.get(i));
            }
            if (dataQuestions.get(i).getSHOUCANG() == 1) {
                SHOUCANG++;
                dataShouCang.add(dataQuestions.get(i));
            }
        }
        // While a wrong or favourite screen is the active mode, it receives the freshly built
        // list.
        if (cuoti.equals("CUOTI")) {
            CollectionActivity.setDataQuestions(dataCuoTi);
        } else if (cuoti.equals("SHOUCANG")) {
            CollectionActivity.setDataQuestions(dataShouCang);
        }
        // With 120 answered in order out of 1300 loaded, this shows "120/1300".
        tv_shunxu_nums.setText(SHUNXU + "/" + KeMuNums);
        if (srl_refresh.isRefreshing()) {
            srl_refresh.setRefreshing(false);
        }
        isRefreshing = true;
    }

    /**
     * Handles messages from other screens. Comma messages report progress for a mode, slash
     * messages change the licence class, and fixed strings trigger a reload or a retake. Unless
     * the wrong or favourite mode is active, it ends by scheduling a recount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(EventBusMsg eventBusMsg) {
        String msg = eventBusMsg.getMsg();
        // Comma messages hold two integers and a mode name, such as "3,2,SHUNXU". At least three
        // parts are needed, and the first two must parse as integers, or parseInt or the index
        // access throws.
        if (msg.contains(",")) {
            String[] strs = msg.split(",");
            int zhengque = Integer.parseInt(strs[0]) + Integer.parseInt(strs[1]);
            if (strs[2].equals("SHUNXU")) {
                // Replaces the "answered/total" text with the bare sum, so "3,2,SHUNXU" shows "5".
                tv_shunxu_nums.setText("" + zhengque);
            } else if (strs[2].equals("SUIJI")) {
            } else if (strs[2].equals("ZHUANXIANG")) {
            } else if (strs[2].equals("WEIZUO")) {
                // WEIZUO 40 with "3,2,WEIZUO" becomes 35. The recount scheduled at the end of this
                // method resets it from dataQuestions, unless cuoti is CUOTI or SHOUCANG.
                WEIZUO = WEIZUO - Integer.parseInt(strs[0]) - Integer.parseInt(strs[1]);
            } else if (strs[2].equals("CUOTI")) {
                cuoti = strs[2];
            } else if (strs[2].equals("SHOUCANG")) {
                //重新获取数据
                cuoti = strs[2];
                // Rebuilds only the wrong-answer list, from the flags already held in memory.
                selectCuoTi();
            } else if (strs[2].equals("MockTest")) {

            }

        } else if (msg.contains("/")) {
            //车型修改
            chexing = msg;
            // A slash message is a new class string such as "A2/B2". It is tested after the comma
            // case, so a message with both characters goes to the comma branch. select reloads
            // synchronously here, before the recount message below is handled.
            dataChexing.clear();
            String[] dataStr = msg.split("/");
            for (int i = 0; i < dataStr.length; i++) {
                dataChexing.add(dataStr[i]);
            }
            select();
        } else if (msg.equals("查看错题")) {
            //查看错题或收藏
            select();
        } else if (msg.equals("排行榜")) {

        } else if (msg.equals("发帖")) {

        } else if (msg.equals("重新考试") && getUserVisibleHint()) {
            //考试 (only the page on screen, whose exam it was, starts the retake)
            intent = new Intent(mActivity, MockTestActivity.class);
            // Starts a new mock test with the full question list, as the mock-test click does.
            bundle.putInt("KeMu", kemu);
            bundle.putString("table", table);
            intent.putExtras(bundle);
            startActivity(intent);
            MockTestActivity.setDataQuestions(dataQuestions);
        }
        // Outside wrong and favourite mode, a worker thread posts what 1, so selectNum and
        // downloadTOP run after this event handler returns.
        if (cuoti.equals("CUOTI") || cuoti.equals("SHOUCANG")) {

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * Recounts only the wrong-answer subset and CUOTI; the other counters and lists keep their
     * values.
     */
    public void selectCuoTi() {
        if (dataCuoTi == null) {
            dataCuoTi = new ArrayList<>();
        }
        dataCuoTi.clear();
        CUOTI = 0;
        for (int i = 0; i < dataQuestions.size(); i++) {
            if (dataQuestions.get(i).getCUOTI() == 1) {
                CUOTI++;
                dataCuoTi.add(dataQuestions.get(i));
            }
        }
    }

    /**
     * Message codes: 1 recounts and refreshes the ranking, 2 reloads questions and refreshes the
     * ranking, 3 does the reload, recount and ranking in that order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                selectNum();
                downloadTOP();
            } else if (msg.what == 2) {
                select();
                downloadTOP();
            } else if (msg.what == 3) {
                select();
                selectNum();
                downloadTOP();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Clears the mode set by wrong or favourite events, so returning to this page restores
        // full reloads and recounts.
        cuoti = "";
    }

    /**
     * Exposes the refresh view and the isRefreshing flag so the hosting code can read or drive the
     * pull-to-refresh state.
     */
    public SwipeRefreshView getRefreshView() {
        return srl_refresh;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setIsRefresh(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    /**
     * Starts or stops the spinner directly, without loading anything.
     */
    public void setRefreshing(boolean refreshing) {
        srl_refresh.setRefreshing(refreshing);
    }
}
