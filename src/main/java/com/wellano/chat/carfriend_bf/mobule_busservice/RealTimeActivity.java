/*
 * Real-time bus screen with two lists, the recommended lines (BDXL) and all other lines (WBDXL),
 * both filled from one GetBCXLList request inside a pull-to-refresh layout. onCreate runs
 * initview, which wires the title and layout and then calls initData. initData attaches empty
 * adapters, shows the spinner and sends the first request. Each pull calls requestData again. Each
 * response replaces the list fields and adapter data, and the row click handlers read those same
 * fields to pass the line's XLID, with IsRealBus set to true, to BusDetailActivity.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseMapActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.TitleView;
import com.wellano.chat.carfriend_bf.lib_common.view.pullableview.RefreshScrollviewLayout;
import com.wellano.chat.carfriend_bf.mobule_busservice.adapter.BusNowTimerAdapter;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.BusServiceBean;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.LineOutLine;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeActivity extends BaseMapActivity {
    //	实时班车list
    List<LineOutLine> mRecommendList;
    /**
     * Null until a response carries a non-empty WBDXL; read by the lvAll click handler in the same
     * way.
     */
    List<LineOutLine> mAllList;

    //实时班车recommendAdapter
    private BusNowTimerAdapter mRecommendAdapter;
    //实时班车allAdapter
    private BusNowTimerAdapter mAllAdapter;
    //实时班车推荐线路
    private ListView lvRecommend;
    private ListView lvAll;
    //实时班车title
    private TitleView titleView;
    private RefreshScrollviewLayout pullToRefreshLayout;
    private LinearLayout mBusLineRecommendll;
    private LinearLayout mBusLinell;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_real);


        initview();
    }

    private void initview() {
        //实时班车的title
        titleView = findViewById(R.id.title);

        titleView.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitle("实时班车");

        //实时班车推荐线路的listView
        lvAll = (ListView)findViewById(R.id.lv_realtime_all);
        lvRecommend = (ListView)findViewById(R.id.lv_realtime_recommend);

        mBusLineRecommendll = findViewById(R.id.bus_recommend_line_ll);
        mBusLinell = findViewById(R.id.bus_line_ll);
        pullToRefreshLayout = (RefreshScrollviewLayout) findViewById(R.id.refresh_layout);
        // Sets the colors the refresh spinner cycles through and its default size.
        pullToRefreshLayout.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
        pullToRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_refresh_parent);
        pullToRefreshLayout.setLoadingLayout(layout);
        pullToRefreshLayout.setLoading(false);
        initData();

        setOnClickListener();
    }

    private void setOnClickListener() {
        lvAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes mAllList directly, which matches the rows only because
                // the same list was given to mAllAdapter.setListData. IsRealBus true tells
                // BusDetailActivity this came from the real-time screen, unlike the plain entry
                // from BusServiceActivity.
                LineOutLine dataBean = mAllList.get(i);
                Intent detailIntent = new Intent(RealTimeActivity.this,BusDetailActivity.class);
                detailIntent.putExtra("XLID",dataBean.getXLID());
                detailIntent.putExtra("IsRealBus",true);
                RealTimeActivity.this.startActivity(detailIntent);
            }
        });

        lvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LineOutLine dataBean = mRecommendList.get(i);
                Intent detailIntent = new Intent(RealTimeActivity.this,BusDetailActivity.class);
                detailIntent.putExtra("XLID",dataBean.getXLID());
                detailIntent.putExtra("IsRealBus",true);
                RealTimeActivity.this.startActivity(detailIntent);
            }
        });
    }

    private void initData() {

        // Both lists are still null here, so the adapters start empty; rows arrive later through
        // setListData.
        mRecommendAdapter = new BusNowTimerAdapter(this,mRecommendList);
        mAllAdapter = new BusNowTimerAdapter(this,mAllList);
        lvRecommend.setAdapter(mRecommendAdapter);
        lvAll.setAdapter(mAllAdapter);
        // Posted so that the spinner is switched on after the layout has been attached and
        // measured, not during onCreate.
        pullToRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.setRefreshing(true);
            }
        });
        // Setting refreshing in code does not call this listener, which is why requestData is also
        // called directly below for the first load.
        pullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestData();
            }

        });
        requestData();
    }

    /******************************请求所有线路，推荐线路开始********************************/
    private void requestData(){
        // Same endpoint as BusServiceActivity but with lowercase userid and jgid keys. No progress
        // dialog is used; the spinner is the only feedback.
        String strUrl = GlobalParameter.httpxcbUrl + "/api/jxbc/GetBCXLList?";
        Map<String,String> map = new HashMap<>();
        map.put("userid", PreferenceUtils.getUserId());
        map.put("jgid", PreferenceUtils.getJgid());
        AsyRequestData.get(strUrl,map,new AsyRequestData.RequestCallback(){
            @Override
            public void processData(String returnValue){
                try {
                    // The spinner is stopped before parsing, through a post on the view, so it
                    // stops even if parsing throws.
                    pullToRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLayout.setRefreshing(false);
                        }
                    });
                    JSONObject jsonObject = new JSONObject(returnValue);
                    String result = jsonObject.getString("data");
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    // A non-zero code is dropped silently: both lists keep their old contents and
                    // no message is shown.
                    if(code.equals("0")){
                        Log.d("~~~", "processData: " + returnValue);
                        Gson gson = new Gson();
                        BusServiceBean busServiceBean = gson.fromJson(result,BusServiceBean.class);
                        if(busServiceBean != null){
                            // A section is shown only for a non-null, non-empty list. When the
                            // list is empty only the ListView is hidden, and the header layout
                            // keeps its current visibility.
                            if(busServiceBean.getBDXL() != null && busServiceBean.getBDXL().size() > 0){
                                mBusLineRecommendll.setVisibility(View.VISIBLE);
                                lvRecommend.setVisibility(View.VISIBLE);
                                mRecommendList = busServiceBean.getBDXL();
                                mRecommendAdapter.setListData(mRecommendList);
                                // Called after the new rows are set, so the height helper works
                                // from the updated list.
                                DeviceUtils.setListViewHeightBasedOnChildren(lvRecommend);
                            }else{
                                lvRecommend.setVisibility(View.GONE);
                            }
                            if(busServiceBean.getWBDXL() != null && busServiceBean.getWBDXL().size() > 0){
                                mBusLinell.setVisibility(View.VISIBLE);
                                lvAll.setVisibility(View.VISIBLE);
                                mAllList = busServiceBean.getWBDXL();
                                mAllAdapter.setListData(mAllList);
                                DeviceUtils.setListViewHeightBasedOnChildren(lvAll);
                            }else{
                                lvAll.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply also stops the spinner; both lists keep their previous
                    // data.
                    pullToRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLayout.setRefreshing(false);
                        }
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String returnValue){
                // A network failure only stops the spinner, with no message and no change to the
                // lists.
                pullToRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.setRefreshing(false);
                    }
                });
            }

        });
    }
    /******************************请求所有线路，推荐线路结束********************************/
}
