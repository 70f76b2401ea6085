/*
 * Shows a paged list of club posts for one classifyId, fetched through ClubShowPresenter, which
 * reports back through loadOver, showContent and optParse. newInstance stores the id in the
 * arguments; onCreateView inflates and binds the view once, creates the presenter, runs initView
 * and calls lazyLoad to fetch page 1. Scrolling to the end calls loadMoredata for the next page,
 * sending the first item's ID and the last LASTTIMESTAMP, while pull-to-refresh resets to page 1.
 * Item clicks open other screens or hide a post, praise taps go through the presenter guarded by
 * isRequesting, and EventBus messages replace or remove the item at the last clicked position.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.bean.PostConmentInfo;
import com.wellano.chat.carfriend_bf.lib_common.dialog.ActionSheetDialog;
import com.wellano.chat.carfriend_bf.lib_common.interfaces.NoAlphaItemAnimator;
import com.wellano.chat.carfriend_bf.lib_common.utils.DialogShowUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.ParserUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.AutoLoadRecyclerView;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.RecyclerViewItemClick;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostDataBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.ClubShowContract;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.presenter.ClubShowPresenter;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.activity.PostDetailActivity;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.activity.TipsActivity;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter.RecyclerPostAdapter;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.PersonalHomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * 俱乐部 文章
 */
public class ClubShowFragment extends StatedFragment implements RecyclerViewItemClick, SwipeRefreshLayout.OnRefreshListener, ClubShowContract.ViewInter {
    /**
     * Key under which newInstance stores classifyId; onCreate and onCreateView read it back from
     * the arguments.
     */
    private static final String ARG_PARAM1 = "classifyId";
    /**
     * Timestamp of the last item of the most recent non-empty page; passed to the presenter with
     * every load-more request.
     */
    public String LASTTIMESTAMP = "";
    /**
     * Set after the first non-empty page arrives, so later lazyLoad calls do not fetch page 1
     * again.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * List the adapter shows: page 1 replaces it with the server's list, and later pages are
     * appended to it.
     */
    private List<PostConmentInfo> postLists;
    /**
     * Total page count from PostDataBean.Total; it starts at 0, so loadMoredata requests nothing
     * until a response has set it.
     */
    private int pageCount;
    /**
     * One-based number of the page last requested.
     */
    private int pageIndex = 1;
    /**
     * ID of the first item on page 1, sent with every load-more request.
     */
    private String fristId;
    private String classifyId;
    /**
     * True while no load-more request is pending; loadMoredata clears it and loadOver sets it
     * again.
     */
    private boolean isLoading = true;
    private RecyclerPostAdapter myRecyclerViewAdapter;
    /**
     * Item last clicked; changeNumAndEnable updates this object, and onEventMainThread replaces
     * it.
     */
    private PostConmentInfo mCurItemConmentInfo;
    /**
     * Set once the view is bound and the presenter exists; lazyLoad returns early until then.
     */
    private boolean isPrepared;
    /**
     * Position saved by onItemClick; onEventMainThread uses it to find the list entry to replace
     * or remove.
     */
    private int mPostition;
    @BindView(R.id.recycler_view)
    AutoLoadRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefrssh;
    private View rootView;
    private ClubShowPresenter presenter;

