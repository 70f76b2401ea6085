/*
 * Shows a paged score ranking for one tab. downloadTOP fetches each page over HTTP and Gson parses
 * it into TopBean rows. onCreateView inflates the view only once, calls initView and then initData
 * (which needs mListView), and then calls lazyLoad; the first fetch starts 500 ms later, and only
 * when the view is ready, visible and not yet loaded. Pull-to-refresh sends message 2 to the
 * handler, which resets pageIndex to 1 and fetches again; reaching the bottom of the list fetches
 * the next page. On page 1 the first three rows fill a header block through listTopThreen, and the
 * remaining rows go into dataTOP, which backs the list adapter.
 */
package com.wellano.chat.carfriend_bf.module_question.fragment;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.builder.GetBuilder;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.CircleImageView;
import com.wellano.chat.carfriend_bf.lib_common.view.SwipeRefreshView;
import com.wellano.chat.carfriend_bf.module_question.R;
import com.wellano.chat.carfriend_bf.module_question.adapter.PaiHangAdapter;
import com.wellano.chat.carfriend_bf.module_question.bean.TopBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类描述：积分排行界面
 */

public class RankingItemFragment extends StatedFragment {
    /**
     * Set to true only after the view is inflated and wired, so lazyLoad cannot touch views that
     * do not exist yet.
     */
    private boolean isPrepared;
    /**
     * Kept across onCreateView calls, so the view tree, adapter and loaded rows are reused instead
     * of rebuilt.
     */
    private View rootView;
    /**
     * Both seconds and minutes are scratch values written by getTime on each call.
     */
    private int seconds;
    private int minutes;
    private Activity mActivity;
    private boolean isFirst;
    /**
     * 1-based page number sent as pageIndex; refresh resets it to 1 and each response that carried
     * data advances it by one.
     */
    private int pageIndex = 1;
    /**
     * Read from the "id" argument; sent to the server as Id + 1 and passed to
     * swipeRefreshView.setData.
     */
    private int Id;
    private int kemu;
    /**
     * True right after a refresh; it lowers the load-more bar to 17 rows, for the first page that
     * lost three rows to the header.
     */
    private boolean isLoading = true;
    /**
     * Set on the first response, after which lazyLoad no longer starts automatic fetches.
     */
    private boolean mHasLoadedOnce = false;
    private LayoutInflater inflater;
    //排行榜
    private List<TopBean.DataBean.ResultBean> dataTOP;
    /**
     * Created once in initData over dataTOP; downloadTOP passes it the updated list through
     * setData after each response.
     */
    private PaiHangAdapter paiHangAdapter;
    TextView tvTimeOne, tvNameOne, tvSchoolOne, tvFenshuOne;
    TextView tvTimeTwo, tvNameTwo, tvSchoolTwo, tvFenshuTwo;
    TextView tvTimeThree, tvNameThree, tvSchoolThree, tvFenshuThree;
    LinearLayout llTopOne, llTopTwo, llTopThree;
    CircleImageView imageViewOne, imageViewTwo, imageViewThree;
    /**
     * Header holding the top-three blocks; it is placed inside frameLayout only when a response
     * has rows.
     */
    private View heandView;
    //请求接口相关
    private Map<String, String> params;
    private SwipeRefreshView swipeRefreshView;
    private ListView mListView;
    /**
     * Empty placeholder registered as the list header; swapping heandView in and out of it shows
     * or hides the top three without changing the ListView's header set.
     */
    FrameLayout frameLayout;
    private Bundle bundle;
    private ImageView iv_no_message;
    private String message;
    /**
     * From the "practicetype" argument, sent unchanged as the practicetype query parameter.
     */
    private int practicetype;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here, while the fragment is attached, so the adapter, Toast and Glide calls have
        // a Context.
        mActivity = getActivity();
    }

    /**
     * createView 总是调用，寻找或创建与 Fragment 相关联的 View。
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later call the cached view may still sit in its previous container; a View can have
        // only one parent, so it is detached before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Runs on the first call only. initView must find the views before initData sets the
            // adapter and listeners on them, and isPrepared must be true before lazyLoad, or
            // lazyLoad returns at once.
            rootView = inflater.inflate(R.layout.ranking_item_fragment, null);
            initView();
            initData();
            isPrepared = true;
            lazyLoad();

        }
        return rootView;
    }


    @Override
    protected void lazyLoad() {
        // Fetches only when the views exist, the inherited isVisible flag is set and no response
        // has been handled yet; otherwise it does nothing.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Posted to the view's message queue, so the spinner is switched on from the UI thread.
        swipeRefreshView.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshView.setRefreshing(true);
            }
        });
        // Delays the first request by 500 ms on a timer thread. The request itself starts back on
        // the UI thread, and it is skipped if the fragment has lost its activity in the meantime.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadTOP();
                    }
                });
            }
        }, 500);

    }

    private void initData() {
        isFirst = true;
        bundle = getArguments();
        // getInt returns 0 for a missing key, so absent values mean tab 0, practice type 0 and
        // kemu 0; getArguments itself must return a bundle.
        Id = bundle.getInt("id");
        practicetype = bundle.getInt("practicetype");
        kemu = bundle.getInt("kemu");
        // The null checks keep an existing list and adapter rather than replacing them.
        if (dataTOP == null) {
            dataTOP = new ArrayList<>();
        }
        if (paiHangAdapter == null) {
            paiHangAdapter = new PaiHangAdapter(mActivity, dataTOP);
        }
        mListView.setAdapter(paiHangAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the frameLayout header, so list rows start at 1 and map to dataTOP
                // index position - 1; for example, tapping position 1 opens the user at
                // dataTOP.get(0).
                if (position > 0) {
                    ARouterActivityUtils.startToPersonalHomeActivity(dataTOP.get(position - 1).getUSER_ID() + "", dataTOP.get(position - 1).getNICKNAME());
                }
            }
        });
        // Bottom-of-list load: after 1.5 s both spinners are cleared, and the next page is fetched
        // only when dataTOP holds enough rows to suggest full pages arrived.
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                //放慢加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshView.setRefreshing(false);
                            }
                        });
                        // After a refresh, a full first page of 20 rows leaves 17 in dataTOP once
                        // three move to the header, so the bar is 17; after that it is 20. For
                        // example, 17 rows fetch page 2 and 37 rows fetch page 3, while a first
                        // page of 10 rows leaves 7 and fetches nothing.
                        if (isLoading) {
                            if (dataTOP.size() >= 17) {
                                downloadTOP();
                            }
                            // Cleared after the first load attempt whether or not a request was
                            // made, so later attempts use the 20-row bar.
                            isLoading = false;
                        } else {
                            if (dataTOP.size() >= 20) {
                                downloadTOP();
                            }
                        }
                        // Clears the load-more state every time, even when no request was made.
                        swipeRefreshView.setLoading(false);

                    }
                }, 1500);
            }
        });

    }

    private void initView() {
        inflater = LayoutInflater.from(getActivity());
        heandView = inflater.inflate(R.layout.ranking_top_three_layout, null);
        mListView = (ListView) rootView.findViewById(R.id.lv_score_fragment);
        frameLayout = new FrameLayout(mActivity);
        // Adds the placeholder only once, which keeps list positions offset by exactly one.
        if (mListView.getHeaderViewsCount() <= 0) {
            mListView.addHeaderView(frameLayout);
        }

        iv_no_message = (ImageView) rootView.findViewById(R.id.iv_no_message);
        //下拉刷新
        swipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.srl_refresh);
        swipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshView.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLACK);
        swipeRefreshView.setSize(SwipeRefreshLayout.DEFAULT);
        // A pull of 50 pixels is enough to trigger a refresh.
        swipeRefreshView.setDistanceToTriggerSync(50);
        // A short-lived thread sends message 2 to handler, so the reset and reload run on the
        // handler's thread rather than on that worker thread.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread() {
                    public void run() {
                        super.run();
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }.start();
            }
        });
        ;
        // The top-three views must be bound before any response tries to fill them.
        initTopView(heandView);
    }

    private void initTopView(View v) {
        imageViewOne = (CircleImageView) v.findViewById(R.id.iv_head_paihang_one);
        imageViewTwo = (CircleImageView) v.findViewById(R.id.iv_head_paihang_two);
        imageViewThree = (CircleImageView) v.findViewById(R.id.iv_head_paihang_three);
        llTopOne = (LinearLayout) v.findViewById(R.id.ll_paihang_one);
        llTopTwo = (LinearLayout) v.findViewById(R.id.ll_paihang_two);
        llTopThree = (LinearLayout) v.findViewById(R.id.ll_paihang_three);

        tvTimeOne = (TextView) v.findViewById(R.id.tv_time_paihang_one);
        tvNameOne = (TextView) v.findViewById(R.id.tv_nick_paiming_one);
        tvSchoolOne = (TextView) v.findViewById(R.id.tv_school_paiming_one);
        tvFenshuOne = (TextView) v.findViewById(R.id.tv_score_paihang_one);

        tvTimeTwo = (TextView) v.findViewById(R.id.tv_time_paihang_two);
        tvNameTwo = (TextView) v.findViewById(R.id.tv_nick_paiming_two);
        tvSchoolTwo = (TextView) v.findViewById(R.id.tv_school_paiming_two);
        tvFenshuTwo = (TextView) v.findViewById(R.id.tv_score_paihang_two);

        tvTimeThree = (TextView) v.findViewById(R.id.tv_time_paihang_three);
        tvNameThree = (TextView) v.findViewById(R.id.tv_nick_paiming_three);
        tvSchoolThree = (TextView) v.findViewById(R.id.tv_school_paiming_three);
        tvFenshuThree = (TextView) v.findViewById(R.id.tv_score_paihang_three);
    }

    /**
     * 下拉刷新
     */
    Handler handler = new Handler() {
        // Built with the no-argument constructor in a field initializer, so it handles messages on
        // the looper of the thread that constructed the fragment. Message 0 does nothing, message
        // 1 only stops a running spinner, and message 2 (sent by pull-to-refresh) sets isLoading,
        // resets pageIndex to 1 and reloads.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
            } else if (msg.what == 1) {
                if (swipeRefreshView.isRefreshing()) {
                    swipeRefreshView.setRefreshing(false);
                    return;
                }
            } else if (msg.what == 2) {
                isLoading = true;
                pageIndex = 1;
                downloadTOP();

            }
        }
    };

    /**
     * 请求积分排行数据
     */
    private void downloadTOP() {
        String url = GlobalParameter.httpxcbUrl;
        Log.e("TAGdownloadTOP","aKaoApi/Examination/GetRankingList?querytype=practemu");
        params = new HashMap<>();
        // Id + 1 is evaluated before the string concatenation, so Id 0 sends querytype "1" and Id
        // 2 sends "3".
        params.put("querytype", Id + 1 + "");
        params.put("practicetype", practicetype + "");  //练习形式
        params.put("km", kemu + "");
        // The page size is fixed at 20; the load-more bars of 17 and 20 depend on this value.
        params.put("pageSize", 20 + "");
        params.put("pageIndex", pageIndex + "");
        ((GetBuilder) OkHttpUtils.get()
                .url(url + "/JiaKaoApi/Examination/GetRankingList")).params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body as a string, which becomes the response argument of
                        // onResponse.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ErrorRequest", "onError: " + e.getMessage());
                        // Stops the spinner and shows a toast; pageIndex is unchanged, so the next
                        // attempt asks for the same page.
                        swipeRefreshView.setRefreshing(false);
                        Toast.makeText(mActivity, "网络异常！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Set before parsing, so even a body that fails to parse stops lazyLoad
                        // from fetching again.
                        mHasLoadedOnce = true;
                        swipeRefreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshView.setRefreshing(false);
                            }
                        });
                        try {
                            Gson gs = new Gson();
                            TopBean top = gs.fromJson(response, TopBean.class);
                            if (top != null && top.getData() != null) {
                                List<TopBean.DataBean.ResultBean> project = top.getData().getResult();
                                // On page 1 the old rows are dropped and this page's list is kept
                                // for the header. Clearing the old listTopThreen empties the
                                // previous page-1 list object before the field points at the new
                                // one.
                                if (pageIndex == 1) {
                                    if (dataTOP != null) {
                                        dataTOP.clear();
                                    }
                                    if (listTopThreen != null) {
                                        listTopThreen.clear();
                                    }
                                    listTopThreen = project;
                                }
                                // Every row of the page is appended, including the three the
                                // header will show.
                                dataTOP.addAll(project);
                                swipeRefreshView.setData(Id, dataTOP.size());
                                // Taken before any rows are removed: on page 1 it counts the whole
                                // page, and on later pages it counts all rows accumulated so far.
                                int size = dataTOP.size();
                                if (pageIndex == 1) {
                                    // A page 1 with one to three rows puts them all in header
                                    // blocks and empties dataTOP, so the list shows no rows; for
                                    // example, 2 rows fill blocks one and two and leave block
                                    // three as it was.
                                    if (size == 1) {
                                        llTopOne.setVisibility(View.VISIBLE);
                                        setTopOneData(listTopThreen.get(0));
                                        dataTOP.clear();
                                    } else if (size == 2) {
                                        llTopOne.setVisibility(View.VISIBLE);
                                        llTopTwo.setVisibility(View.VISIBLE);
                                        setTopOneData(listTopThreen.get(0));
                                        setTopTwoData(listTopThreen.get(1));
                                        dataTOP.clear();
                                    } else if (size == 3) {
                                        dataTOP.clear();
                                        llTopOne.setVisibility(View.VISIBLE);
                                        llTopTwo.setVisibility(View.VISIBLE);
                                        llTopThree.setVisibility(View.VISIBLE);
                                        setTopOneData(listTopThreen.get(0));
                                        setTopTwoData(listTopThreen.get(1));
                                        setTopThreeData(listTopThreen.get(2));

                                    } else if (size > 3) {
                                        llTopOne.setVisibility(View.VISIBLE);
                                        llTopTwo.setVisibility(View.VISIBLE);
                                        llTopThree.setVisibility(View.VISIBLE);

                                        if (pageIndex == 1) {
                                            dataTOP.remove(0);
                                            dataTOP.remove(0);
                                            dataTOP.remove(0);
                                        }
                                        setTopOneData(listTopThreen.get(0));
                                        setTopTwoData(listTopThreen.get(1));
                                        setTopThreeData(listTopThreen.get(2));
                                        Log.e("datasize", dataTOP.size() + "");
                                    }

                                }
                                Log.e("datasize", size + "");
                                // When size is above zero the header and list are shown; zero rows
                                // hide the list and show the empty-state image instead.
                                if (size > 0) {
                                    frameLayout.removeAllViews();
                                    frameLayout.addView(heandView);
                                    iv_no_message.setVisibility(View.GONE);
                                    swipeRefreshView.setVisibility(View.VISIBLE);
                                } else {
                                    swipeRefreshView.setVisibility(View.GONE);
                                    frameLayout.removeAllViews();
                                    iv_no_message.setVisibility(View.VISIBLE);
                                }
                                // The adapter receives dataTOP after the removals, so the list
                                // does not repeat rows shown in the header.
                                paiHangAdapter.setData(dataTOP);

                                // Advanced only after the rows were handled, so the next load-more
                                // requests the following page.
                                pageIndex++;
                            } else {
                                // A response without data shows the server's message as a toast;
                                // any exception thrown while parsing or filling views is caught
                                // and ignored.
                                message = top.getMessage();
                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                });

    }

    /**
     * 设置第一条数据
     */

    private void setTopOneData(final TopBean.DataBean.ResultBean data) {
        // USE_TIME holds seconds as text and is passed to getTime; an empty value means 0, and any
        // other text must parse as an integer or parseInt throws.
        int time = 0;
        if (!data.getUSE_TIME().equals("")) {
            time = Integer.parseInt(data.getUSE_TIME());
        }
        String imageUrlOne = data.getHANDIMAGE();
        if (!imageUrlOne.contains("http://") && !imageUrlOne.contains("https://")) {
            imageUrlOne = "http://" + imageUrlOne;
        }
        // With DiskCacheStrategy.NONE, Glide keeps nothing in its disk cache; a failed load shows
        // the img_head_thirty drawable.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.img_head_thirty);
        Glide.with(mActivity)
                .load(imageUrlOne)
                .apply(options)
                .into(imageViewOne);
        tvTimeOne.setText(getTime(time));
        tvNameOne.setText(data.getNICKNAME());
        tvSchoolOne.setText(data.getJGMC());
        tvFenshuOne.setText(data.getSCORE() + "分");
        // Opens the user's personal home with the same arguments the list rows use; each call
        // replaces the listener set by an earlier response.
        llTopOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterActivityUtils.startToPersonalHomeActivity(data.getUSER_ID() + "", data.getNICKNAME());
            }
        });

    }

    /**
     * 设置第二条数据
     */

    private void setTopTwoData(final TopBean.DataBean.ResultBean data) {
        // Same steps as setTopOneData, filling the second block and its views.
        int time = 0;
        if (!data.getUSE_TIME().equals("")) {
            time = Integer.parseInt(data.getUSE_TIME());
        }
        String imageUrlTwo = data.getHANDIMAGE();
        if (!imageUrlTwo.contains("http://") && !imageUrlTwo.contains("https://")) {
            imageUrlTwo = "http://" + imageUrlTwo;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.img_head_thirty);
        Glide.with(mActivity)
                .load(imageUrlTwo)
                .apply(options)
                .into(imageViewTwo);
        tvTimeTwo.setText(getTime(time));
        tvNameTwo.setText(data.getNICKNAME());
        tvSchoolTwo.setText(data.getJGMC());
        tvFenshuTwo.setText(data.getSCORE() + "分");
        llTopTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterActivityUtils.startToPersonalHomeActivity(data.getUSER_ID() + "", data.getNICKNAME());
            }
        });

    }

    /**
     * 设置第三条数据
     */
    private void setTopThreeData(final TopBean.DataBean.ResultBean data) {
        // Same steps as setTopOneData, filling the third block and its views.
        int time = 0;
        if (!data.getUSE_TIME().equals("")) {
            time = Integer.parseInt(data.getUSE_TIME());
        }
        String imageUrlThree = data.getHANDIMAGE();
        if (!imageUrlThree.contains("http://") && !imageUrlThree.contains("https://")) {
            imageUrlThree = "http://" + imageUrlThree;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.img_head_thirty);
        Glide.with(mActivity)
                .load(imageUrlThree)
                .apply(options)
                .into(imageViewThree);
        tvTimeThree.setText(getTime(time));
        tvNameThree.setText(data.getNICKNAME());
        tvSchoolThree.setText(data.getJGMC());
        tvFenshuThree.setText(data.getSCORE() + "分");
        llTopThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterActivityUtils.startToPersonalHomeActivity(data.getUSER_ID() + "", data.getNICKNAME());
            }
        });
    }

    /**
     * @param time 把秒转化为分和秒
     */
    private String getTime(int time) {
        String pointMunite = "";
        String pointSecond = "";
        // For example, 125 gives minutes 2 and seconds 5, so the result is "02分05秒", and 600 gives
        // "10分00秒". For -5, integer division gives minutes 0 and the remainder is -5, which
        // matches no seconds branch, so only "00分" is returned.
        minutes = time / 60;
        seconds = time % 60;
        if (minutes == 0) {
            pointMunite = "00" + "分";
        } else if (minutes > 0 && minutes < 10) {
            pointMunite = "0" + minutes + "分";
        } else if (minutes >= 10) {
            pointMunite = minutes + "分";
        }
        if (seconds == 0) {
            pointSecond = "00" + "秒";
        } else if (seconds > 0 && seconds < 10) {
            pointSecond = "0" + seconds + "秒";
        } else if (seconds >= 10) {
            pointSecond = seconds + "秒";

        }
        return pointMunite + pointSecond;
    }



    /**
     * Holds the page-1 result list itself rather than dataTOP, so the three removals from dataTOP
     * leave the first three rows available for the header blocks.
     */
    List<TopBean.DataBean.ResultBean> listTopThreen = new ArrayList<>();

}
