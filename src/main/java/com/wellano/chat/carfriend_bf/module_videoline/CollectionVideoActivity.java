/*
 * Lists the user's collected knowledge points for the km value passed in the starting intent. init
 * attaches an adapter over the data list, sets up swipe refresh and loads the first page. Pulling
 * to refresh, or a network change reported as type 1, clears the list and loads again. initData
 * posts km and parses the reply: missing or empty data brings up the error layout through
 * initFailView, otherwise the new list goes to the adapter. The refresh spinner is turned on once
 * at first window focus and turned off by every reply and on resume.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.builder.PostFormBuilder;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.view.SwipeRefreshView;
import com.wellano.chat.carfriend_bf.module_videoline.adapter.CollectionAdapter;
import com.wellano.chat.carfriend_bf.module_videoline.bean.CollectionBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CollectionVideoActivity extends BaseFragmentActivity {
    private ListView collection_video;
    private CollectionAdapter adapter;
    private List<CollectionBean.DataBean> data;
    private String km;
    /**
     * Ensures the spinner is forced on only at the first window focus, not on later focus changes.
     */
    private boolean flag = true;
    private TextView tv_error;
    /**
     * Stays null until initFailView first runs, which is why the success branch checks it before
     * hiding it.
     */
    public RelativeLayout relLoadFail;
    SwipeRefreshView swipeRefreshView;
    TextView tvLoad;//重新加载
    TextView tvMsg;//描述信息
    ImageView img;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_video;
    }

    @Override
    protected void findViews() {
        collection_video = (ListView) findViewById(R.id.collection_video);
        swipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipeRefreshView);
        tv_error = (TextView) findViewById(R.id.tv_error);

    }

    @Override
    protected void init() {
        setTitle("我的收藏");
        km = getIntent().getStringExtra("km");
        // Created only when absent, so the adapter is built over this same list instance.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new CollectionAdapter(this, data);
        }
        collection_video.setAdapter(adapter);
        swipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshView.setColorSchemeColors(Color.RED, Color.BLUE, Color.BLACK);
        swipeRefreshView.setSize(SwipeRefreshLayout.DEFAULT);
        // 设置手指在屏幕下拉多少距离才开始触发
        swipeRefreshView.setDistanceToTriggerSync(50);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request means the old items are not kept in data if the
                // reply turns out empty.
                data.clear();
                initData();
            }
        });
        initData();

    }

    @Override
    public void onNetChange(int netMoblie) {
        // Only the value 1 triggers a reload; other network states are ignored.
        if (netMoblie == 1) {
            data.clear();
            initData();

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(flag){
            swipeRefreshView.setRefreshing(true);
            flag = false;
        }
    }

    /**
     * Posts km as a form field; the body is read as a string in parseNetworkResponse, and both
     * onError and onResponse stop the spinner.
     */
    public void initData(){
        Map<String, String> map = new HashMap<>();
        map.put("km" ,km);
        ((PostFormBuilder) OkHttpUtils.post()
                .url( GlobalParameter.xuexiapi+"/videoApiNew/SpKnowledge/GetKnowledgeCollectList"))
                .params(map)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshView.setRefreshing(false);
                        Log.d("ErrorRequest", "onError: " + e.getMessage());
                        Toast.makeText(CollectionVideoActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.setRefreshing(false);
                        Gson gson = new Gson();
                        CollectionBean collectionBean = gson.fromJson(response, CollectionBean.class);
                        // A null bean, null data and an empty list all count as empty; a non-empty
                        // server message gives type 1, otherwise type 2.
                        if (collectionBean == null || collectionBean.getData() == null || collectionBean.getData().size() == 0) {
                            // No error layout is set up once the activity is finishing.
                            if(!isFinishing()) {
                                if (collectionBean != null && !TextUtils.isEmpty(collectionBean.getMessage())) {
                                    initFailView(getWindow().getDecorView(), 1, collectionBean.getMessage());
                                } else {
                                    // Type 2 in initFailView sets its own fixed text, so this
                                    // description does not appear on screen.
                                    initFailView(getWindow().getDecorView(), 2, "加载失败，请重新加载！”");
                                }
                                // relLoadFail was just assigned inside initFailView, so it is not
                                // null here.
                                relLoadFail.setVisibility(View.VISIBLE);
                            }
                        }else {
                            if(relLoadFail!=null){
                                relLoadFail.setVisibility(View.GONE);
                            }
                            // data now points to the reply's list, so later clears act on this
                            // list rather than the one made in init.
                            data = collectionBean.getData();
                            adapter.setData(data);
                        }
                        if (isFinishing()) {
                            swipeRefreshView.setRefreshing(false);
                        }
                    }
                });
    }
    @Override
    public void initFailView(View view , int initType , String desc){
        //初始化loadFailView
        relLoadFail =   (RelativeLayout) view.findViewById(R.id.rel_error_layout);
        tvLoad  =   (TextView) relLoadFail.findViewById(R.id.layout_error_tv_reload);
        tvMsg   =   (TextView) relLoadFail.findViewById(R.id.layout_error_tv);

        TextView tvKF = (TextView)relLoadFail.findViewById(R.id.layout_error_tv_kefu);
        tvKF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and needs no permission.
                Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"4000000000"));
                startActivity(dialIntent);
            }
        });

        img     =   (ImageView) relLoadFail.findViewById(R.id.layout_error_iv);
        switch (initType){
            case 1:
                tvMsg.setText(desc);
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_warn);
                break;
            case 2:
                //错误信息
                tvMsg.setText("网络操作异常");
                tvLoad.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.view_error);
                tvLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reLoad();
                    }
                });
                break;
            case 3:
                //正常信息
                tvLoad.setVisibility(View.GONE);

                img.setImageResource(R.drawable.view_success);
                tvMsg.setText("操作成功");
                break;
            default:
                break;
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Any refresh indicator still showing is hidden whenever the activity resumes.
        swipeRefreshView.setRefreshing(false);
    }
}
