/*
 * Shows a paged list of comments that the user can pull to refresh, scroll to extend, and like or
 * unlike. Paging state is shared between pageIndex and the data list. Every full reload resets
 * pageIndex to 0 and clears data, then calls initData, which increments pageIndex, posts the
 * request and appends the returned items. Full reloads come from pull-to-refresh, a
 * connected-network event, and the "update.vcomment" broadcast that EvaluateVideoActivity sends
 * after a successful post. When page 1 comes back empty, initFailView fills an error layout taken
 * from the window and it is shown instead.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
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
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.receiver.NetBroadcastReceiver;
import com.wellano.chat.carfriend_bf.lib_common.view.SwipeRefreshView;
import com.wellano.chat.carfriend_bf.module_videoline.adapter.CompositeAdapter;
import com.wellano.chat.carfriend_bf.module_videoline.bean.VCommentBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositeScoreActivity extends BaseFragmentActivity implements View.OnClickListener , NetBroadcastReceiver.NetEvevt{

    ListView lvCompositeScore;

    /**
     * Page number of the last request; 0 means nothing has been requested yet, because initData
     * increments it before sending.
     */
    private int pageIndex =0;

    /**
     * Items from all pages loaded so far, in arrival order; passed to the adapter at construction
     * and again through setData after each response.
     */
    List<VCommentBean.DataBean> data;

    private CompositeAdapter compositeAdapter;

    private UpdateReceiver mUpdateReceiver;

    SwipeRefreshView swipeRefreshView;
    /**
     * Error layout; it stays null until initFailView first runs, which is why the success path
     * checks it for null before hiding it.
     */
    public RelativeLayout relLoadFail;
    TextView tvLoad;

    TextView tvMsg;
    ImageView img;

    @Override
    protected int getLayoutId() {
        return R.layout.composite_score_layout;
    }

    @Override
    protected void findViews() {
        lvCompositeScore = findViewById(R.id.lv_composite_score);
        swipeRefreshView = findViewById(R.id.swipeRefreshView);

    }

    @Override
    public void onNetChange(int status) {
        // Status 1 is treated as connected; the list is cleared and reloaded from page 1.
        if (status == 1) {
            // 连接网络
            pageIndex = 0;
            data.clear();
            initData();
        }
    }


    @Override
    protected void init() {
        setTitle("综合评分");

        setRightText("发表");
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CompositeScoreActivity.this,EvaluateVideoActivity.class);
                startActivity(intent);
            }
        });

        // Created before the first initData call, because responses append into this list.
        data = new ArrayList<>();

        swipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshView.setColorSchemeColors(Color.RED, Color.BLUE,
                Color.BLACK);
        swipeRefreshView.setSize(SwipeRefreshLayout.DEFAULT);
        // Pull distance, in pixels, needed to start a refresh.
        swipeRefreshView.setDistanceToTriggerSync(50);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset to 0 so that initData's increment asks for page 1 again.
                pageIndex=0;
                data.clear();
                initData();
            }
        });
        initData();

        compositeAdapter = new CompositeAdapter(this,data,2,null);
        compositeAdapter.setOnZanListenerr(new CompositeAdapter.OnZanListener() {
            @Override
            public void onZanClick(VCommentBean.DataBean dataBean, int type, int position) {
                // postZan is sent with the state from before the toggle: ISPRAISE "0" means not
                // yet liked, and the server reads that as isCancel 0 (like). Example: ISPRAISE "0"
                // and GOODNUM "12" sends isCancel 0, then the row shows "13" with ISPRAISE "1".
                postZan(dataBean.getID()+"",dataBean.getISPRAISE());
                if(dataBean.getISPRAISE().equals("0")){
                    // Counts abbreviated with "w" or "万" are left as they are and only the flag
                    // flips; other counts are parsed as an int and moved by one locally, without
                    // waiting for the server.
                    if(!dataBean.getGOODNUM().contains("w")&&!dataBean.getGOODNUM().contains("万"))
                        dataBean.setGOODNUM((Integer.valueOf(dataBean.getGOODNUM())+1)+"");
                    dataBean.setISPRAISE("1");
                }else{
                    if(!dataBean.getGOODNUM().contains("w")&&!dataBean.getGOODNUM().contains("万"))
                        dataBean.setGOODNUM((Integer.valueOf(dataBean.getGOODNUM())-1)+"");
                    dataBean.setISPRAISE("0");
                }

                compositeAdapter.notifyDataSetChanged();

            }
        });


        lvCompositeScore.setAdapter(compositeAdapter);


        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The load check runs after a 1.5 second delay, and the loading indicator is
                // cleared whether or not a page was requested.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Loads the next page only once the total reaches one full page of 20; if
                        // page 1 returned 12 items, reaching the end just clears the loading
                        // indicator.
                        if(data.size()>=20)
                            initData();

                        swipeRefreshView.setLoading(false);
                    }
                }, 1500);
            }
        });

        mUpdateReceiver = new UpdateReceiver();
        // Unregistered in onDestroy.
        registerReceiver(mUpdateReceiver, new IntentFilter("update.vcomment"));

    }

    private void initData(){
        // Incremented before the request, so after a reset to 0 this asks for page 1, and each
        // later call asks for the next page.
        pageIndex++;
        Callback<String> loadMoviesCallBack = new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onResponse(String response, int id) {

                VCommentBean commentBean = new Gson().fromJson(response,VCommentBean.class);

                // The fail view is used only when page 1 is empty; an empty later page falls into
                // the else branch, adds nothing and leaves the list unchanged.
                if((commentBean==null||commentBean.getData()==null||commentBean.getData().size()==0)&&pageIndex==1){
                    if (!isFinishing()) {

                        // A server message is shown as a no-data state (type 1); a null bean or a
                        // blank message uses the load-failed state (type 2), which has a reload
                        // button.
                        if(commentBean != null && !TextUtils.isEmpty(commentBean.getMessage()))
                            initFailView(getWindow().getDecorView(), 1, commentBean.getMessage());
                        else initFailView(getWindow().getDecorView(),2,"加载失败，请重新加载！”");

                        relLoadFail.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (relLoadFail != null ) relLoadFail.setVisibility(View.GONE);

                    if (commentBean != null && commentBean.getData() != null&&commentBean.getData().size()!=0) data.addAll(commentBean.getData());


                    if (!isFinishing()) {
                        compositeAdapter.setData(data);
                        swipeRefreshView.setData(0,data.size());
                    }
                }

                // Stops the refresh spinner after every response, empty or not; isFinishing keeps
                // view updates from running once the activity is closing.
                if (!isFinishing()) swipeRefreshView.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("ErrorRequest", "onError: " + e.getMessage());
                Toast.makeText(CompositeScoreActivity.this,"网络异常！",Toast.LENGTH_SHORT).show();

                // On failure only a toast is shown and the spinner stopped; the list keeps the
                // items it had.
                if (swipeRefreshView != null) swipeRefreshView.setRefreshing(false);
            }

        };
        Map<String, String> params = new HashMap<>();
        // Page size of 20, the same number the load-more check compares against.
        params.put("PageSize", "20");
        params.put("PageIndex", "" + pageIndex);
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpReply/GetCommentList";
        OkHttpUtils.post().url(url).params(params).build().execute(loadMoviesCallBack);
    }


    /**
     * 刷新点赞状态
     * @param isCancel  1取消点赞，0点赞
     */
    private void postZan(String id,String isCancel) {
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpReply/OptPraise";
        HashMap<String, String> params = new HashMap<>();
        params.put("Replyid", id);
        params.put("isCancel", isCancel);

        // The like state set locally in onZanClick does not depend on this response.
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String resp) {
                JSONObject object;
                try {
                    object = new JSONObject(resp);
                    object.getBoolean("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errmsg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any spinner still showing when the activity returns to the foreground.
        swipeRefreshView.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mUpdateReceiver != null) {
            unregisterReceiver(mUpdateReceiver);
        }
    }

    /***
     * 广播接收者
     *
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The same action EvaluateVideoActivity broadcasts after a successful post; the
            // spinner is shown and the list reloads from page 1.
            if (TextUtils.equals(intent.getAction(),"update.vcomment")) {
                swipeRefreshView.setRefreshing(true);
                pageIndex=0;
                data.clear();
                initData();
            }
        }
    }

    @Override
    public void initFailView(View view, int i, String s) {
        // Looks the views up again on each call and stores relLoadFail for later hiding; callers
        // make it visible themselves.
        relLoadFail = view.findViewById(R.id.rel_error_layout);
        tvLoad=relLoadFail.findViewById(R.id.layout_error_tv_reload);
        tvMsg = relLoadFail.findViewById(R.id.layout_error_tv);
        relLoadFail.findViewById(R.id.layout_error_tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"4000000000"));
                startActivity(intent);
            }
        });
        img = relLoadFail.findViewById(R.id.layout_error_iv);
        // Type 1 shows the given message with no reload button; type 2 ignores s, shows a fixed
        // network message and wires the reload button; type 3 shows a success message.
        switch (i){
            case 1://没有数据
                tvMsg.setText(s);
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_warn);
                break;
            case 2://加载失败
                tvMsg.setText("网络操作异常");
                tvLoad.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.view_error);

                tvLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reLoad();
                    }
                });
                break;
            case 3://操作成功
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_success);
                tvMsg.setText("操作成功");
                break;
        }
    }
}
