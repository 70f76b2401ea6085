/*
 * Runs the club tab. The category list reaches it through initData, either from the presenter's
 * cache or from the server through receiveNetData. showTabs turns that list into one page per
 * category once both the list and the view exist, whichever comes last. The view is inflated once
 * and kept across onCreateView calls, so the tabs and pages survive a recreated view. The title's
 * 发帖 checks login and media access, then starts the photo picker on the activity, and the picked
 * photos come back through onActivityResult to open PublishPostActivity. A "RefrshList" event
 * reloads the pages that have a view.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.adapter.TabFragmentAdapter;
import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.BCGlobalParams;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.PhotoPicker;
import com.wellano.chat.carfriend_bf.lib_common.utils.DialogShowUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.NetUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.ClassifyBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.DriveClubContract;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.presenter.DriveClubPresenter;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.PublishPostActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 驾考圈: MainActivity's club tab. One ClubShowFragment per forum category, under tabs; the title's
 * 发帖 picks photos for a new post (MainActivity hands the picker's result 233 to this fragment).
 */
public class DriveClubFragment extends StatedFragment implements DriveClubContract.ViewInter {
    /**
     * Argument key under which newInstance stores isShowTab; onCreate reads it back.
     */
    private static final String ARG_SHOW_TAB = "isShowTab";
    private View rootView;
    private LinearLayout lv_noInternet;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private DriveClubPresenter presenter;
    private List<ClassifyBean> clubTypeList;
    private List<Fragment> mFragments;
    /**
     * Stays true when the fragment is made without arguments, so the back button is then hidden.
     */
    private boolean isShowTab = true;

    /**
     * isShowTab is MainActivity's: without its tab bar the club stands alone, so it gets a back
     * button.
     */
    public static DriveClubFragment newInstance(boolean isShowTab) {
        DriveClubFragment fragment = new DriveClubFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_SHOW_TAB, isShowTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isShowTab = getArguments().getBoolean(ARG_SHOW_TAB, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call reuses the first inflated view, which must leave its old parent first,
        // since Android refuses to add a view that still has one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_drive_club, container, false);
        lv_noInternet = (LinearLayout) rootView.findViewById(R.id.lv_noInternet);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.club_tabLayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.club_viewPager);
        ((TextView) rootView.findViewById(R.id.title_content)).setText("驾考圈");
        ImageView back = (ImageView) rootView.findViewById(R.id.title_back);
        // Shown only when MainActivity's tab bar is absent, that is when isShowTab is false.
        back.setVisibility(isShowTab ? View.GONE : View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView publish = (TextView) rootView.findViewById(R.id.title_other);
        publish.setText("发帖");
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPostPhotos();
            }
        });
        // Checked only while the view is first built; this class does not check again, and the
        // banner stays reachable through getLv_noInternet.
        if (NetUtil.hasNetwork(getActivity())) {
            lv_noInternet.setVisibility(View.GONE);
        } else {
            lv_noInternet.setVisibility(View.VISIBLE);
            // Half-transparent black behind the no-network banner.
            lv_noInternet.setBackgroundColor(0x88000000);
        }
        // The categories come through initData, which MainActivity calls when it shows this tab.
        if (clubTypeList != null) {
            showTabs();
        }
        return rootView;
    }

    /**
     * Loads the categories: the cached list at once when there is one (the cache is renewed in the
     * background), otherwise from the server through receiveNetData. MainActivity calls it each
     * time the tab is chosen, also before this fragment has a view.
     */
    public void initData() {
        // Created on first use and kept, so later calls reuse it and onDestroy can detach it.
        if (presenter == null) {
            presenter = new DriveClubPresenter(this);
        }
        List<ClassifyBean> cached = presenter.getClubType();
        if (cached != null) {
            // Copied into an ArrayList because receiveNetData takes that type; a null cache leaves
            // loading to the server answer.
            receiveNetData(new ArrayList<ClassifyBean>(cached));
        }
    }

    @Override
    public void receiveNetData(ArrayList<ClassifyBean> clubTypeList) {
        // An empty or missing answer keeps the list already held.
        if (clubTypeList == null || clubTypeList.isEmpty()) {
            return;
        }
        this.clubTypeList = clubTypeList;
        // Without a view the list is only kept, and onCreateView builds the tabs from it later.
        if (rootView != null) {
            showTabs();
        }
    }

    /**
     * Builds the tabs once; later loads keep the pages (and their loaded posts) as they are.
     */
    private void showTabs() {
        // Once built, the tabs stay: a later list with other categories changes nothing, and the
        // pages are not recreated each time the tab is chosen.
        if (mFragments != null) {
            return;
        }
        mFragments = new ArrayList<Fragment>();
        String[] titles = new String[clubTypeList.size()];
        for (int i = 0; i < clubTypeList.size(); i++) {
            // titles[i] and page i come from the same category, so each tab label matches its
            // page, and the category ID tells the page what to load.
            titles[i] = clubTypeList.get(i).CLASSIFYNAME;
            mFragments.add(ClubShowFragment.newInstance(clubTypeList.get(i).ID));
        }
        // Keeps one page on each side of the shown one alive.
        mViewPager.setOffscreenPageLimit(1);
        // The child fragment manager owns the pages, as they live inside this fragment.
        mViewPager.setAdapter(new TabFragmentAdapter(mFragments, titles, getChildFragmentManager(), getActivity()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Posting starts with picking up to nine photos; the login dialog shows for a guest.
     */
    private void pickPostPhotos() {
        // An empty stored user name counts as not logged in.
        if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
            // getInstance receives the current activity just before the static showLoginDialog,
            // which takes no context of its own.
            DialogShowUtils.getInstance(getActivity());
            DialogShowUtils.showLoginDialog("温馨提示", "发帖需要先登录哦~");
            return;
        }
        // When getMediaProvider answers false, no picker opens.
        if (!getMediaProvider()) {
            return;
        }
        BCGlobalParams.WHERETOTAKEPHOTO = "1";
        // Started with the activity rather than the fragment, so the result arrives at the
        // activity first.
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setShowCamera(true)
                .start(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result opens nothing.
        if (requestCode == 233 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Choosing no photo also opens nothing, so a post only starts with at least one photo.
            if (photos != null && photos.size() > 0) {
                Intent intent = new Intent(getActivity(), PublishPostActivity.class);
                intent.putExtra("photo_select_list", photos);
                startActivity(intent);
            }
        }
    }

    /**
     * "RefrshList" follows a new post: the pages that have loaded reload their first page.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {
        // Before showTabs has run there are no pages, so the event is ignored.
        if ("RefrshList".equals(msg.getMsg()) && mFragments != null) {
            for (Fragment fragment : mFragments) {
                // Pages without a view are skipped; the cast holds because showTabs adds only
                // ClubShowFragment pages.
                if (fragment.getView() != null) {
                    ((ClubShowFragment) fragment).onRefresh();
                }
            }
        }
    }

    /**
     * Null until onCreateView has run.
     */
    public LinearLayout getLv_noInternet() {
        return lv_noInternet;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null when initData was never called.
        if (presenter != null) {
            presenter.onDetach();
        }
    }
}
