/*
 * Fetches appointment slot records for one subject value from the server, merges them by date into
 * morning and afternoon entries, and shows one child page per date in a tabbed pager. The root
 * view is built once and reused. lazyLoad makes the first request once the view exists and the
 * fragment is visible, and pull-to-refresh repeats the same request. A response ends in initData
 * whether it parsed or not: initData either shows the empty view or rebuilds the pages and tab
 * titles, then restyles the selected tab.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.simulation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.adapter.NomalPagerAdapter;
import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.DialogUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.SimulateBean;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.SimulateHome;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TabSimulateFragment extends StatedFragment {
    /**
     * Bundle key under which newInstance stores the subject value that onCreate reads back.
     */
    private static final String ARG_PARAM2 = "SELTCT_KM";
    private SwipeRefreshLayout refrshLayout;
    private SlidingTabLayout timeTab;
    private ViewPager subPager;
    private NomalPagerAdapter adapter;
    private View rootView;
    /**
     * Subject value sent as the "km" request parameter and passed to each child page; it stays 0
     * when no arguments were set.
     */
    private int KM;
    private ArrayList<SimulateBean> simulateList;
    /**
     * One entry per date, built in initData by merging adjacent records that share a date.
     */
    private ArrayList<SimulateHome> list;
    /**
     * kmList and kmTitles are filled in parallel, so index i of each refers to the same date
     * entry.
     */
    private List<Fragment> kmList = new ArrayList<>();
    List<String> kmTitles = new ArrayList<>();
    private boolean isPrepared;
    private boolean mHasLoadedOnce = false;
    private LinearLayout emptyView;


    /**
     * The value goes into the arguments rather than a constructor, so it is still available when
     * the framework recreates the fragment.
     */
    public static TabSimulateFragment newInstance(int param2) {
        TabSimulateFragment fragment = new TabSimulateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    
    public TabSimulateFragment() {
        
        // Required empty public constructor
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            KM = getArguments().getInt(ARG_PARAM2);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a view already exists, it is detached from its old parent and returned as is, so
        // the pager, adapter and loaded pages are kept without a new request.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView=inflater.inflate(R.layout.fragment_tab_simulate, container, false);
            initView();
            // isPrepared must be set before lazyLoad runs, or the first load would be skipped
            // here.
            isPrepared = true;
            lazyLoad();
        }
        return rootView;
    }
    private void initView() {
        refrshLayout=rootView.findViewById(R.id.refrshLayout);
        timeTab=rootView.findViewById(R.id.timeTab);
        subPager=rootView.findViewById(R.id.subPager);
        emptyView=rootView.findViewById(R.id.empty_view);
        refrshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color1B8EEF));
        refrshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refrshLayout.setRefreshing(true);
                getSimulate();
            }
        });
    }


    
    @Override
    protected void lazyLoad() {
        // Loads only once the view is built and the fragment is visible, and not again once
        // mHasLoadedOnce is set.
        if (!isPrepared||!isVisible||mHasLoadedOnce){
            return;
        }else {
            getSimulate();
        }
    }

    private void getSimulate() {
        // Clearing first means that a parse error, a non-"0" code or empty data leaves the list
        // empty, so initData shows the empty view instead of stale dates.
        if (simulateList!=null)simulateList.clear();
        String url=GlobalParameter.xcbJavaHttp+"/yymn/getyymn";
        Map<String, String> map = new HashMap<String, String>();
        map.put("jgid",GlobalParameter.jgid);
        map.put("km", KM+"");
        map.put("cx",PreferenceUtils.getCx());
        PromtTools.showProgressDialog(getActivity());
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String success) {
                Log.e("loge","processData: "+success);
                PromtTools.closeProgressDialog();
                try {

                    JSONObject jsonObject = new JSONObject(success);
                    String code = JsonUtils.getStringFromJsonObj(jsonObject, "code");
                    String message = JsonUtils.getStringFromJsonObj(jsonObject, "message");
                    // Only code "0" counts as success; with any other code the list stays cleared
                    // and message is not shown.
                    if(TextUtils.equals("0",code)){
                        String data=JsonUtils.getStringFromJsonObj(jsonObject,"data");
                        if (!TextUtils.isEmpty(data)){
                            simulateList = GsonUtils.fromOnlyJsonList(data, SimulateBean.class);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showErrorTip(getActivity(),"数据解析异常！");
                }finally {
                    // Runs in finally, so the refresh spinner stops and the screen updates even
                    // after a parse error.
                    initData();
                }
            }



            @Override
            public void onFailure(String err) {
                PromtTools.closeProgressDialog();
                // initData is not called on failure, so the pages from the previous load stay on
                // screen.
                if (refrshLayout.isRefreshing())refrshLayout.setRefreshing(false);
                DialogUtils.showErrorTip(getActivity(),err);
            }
        });

    }

    private void initData() {
        if (refrshLayout.isRefreshing())refrshLayout.setRefreshing(false);
        // When there is nothing to show, the empty view appears and the method returns, leaving
        // the old pages in the pager.
        if (simulateList==null||simulateList.size()==0){
            if (!emptyView.isShown()){
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }else{
            if (emptyView.isShown())emptyView.setVisibility(View.GONE);
        }

        if (list==null)list=new ArrayList<>();
        list.clear();
        // A record merges only into the last entry, so grouping relies on same-date records being
        // adjacent: dates [D1, D1, D2] give two entries, but [D1, D2, D1] give three.
        for (int i=0;i<simulateList.size();i++){
            SimulateBean bean = simulateList.get(i);
            String yysd = bean.getYysd();
            String yyrq = bean.getYyrq();
            SimulateHome home;
            boolean newDay=true;
            if(i==0){
                home=new SimulateHome();
            }else if (TextUtils.equals(yyrq,list.get(list.size()-1).getYyrq())){
                newDay=false;
                home=list.get(list.size()-1);
            }else{
                home=new SimulateHome();
            }
            // yysd "0" fills the morning fields and "1" the afternoon fields; any other value only
            // updates kyytime.
            if (TextUtils.equals("0",yysd)){
                home.setAmId(bean.getId());
                home.setAmPrice(bean.getPrice());
                home.setAmsycount(bean.getSycount());
                home.setAmyycount(bean.getYycount());
                home.setAmsfky(bean.getSfky());
            }else if (TextUtils.equals("1",yysd)){
                home.setPmId(bean.getId());
                home.setPmPrice(bean.getPrice());
                home.setPmsycount(bean.getSycount());
                home.setPmyycount(bean.getYycount());
                home.setPmsfky(bean.getSfky());
            }

            // Set for every record, so a merged date keeps the value from its last record.
            home.setKyytime(bean.getKyytime());
            // The date is set and the entry added only when it was newly created; merged records
            // change an entry already in the list.
            if (newDay){
                home.setYyrq(yyrq);
                list.add(home);
            }
        }

        kmList.clear();
        kmTitles.clear();
        for (SimulateHome simulateHome : list) {
            kmTitles.add(simulateHome.getYyrq());
            kmList.add(SubSimulateFragment.newInstance(simulateHome,KM));
        }
        // The adapter is created once around kmList; later loads pass the rebuilt list to
        // setRefresh instead.
        if (adapter==null){
            // Keeps up to five pages on each side of the current one alive instead of recreating
            // them on swipe.
            subPager.setOffscreenPageLimit(5);
            adapter=new NomalPagerAdapter(kmList,getChildFragmentManager());
            subPager.setAdapter(adapter);
        }else{
            adapter.setRefresh(kmList);
        }
        // The titles are bound again on every load, so the tab count follows the new page list.
        timeTab.setViewPager(subPager,kmTitles.toArray(new String[kmTitles.size()]));
        setSelectTabStyle(subPager.getCurrentItem());
        // Tab taps and page swipes both call setSelectTabStyle, so the highlight stays in step
        // whichever way the page changes.
        timeTab.setOnTabSelectListener(new OnTabSelectListener() {  //设置TAB监听
            @Override
            public void onTabSelect(int position) {

                setSelectTabStyle(position);

            }
            @Override
            public void onTabReselect(int position) {

            }
        });
        subPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                setSelectTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The selected title gets 16 sp with fake bold and all others 14 sp plain. The loop runs over
     * kmTitles, so it expects the tab layout to hold that many title views.
     */
    private void setSelectTabStyle(int position) {
        for (int i = 0; i < kmTitles.size(); i++) {
            if (i==position){
                //缩放效果
                TextView title = timeTab.getTitleView(i);
                title.setTextSize(16);
                TextPaint tp = title.getPaint();
                tp.setFakeBoldText(true);
            }else {
                TextView title = timeTab.getTitleView(i);
                title.setTextSize(14);
                TextPaint tp1 = title.getPaint();
                tp1.setFakeBoldText(false);
            }
        }
    }

}
