/*
 * Shows the user's booking records as tabs in a ViewPager linked to a TabLayout, with one
 * YiYueCarFragment for each distinct TRAINTYPE. init first builds the tabs from JSON cached under
 * the "XLStateInfo" preference, then requests fresh data from the server. A successful response is
 * always cached, but it builds the tabs only when nothing was cached before. On later launches the
 * tabs therefore come from the previously saved response.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.car;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.wellano.chat.carfriend_bf.lib_common.adapter.TabFragmentAdapter;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.XLStateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  我的约车记录Activity
 */

public class YiYueCarActivity extends BaseFragmentActivity {
    /**
     * Assigned in findViews; detailJson needs both views set before it runs.
     */
    TabLayout tabYuecheFragment;
    ViewPager viewpagerYuecheFragment;
    private Activity mActivity;
    private List<XLStateInfo> classifyList;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_yiyue_layout;
    }

    @Override
    protected void findViews() {
        mActivity = this;
        tabYuecheFragment = (TabLayout) findViewById(R.id.tab_yueche_fragment);
        viewpagerYuecheFragment = (ViewPager) findViewById(R.id.viewpager_yueche_fragment);
        viewpagerYuecheFragment.setOffscreenPageLimit(0);

    }

    @Override
    protected void init() {
        setTitle("约车记录");
        // The cached response lets the tabs appear before the network call returns.
        if(!TextUtils.isEmpty(PreferenceUtils.getString("XLStateInfo"))){
            detailJson(PreferenceUtils.getString("XLStateInfo"));
        }
      getRepustXunLianData();
    }

    /**
     * 通过json解析数据
     * @param kemuData
     */
    private void detailJson(String kemuData) {
        try {

            classifyList =  GsonUtils.fromJsonList(kemuData,XLStateInfo.class);
            if (null != classifyList&&classifyList.size()>0) {

                fragments = new ArrayList<>();
                tabTitles = new ArrayList<>();
                // Tracks train types that already have a tab, since Set.add returns false for a
                // repeat. Entries with types A, B, A yield two tabs: A, titled from the first A
                // entry, and B.
                Set<String> finishcellSet = new HashSet<>();

                for (int i = 0; i < classifyList.size(); i++) {
                    if (finishcellSet.add(classifyList.get(i).getTRAINTYPE())){
                        Fragment xlXuanzeHomeFragment = (Fragment) new YiYueCarFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("trainType", classifyList.get(i).getTRAINTYPE());
                        tabTitles.add(classifyList.get(i).getTRAINTNAME());
                        xlXuanzeHomeFragment.setArguments(bundle);
                        fragments.add(xlXuanzeHomeFragment);
                    }
                }
                // Titles and fragments are added together in the loop, so title i names fragment
                // i.
                viewpagerYuecheFragment.setAdapter(new TabFragmentAdapter(fragments, tabTitles.toArray(new String[tabTitles.size()]),
                        getSupportFragmentManager(),mActivity));
                tabYuecheFragment.setupWithViewPager(viewpagerYuecheFragment);
            }else {

                // Reached when the parsed list is null or empty.
                PromtTools.showToast(mActivity,"您的网络不好哦，请返回稍后再试");
            }
        }catch (Exception e){
        }
    }

    private void getRepustXunLianData() {
        HashMap params = new HashMap<>();
        // The request identifies the student by the xybh value stored in preferences.
        params.put("xybh", PreferenceUtils.getXybh());
        AsyRequestData.get(PreferenceUtils.getBookUrl() + "/XLLX/GetXyXlJd?", params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String dataString = jsonObject.getString("data");
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    // Any code other than "0" is dropped with no message, and a JSON error is only
                    // printed.
                    if(code.equals("0")){
                        // Checked before the setString below, so this holds only on a first load
                        // with nothing cached.
                        if(TextUtils.isEmpty(PreferenceUtils.getString("XLStateInfo"))){
                            detailJson(result);
                        }
                        // The whole response text is saved, and the next init parses it through
                        // detailJson.
                        PreferenceUtils.setString("XLStateInfo",result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorMsgCode) {
                // Closes the shared progress dialog if one is showing, then reports the failure.
                PromtTools.closeProgressDialog();
                PromtTools.showToast(getApplicationContext(),"网络错误");
            }
        });
    }

}
