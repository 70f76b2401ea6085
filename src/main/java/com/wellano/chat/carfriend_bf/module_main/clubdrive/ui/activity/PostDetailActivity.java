/*
 * Shows a single post's detail screen: the author header, the text and images, the avatars of
 * people who liked it, and its replies. findViews binds the views and starts the refresh spinner,
 * and init reads the post id from the intent, asks the presenter for the detail and builds the
 * adapters. The presenter answers through recieveDetialData, thumbsUpResult, commentResult and
 * deletePostResult, which update the shared mPostInfo and the like and reply lists. While a
 * comment request is pending, the isPostRunning flag makes like and send clicks do nothing. If a
 * comment was sent or a delete was requested, onDestroy posts an EventBus message carrying the
 * category id and the current post.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.bean.PostConmentInfo;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.ActionSheetDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.DialogShowUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.ParserUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.DrawableCenterTextView;
import com.wellano.chat.carfriend_bf.lib_common.view.KeyboardListenerLinearLayout;
import com.wellano.chat.carfriend_bf.lib_common.view.NoScrollGridView;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.DoubleButtonDialog;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.PopStyleAlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.view.pullableview.RefreshScrollviewLayout;
import com.wellano.chat.carfriend_bf.module_main.Adapter.PostZanAdapter;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostDetailBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostReplyInfo;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostZanInfo;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.contract.PostDetialContract;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.presenter.PostDetialPresenter;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter.MyPostsImageAdapter;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter.PostReplyAdapter;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.PersonalHomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Handles clicks on its own views, reply-row callbacks from PostReplyAdapter, and the presenter's
 * view callbacks.
 */
