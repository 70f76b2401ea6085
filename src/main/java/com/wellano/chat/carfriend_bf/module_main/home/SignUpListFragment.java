/*
 * Lists the courses of one course type in a two-column grid, fetched page by page from the server,
 * with pull-to-refresh and loading more at the end. The course type comes from the arguments set
 * by newInstance, and it is sent with jgid and pageindex on every request. Loading is lazy: the
 * first request starts only once the view exists, the fragment is visible, and nothing has loaded
 * yet. Responses are appended to dataList, which the adapter shares. pageindex, total and loadMore
 * carry paging state between scroll callbacks and responses.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellano.chat.carfriend_bf.lib_common.adapter.wrapper.LoadMoreWrapper;
import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.DialogUtils;
import com.wellano.chat.carfriend_bf.lib_common.listener.EndlessRecyclerOnScrollListener;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.SignCourseType;
import com.wellano.chat.carfriend_bf.module_main.home.adapter.CourseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Use the {@link SignUpListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignUpListFragment extends StatedFragment {
    /**
     * Bundle key for the course type argument.
     */
    private static final String  ARG_PARAM1 = "courseType";

    /**
     * Stays null if the fragment was created without arguments.
     */
    private String courseType;
    private RecyclerView courseRecycle;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set once the view is inflated. lazyLoad refuses to run before then.
     */
    private boolean isPrepared;
    /**
     * 标志位，标志已经加载过一次数据。
     */
    private boolean mHasLoadedOnce = false;
    /**
     * Cached so later onCreateView calls reuse the same view instead of inflating again.
     */
    private View rootView;
    /**
     * This same list is handed to CourseAdapter, so adding to it or clearing it and then notifying
     * the wrapper updates the grid.
     */
    private List<SignCourseType.ResultBean> dataList = new ArrayList<>();

    /**
     * Public for the system, which remakes the fragment when it restores the screen; code uses
     * newInstance, which sets the arguments.
     */
    @SuppressLint("ValidFragment")
    public SignUpListFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param courseType Parameter 1.
     * @return A new instance of fragment SignUpListFragment.
     */
    public static SignUpListFragment newInstance(String courseType) {
        SignUpListFragment fragment = new SignUpListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, courseType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseType = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(rootView != null){
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if(viewGroup != null){
                viewGroup.removeView(rootView);
            }
        }else {
            rootView = inflater.inflate(R.layout.fragment_sign_up_list, container, false);
            initView();
            isPrepared = true;
            // Tries to load now, in case the fragment became visible before its view existed. It
            // returns early if the fragment is not visible yet.
            lazyLoad();
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // A load needs all three: the view prepared, the fragment visible, and no earlier
        // completed load.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        initData();
    }

    /**
     * True only while a load-more request is in progress. initChoose and resetAfterFailedLoad
     * reset it.
     */
    private boolean loadMore;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * pageindex is the 1-based page last requested. total is taken from the last successful
     * response and compared with pageindex as a page count.
     */
    private int pageindex = 1, total;
    private void initView(){
        courseRecycle = rootView.findViewById(R.id.courseRecycle);
        errorLayout = rootView.findViewById(R.id.error_layout);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(),
                R.color.color_indicator));

        CourseAdapter courseAdapter = new CourseAdapter(courseType,dataList);
        loadMoreWrapper = new LoadMoreWrapper(courseAdapter);
        courseRecycle.setLayoutManager(new GridLayoutManager(getActivity(),2));
        courseRecycle.setAdapter(loadMoreWrapper);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the grid and starts again from page 1. total keeps its old value
                // until the response arrives.
                dataList.clear();
                loadMoreWrapper.notifyDataSetChanged();
                pageindex = 1;
                initData();
            }
        });
        courseRecycle.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreWrapper.setLoadState(1);
                // Example with total 3: at page 1 or 2 another page is requested. At page 3, no
                // request is made and the wrapper is put in state 3.
                if(pageindex < total){
                    loadMore = true;
                    pageindex++;
                    initData();
                }else{
                    loadMoreWrapper.setLoadState(3);
                }
            }
        });
    }

    private void initData(){
        Map<String,String>map = new HashMap<>();
        map.put("jgid",GlobalParameter.jgid);
        map.put("cx",courseType);
        // The page number is sent as a decimal string.
        map.put("pageindex",pageindex+"");

        getCourseList(map);
    }

    private void getCourseList(Map<String, String> map) {
        AsyRequestData.post(GlobalParameter.xcbJavaHttp+"/xianxuehoufu/getclasstypelistapp", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                Log.e("loge", "processData: "+data );
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = JsonUtils.getStringFromJsonObj(jsonObject, "code");
                    String result = JsonUtils.getStringFromJsonObj(jsonObject, "data");
                    String message = JsonUtils.getStringFromJsonObj(jsonObject, "message");
                    // Success needs code "0" and a non-empty data field. The whole response body,
                    // not only data, is then parsed into SignCourseType.
                    if(TextUtils.equals("0",code)&&!TextUtils.isEmpty(result)){
                        SignCourseType signCourseType = GsonUtils.fromJson(data, SignCourseType.class);
                        // A null parse result goes down the empty-result path, which shows the
                        // error layout.
                        if(signCourseType == null){
                            initChoose(null);
                            return;
                        }
                        total = signCourseType.getTotal();
                        List<SignCourseType.ResultBean> resultBeans = signCourseType.getResult();
                        initChoose(resultBeans);
                    }else{
                        resetAfterFailedLoad();
                        PromtTools.showToast(getActivity(),message);
                    }
                } catch (Exception e) {
                    // Any exception here, whether from parsing or from updating the views, goes
                    // through the same reset and shows an error dialog.
                    e.printStackTrace();
                    Log.e("loge", "processData: "+e.toString() );
                    resetAfterFailedLoad();
                    showErrorTip("数据解析异常！");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                resetAfterFailedLoad();
                showErrorTip(errorMessage);
            }
        });
    }

    private void initChoose(List<SignCourseType.ResultBean> beans){
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The fragment is marked as loaded even when the page is empty, so lazyLoad does not fetch
        // again on a later visibility change.
        if(!mHasLoadedOnce){
            mHasLoadedOnce = true;
        }
        // An empty or null page shows the error layout and leaves the items already in the list in
        // place.
        if(beans!=null&&beans.size() != 0){
            if(errorLayout.isShown()){
                errorLayout.setVisibility(View.GONE);
            }
            dataList.addAll(beans);
            loadMoreWrapper.notifyDataSetChanged();
            // After a successful load-more, the flag is cleared and the wrapper is put in state 2.
            if(loadMore){
                loadMore = false;
                loadMoreWrapper.setLoadState(2);
            }
        }else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mHasLoadedOnce stays unchanged here, so if no load has ever succeeded, a later lazyLoad call
     * will try again.
     */
    private void resetAfterFailedLoad(){
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if(loadMore){
            loadMore = false;
            // Steps back the page that failed. For example, if the request for page 3 fails,
            // pageindex returns to 2 and the next scroll to the end asks for page 3 again.
            pageindex--;
            loadMoreWrapper.setLoadState(2);
        }
    }

    /**
     * Failure messages are shown as a dialog over the host activity rather than as a toast.
     */
    private void showErrorTip(String errorMessage){
        DialogUtils.showErrorTip(getActivity(),errorMessage);
    }

}
