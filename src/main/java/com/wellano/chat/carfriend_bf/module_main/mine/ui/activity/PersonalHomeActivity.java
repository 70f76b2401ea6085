/*
 * Shows a user's profile page: a header with head image, cover background, nickname and driving
 * school, above a paged list of that user's posts inside a pull-to-refresh layout. init reads the
 * user id from the launching Intent, decides whether the profile belongs to the signed-in user,
 * and asks PersonalHomePresenter for the profile and page 1 of posts. The presenter answers
 * through setUserInfo and receivePostList. The paging fields pageIndex, pageCount and isLoading
 * are shared by the refresh and load-more listeners, receivePostList and the EventBus handler.
 * Photo picking is routed by the global WHERETOTAKEPHOTO flag, which the cover dialog sets to "0"
 * and the post list sets to "1"; onActivityResult reads it to either crop a new cover or open
 * PublishPostActivity.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.activity.PostImagsShowActivity;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.bean.PostConmentInfo;
import com.wellano.chat.carfriend_bf.lib_common.constant.BCGlobalParams;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.PhotoPicker;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.clipimage.ClipImageActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.PopStyleAlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.view.pullableview.RefreshScrollviewLayout;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.UserCenterInfo;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.bean.PostDataBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.activity.PostDetailActivity;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter.PersonDynamicAdapter;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.PersonalHomeContract;
import com.wellano.chat.carfriend_bf.module_main.mine.presenter.PersonalHomePresenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path so other modules can open it by path; callers pass a
 * "personid" extra (string or int) and a "nickname" extra.
 */
