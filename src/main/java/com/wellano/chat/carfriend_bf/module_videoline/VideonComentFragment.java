/*
 * Shows a paged comment list for the video whose ID the host VideoActivity holds in SPID, with
 * pull-to-refresh, load-more, like toggling and a dialog for posting a comment. onCreateView binds
 * the views, then initData wires the refresh layout and adapter and sends the first page request.
 * getData is the loader that every path uses: the first-open request, refresh, load-more, the
 * "updateData" broadcast and updateList after a post. It stores the requested page in the
 * pageIndex field, and the response callback reads that field to decide whether to replace
 * listdatas or append to it. The host must be a VideoActivity, because onAttach casts to it.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.listener.ShareListener;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.StarListView;
import com.wellano.chat.carfriend_bf.lib_common.view.pullableview.RefreshScrollviewLayout;
import com.wellano.chat.carfriend_bf.module_videoline.adapter.CompositeAdapter;
import com.wellano.chat.carfriend_bf.module_videoline.bean.VCommentBean;
import com.wellano.chat.carfriend_bf.module_videoline.interfaces.OnUpdateListListener;
import com.wellano.chat.carfriend_bf.module_videoline.view.StarDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnUpdateListListener so that StarDialog can ask this fragment to reload the first
 * page after a comment is posted.
 */
public class VideonComentFragment extends Fragment implements OnUpdateListListener {
    @BindView(R2.id.pingfen_listview)
    StarListView pingfenListview;
    @BindView(R2.id.fb_coment_refresh)
    RefreshScrollviewLayout pullToRefreshLayout;
    @BindView(R2.id.circular_img_head)
    ImageView circularImgHead;
    @BindView(R2.id.tv_vidio_post)
    TextView tvVidioPost;
    /**
     * Header view that is created only when the first page comes back with a non-zero code. While
     * it is in the list it is non-null, which keeps it from being added twice.
     */
    TextView mSofer;
    private StarDialog dialog;
    private VideoActivity mVideoActivity;
    private String spid;
    private VCommentBean vCommentBean;
    /**
     * On page 1 this is the data list taken straight from the parsed response. Later pages are
     * appended to it, and it is what gets passed to compositeAdapter.setData.
     */
    private List<VCommentBean.DataBean> listdatas;
    private CompositeAdapter compositeAdapter;
    private String TAG = getClass().getSimpleName();
    /**
     * Holds 1 on a new instance. onLoad increments it, and every getData call overwrites it with
     * the page it requests, so a refresh sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Screen width in pixels, read in onCreateView and passed to StarDialog.
     */
    private int width;
    private int height;
    private ShareListener mShareListener;
    protected ShareAction mShareAction;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 112:
                    Toast.makeText(getContext(), "分享失败",Toast.LENGTH_LONG).show();
                    break;
                case 113:
                    Toast.makeText(getContext(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a VideoActivity. Every request reads SPID
        // through this reference.
        mVideoActivity = (VideoActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_coment, null);
        ButterKnife.bind(this, view);
        mShareListener = new ShareListener(mVideoActivity, handler);
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        String head = PreferenceUtils.getUserHeadImg();
        if (!head.contains("http://") && !head.contains("https://")) {
            head = "http://" + head;//拼头像地址
        }
        ImageLoader.getInstance().displayImage(head, circularImgHead, ImageUtils.getDisplayCacheHeadptions());

        // Sends the first request and sets the adapter. The receiver registered next reloads page
        // 1 whenever the "updateData" broadcast arrives.
        initData();
        setListener();
        // BriefFragment sends "updateData" after a chapter switch: the comments of the new lesson.
        getActivity().registerReceiver(updateReceiver, new IntentFilter("updateData"));
        return view;
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does not clear listdatas first. getData sets pageIndex to 1, so the response
            // replaces the list.
            getData(1, mVideoActivity.SPID);
        }
    };