public class PostDetailActivity extends BaseFragmentActivity implements
        View.OnClickListener, PostReplyAdapter.OnReplyListener, PostDetialContract.ViewInter {

    /**
     * Header and action views bound in findViews; tvZan shows the like count and tvRepaly shows
     * the reply count, both as server strings.
     */
    TextView tvNickName;
    TextView tvContent;
    TextView tvCreaterTime;
    TextView tvSchool;
    DrawableCenterTextView tvZan;
    DrawableCenterTextView tvRepaly;

    RelativeLayout relHeader;
    ImageView circularImage;
    NoScrollGridView gridViewImg;
    NoScrollGridView gridViewImg1;
    /**
     * Tapping this row opens the report sheet set up in setlistner.
     */
    RelativeLayout rl_setting_down;
    NoScrollGridView zanGridview;
    ListView listViewReplay;

    /**
     * The pull-down refresh reloads the whole detail, and load-more is turned off in findViews.
     */
    private RefreshScrollviewLayout pullToRefreshLayout;


    private String TAG = "PostDetailActivity";
    private Intent mIntent;
    /**
     * Post id from the "post_id_intent" extra; every detail reload and the report screen use it.
     */
    private String postId;
    /**
     * Null until the first detail response arrives; onClick ignores clicks on views that read it
     * until then.
     */
    private PostConmentInfo mPostInfo;
    /**
     * Reply chosen in onReplyClick; it is the target of the next send while replyType is "1".
     */
    private PostReplyInfo mReplyInfo;
    /**
     * Used for posts with two or more images; imgOneAdapter below is used for exactly one image.
     */
    private MyPostsImageAdapter imageAdapter;
    private MyPostsImageAdapter imgOneAdapter;
    /**
     * Still null when the adapters are built in init; setDatas assigns the post's image list and
     * passes it to the chosen adapter.
     */
    private ArrayList<String> imgLists;

    /**
     * Both dialogs are created lazily and kept in these fields for reuse.
     */
    private PopStyleAlertDialog popDialog;
    private DoubleButtonDialog doubleButtonDialog;

    /**
     * Replaced by the server's list on load, and cleared and refilled in place after a like
     * succeeds.
     */
    private List<PostZanInfo> postZanInfoList = new ArrayList<PostZanInfo>();
    private PostZanAdapter postZanAdapter;

    private PostReplyAdapter postReplyAdapter;
    /**
     * Null until a detail or comment response brings replies; deleteReply removes rows from it by
     * position.
     */
    private List<PostReplyInfo> postReplyInfos;

    private KeyboardListenerLinearLayout keyboardListenerLinearLayout;
    private TextView tvSendButton;
    private EditText editTextPublish;

    /**
     * Overlay shown while the soft keyboard is up; tapping it clears focus and hides the keyboard.
     */
    private View viewTop;

    /**
     * "0" means a comment on the post itself; "1" means a reply to mReplyInfo. onClick and
     * onReplyClick switch it before focusing the input.
     */
    private String replyType = "0";
    /**
     * Trimmed input captured when Send is pressed; replyPost URL-encodes it.
     */
    private String contentInput;
    /**
     * Category id from the "post_classfyid" extra; it is returned in the EventBus message from
     * onDestroy.
     */
    private String classfyID;

    private PostDetialPresenter presenter;
    /**
     * Set by replyPost and deletePost; onDestroy broadcasts the post only when it is true.
     */
    private boolean isPostChange = false;

    @Override
    protected int getLayoutId() {
        return R.layout.post_detail_post_layout;
    }

    @Override
    protected void findViews() {
        tvNickName = findViewById(R.id.tv_post_coment_nickname);
        tvNickName.setOnClickListener(this);
        tvContent = (TextView)findViewById(R.id.tv_post_coment_content);
        tvCreaterTime = (TextView)findViewById(R.id.tv_post_coment_time);
        tvSchool = (TextView)findViewById(R.id.tv_post_coment_school);
        tvZan = findViewById(R.id.tv_post_zan);
        tvZan.setOnClickListener(this);
        tvRepaly = findViewById(R.id.tv_post_replay);
        tvRepaly.setOnClickListener(this);
        relHeader = findViewById(R.id.rel_post_coment_header);
        relHeader.setOnClickListener(this);
        circularImage =(ImageView) findViewById(R.id.iv_post_comment_vatour);
        gridViewImg = (NoScrollGridView) findViewById(R.id.gv_myposts_images);
        gridViewImg1 = findViewById(R.id.gv_myposts_images1);
        rl_setting_down = findViewById(R.id.rl_setting_down);
        zanGridview = findViewById(R.id.recycler_zan_head);
        listViewReplay = findViewById(R.id.recycler_post_reply);
        pullToRefreshLayout = findViewById(R.id.refresh_layout);
        pullToRefreshLayout.setColorSchemeResources(R.color.green,
                R.color.yellow, R.color.red);
        pullToRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        LinearLayout layout = findViewById(R.id.ll_refresh_parent);
        pullToRefreshLayout.setLoadingLayout(layout);
        keyboardListenerLinearLayout = findViewById(R.id.keyboardListenerLinearLayout);
        tvSendButton = (TextView) findViewById(R.id.iv_publish);
        // Dims the send button's background to 85 of 255 until the text watcher sees non-blank
        // input.
        tvSendButton.getBackground().setAlpha(85);
        tvSendButton.setOnClickListener(this);
        editTextPublish = (EditText) findViewById(R.id.et_publish_content);
        editTextPublish.clearFocus();
        viewTop = findViewById(R.id.view_publish_comment_top);
        viewTop.setOnClickListener(this);
        // Posted to the view's queue so the spinner is turned on once the layout is attached;
        // recieveDetialData posts the matching stop.
        pullToRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                pullToRefreshLayout.setRefreshing(true);
            }
        });
        pullToRefreshLayout.setLoadMoreEnble(false);
        // Created here because init calls presenter.getDetialData, so it must exist before init
        // runs.
        presenter = new PostDetialPresenter(this);
    }


    @Override
    protected void init() {
        mIntent = getIntent();
        // With no intent or an empty post id, shows a toast and finishes the screen.
        if (null == mIntent) {
            PromtTools.showToast(mContext, "没有获取到数据");
            finish();
        }else {
            postId = mIntent.getStringExtra("post_id_intent");
            classfyID = mIntent.getStringExtra("post_classfyid");
            if (TextUtils.isEmpty(postId) || postId == "") {
                PromtTools.showToast(mContext, "没有获取到数据");
                finish();
            }
        }

        setTitle("详情");
        setTitleRightIcon(R.drawable.icon_info_menu);

        // First load; the result comes back through recieveDetialData.
        presenter.getDetialData(postId);

        // imgLists is still null here; setDatas gives each adapter its list once the post arrives.
        imageAdapter = new MyPostsImageAdapter(mBaseActivity, imgLists);
        imgOneAdapter = new MyPostsImageAdapter(mBaseActivity, imgLists);

        postZanAdapter = new PostZanAdapter(mContext);
        zanGridview.setAdapter(postZanAdapter);

        postReplyAdapter = new PostReplyAdapter(this);
        // Row actions in the reply list are routed to onReplyClick with type 1000 or 1001.
        postReplyAdapter.setReplayListner(this);
        listViewReplay.setAdapter(postReplyAdapter);

        setlistner();
    }

    private void setlistner() {
        // The right menu icon is shown only to the post's author (see setDatas and onResume); the
        // post id is read when the icon is clicked, not when the listener is set.
        setRightIconListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDeletePostdialog(mPostInfo.ID);
            }
        });

        pullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getDetialData(postId);
            }
        });

        // Showing the keyboard reveals viewTop so a tap outside the input can dismiss it; hiding
        // the keyboard removes it again.
        keyboardListenerLinearLayout.setKeyboardListener(new KeyboardListenerLinearLayout.KeyboardListener() {
            @Override
            public void onKeyBoardHide() {
                if (viewTop.getVisibility() == View.VISIBLE) {
                    viewTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onKeyBoardShow() {
                if (viewTop.getVisibility() == View.GONE) {
                    viewTop.setVisibility(View.VISIBLE);
                }
            }
        });

        editTextPublish.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before,
                                      int count) {
                // Warns once the untrimmed text is exactly 200 characters long; for example 199
                // characters give no toast and 200 do, as long as the text is not all whitespace.
                if (!TextUtils.isEmpty(editTextPublish.getText().toString().trim()) && editTextPublish.getText().toString().length() == 200) {
                    PromtTools.showToast(PostDetailActivity.this, "字数已达上限~");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty: "   " dims the button and makes it
                // unclickable, while any visible character restores full alpha and clickability.
                if (TextUtils.isEmpty(editTextPublish.getText().toString().trim()) || editTextPublish.getText().toString().length() < 1) {
                    tvSendButton.getBackground().setAlpha(85);
                    tvSendButton.setClickable(false);
                } else {
                    tvSendButton.setClickable(true);
                    tvSendButton.getBackground().setAlpha(255);

                }
            }
        });

        rl_setting_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single "report" item opens TipsActivity with this post id under the "postid"
                // extra.
                new ActionSheetDialog(PostDetailActivity.this).builder()
                        .setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue, 0, new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(PostDetailActivity.this,
                                        TipsActivity.class);
                                intent.putExtra("postid", postId);
                                startActivity(intent);
                            }
                        }).show();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Checked again on every resume, so a login or logout made on another screen updates the
        // author-only menu icon; it is skipped until the post is loaded.
        if (!TextUtils.isEmpty(PreferenceUtils.getUserId()) && mPostInfo != null) {
            if (PreferenceUtils.getUserId().equals(mPostInfo.USERID)) {
                setmRightIconShow(true);
            } else {
                setmRightIconShow(false);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same getInstance-then-static-call pattern that shows the login dialog elsewhere
        // in this class.
        DialogShowUtils.getInstance(mBaseActivity);
        DialogShowUtils.closeLoginDialog();

        // Tells other screens in the same category that this post changed, sending the current
        // mPostInfo, which may be the post whose ID deletePostResult set to "0".
        if (isPostChange) {
            EventBusMsg msg = new EventBusMsg();
            msg.setMsg(classfyID);
            msg.setConmentInfo(mPostInfo);
            EventBus.getDefault().post(msg);
        }
        if (presenter != null) {
            presenter.onDetach();
        }
        finish();
    }

    /**
     * The parameter hides the field of the same name; callers assign the field first because
     * changeZanBg and the image list read this.mPostInfo.
     */
    private void setDatas(PostConmentInfo mPostInfo) {
        if (mPostInfo == null) {
            return;
        }

        // A null or empty nickname is shown as an anonymous-user label.
        if (null!=mPostInfo.NICKNAME && !TextUtils.isEmpty(mPostInfo.NICKNAME)) {
            tvNickName.setText(mPostInfo.NICKNAME);
        }else{
            tvNickName.setText("匿名用户");
        }

        tvContent.setText(mPostInfo.CONTENT);
        tvSchool.setText(mPostInfo.JIAXIAONAME);
        tvCreaterTime.setText(mPostInfo.CREATEDATESTR);
        // REPLYNUM is a String, so setText shows it as text and does not treat it as a resource
        // id.
        tvRepaly.setText(mPostInfo.REPLYNUM);

        changeZanBg();

        String headUrl = "";
        if (mPostInfo.HEADURL != null) {
            headUrl = mPostInfo.HEADURL;
            if (!headUrl.contains("http://") && !headUrl.contains("https://")) {
                headUrl = "http://" + headUrl;
            }
        }
        ImageLoader.getInstance().displayImage(headUrl, circularImage,ImageUtils.getDisplayCacheHeadptions());

        // The image count picks the grid: one image uses gridViewImg1 with imgOneAdapter, two or
        // more use gridViewImg with imageAdapter, and none hides both grids.
        imgLists = (ArrayList<String>) this.mPostInfo.IMGARRAY;
        if (imgLists.size() == 1) {
            gridViewImg1.setAdapter(imgOneAdapter);
            gridViewImg1.setVisibility(View.VISIBLE);
            gridViewImg.setVisibility(View.GONE);
            imgOneAdapter.setList(imgLists);
            imgOneAdapter.notifyDataSetChanged();
        } else if (imgLists.size() > 1) {
            gridViewImg.setAdapter(imageAdapter);
            gridViewImg1.setVisibility(View.GONE);
            gridViewImg.setVisibility(View.VISIBLE);
            imageAdapter.setList(imgLists);
            imageAdapter.notifyDataSetChanged();
        } else {
            gridViewImg1.setVisibility(View.GONE);
            gridViewImg.setVisibility(View.GONE);

        }

        // Only the logged-in author sees the right menu icon that opens the delete dialog.
        if (!TextUtils.isEmpty(PreferenceUtils.getUserId()) && PreferenceUtils.getUserId().equals(this.mPostInfo.USERID)) {
            setmRightIconShow(true);
        } else {
            setmRightIconShow(false);
        }

    }

    /**
     * 删除帖子
     */
    private void deletePost(String postid) {
        // deletePostResult closes the progress dialog; isPostChange is set before the request so
        // onDestroy broadcasts the change whatever the result.
        PromtTools.showProgressDialog(mBaseActivity, "帖子删除中...");
        isPostChange = true;
        presenter.deletePost(postid);
    }

    private void changeZanBg() {
        // Shows the like count and picks the icon from ISPRAISE: "1" uses ic_agree_b and any other
        // value uses ic_agree_a.
        tvZan.setText(mPostInfo.GOODNUM);
        Drawable drawable;
        Log.e("conmentInfo.ISPRAISE>", mPostInfo.ISPRAISE);
        if (!TextUtils.isEmpty(mPostInfo.ISPRAISE) && "1".equals(mPostInfo.ISPRAISE)) {
            drawable = mContext.getResources().getDrawable(
                    R.drawable.ic_agree_b);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its natural size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvZan.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = mContext.getResources().getDrawable(
                    R.drawable.ic_agree_a);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvZan.setCompoundDrawables(drawable, null, null, null);
        }
    }




    @Override
    public void onClick(View view) {

        int id = view.getId();
        // These views all read mPostInfo, so their clicks are dropped until the first detail
        // response arrives.
        if (mPostInfo == null && (id == R.id.tv_post_zan || id == R.id.tv_post_replay
                || id == R.id.rel_post_coment_header || id == R.id.tv_post_coment_nickname
                || id == R.id.iv_publish)) {
            return;
        }
        if (id == R.id.tv_post_zan) {
            // Liking needs a stored user id; without one the login prompt dialog is shown instead.
            if (PreferenceUtils.getUserId() == null || TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                DialogShowUtils.getInstance(mBaseActivity);
                DialogShowUtils.showLoginDialog("提示", "小不也觉得特别赞，可惜点赞需要先登录录录...");
            } else {

                // isPostRunning is set by replyPost and cleared by the result callbacks, so a like
                // is ignored while a comment is in flight.
                if(isPostRunning){
                    return;
                }

                // Sends the current ISPRAISE value as it is; the local count and icon flip only
                // after success, through changeNumAndEnable in thumbsUpResult. Any value other
                // than "0" or "1" sends nothing.
                if (mPostInfo.ISPRAISE.equals("1")) {
                    presenter.thumbsUp(mPostInfo.ID, "1");
                } else if (mPostInfo.ISPRAISE.equals("0")) {
                    presenter.thumbsUp(mPostInfo.ID, "0");
                }

            }

        } else if (id == R.id.tv_post_replay) {
            // Pressing the reply counter switches back to commenting on the post itself, dropping
            // any earlier reply target.
            replyType = "0";
            replyUserByid(mPostInfo.NICKNAME, replyType);

        } else if (id == R.id.rel_post_coment_header) {
            // The header and the nickname both open the author's home page with the same extras.
            Intent intent = new Intent(this,
                    PersonalHomeActivity.class);
            intent.putExtra("personid", mPostInfo.USERID);
            intent.putExtra("nickname", mPostInfo.NICKNAME);
            startActivity(intent);

        } else if (id == R.id.tv_post_coment_nickname) {
            Intent intent2 = new Intent(this, PersonalHomeActivity.class);
            intent2.putExtra("personid", mPostInfo.USERID);
            intent2.putExtra("nickname", mPostInfo.NICKNAME);
            startActivity(intent2);

        } else if (id == R.id.iv_publish) {// 发布
            if(isPostRunning){
                return;
            }
            // Commenting checks login by the stored user name, while liking checks the user id.
            contentInput = editTextPublish.getText().toString().trim();
            if (contentInput.length() < 1) {
                PromtTools.showToast(this, "评论内容不能为空");
            } else {
                if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                    DialogShowUtils.getInstance(mBaseActivity);
                    DialogShowUtils.showLoginDialog("温馨提示", "评论时需要登录才能留下您的印记......");
                } else {
                    // A post comment sends an empty reply id and targets the post author; a reply
                    // to a comment sends that reply's id and targets its author.
                    if (replyType.equals("0")) {
                        replyPost(mPostInfo.ID, "",
                                replyType, mPostInfo.USERID);
                    }
                    if (replyType.equals("1")) {
                        replyPost(mPostInfo.ID, mReplyInfo.ID,
                                replyType, mReplyInfo.USERID);
                    }
                }
            }

        } else if (id == R.id.view_publish_comment_top) {
            // Tapping the overlay above the input drops focus and hides the keyboard, and the
            // keyboard listener then hides the overlay.
            editTextPublish.clearFocus();
            this.hideSoftInput(this, editTextPublish);
        }
    }

    @Override
    public void onReplyClick(PostReplyInfo postReplayInfo,
                             int postion, int type) {
        // 1000 makes the tapped reply the send target and focuses the input with a "reply to"
        // hint; 1001 opens the replier's home page.
        switch (type) {
            case 1000:// 回复评论
                this.mReplyInfo = postReplayInfo;
                replyType = "1";
                replyUserByid(postReplayInfo.NICKNAME, replyType);
                break;

            case 1001:// 查看用户主页
                Intent intent = new Intent(this,
                        PersonalHomeActivity.class);
                intent.putExtra("personid", postReplayInfo.USERID);
                intent.putExtra("nickname", postReplayInfo.NICKNAME);
                startActivity(intent);
                break;

        }
    }

    /**
     * 回复用户
     */
    private void replyUserByid(String nickName, String replyType) {
        // Without a stored user name this only prompts for login and does not focus the input;
        // otherwise it sets the hint from replyType and opens the keyboard.
        if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
            DialogShowUtils.getInstance(mBaseActivity);
            DialogShowUtils.showLoginDialog("温馨提示", "评论时需要登录才能留下您的印记......");
        } else {
            if (replyType.equals("0")) {
                editTextPublish.setHint("发布评论");
            }
            if (replyType.equals("1")) {
                editTextPublish.setHint("回复" + nickName);
            }
            editTextPublish.requestFocus();
            this.showSoftInput(this, editTextPublish);

        }
    }

    /**
     * 顶部弹出对话框
     */
    private void showDeletePostdialog(final String postId) {

        // Returns early while the activity is finishing, so no dialog is shown on a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        if (popDialog == null) {
            popDialog = new PopStyleAlertDialog(this).builder();
        }
        // The cached dialog gets its text and listeners again on each call; "delete" leads to the
        // confirm dialog with code "1".
        popDialog.setTopMenu("删除").setBottom("取消").setItemCount(2);
        popDialog.setOnTopClickListener(new PopStyleAlertDialog.OnTopClickListener() {
            @Override
            public void onTopClick() {

                popDialog.cancle();
                showClearDialog("温馨提示", "确定删除这条帖子吗？", "1");
            }
        });

        popDialog.setOnBottomClickListener(new PopStyleAlertDialog.OnBottomClickListener() {

            @Override
            public void onBottomClick() {
                popDialog.cancle();
            }
        });

        popDialog.show();
    }

    /**
     * rpestCode "1" is the delete confirmation: cancel only dismisses, confirm deletes the post,
     * and a touch outside cancels. "0" finishes the screen from either button and ignores touches
     * outside.
     */
    @Override
    public void showClearDialog(String title, String msg, final String rpestCode) {
        if (doubleButtonDialog == null) {
            doubleButtonDialog = DoubleButtonDialog.getInstance(this);
        }
        doubleButtonDialog.setTitle(title).setMessage(msg);
        doubleButtonDialog.setOkLeft("取消").setOkRight("确定");
        doubleButtonDialog.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {

                if (rpestCode.equals("1")) {
                    doubleButtonDialog.dismiss();
                }
                if (rpestCode.equals("0")) {
                    doubleButtonDialog.dismiss();
                    finish();
                }

            }
        });

        doubleButtonDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {

                if (rpestCode.equals("1")) {
                    doubleButtonDialog.dismiss();
                    deletePost(mPostInfo.ID);
                }
                if (rpestCode.equals("0")) {
                    doubleButtonDialog.dismiss();
                    finish();
                }

            }
        });


        // Clearing the field on dismiss means the next call gets a new dialog from getInstance
        // with fresh listeners.
        doubleButtonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                doubleButtonDialog.dismiss();
                doubleButtonDialog = null;
            }
        });

        if (rpestCode.equals("1")) {
            doubleButtonDialog.setCanceledOnTouchOutside(true);
        }
        if (rpestCode.equals("0")) {
            doubleButtonDialog.setCanceledOnTouchOutside(false);
        }
        doubleButtonDialog.show();

    }

    @Override
    public void recieveDetialData(PostDetailBean data) {

        if (data != null) {
            // The field is assigned before setDatas because setDatas reads this.mPostInfo for the
            // images and the author check.
            mPostInfo = data.PostsInfo;
            setDatas(data.PostsInfo);

            // A missing or empty like list hides the avatar grid and keeps the older list in
            // postZanInfoList.
            if (data.PraiseList != null && data.PraiseList.size() > 0) {
                postZanInfoList = data.PraiseList;
                postZanAdapter.setLists(postZanInfoList);
                zanGridview.setVisibility(View.VISIBLE);
            } else {
                zanGridview.setVisibility(View.GONE);
            }

            // Replies are replaced only when the response has some; an empty list leaves the rows
            // already shown.
            if (data.RelpyList != null && data.RelpyList.size() > 0) {
                postReplyInfos = data.RelpyList;
                postReplyAdapter.setLists(postReplyInfos);
                DeviceUtils.setListViewHeightBasedOnChildren(listViewReplay);
            }

        } else {
            PromtTools.showToast(mContext, "未获取到帖子信息");
        }
        // Stops the spinner in every case, including a null response.
        pullToRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void deletePostResult(String code, String msg) {

        // On success the local post id becomes "0", and the post sent from onDestroy carries that
        // id.
        if (code.equals("0")) {
            mPostInfo.ID = "0";
        }
        // Any non-empty message closes the screen and is shown as a toast; the progress dialog is
        // closed in every case.
        if (!TextUtils.isEmpty(msg)) {
            finish();
            PromtTools.showToast(mBaseActivity, msg);
        }

        PromtTools.closeProgressDialog();
    }

    @Override
    public void thumbsUpResult(String code, List<PostZanInfo> list, String msg) {

        // On success the server's avatar list replaces the local one in place, or the grid is
        // hidden when it is empty. The count and state are then flipped locally.
        if (code.equals("0")) {
            if (list != null && list.size() > 0) {

                postZanInfoList.clear();
                postZanInfoList.addAll(list);

                zanGridview.setVisibility(View.VISIBLE);
                postZanAdapter.setLists(postZanInfoList);
                postZanAdapter.notifyDataSetChanged();
            } else {
                zanGridview.setVisibility(View.GONE);
            }
            changeNumAndEnable();
            PromtTools.showToast(this, msg);
        } else {
            // On failure a non-empty message is shown in an alert whose button only closes it.
            if (!TextUtils.isEmpty(msg)) {
                new AlertDialog(this).builder().setTitle("温馨提示").setMsg(msg)
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        }
        // Cleared on both paths so later like and send clicks work again.
        isPostRunning = false;
    }

    @Override
    public void commentResult(String code, List<PostReplyInfo> postReplyInfos, String msg) {
        // On success the server's full reply list replaces the local one, and the count comes from
        // its size, so three replies show "3". The input is also cleared.
        if (code.equals("0")) {
            this.postReplyInfos = postReplyInfos;
            mPostInfo.REPLYNUM = "" + postReplyInfos.size();
            tvRepaly.setText(mPostInfo.REPLYNUM);
            editTextPublish.setText("");

            postReplyAdapter.setLists(postReplyInfos);
            DeviceUtils.setListViewHeightBasedOnChildren(listViewReplay);
            PromtTools.showToast(this, msg);
        } else {
            // This exact server message opens LoginActivity, and the alert below is still shown
            // over it.
            if (msg.equals("您未登录")) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            }
            if (!TextUtils.isEmpty(msg)) {
                new AlertDialog(this).builder().setTitle("温馨提示").setMsg(msg)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        }
        // The keyboard is hidden and the busy flag is cleared after both success and failure.
        this.hideSoftInput(PostDetailActivity.this, editTextPublish);
        isPostRunning = false;
    }

    /**
     * 回复评论
     */
    private void replyPost(final String postId, final String beplyUserID,
                           final String replyType, final String replyUserID) {
        // The input is URL-encoded as UTF-8 before it is sent. Every Java platform supports UTF-8,
        // so the catch block is not reached in practice.
        String content = null;
        try {
            content = URLEncoder.encode(contentInput, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Blocks repeat like and send clicks until commentResult clears the flag, and marks the
        // post as changed for the onDestroy broadcast.
        isPostRunning = true;
        isPostChange = true;
        presenter.commentById(content,postId,beplyUserID,replyType,replyUserID);

    }

    /**
     * 更改赞的数量
     */
    public void changeNumAndEnable() {
        // Flips the like state locally: with ISPRAISE "0" and GOODNUM "5" it becomes "1" and "6",
        // and with "1" and "5" it becomes "0" and "4". Other values leave both unchanged, but the
        // view is still redrawn.
        String praise = mPostInfo.ISPRAISE;
        String num = mPostInfo.GOODNUM;
        if (praise.equals("1")) {
            mPostInfo.GOODNUM = String
                    .valueOf((ParserUtils.parseInteger(num) - 1));
            mPostInfo.ISPRAISE = "0";
        }
        if (praise.equals("0")) {
            mPostInfo.GOODNUM = String
                    .valueOf((ParserUtils.parseInteger(num) + 1));
            mPostInfo.ISPRAISE = "1";
        }
        changeZanBg();

    }

    /**
     * Posts the reply id to the DeleteReply endpoint; potsion is the row index in postReplyInfos
     * that is removed on success.
     */
    private void deleteReply(String replyId, final int potsion) {
        PromtTools.showProgressDialog(this, "评论删除中...");
        Map<String, String> map = new HashMap<>();
        map.put("replyid", replyId);

        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/bbsapi/Reply/DeleteReply", map,
                new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            // The response must contain a boolean "data" field. If it does not,
                            // the JSONException is caught, no toast appears and no row is removed.
                            jsonObject.getBoolean("data");
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("message");
                            if (code.equals("0")) {
                                // Removes the row right away and then reloads the whole detail, so
                                // the reply count and list match the server.
                                postReplyInfos.remove(potsion);
                                postReplyAdapter.notifyDataSetChanged();

                                presenter.getDetialData(postId);
                            }

                            PromtTools.showToast(PostDetailActivity.this, msg);
                        } catch (Exception e) {

                        }
                        // Runs after success and after a parse error alike, so the progress dialog
                        // is always closed.
                        PromtTools.closeProgressDialog();
                    }

                    @Override
                    public void onFailure(String error) {
                        PromtTools.closeProgressDialog();
                    }
                });
    }

}
