/*
 * Builds the user-centre tab. It shows the avatar, name and school line read from PreferenceUtils,
 * and offers rows that open login, profile, orders, feedback, settings or a sheet for placing a
 * phone call. It also shows a pager with up to two pages asking the user to bind a driving school
 * and a WeChat account. onCreateView binds the views and calls updateUi, and onResume and the
 * "updateUserUI" event call it again, so the screen is redrawn from stored preferences whenever it
 * returns. An empty stored user id means logged out and sends most rows to login. The WeChat
 * binding starts from a pager page, comes back as a SendAuth.Resp event, and bindAccount posts the
 * returned code to the server.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.wellano.chat.carfriend_bf.lib_common.adapter.ViewPagerAdapter;
import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.ActionSheetDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.R2;
import com.wellano.chat.carfriend_bf.module_main.activity.SettingActivity;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.BindSchoolActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.FeedbackActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.MyMessageActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.PersonalHomeActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.PersonalInfoActivity;
import com.wellano.chat.carfriend_bf.module_main.myorder.WebMyOrderActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MineFragment extends StatedFragment implements View.OnClickListener {

    @BindView(R2.id.mine_head_iv)
    ImageView mHeadIv;

    @BindView(R2.id.set_sign_rl)
    RelativeLayout set_sign_rl;

    @BindView(R2.id.mine_username_tv)
    TextView mUsernameTv;

    @BindView(R2.id.mine_mood_tv)
    TextView mMoodTv;

    @BindView(R2.id.mine_set_rl)
    ImageView mSetRl;

    @BindView(R2.id.mine_home_rl)
    RelativeLayout mHomeRl;

    @BindView(R2.id.mine_order_rl)
    RelativeLayout mOrderRl;

    @BindView(R2.id.mine_service_rl)
    RelativeLayout mServiceRl;

    @BindView(R2.id.mine_feed_rl)
    RelativeLayout mFeedRl;

    @BindView(R2.id.mine_login_rl)
    LinearLayout mLoginRl;

    @BindView(R2.id.lv_noInternet)
    LinearLayout lv_noInternet;

    @BindView(R2.id.mine_persional_rl)
    RelativeLayout mine_persional_rl;

    @BindView(R2.id.scrollView)
    ScrollView scrollView;

    /**
     * Red marker on the user-centre entry. It is shown when the stored "PushMsg" count is above
     * zero or a "msgShow" event arrives, and hidden on "msgHide".
     */
    private TextView tvRedUserCenter;

    private Context mContext;
    @BindView(R2.id.viewpager_mine)
    ViewPager viewpager_mine;

    private LinearLayout bindLayout;
    private ImageView dot_1;
    private ImageView dot_2;
    /**
     * Indicator dots indexed by pager position: index 0 is dot_1 and index 1 is dot_2.
     * onPageSelected indexes this list directly with the page position, so it must hold one entry
     * per page, and the pager never has more than two pages.
     */
    private ArrayList<ImageView> dots;
    private List<View> viewList;
    private View view1;
    private View view2;
    private ViewPagerAdapter adapter;
    private int currentItem;
    /**
     * Position whose dot currently shows the focused image. It is reset to 0 in onCreateView
     * because a new adapter starts at page 0.
     */
    private int oldPosition = 0;

    private static final String TAG = "SettingActivity";
    /**
     * Created lazily by isWXAppInstalledAndSupported. The WeChat page's click handler calls
     * sendReq only after that check has returned true, so api is set by then.
     */
    private IWXAPI api;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.mine_layout, container, false);
        ButterKnife.bind(this, view);
        tvRedUserCenter = (TextView) view.findViewById(R.id.tv_user_center_msg);
        bindLayout = (LinearLayout) view.findViewById(R.id.bindLayout);
        dot_1 = (ImageView) view.findViewById(R.id.dot_1);
        dot_2 = (ImageView) view.findViewById(R.id.dot_2);
        // A recreated view needs a fresh dots list and a new adapter for its new pager.
        dots = null;
        adapter = null;
        oldPosition = 0;
        // Restores the message marker from the persisted count, so a marker set while this view
        // did not exist still appears.
        if (PreferenceUtils.getInt("PushMsg") > 0) {
            tvRedUserCenter.setVisibility(View.VISIBLE);
        }
        setListener();
        // With "updateHeadImg" at "0", setUserIcon skips its reload-on-every-call branch, and the
        // avatar is loaded once through the firstImg branch instead.
        PreferenceUtils.setString("updateHeadImg", "0");
        updateUi();

        // The network state is checked only when the view is created. The overlay gets a
        // semi-transparent black background (alpha 0x88) when no network is active.
        if (isNetworkConnected(mContext)) {
            lv_noInternet.setVisibility(View.GONE);
        } else {
            lv_noInternet.setVisibility(View.VISIBLE);
            lv_noInternet.setBackgroundColor(0x88000000);
        }
        return view;
    }

    /**
     * 判断网络状况
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network. Otherwise it
        // returns isAvailable() of the active network.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Every row shares this fragment as its listener, and onClick tells the rows apart by view id.
     */
    protected void setListener() {
        mLoginRl.setOnClickListener(this);
        mine_persional_rl.setOnClickListener(this);
        mHomeRl.setOnClickListener(this);
        mOrderRl.setOnClickListener(this);
        mServiceRl.setOnClickListener(this);
        mFeedRl.setOnClickListener(this);
        mSetRl.setOnClickListener(this);
        set_sign_rl.setOnClickListener(this);
    }

    boolean isFirst = true;

    @OnClick({R2.id.mine_login_rl, R2.id.mine_persional_rl})
    @Override
    public void onClick(View v) {
        // The login row and the personal row behave the same: an empty user id opens login,
        // otherwise the profile-information screen opens.
        if (v.getId() == R.id.mine_login_rl || v.getId() == R.id.mine_persional_rl) {
            isFirst = true;
            if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                LoginActivity.lanuch(getActivity(), LoginActivity.class);
            } else {
                Intent personIntent = new Intent(getActivity(), PersonalInfoActivity.class);
                startActivity(personIntent);
            }
        } else if (v.getId() == R.id.mine_home_rl) {
            if (PreferenceUtils.getUserId().equals("")) {
                isFirst = true;
                Toast.makeText(mContext, "请您先登录", Toast.LENGTH_LONG).show();
                Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent1);
            } else {
                isFirst = false;
                // For a logged-in user, pending push messages take priority: the message list
                // opens instead of the personal home page. The home page gets the user id and
                // nickname as extras.
                if (PreferenceUtils.getInt("PushMsg") > 0) {
                    Intent intent1 = new Intent(getActivity(), MyMessageActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), PersonalHomeActivity.class);
                    intent1.putExtra("personid", PreferenceUtils.getUserId());
                    intent1.putExtra("nickname", PreferenceUtils.getNickName());
                    startActivity(intent1);
                }
            }
        } else if (v.getId() == R.id.mine_order_rl) {
            if (PreferenceUtils.getUserId().equals("")) {
                isFirst = true;
                Toast.makeText(mContext, "请先登录，登录后才能查看自己的订单", Toast.LENGTH_LONG).show();
                Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent1);
            } else {
                isFirst = false;
                Intent intent1 = new Intent(getActivity(), WebMyOrderActivity.class);
                startActivity(intent1);
            }
        } else if (v.getId() == R.id.mine_service_rl) {
            // Without CALL_PHONE, getCallPermission starts the permission request and returns
            // false, so the sheet appears only when the permission is already held. The user has
            // to tap again after granting it. Both items use ACTION_CALL, which dials straight
            // away and needs that permission.
            if (!getCallPermission()) {
                return;
            }

            new ActionSheetDialog(getActivity()).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("客服电话：18800000000", ActionSheetDialog.SheetItemColor.Blue, 0,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:18800000000"));
                                    startActivity(intent);
                                }

                            }).addSheetItem("技术支持：400-000-0000", ActionSheetDialog.SheetItemColor.Blue, 0,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-0000000"));
                            startActivity(intent);
                        }

                    }).show();
        } else if (v.getId() == R.id.mine_feed_rl) {
            isFirst = false;
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.mine_set_rl) {
            isFirst = true;
            Intent intent = new Intent(mContext, SettingActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.set_sign_rl) {
            // This row checks its conditions in order: first login, then a bound school (a
            // non-empty getJxmc value), then the enabled function list.
            if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                LoginActivity.lanuch(getActivity(), LoginActivity.class);
            } else if (TextUtils.isEmpty(PreferenceUtils.getJxmc())) {
                //未绑定驾校时提示绑定驾校
                Intent intent = new Intent(mContext, BindSchoolActivity.class);
                intent.putExtra("jump", "noJump");
                startActivity(intent);
            } else {
                // The stored "functions" string is parsed into the shared
                // GlobalParameter.functions. When the stored string is empty, whatever list the
                // global already holds is used.
                String functions = PreferenceUtils.getString("functions");
                if (!TextUtils.isEmpty(functions) && !functions.equals("")) {
                    GlobalParameter.functions = GsonUtils.getFunction(functions);
                }

                boolean isSignInFunctionEnable = false;
                // The flag turns true if any entry has module id 20. For example, ids [3, 20] give
                // true, while [3, 7], an empty list or null give false and show the not-enabled
                // toast.
                if (GlobalParameter.functions != null && GlobalParameter.functions.size() > 0) {
                    for (int i = 0; i < GlobalParameter.functions.size(); i++) {
                        if (20 == GlobalParameter.functions.get(i).getModuleid()) {
                            isSignInFunctionEnable = true;
                        }
                    }
                }
                if (isSignInFunctionEnable) {
                    // Even when the function is enabled, an empty driving-school API value stops
                    // here with a toast, before MuPDFActivity starts.
                    if (TextUtils.isEmpty(PreferenceUtils.getDrivingschoolapi())){
                        Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MuPDFActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(mContext, "您所在驾校未开通此功能！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 检查是否安装并支持微信登录
     */
    private boolean isWXAppInstalledAndSupported() {
        // The API object is created once and reused, while registerApp runs on every call. The
        // result is true only when the app is installed and its reported API level is at least the
        // fixed threshold.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        }
        api.registerApp("YOUR_WX_APP_ID");
        return api.getWXAppSupportAPI() >= 0x22000001 && api.isWXAppInstalled();
    }


    @Subscribe
    @Override
    public void onEventMainThread(Object obj) {
        // This subscriber receives every posted object. Only a SendAuth.Resp whose state equals
        // "wxbindmine", the state set on the WeChat page's request, goes on to binding, so auth
        // responses carrying other states are ignored.
        if (obj instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) obj;
            if (TextUtils.equals("wxbindmine", resp.state)) {
                //微信授权成功后获取code
                bindAccount(resp.code);
            }
        }
    }

    /**
     * Posts the user id and the auth code to the bind endpoint. The progress dialog opened here is
     * closed in both callbacks. A response "code" of "0" stores the WeChat-bound flag as "1"
     * before the activity check, so the flag is kept even if the fragment has been detached. It
     * then calls initBindView, which hides the pager or rebuilds it without the WeChat page.
     */
    private void bindAccount(String code) {
        PromtTools.showProgressDialog(getActivity());
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/wxloginbindapp";
        HashMap<String, String> content = new HashMap<>();
        content.put("userid", PreferenceUtils.getUserId());
        content.put("code", code);
        AsyRequestData.post(url, content, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                PromtTools.closeProgressDialog();
                Log.e("loge", "processData: " + data);
                try {
                    // A body that lacks "code" or "message" throws JSONException, and the
                    // exception text is shown as a toast.
                    JSONObject json = new JSONObject(data);
                    String code = json.getString("code");
                    String msg = json.getString("message");
                    if (TextUtils.equals("0", code)) {
                        PreferenceUtils.setWXBind("1");
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "微信绑定成功", Toast.LENGTH_SHORT).show();
                        initBindView();
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                PromtTools.closeProgressDialog();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lets the non-forced avatar branch load the image only once. The "updateUserUI" event sets it
     * back to true so the next updateUi reloads it.
     */
    private boolean firstImg = true;

    private void setUserIcon() {
        if (TextUtils.isEmpty(PreferenceUtils.getNickName())) {
            mHeadIv.setImageResource(R.drawable.mrtx_icon);
        } else if (PreferenceUtils.getString("updateHeadImg").equals("1")) {
            String mImgUrl = PreferenceUtils.getUserHeadImg();
            String url;
            if (!mImgUrl.contains("http://") && !mImgUrl.contains("https://")) {
                url = "http://" + mImgUrl;
            } else {
                url = mImgUrl;
            }
            ImageLoader.getInstance().displayImage(url, mHeadIv, ImageUtils.getDisplayCacheHeadptions());

        } else if (firstImg && !TextUtils.isEmpty(PreferenceUtils.getNickName())) {
            firstImg = false;
            String mImgUrl = PreferenceUtils.getUserHeadImg();
            String url;
            if (!mImgUrl.contains("http://") && !mImgUrl.contains("https://")) {
                url = "http://" + mImgUrl;
            } else {
                url = mImgUrl;
            }
            ImageLoader.getInstance().displayImage(url, mHeadIv, ImageUtils.getDisplayCacheHeadptions());
        }
    }

    /**
     * Refreshes the screen in order: scroll to the top, set the avatar, fill the name and subtitle
     * lines, then rebuild the binding pager. Logged out shows the login prompt with the mood
     * string; logged in shows the nickname and either the school name or a prompt to view the
     * profile.
     */
    private void updateUi() {
        scrollView.scrollTo(0, 0);
        setUserIcon();
        if (TextUtils.isEmpty(PreferenceUtils.getUserId()) || PreferenceUtils.getUserId().equals("")) {
            mUsernameTv.setText("登录/注册");
            mMoodTv.setText(R.string.mood);
        } else {
            if (TextUtils.isEmpty(PreferenceUtils.getNickName()) || PreferenceUtils.getNickName().equals("")) {
                mUsernameTv.setHint("未知");
            } else {
                mUsernameTv.setText(PreferenceUtils.getNickName());
            }
            mUsernameTv.setText(PreferenceUtils.getNickName());

            if (TextUtils.isEmpty(PreferenceUtils.getJxmc())) {
                mMoodTv.setText("查看或编辑个人信息");
            } else {
                mMoodTv.setText(PreferenceUtils.getJxmc());
            }
        }

        // The dots list has to exist before initBindView indexes it on the following line.
        if (dots == null) {
            dots = new ArrayList<>();
            dots.add(dot_1);
            dots.add(dot_2);
        }

        initBindView();
    }

    /**
     * Hides the pager when the user is logged out, or when both the school and WeChat are bound.
     * Otherwise it rebuilds the page list: a school page when no school is stored, and a WeChat
     * page when the bound flag is not "1". For example, no school and WeChat unbound gives size 2,
     * while a bound school with WeChat unbound gives size 1.
     */
    private void initBindView() {
        if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
            bindLayout.setVisibility(View.GONE);
            return;
        } else if (!TextUtils.isEmpty(PreferenceUtils.getJxmc())
                && TextUtils.equals("1", PreferenceUtils.getWXBind())) {
            bindLayout.setVisibility(View.GONE);
            return;
        }
        bindLayout.setVisibility(View.VISIBLE);

        // The same list object is reused and cleared, so repeated refreshes replace the pages
        // instead of adding to them.
        if (viewList == null) {
            viewList = new ArrayList<>();
        } else {
            viewList.clear();
        }

        int size = 0;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (TextUtils.isEmpty(PreferenceUtils.getJxmc())) {
            size++;
            //绑定驾校
            view1 = inflater.inflate(R.layout.viewpager_item1, null);
            viewList.add(view1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                        LoginActivity.lanuch(getActivity(), LoginActivity.class);
                        return;
                    }
                    Intent intent2 = new Intent(getActivity(), BindSchoolActivity.class);
                    intent2.putExtra("source", "chooseType");
                    intent2.putExtra("jump", "noJump");
                    startActivity(intent2);
                }
            });
        } else {
            //绑定了驾校
            dots.get(1).setVisibility(View.GONE);
        }

        if (!TextUtils.equals("1", PreferenceUtils.getWXBind())) {
            size++;
            //绑定微信账号
            view2 = inflater.inflate(R.layout.viewpager_item2, null);
            viewList.add(view2);
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                        LoginActivity.lanuch(getActivity(), LoginActivity.class);
                        return;
                    }
                    if (!isWXAppInstalledAndSupported()) {
                        PromtTools.showToast(getActivity(), "请安装最新版微信客户端");
                        return;
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wxbindmine";
                    api.sendReq(req);
                }
            });
        } else {
            //绑定了微信
            dots.get(1).setVisibility(View.GONE);
        }

        // The final dot visibility is decided here and overrides what the branches above set. With
        // size 2 both dots show; with size 1 both are hidden, because a single page needs no
        // indicator.
        if (size > 1) {
            dots.get(0).setVisibility(View.VISIBLE);
            dots.get(1).setVisibility(View.VISIBLE);
        } else {
            dots.get(0).setVisibility(View.GONE);
            dots.get(1).setVisibility(View.GONE);
        }

        // The first call creates the adapter and focuses dot 0. Later calls give the rebuilt list
        // to the existing adapter so it refreshes its pages.
        if (adapter == null) {
            adapter = new ViewPagerAdapter(viewList);
            viewpager_mine.setAdapter(adapter);
            dots.get(0).setImageResource(R.drawable.ic_page_indicator_focused);
        } else {
            adapter.setFreshData(viewList);
        }

        // When a page is selected, the focused image moves from the dot at oldPosition to the dot
        // at the selected position.
        viewpager_mine.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dots.get(oldPosition).setImageResource(R.drawable.ic_page_indicator);
                dots.get(position).setImageResource(R.drawable.ic_page_indicator_focused);
                oldPosition = position;
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on resume picks up changes made in the activities this screen launched, such
        // as logging in or binding a school. The analytics session is then resumed.
        updateUi();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Event subscriptions end with the view, so later events don't reach views that have been
        // released.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventBusMsg msg) {
        // "updateUserUI" resets firstImg so the avatar reloads during the redraw. "msgShow" shows
        // the marker and persists PushMsg as 1, which onCreateView and the home row read.
        // "msgHide" hides the marker and shows the default avatar when the stored user name is
        // empty.
        String msgStr = msg.getMsg();
        if (msgStr != null && !TextUtils.isEmpty(msgStr)) {
            if (msgStr.equals("updateUserUI")) {
                firstImg = true;
                updateUi();
            }
            if (msgStr.equals("msgShow") && tvRedUserCenter != null) {
                tvRedUserCenter.setVisibility(View.VISIBLE);
                PreferenceUtils.setInt("PushMsg", 1);
            }
            if (msgStr.equals("msgHide")) {
                if (tvRedUserCenter != null) {
                    tvRedUserCenter.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(PreferenceUtils.getUserName())) {
                    mHeadIv.setImageResource(R.drawable.mrtx_icon);
                }
            }
        }
    }

    /**
     * Returns true when CALL_PHONE is already granted. Otherwise it starts an EasyPermissions
     * request with request code 1 and an explanation text, then returns false right away; the
     * user's answer arrives later through the activity, not through this return value.
     */
    public boolean getCallPermission() {

        if (EasyPermissions.hasPermissions(getActivity().getApplicationContext(), Manifest.permission.CALL_PHONE)) {
            // Already have permission, do the thing
            Log.e("执行请求", "获取true");

            return true;

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(getActivity(), "请您为蓝天学车打开拨打电话权限,否则无法正常拨打客服电话。", 1, Manifest.permission.CALL_PHONE);
            Log.e("执行请求", "获取false");

            return false;
        }
    }

    /**
     * Gives the host access to the no-network overlay so it can show or hide it.
     */
    public LinearLayout getLv_noInternet() {
        return lv_noInternet;
    }


}