    /**
     * Stores classifyId in the arguments bundle, so it is read back in onCreate instead of being
     * passed to a constructor.
     */
    public static ClubShowFragment newInstance(String classifyId) {
        ClubShowFragment fragment = new ClubShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, classifyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classifyId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused when the view is recreated, so binding, presenter
        // and list survive; it is detached from its old parent first because a view with a parent
        // cannot be added to another container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_club_show, container, false);
            ButterKnife.bind(this, rootView);
            if (getArguments() != null) {
                classifyId = getArguments().getString(ARG_PARAM1);
            }
            presenter = new ClubShowPresenter(this);
            initView();
            // Must be set before lazyLoad, otherwise lazyLoad returns without loading.
            isPrepared = true;
            lazyLoad();
        }
        return rootView;
    }


    /**
     * Presenter callback for each page response. Example: Total "3" keeps load-more on for pages 1
     * and 2, and turns it off once pageIndex reaches 3.
     */
    @Override
    public void loadOver(PostDataBean item) {
        // A null or empty page only stops the loading indicator and hides the footer; the list,
        // page count and cursor values stay as they were.
        if (null != item && (item.Result.size() > 0)) {
            int size = item.Result.size();
            LASTTIMESTAMP = item.Result.get(size - 1).LASTTIMESTAMP;
            // On page 1 the old list is cleared, because the adapter may still hold it, and then
            // replaced; fristId is taken from the new first item.
            if (pageIndex == 1) {
                if (postLists != null) {
                    postLists.clear();
                }
                postLists = item.Result;
                fristId = postLists.get(0).ID;
            } else {
                postLists.addAll(item.Result);
            }
            // Total "0" or "1" hides the loading footer and stops load-more; a null Total leaves
            // the footer and load-more settings unchanged.
            if (item.Total != null) {
                pageCount = Integer.parseInt(item.Total);
                if ((pageCount == 0) || (pageIndex == pageCount) || (pageCount <= 1)) {
                    myRecyclerViewAdapter.setFooterStyle(false);
                    mRecyclerView.setLoadMoreEnble(false);
                } else {
                    myRecyclerViewAdapter.setFooterStyle(true);
                    mRecyclerView.setLoadMoreEnble(true);
                    myRecyclerViewAdapter.setShowFooter(true);
                }
            }
            myRecyclerViewAdapter.setListDatas(postLists);
            myRecyclerViewAdapter.notifyDataSetChanged();
            mHasLoadedOnce = true;
        } else {
            mRecyclerView.loadFinish(false);
            myRecyclerViewAdapter.setShowFooter(false);
            myRecyclerViewAdapter.notifyDataSetChanged();
        }
        // Reset after every response, empty or not, so the next scroll to the end can request
        // again.
        isLoading = true;
        // Posted to the refresh layout so the spinner and the load-more state are cleared on the
        // UI thread after the adapter update.
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(false);
                mRecyclerView.loadFinish(false);
            }
        });
    }

    @Override
    public void showContent(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called once from onCreateView after binding. It gives the adapter the existing postLists, or
     * a new empty list, and sends clicks back to this fragment.
     */
    private void initView() {
        mSwipeRefrssh.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
        mSwipeRefrssh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefrssh.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
        if (postLists == null) {
            postLists = new ArrayList<>();
        }
        myRecyclerViewAdapter = new RecyclerPostAdapter(getActivity(), postLists);
        myRecyclerViewAdapter.setViewItemClick(this);
        myRecyclerViewAdapter.setShowFooter(false);
        mRecyclerView.setAdapter(myRecyclerViewAdapter);
        mRecyclerView.setOnPauseListenerParams(ImageLoader.getInstance(), true, true);
        // The recycler view calls this when the list is scrolled to its end.
        mRecyclerView.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoredata();
            }

        });
    }

    /**
     * Requests page 1 only when the view is prepared, isVisible is true and no non-empty page has
     * loaded yet; otherwise it does nothing.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        } else {
            // Shows the refresh spinner at once; loadOver hides it when the response arrives.
            mSwipeRefrssh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefrssh.setRefreshing(true);
                }
            });
            // The first request is delayed 500 ms and sent on the UI thread; it is skipped if the
            // fragment has been detached within that window.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The first request sends empty fristId and timestamp values, because
                            // no items have been loaded yet.
                            presenter.sendPostList(classifyId, pageIndex + "", "", "");
                        }
                    });
                }
            }, 500);
        }

    }

    /**
     * Example: with pageCount 3 and pageIndex 2 it requests page 3; at pageIndex 3, or while a
     * request is pending, it does nothing.
     */
    private void loadMoredata() {
        if (isLoading && pageIndex < pageCount) {
            pageIndex++;
            presenter.sendPostList(classifyId, pageIndex + "", fristId, LASTTIMESTAMP);
            isLoading = false;
        }
    }

    /**
     * Hides the refresh spinner when the fragment becomes invisible; mSwipeRefrssh is checked
     * because the view may not be bound yet.
     */
    @Override
    protected void onInvisible() {
        super.onVisible();
        if (mSwipeRefrssh != null) {
            mSwipeRefrssh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefrssh.setRefreshing(false);
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Pull-to-refresh is ignored while a praise request is pending. Setting pageIndex to 1 makes
     * loadOver replace the list instead of appending to it.
     */
    @Override
    public void onRefresh() {
        if (isRequesting)
            return;
        pageIndex = 1;
        presenter.sendPostList(classifyId, pageIndex + "", "", "");
    }

    /**
     * Type codes: 100 and 103 both open the post detail, 101 opens the author's profile, and 104
     * opens a report or hide sheet. Other codes only save the item and position.
     */
    @Override
    public void onItemClick(final PostConmentInfo conmentInfo, final int position, int type) {
        mCurItemConmentInfo = conmentInfo;
        mPostition = position;
        switch (type) {
            case 100:
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                intent.putExtra("post_id_intent", conmentInfo.ID);
                intent.putExtra("post_classfyid", classifyId);
                getActivity().startActivity(intent);
                break;
            case 101:
                Intent intent1 = new Intent(getActivity(), PersonalHomeActivity.class);
                intent1.putExtra("personid", conmentInfo.USERID);
                intent1.putExtra("nickname", conmentInfo.NICKNAME);
                // The avatar URL is read from postLists at the given position, not from
                // conmentInfo.
                intent1.putExtra("headurl", postLists.get(position).HEADURL);
                getActivity().startActivity(intent1);
                break;
            case 103:
                Intent intent3 = new Intent(getActivity(), PostDetailActivity.class);
                intent3.putExtra("post_id_intent", conmentInfo.ID);
                intent3.putExtra("post_classfyid", classifyId);
                getActivity().startActivity(intent3);
                break;
            case 104:
                new ActionSheetDialog(getActivity())
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue,
                                0, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(getActivity(), TipsActivity.class);
                                        intent.putExtra("postid", conmentInfo.ID);
                                        getActivity().startActivity(intent);
                                    }
                                })
                        .addSheetItem("屏蔽", ActionSheetDialog.SheetItemColor
                                .Blue, 0, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Hiding removes the item locally first, then asks the presenter
                                // to delete it by ID.
                                postLists.remove(position);
                                myRecyclerViewAdapter.setListDatas(postLists);
                                myRecyclerViewAdapter.notifyDataSetChanged();
                                presenter.deleteData(conmentInfo.ID);
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Only type 102, the praise button, is handled. ISPRAISE "1" sends "1", and an empty value or
     * "0" sends "0"; isRequesting blocks a second tap until optParse answers.
     */
    @Override
    public void onItemViewClick(PostConmentInfo conmentInfo, int position, int type, View view) {
        mCurItemConmentInfo = conmentInfo;
        if (type == 102) {
            // An empty stored user name means no one is logged in, so a login dialog is shown
            // instead of a request.
            if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                DialogShowUtils.getInstance(getActivity());
                DialogShowUtils.showLoginDialog("提示", "小不也觉得特别赞，可惜点赞需要先登录录录...");
            } else {
                if (!isRequesting) {
                    isRequesting = true;
                    if (!TextUtils.isEmpty(conmentInfo.ISPRAISE) && conmentInfo
                            .ISPRAISE.equals("1")) {
                        presenter.optPraise(conmentInfo.ID, "1", view);
                    }
                    if (TextUtils.isEmpty(conmentInfo.ISPRAISE) || conmentInfo
                            .ISPRAISE.equals("0")) {
                        presenter.optPraise(conmentInfo.ID, "0", view);
                    }
                }
            }
        }
    }

    /**
     * Presenter answer to a praise request. It clears isRequesting, toggles the shown count only
     * on status "0", opens the login screen for the not-logged-in message, and then shows msg as a
     * toast.
     */
    @Override
    public void optParse(String status, String msg, View view) {
        isRequesting = false;
        if (status.equals("0")) {
            changeNumAndEnable((TextView) view);
        }
        if (msg.equals("您未登录")) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        }
        PromtTools.showToast(getActivity(), msg);
    }

    /**
     * Toggles the praise of the item saved in mCurItemConmentInfo, not of the item the view
     * belongs to. Example: ISPRAISE "1", GOODNUM "5" becomes "0" and "4". A null or empty
     * ISPRAISE counts as "0".
     */
    public void changeNumAndEnable(TextView view) {
        String isPraise = mCurItemConmentInfo.ISPRAISE;
        String goodNum = mCurItemConmentInfo.GOODNUM;
        if ("1".equals(isPraise)) {
            mCurItemConmentInfo.GOODNUM = String.valueOf(ParserUtils.parseInteger(goodNum) - 1);
            mCurItemConmentInfo.ISPRAISE = "0";
        }
        if (TextUtils.isEmpty(isPraise) || "0".equals(isPraise)) {
            mCurItemConmentInfo.GOODNUM = String.valueOf(ParserUtils.parseInteger(goodNum) + 1);
            mCurItemConmentInfo.ISPRAISE = "1";
        }
        if (!TextUtils.isEmpty(mCurItemConmentInfo.ISPRAISE) && "1".equals(mCurItemConmentInfo.ISPRAISE)) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_agree_b);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_agree_a);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable, null, null, null);
        }
        view.setText(mCurItemConmentInfo.GOODNUM);

    }

    /**
     * EventBus subscriber that acts only when the event carries an item and its message equals
     * this fragment's classifyId. An item whose ID is "0" removes the entry at mPostition; any
     * other item replaces it there.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg eventBusMsg) {
        if (eventBusMsg.getConmentInfo() != null) {
            if (classifyId.equals(eventBusMsg.getMsg())) {
                mCurItemConmentInfo = eventBusMsg.getConmentInfo();
                if (mCurItemConmentInfo.ID.equals("0")) {
                    postLists.remove(mPostition);
                    myRecyclerViewAdapter.notifyItemRemoved(mPostition);
                } else {
                    postLists.remove(mPostition);
                    postLists.add(mPostition, mCurItemConmentInfo);
                    myRecyclerViewAdapter.notifyItemChanged(mPostition, mCurItemConmentInfo);
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Detaches the presenter when the fragment is destroyed; presenter is null if the view was
     * never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDetach();
    }
}