    private void setListener() {
        pingfenListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        tvVidioPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            //切换软键盘显示状态
           InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                // Receives the video ID and the screen width, and registers this fragment so that
                // updateList runs after a comment is posted.
                StarDialog dialog = new StarDialog(getActivity(), mVideoActivity.SPID, width);
                dialog.setUpdateListListener(VideonComentFragment.this);
                dialog.show();
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                // Changed after show(), on the dialog's own window, so the dialog spans the full
                // screen width.
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.width = display.getWidth();    //宽度设置为屏幕宽度
                dialog.getWindow().setAttributes(p);     //设置生效
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });
    }

    private void initData() {
        pullToRefreshLayout.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
        pullToRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        pullToRefreshLayout.setLoadMoreEnble(true);
        pullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // listdatas is the list last handed to compositeAdapter.setData. It is emptied
                // before page 1 is requested again.
                if (listdatas != null) {
                    listdatas.clear();
                }
                getData(1, mVideoActivity.SPID);
            }
        });

        pullToRefreshLayout.setOnLoadListener(new RefreshScrollviewLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // For example, after page 1 this requests page 2. If page 2 returns a non-zero
                // code, getData shows the end-of-list toast.
                pageIndex += 1;
                getData(pageIndex, mVideoActivity.SPID);

            }
        });
        // Posted so that the spinner is turned on after the layout is attached. The response
        // callback turns it off again.
        pullToRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.setRefreshing(true);
            }
        });
        getData(pageIndex, mVideoActivity.SPID);
        // Starts with null data. Rows appear once a response calls setData.
        compositeAdapter = new CompositeAdapter(getActivity(), null, 1, mShareListener);
        compositeAdapter.setOnZanListenerr(new CompositeAdapter.OnZanListener() {
            @Override
            public void onZanClick(VCommentBean.DataBean dataBean, int valye , int position ) {
                //接口意义，以这个评论的id,以它点赞的状态
                postZan(dataBean.getID() + "", dataBean.getISPRAISE());
                //为了省网络请求上面接口已经执行，我们靠拼
                if (dataBean.getISPRAISE().equals("0")) {//还没赞，所以是要赞
                    //总赞数也要加1，万以上的赞数值不更新
                    if(!dataBean.getGOODNUM().contains("w") && !dataBean.getGOODNUM().contains("万")){
                        // For example, GOODNUM "12" with ISPRAISE "0" becomes "13" and ISPRAISE
                        // becomes "1". A count without "w" or "万" that is not an integer makes
                        // Integer.valueOf throw NumberFormatException.
                        dataBean.setGOODNUM(Integer.valueOf(dataBean.getGOODNUM())+1+"");
                    }

                    dataBean.setISPRAISE("1");
                } else {//已经赞，所以是要取消
                    //总赞数也要减1，万以上的赞数值不更新
                    if(!dataBean.getGOODNUM().contains("w") && !dataBean.getGOODNUM().contains("万")){
                        dataBean.setGOODNUM(Integer.valueOf(dataBean.getGOODNUM())-1+"");
                    }
                    dataBean.setISPRAISE("0");
                }
                // Redraws from the changed beans. postZan's failure path only shows a toast, so
                // the local change stays even if the request fails.
                compositeAdapter.notifyDataSetChanged();
            }
        });
        pingfenListview.setAdapter(compositeAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registerReceiver call in onCreateView, so each created view registers
        // the receiver once and unregisters it once.
        getActivity().unregisterReceiver(updateReceiver);
    }

    private void getData(int pageIndex, String specid) {
        this.pageIndex = pageIndex;
        // Sends SPID from the activity, a fixed page size of 20 and the page number as strings.
        Map<String, String> param = new HashMap<>();
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpReply/GetCommentList";
        param.put("SPID", mVideoActivity.SPID);
        param.put("PageSize", "20");
        param.put("PageIndex", pageIndex + "");
        AsyRequestData.get(url, param, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {

                Log.d(TAG, "得到评论内容" + response);
                // Returns when the fragment is detached, which skips every UI update below.
                if (getActivity() == null) return;
                // Both spinners are stopped whatever the result code is.
                pullToRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.setRefreshing(false);
                        pullToRefreshLayout.setLoading(false);
                    }
                });
                Gson gson = new Gson();
                vCommentBean = gson.fromJson(response, VCommentBean.class);
                // Code 0 carries a page of comments. Any other code is treated as no data for that
                // page.
                if (vCommentBean.getCode() == 0) {
                    // Once comments arrive, the "sofa" placeholder header is removed.
                    if (mSofer != null){
                        pingfenListview.removeHeaderView(mSofer);
                        mSofer = null;
                    }
                    // Page 1 replaces the list and later pages append to it. For example, page 1
                    // and page 2 with 20 items each give 40 items.
                    if (VideonComentFragment.this.pageIndex == 1) {
                        listdatas = vCommentBean.getData();
                    }else{
                        if(listdatas!=null)
                        listdatas.addAll(vCommentBean.getData());
                    }
                    if (listdatas == null || listdatas.size() == 0) ;
                    else compositeAdapter.setData(listdatas);
                    pullToRefreshLayout.setLoadMoreEnble(true);
                } else {
                    // A non-zero code on page 1 empties the list and shows the placeholder header.
                    // A non-zero code on a later page only shows the end-of-list toast.
                    if (VideonComentFragment.this.pageIndex == 1 && listdatas != null) {
                        listdatas.clear();
                        compositeAdapter.setData(listdatas);
                    }
                    if(mSofer==null && VideonComentFragment.this.pageIndex == 1){
                        mSofer = new TextView(getContext());
                        // The header fills the list's width and height and its text is centred.
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                        mSofer.setLayoutParams(lp);
                        mSofer.setGravity(Gravity.CENTER);
                        mSofer.setText("赶紧抢个沙发吧");
                        pingfenListview.addHeaderView(mSofer);
                    }
                    if (VideonComentFragment.this.pageIndex != 1) {
                        PromtTools.showToast(getContext(), "——别扯啦，到底了——");
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                // Guards against the bound field having been cleared before the reply arrives.
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLayout.setLoading(false);
                            pullToRefreshLayout.setRefreshing(false);
                        }
                    });
                }

            }
        });
    }

    private void postZan(String replyid, String isCancel) {
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpReply/OptPraise";
        HashMap<String, String> param = new HashMap<>();
        // isCancel carries the comment's ISPRAISE value from before the toggle, as sent from
        // onZanClick.
        param.put("Replyid", replyid);
        param.put("isCancel", isCancel);
        AsyRequestData.get(url, param, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The boolean is read but not used. The UI was already updated in onZanClick,
                    // and only parse errors are printed.
                    jsonObject.getBoolean("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Shows the failure message that the request layer passes in.
                PromtTools.showToast(getContext(), msg);
            }
        });
    }

    /**
     * 当发布评论的时候刷新列表
     */
    @Override
    public void updateList() {
        // Requests page 1 again, so the response replaces the list with the newest comments.
        getData(1, mVideoActivity.SPID);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