@Route(path = "/module_main/PersonalHomeActivity")
public class PersonalHomeActivity extends BaseFragmentActivity implements View.OnClickListener, PersonDynamicAdapter.OnDynamicListener, PersonalHomeContract.ViewInter {
    private ImageView imgBg, imgHead;
    private TextView tvNicakName, tvSchool;
    private ListView listDynamic;
    private PersonDynamicAdapter personDynamicAdapter;
    private RefreshScrollviewLayout pullToRefreshLayout;
    private LinearLayout llRefreshnLayout;
    protected final String TAG = PersonalHomeActivity.class.getSimpleName();
    /**
     * True when userid equals the stored signed-in user id; it decides the placeholder row, the
     * right title icon and whether the cover can be changed.
     */
    private boolean isUsetSelf;
    /**
     * Request code handed to the crop screen when a new cover photo is chosen.
     */
    private final int CROP_RESULT_CODE = 3;
    private PopStyleAlertDialog popDialog;
    private String userid = "", userNickName = "";
    private List<PostConmentInfo> postLists = new ArrayList<>();
    /**
     * pageIndex is 1-based; pageCount comes from the server's Total and stays 0 until the first
     * non-empty response.
     */
    private int pageIndex = 1, pageCount;
    /**
     * True while no load-more request is in flight; onLoad clears it after requesting a page and
     * receivePostList sets it again.
     */
    private boolean isLoading = true;
    private PersonalHomePresenter presenter;
    /**
     * Last head image URL used by setUserInfo; clicking the head image opens the viewer with this
     * value, which is "" before any profile arrives.
     */
    private String url = "";
    PostConmentInfo mCurItemConmentInfo;
    /**
     * Adapter position from the most recent onDynamicClick, which onEventMainThread uses to remove
     * a row.
     */
    int mPostition;
    ArrayList<String> headlist = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.post_personal_center_layout;
    }

    @Override
    protected void findViews() {
        imgBg = (ImageView) findViewById(R.id.img_person_center_bg);
        imgBg.setOnClickListener(this);
        imgHead = (ImageView) findViewById(R.id.img_person_center_head);
        imgHead.setOnClickListener(this);
        tvNicakName = (TextView) findViewById(R.id.tv_person_center_nickname);
        tvSchool = (TextView) findViewById(R.id.tv_person_center_school);
        listDynamic = (ListView) findViewById(R.id.list_person_center);
        pullToRefreshLayout = (RefreshScrollviewLayout) findViewById(R.id.refresh_layout);
        llRefreshnLayout = (LinearLayout) findViewById(R.id.ll_view_parent);
        // The refresh layout is given the inner container it uses for load-more.
        pullToRefreshLayout.setLoadingLayout(llRefreshnLayout);
        // 设置下拉刷新时的颜色值,颜色值需要定义在xml中
        pullToRefreshLayout.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
        pullToRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);   //修改大小尺寸
        //设置进度view现在就显示
        pullToRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void init() {
        presenter = new PersonalHomePresenter(this);
        if (getIntent() != null) {
            // A string extra is tried first; if it is null or empty the int extra is used, so an
            // int 42 becomes "42" and a missing extra becomes "0".
            userid = getIntent().getStringExtra("personid");
            if (TextUtils.isEmpty(userid)) {
                userid = String.valueOf(getIntent().getIntExtra("personid", 0));
            }
            userNickName = getIntent().getStringExtra("nickname");
        }
        setTitle(userNickName);
        setTitleRightIcon(R.drawable.img_person_message);
        personDynamicAdapter = new PersonDynamicAdapter(this, postLists);
        personDynamicAdapter.setReplayListner(this);
        listDynamic.setAdapter(personDynamicAdapter);
        setThisListener();
        // A profile only counts as the user's own when a stored user id exists and matches, so an
        // empty stored id never matches.
        if (!TextUtils.isEmpty(PreferenceUtils.getUserId()) && userid.equals(PreferenceUtils.getUserId())) {
            setmRightIconShow(true);
            isUsetSelf = true;
            // Own profile keeps an empty PostConmentInfo at index 0, ahead of the fetched posts.
            postLists.add(new PostConmentInfo());
            personDynamicAdapter.setUserSelf(isUsetSelf);
        } else {
            isUsetSelf = false;
            setmRightIconShow(false);
            personDynamicAdapter.setUserSelf(isUsetSelf);
        }
        // Profile and page 1 are requested together; both replies come back through the ViewInter
        // callbacks.
        presenter.getPersonInfo(userid);
        getPostList(pageIndex + "");
    }

    private void setThisListener() {
        setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PersonalHomeActivity.this, MyMessageActivity.class);
                startActivity(intent);
            }
        });
        pullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts from page 1, and receivePostList then replaces the
                // list instead of appending to it.
                pageIndex = 1;
                getPostList(pageIndex + "");
                pullToRefreshLayout.setLoading(false);
            }
        });
        pullToRefreshLayout.setOnLoadListener(new RefreshScrollviewLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: with pageCount 3 and pageIndex 1, a first load asks for page 2 and
                // clears isLoading, so a second load before the reply only shows the toast.
                pullToRefreshLayout.setRefreshing(false);
                if (isLoading && pageIndex < pageCount) {
                    pageIndex++;
                    getPostList(pageIndex + "");
                    isLoading = false;
                } else {
                    // Reached both while a page is still in flight and once pageIndex has reached
                    // pageCount.
                    PromtTools.showToast(mContext, "哎呀,正在加载更多，请稍等！");
                }
            }
        });
    }

    @Override
    public void setUserInfo(UserCenterInfo info) {
        if (isUsetSelf) {   //个人设置头像
            url = PreferenceUtils.getUserHeadImg();
            if (!url.contains("http://") && !url.contains("https://")) {
                url = "http://" + url;
            }
            ImageLoader.getInstance().displayImage(url, imgHead, ImageUtils.getDisplayCacheHeadptions());
        } else {
            // When HANDIMAGE is null, url keeps whatever it held before, which is "" on the first
            // load.
            if (info.HANDIMAGE != null) {
                url = info.HANDIMAGE;
                if (!url.contains("http://") && !url.contains("https://")) {
                    url = "http://" + url;
                }
            }
            ImageLoader.getInstance().displayImage(url, imgHead, ImageUtils.getDisplayCacheHeadptions());
        }
        // The background shows the default cover drawable while loading, for an empty URI and on
        // failure.
        ImageLoader.getInstance().displayImage(info.BACKGROUNDIMAGE, imgBg, getUserBgoptions());
        if (info.NICKNAME != null && !TextUtils.isEmpty(info.NICKNAME)) {
            tvNicakName.setText(info.NICKNAME);
        } else {
            tvNicakName.setText("匿名用户");
        }
        // The title takes NICKNAME as it is, without the "anonymous" fallback used for the label.
        setTitle(info.NICKNAME);
        if (info.JXMC != null && !TextUtils.isEmpty(info.JXMC)) {
            tvSchool.setText(info.JXMC);
        } else {
            tvSchool.setText("未绑定驾校");
        }
    }

    @Override
    public void receivePostList(boolean success, PostDataBean bean, String msg) {
        // Both spinners stop on every reply, whether it succeeded or failed.
        pullToRefreshLayout.setRefreshing(false);
        pullToRefreshLayout.setLoading(false);
        if (success) {
            if (bean != null && bean.Result.size() > 0) {
                // Page 1 replaces the whole list and re-adds the own-profile placeholder first, so
                // the placeholder stays at index 0 after a refresh.
                if (pageIndex == 1) {
                    if (databaseList() != null) {
                        postLists.clear();
                        if (isUsetSelf) {
                            postLists.add(new PostConmentInfo());
                        }
                    }
                    postLists.addAll(bean.Result);
                } else {
                    postLists.addAll(bean.Result);
                }
                if (bean.Total != null) {
                    // Example: Total "3" gives pageCount 3.
                    pageCount = Integer.parseInt(bean.Total);
                }
                personDynamicAdapter.setLists(postLists);
                DeviceUtils.setListViewHeightBasedOnChildren(listDynamic);
                // Load-more stays enabled only while more pages remain: with pageCount 3, pages 1
                // and 2 enable it and page 3 disables it; a pageCount of 0 or 1 disables it.
                if (pageCount != 0 && pageIndex != pageCount && pageCount > 1) {
                    pullToRefreshLayout.setLoadMoreEnble(true);
                } else {
                    pullToRefreshLayout.setLoadMoreEnble(false);
                }
                // Reopens load-more for the next onLoad.
                isLoading = true;
                listDynamic.setVisibility(View.VISIBLE);
            } else {
                // An empty page keeps the current rows, disables load-more and leaves isLoading
                // unchanged.
                listDynamic.setVisibility(View.VISIBLE);
                pullToRefreshLayout.setLoadMoreEnble(false);
                personDynamicAdapter.notifyDataSetChanged();
            }
        } else {
            // After a failure isLoading is set again so the user can retry load-more; the message
            // from the presenter is shown as a toast.
            isLoading = true;
            PromtTools.showToast(mContext, msg);
        }

    }

    /**
     * Both option builders differ only in the default drawable; images are cached on disk and
     * decoded as RGB_565.
     */
    private DisplayImageOptions getUserBgoptions() {   //个人背景
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_person_bg)
                .showImageForEmptyUri(R.drawable.img_person_bg)
                .showImageOnFail(R.drawable.img_person_bg)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    private DisplayImageOptions getOtherBgoptions() {  //其他背景
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_other_person_bg)
                .showImageForEmptyUri(R.drawable.img_other_person_bg)
                .showImageOnFail(R.drawable.img_other_person_bg)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * The presenter takes the page number as a string, so callers build it with pageIndex + "".
     */
    private void getPostList(String pageIndex) {
        presenter.getPostList(pageIndex, userid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_person_center_bg) {
            // Only the signed-in user's own cover opens the change dialog; taps on other users'
            // covers do nothing.
            if (isUsetSelf) {
                showPopdialog();
            }
        } else if (id == R.id.img_person_center_head) {
            // The single-element list is reused on each tap and cleared first, so the viewer only
            // ever gets the current head URL.
            headlist.clear();
            headlist.add(url);
            Intent intent = new Intent(PersonalHomeActivity.this, PostImagsShowActivity.class);
            intent.putExtra("imagesinfolist", headlist);
            intent.putExtra("PagerPosition", 0); //下标
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
        }
    }

    private void showPopdialog() {
        popDialog = new PopStyleAlertDialog(this).builder();
        popDialog.setTopMenu("更换个人封面").setItemCount(1);
        popDialog.setOnTopClickListener(new PopStyleAlertDialog.OnTopClickListener() {

            @Override
            public void onTopClick() {
                // Both checks must pass before the picker opens; when either fails the dialog
                // stays open.
                if (!getMediaProvider()) {
                    return;
                }
                if (!getCameraTask()) {
                    return;
                }
                // Set before the picker starts so onActivityResult sends the one chosen photo to
                // cropping.
                BCGlobalParams.WHERETOTAKEPHOTO = "0";
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .start(PersonalHomeActivity.this);
                popDialog.cancle();
            }
        });
        popDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDetach();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   //选择图片返回
        Log.e("onActivityResult", "requestCode+>" + requestCode + "<resultCode+>" + resultCode);
        // Only RESULT_OK results are handled; any other result code is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 233:
                        if (data != null) {
                            final List<String> photos =
                                    data.getStringArrayListExtra("SELECTED_PHOTOS");
                            // The first selected photo is the one sent to cropping when the flag
                            // is "0"; with "1" the whole selection goes to PublishPostActivity.
                            if (photos.size() > 0) {
                                if (BCGlobalParams.WHERETOTAKEPHOTO.equals("0")) {
                                    startCropImageActivity(photos.get(0));
                                } else if (BCGlobalParams.WHERETOTAKEPHOTO.equals("1")) {
                                    Intent intent = new Intent(PersonalHomeActivity.this, PublishPostActivity.class);
                                    intent.putExtra("photo_select_list", (ArrayList) photos);
                                    startActivity(intent);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {
        // Both message checks run independently, and the comment-info check below runs for every
        // event, whatever its message text.
        String message = msg.getMsg();
        if (message != null && !TextUtils.isEmpty(message) && message.equals("UpDataBg")) {
            // "UpDataBg" fetches both profile and page 1 again.
            pageIndex = 1;
            presenter.getPersonInfo(userid);
            getPostList(pageIndex + "");
        }
        if (message != null && !TextUtils.isEmpty(message) && message.equals("RefrshList")) {
            pageIndex = 1;
            getPostList(pageIndex + "");
        }
        mCurItemConmentInfo = msg.getConmentInfo();
        // A comment info whose ID is "0" removes the row at the last clicked position.
        if (mCurItemConmentInfo != null && mCurItemConmentInfo.ID.equals("0")) {
            postLists.remove(mPostition);
            personDynamicAdapter.notifyDataSetChanged();
        }
    }

    private void startCropImageActivity(String url) {
        // The crop screen is started with CROP_RESULT_CODE as its request code.
        ClipImageActivity.startActivity(this, url, CROP_RESULT_CODE); //跳转到裁剪页面
    }

    @Override
    public void onDynamicClick(PostConmentInfo info, int position, int type) {
        // Stored before handling so a later EventBus removal targets this row.
        mPostition = position;
        switch (type) {
            // Type 1100 opens the post's detail screen by its ID.
            case 1100:
                Intent intent = new Intent(this, PostDetailActivity.class);
                intent.putExtra("post_id_intent", info.ID);
                startActivity(intent);
                break;
            case 1101:
                // Type 1101 lets the user pick up to 9 photos; it skips the camera check used by
                // the cover dialog and sets the flag to "1" so the result opens
                // PublishPostActivity.
                if (!getMediaProvider()) {
                    return;
                }
                BCGlobalParams.WHERETOTAKEPHOTO = "1";
                PhotoPicker.builder()
                        .setPhotoCount(9)
                        .setShowCamera(true)
                        .start(PersonalHomeActivity.this);
                break;
            case 1102:
                Intent intent101 = new Intent();
                intent101.setClass(this, PostImagsShowActivity.class);
                // Type 1102 shows the post's IMGARRAY in the image viewer, starting at the first
                // image.
                intent101.putExtra("imagesinfolist", (ArrayList) info.IMGARRAY);
                intent101.putExtra("PagerPosition", 0); //下标
                intent101.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent101);
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                break;
            default:
                break;
        }
    }

}
