/*
 * Shows the sign-up screen as a row of tabs over swipeable pages, one page per course category
 * fetched from the server. Each time the view is created, the cached layout is reused, its views
 * are looked up, and a request for the categories is posted. When a successful reply arrives, the
 * titles and page fragments are rebuilt and bound to the ViewPager and SlidingTabLayout. Swipes
 * and tab taps both call setSelectTabStyle, so the highlighted tab stays in step with the page.
 * Server errors appear as a toast; parse and network failures appear in an error dialog.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.DialogUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.CourseSort;
import com.wellano.chat.carfriend_bf.module_main.home.adapter.SignPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 报名
 */
public class HomeSignUpFragment extends Fragment {
    /**
     * Inflated once and kept across onCreateView calls, so the same layout object is reused for
     * the life of this fragment instance.
     */
    private View rootView;
    private SlidingTabLayout commonTab;
    private ViewPager signupPager;
    private List<String> titles;
    private List<Fragment> fList;

    @SuppressLint("ValidFragment")
    public HomeSignUpFragment() { }

    public static HomeSignUpFragment newInstance() {
        return new HomeSignUpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the cached view after detaching it
        // from any old parent.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_home_sign_up, container, false);
        }
        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null){
            parent.removeView(rootView);
        }
        // Runs on every view creation, so the category list is requested again each time the
        // fragment's view is rebuilt.
        initView();
        getCourseList();
        return rootView;
    }

    private void initView() {
        commonTab = rootView.findViewById(R.id.commonTab);
        signupPager = rootView.findViewById(R.id.signupPager);
    }

    /**
     * 数据填充
     */
    private void initData(List<CourseSort> list) {
        // The lists are created lazily and cleared before filling, so a reload replaces the pages
        // instead of adding to them. Both lists stay index-aligned, with one title and one page
        // per category, in server order.
        if (titles == null){
            titles = new ArrayList<>();
        }
        titles.clear();
        if (fList == null){
            fList = new ArrayList<>();
        }
        fList.clear();
        for (CourseSort bean : list) {
            titles.add(bean.getNAME());
            fList.add(SignUpListFragment.newInstance(bean.getNAME()));
        }
        // Keeps up to four pages on each side of the current one alive, so nearby categories are
        // not recreated while swiping.
        signupPager.setOffscreenPageLimit(4);
        // Child pages are managed by this fragment's child manager, so they are tied to this
        // fragment's lifecycle.
        signupPager.setAdapter(new SignPagerAdapter(fList, getChildFragmentManager()));
        // Restyles the tabs when the page changes by a swipe; a tab tap is handled by the tab
        // listener below.
        signupPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //tabLayout和viewPager关联起来
        commonTab.setViewPager(signupPager, titles.toArray(new String[titles.size()]));
        // Styles the first tab as selected, because the pager shows page 0 first. The sizes (18
        // bold, 16 plain) match those used in setSelectTabStyle.
        TextView titleView = commonTab.getTitleView(0);
        titleView.setTextSize(18);
        titleView.getPaint().setFakeBoldText(true);
        commonTab.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                setSelectTabStyle(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 修改选中tab样式
     */
    private void setSelectTabStyle(int select) {
        // Visits every tab so the previous selection is reset. For example, with four tabs and
        // select = 2, tab 2 gets size 18 bold and tabs 0, 1 and 3 get size 16 plain.
        for (int i=0; i < titles.size();i++){
            if (i == select){
                TextView title = commonTab.getTitleView(i);
                title.setTextSize(18);
                title.getPaint().setFakeBoldText(true);
            }else {
                TextView title = commonTab.getTitleView(i);
                title.setTextSize(16);
                title.getPaint().setFakeBoldText(false);
            }
        }
    }
    /**
     * 获取课程分类列表
     */
    private void getCourseList() {
        // The request body carries only the jgid value held in GlobalParameter.
        Map<String, String> params = new HashMap<>();
        params.put("jgid", GlobalParameter.jgid);
        AsyRequestData.post(GlobalParameter.xcbJavaHttp + "/xianxuehoufu/getBxId", params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                Log.e("loge", "processData: " + result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String resultCode = JsonUtils.getStringFromJsonObj(jsonObj, "code");
                    String data = JsonUtils.getStringFromJsonObj(jsonObj, "data");
                    String resultInfo = JsonUtils.getStringFromJsonObj(jsonObj, "message");
                    // Succeeds only when code is "0" and data is non-empty; any other reply shows
                    // the server's message as a toast.
                    if (TextUtils.equals("0", resultCode) && !TextUtils.isEmpty(data)) {
                        List<CourseSort> list = GsonUtils.fromOnlyJsonList(data, CourseSort.class);
                        initData(list);
                    } else {
                        PromtTools.showToast(getActivity(), resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("loge", "processData: " + e.toString());
                    showErrorTip("数据解析异常！");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A network-level failure shows its message in the same error dialog as parse
                // errors.
                showErrorTip(errorMsg);
            }
        });
    }

    /**
     * Shows the dialog on the fragment's current host activity.
     */
    private void showErrorTip(String msg){
        DialogUtils.showErrorTip(getActivity(), msg);
    }
}
