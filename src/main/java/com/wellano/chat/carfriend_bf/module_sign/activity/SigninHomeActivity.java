/*
 * Runs a two-page signing screen: a ViewPager holds a today fragment and a history fragment.
 * Swipes and taps on either half of the title both end in setTabSelection, which restyles the
 * matching title side and moves the pager. On start it reads the locally stored posts, then asks
 * the server for post messages since a chosen time. Each returned item is either deleted from or
 * added to the local store. The right-hand title text opens a web page with the jgid stored in
 * preferences.
 */
package com.wellano.chat.carfriend_bf.module_sign.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseBookFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.db.manager.PostManager;
import com.wellano.chat.carfriend_bf.lib_common.db.model.PostWant;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.TimeRender;
import com.wellano.chat.carfriend_bf.module_sign.R;
import com.wellano.chat.carfriend_bf.module_sign.SignHistoryFragment;
import com.wellano.chat.carfriend_bf.module_sign.SignTodayFragment;
import com.wellano.chat.carfriend_bf.module_sign.adapter.SignPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  主页
 */
@Route(path = "/module_sign/SigninHomeActivity")
public class SigninHomeActivity extends BaseBookFragmentActivity {

    public final String TAG= "SigninHomeActivity";

    //列表
    private ViewPager signPager;
    private SignTodayFragment signTodayFragment ;
    private SignHistoryFragment signHistoryFragment ;
    //标题右边
    private TextView tvTitleRight;

    private FragmentManager fragmentManager;
    /**
     * Starting page index taken from the "mCurrentTab" extra; a value other than 0 or 1 makes
     * setTabSelection do nothing, leaving the pager on its default first page.
     */
    private int tab = 0;
    private Fragment currentFragment;
    /**
     * First holds the local list, read before the request so the request time can be chosen; after
     * a non-empty response it is replaced by the server's parsed list.
     */
    private List<PostWant> postWant;
    @Override
    protected int getLayoutId() {
        return R.layout.bookcar_home_layout;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null){
            tab = intent.getIntExtra("mCurrentTab", 0);//没有参数时默认第一页
        }
        signPager = (ViewPager)findViewById(R.id.signPager);
        fragmentManager = getSupportFragmentManager();
        //标题右边
        tvTitleRight.setText("签到攻略");
        tvTitleRight.setVisibility(View.VISIBLE);
        setTitle("今日签到","签到记录");

        initPager();

        postWant = PostManager.getInstance().getModelsList(SigninHomeActivity.this);
        GetPiostWantList();
    }

    private void initPager() {

        signTodayFragment = new SignTodayFragment();
        signHistoryFragment = new SignHistoryFragment();

        List<Fragment> list = new ArrayList<>();
        list.add(signTodayFragment);
        list.add(signHistoryFragment);

        final SignPagerAdapter adapter = new SignPagerAdapter(fragmentManager, list);
        // With only two pages, a limit of 2 keeps both fragments attached, so switching pages does
        // not rebuild either one.
        signPager.setOffscreenPageLimit(2);
        signPager.setAdapter(adapter);
        // Runs after setAdapter so the pager has pages to move to; the listener is added
        // afterwards and so does not see this first selection.
        setTabSelection(tab);
        signPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int position) {
                // Swipes go back through setTabSelection so the title styling follows the visible
                // page.
                setTabSelection(position);
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void setListener() {
        setBothTitleOnClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(0);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(1);
            }
        });
        //点击签到攻略
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SigninHomeActivity.this, HtlmActivity.class);
                // The page address is the shared HTML base plus a fixed path, with the stored jgid
                // appended as a query value.
                intent.putExtra("url", GlobalParameter.htmlUrl + "/xuechebu/strategy.html?jgid=" + PreferenceUtils.getJgid());
                intent.putExtra("title","签到攻略");
                intent.putExtra("isshareshow",true);
                startActivity(intent);
            }
        });
    }

    /**
     *  切换标题字体并翻到对应页
     * @param index 0 今日签到，1 签到记录
     */
    private void setTabSelection(int index) {
        // Only 0 and 1 are handled; any other index changes neither the title nor the page.
        switch (index) {
            case 0:
                setTextSize("left");
                signPager.setCurrentItem(index);
                break;
            case 1:
                setTextSize("right");
                signPager.setCurrentItem(index);
                break;
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Null checks let this run even before initPager has created the fragments.
        if (signTodayFragment != null) {
            transaction.hide(signTodayFragment);
        }
        if (signHistoryFragment != null) {
            transaction.hide(signHistoryFragment);
        }
    }

    @Override
    protected void findViews() {
        tvTitleRight = (TextView) findViewById(R.id.title_comment_right);
    }

       //拉取帖子消息并同步到本地
    private void GetPiostWantList()
    {
        Map<String,String> map = new HashMap<>();
        map.put("classify","1");
        // Picks the datetime sent: local posts plus a saved pull time sends that saved time; local
        // posts with no saved time sends the current system time; an empty or null local list
        // sends "", for example on a first launch.
        if (postWant != null && postWant.size() > 0)
        {
            if (!TextUtils.isEmpty(PreferenceUtils.getString("PiostWantTime")))
            {
                //上次拉取的时间
                map.put("datetime",PreferenceUtils.getString("PiostWantTime"));
            }
            else
            {
                map.put("datetime",TimeRender.getSystemTime());
            }
        }
        else
        {
            map.put("datetime","");
        }
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Posts/GetPostsMessage", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String s) {
                if (!TextUtils.isEmpty(s.toString()))
                {
                    try {
                        // The pull time is saved before parsing, so a response that fails to parse
                        // still moves the next request's start time forward.
                        PreferenceUtils.setString("PiostWantTime",TimeRender.getSystemTime());
                        postWant = GsonUtils.fromJsonList(s, PostWant.class);
                        if (postWant != null && postWant.size() > 0)
                        {
                            for(int i=0;i<postWant.size();i++)
                            {
                                // An ISDEL of "1" removes the stored post with that CODE; any
                                // other value adds the item. An exception here ends the loop,
                                // skips the remaining items and is swallowed by the empty catch.
                                if (postWant.get(i).getISDEL().equals("1"))
                                {
                                    PostManager.getInstance().delecteByCode(SigninHomeActivity.this,postWant.get(i).getCODE());
                                }
                                else
                                {
                                    PostManager.getInstance().addPostWant(SigninHomeActivity.this,postWant.get(i));
                                }
                            }
                        }
                    } catch (Exception ex)
                    {

                    }
                }
            }

            @Override
            public void onFailure(String s) {
                // Only non-empty failure messages are shown as a toast; null or empty ones give no
                // feedback.
                if (s != null && !TextUtils.isEmpty(s)) {
                    PromtTools.showToast(mContext, s);
                }
            }
        });
    }
    
}
