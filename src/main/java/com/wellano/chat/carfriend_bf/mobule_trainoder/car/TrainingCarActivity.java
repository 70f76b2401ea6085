/*
 * Shows a learner's training-hour summary and the training stages they can book, loaded from a
 * booking endpoint keyed by the learner number in preferences. init fills the profile header from
 * preferences, attaches the stage adapter and sends the request. The callback branches on the
 * response code: "0" fills the summary and replaces the stage list, "111" opens a verification
 * dialog whose success repeats the request, "110" shows a toast and calls the binding utility, and
 * anything else opens a blocking alert. The pull gesture, verification success and a "yiyuequxiao"
 * event all re-run the same request, and a scroll listener fades the title bar in over the first
 * 100 pixels.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppVertifyDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.YueCheAlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.BingUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.TextViewUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.StarListView;
import com.wellano.chat.carfriend_bf.lib_common.view.pullableview.MyFreshScrollview;
import com.wellano.chat.carfriend_bf.lib_common.view.pullableview.RefreshScrollviewLayout;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.XLXXBean;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.XlkemuBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.plus.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约训练页面：展示学时信息和可约训练阶段
 */
@Route(path = "/mobule_trainoder/TrainingCarActivity")
public class TrainingCarActivity extends BaseFragmentActivity implements View.OnClickListener, XLLXAdapter.OnXLLKemuClick, MyFreshScrollview.ScrollViewListener {
    @BindView(2131493830)
    TextView tvYonghuMing;
    @BindView(2131493831)
    TextView tvYonghuPingri;
    @BindView(2131493835)
    TextView tvZuifeiXueshi;
    @BindView(2131493829)
    TextView tvYiyueXueshi;
    @BindView(2131493785)
    TextView tvShengyuXueshi;

    private XLLXAdapter xllxAdapter;
    @BindView(2131493306)
    StarListView lvKemu;
    /**
     * Stage list shared by the adapter and allXlZt; each successful response replaces this
     * reference and passes it to the adapter through setLists.
     */
    private List<XlkemuBean> xlkemList = new ArrayList<>();

    @BindView(2131493292)
    LinearLayout llXcbTishi;
    @BindView(2131493148)
    ImageView imgPersonHead;
    @BindView(2131493140)
    ImageView imgGonglue;
    @BindView(2131493142)
    ImageView imgJiaoliu;
    @BindView(2131493139)
    ImageView imgGongjiaoGonglue;
    @BindView(2131493471)
    RelativeLayout relYyxcbParent;
    /**
     * Parsed response list; only its first element is ever read, for the hour summary and the
     * stage list.
     */
    private List<XLXXBean> xlxxBean;
    @BindView(2131493243)
    TextView layoutErrorTvKefu;
    @BindView(2131493484)
    RelativeLayout rl_cancle;


    /**
     * Assigned in findViews and dereferenced in setlistner and getRepustXueShiData, so findViews
     * must run before either of them.
     */
    private RefreshScrollviewLayout pullToRefreshLayout;

    private MyFreshScrollview svMain;

    /**
     * Overlay shown while the title bar is partly or fully opaque and hidden again when the page
     * is scrolled back to the top.
     */
    private View viewTouming;


    @Override
    protected int getLayoutId() {
        return R.layout.training_acticity_layout;
    }


    @Override
    protected void findViews() {

        // The scroll view is looked up by hand rather than bound, and this activity registers
        // itself as its listener below so onScrollChanged drives the title bar colours.
        svMain = (MyFreshScrollview) findViewById(R.id.my_srollview_listenter);
        viewTouming = (View) findViewById(R.id.view_touming_view);
        tvZuifeiXueshi.setOnClickListener(this);
        imgGongjiaoGonglue.setOnClickListener(this);
        imgJiaoliu.setOnClickListener(this);
        imgGonglue.setOnClickListener(this);
        rl_cancle.setOnClickListener(this);
        container = (RelativeLayout) findViewById(R.id.rel_title);
        titileHight = container.getHeight();
        pullToRefreshLayout = (RefreshScrollviewLayout) findViewById(R.id.refresh_layout);
        // The spinner cycles through these three colours while refreshing.
        pullToRefreshLayout.setColorSchemeResources(R.color.green, R.color.yellow,
                R.color.red);
        pullToRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        LinearLayout commTitle = (LinearLayout) findViewById(R.id.ll_refresh_parent);
        // Hands the refresh layout the header container it uses as its loading area.
        pullToRefreshLayout.setLoadingLayout(commTitle);

        // Posting delays showing the spinner until the layout is attached; runnables posted to the
        // same view run in order, so the setRefreshing(false) posted by getRepustXueShiData runs
        // after this one.
        pullToRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.setRefreshing(true);
            }
        });
        svMain.setScrollViewListener(this);
        svMain.smoothScrollTo(0, 0);
    }


    @Override
    protected void init() {
        setTitle("预约训练");
        setRightText("已约");
        String userHeadImg = PreferenceUtils.getUserHeadImg();
        if (!userHeadImg.contains("http://") && !userHeadImg.contains("https://")) {
            userHeadImg = "http://" + userHeadImg;
        }
        ImageLoader.getInstance().displayImage(userHeadImg, imgPersonHead, ImageUtils.getDisplayCacheHeadptions());
        tvYonghuMing.setText(PreferenceUtils.getNickName());
        tvYonghuPingri.setText(PreferenceUtils.getBanXing());
        // The adapter starts with the empty list and receives the real one in the response
        // callback; this activity handles its item clicks through onItemClick.
        xllxAdapter = new XLLXAdapter(this, xlkemList);
        xllxAdapter.setItemClick(this);
        lvKemu.setAdapter(xllxAdapter);
        //加载网络数据
        getRepustXueShiData();
        setlistner();
        // The check is a substring test on "DEF": a licence class of "D", "E", "EF" or "DEF" picks
        // the first notice, while "DF" or "C1" picks the second because they are not contiguous
        // substrings.
        if ("DEF".contains(PreferenceUtils.getCx())) {
            layoutErrorTvKefu.setText("温馨提示：\n1.在参加培训前请学员朋友携带计时卡前往综合业务服务大厅读卡站进行上车指纹刷卡认证\n2.训练完毕后再返回综合业务服务大厅读卡站进行下车指纹刷卡认证\n3.如果迟到或未刷卡造成学时违约不仅仅给自身带来经济损失，还会造成无法预约考试\n4.上午上车时间为8点15分之前，上午下车时间为11点45分以后\n5.下午上车时间为1点15分之前，下午下车时间为4点45分以后\n6.读卡站上班时间为7点40分至17点15分\n7.您在使用中有疑问或者建议，请拨打客服电话：010-12345678");
        } else {
            layoutErrorTvKefu.setText("温馨提示：\n1.参加培训的学员朋友，当天练车时请先于自己的师傅沟通好练车地点，上车训练前请务必进行上车指纹刷卡认证\n2.训练完毕后务必进行下车指纹刷卡认证\n3.如果迟到或未刷卡造成学时违约不仅仅给自身带来经济损失，还会造成无法预约考试\n4.上下车指纹刷卡认证需要携带计时卡，如计时卡在师傅手里，请和师傅联系，如在自己手里请学员朋友务必携带，如丢失或者遗忘，为了减少自身的经济损失，可前往综合业务服务大厅进行补办计时卡\n5.上午上车时间为8点15分之前，上午下车时间为11点45分以后\n6.下午上车时间为1点15分之前，下午下车时间为4点45分以后\n7.您在使用中有疑问或者建议，请拨打客服电话：010-12345678");
        }

    }

    /**
     * Wires the title's right text, which opens the booked list, and the pull gesture, which
     * re-sends the same summary request; loading more is turned off because the page shows a
     * single result.
     */
    protected void setlistner() {
        setRightTextListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainingCarActivity.this, YiYueCarActivity.class);
                startActivity(intent);
            }
        });

        pullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRepustXueShiData();
            }
        });
        //////关闭加载更多
        pullToRefreshLayout.setLoadMoreEnble(false);
        ////////控制SwipRefreshLayout 是否可刷新
        pullToRefreshLayout.setCanSCrollListner(false);

    }

    @OnClick({2131493835, 2131493139, 2131493142})
    @Override
    public void onClick(View v) {
        // Branches on view id; the two guide images open the same web page, which carries the
        // school id from preferences as the jgid query parameter.
        int id = v.getId();
        if (id == R.id.tv_zuifei_xueshi) {
            showWeiYueDialog("违约学时说明", "以下情况会产生违约学时：\n" +
                    "1、您未能正常训练的学时,如:迟到、早退、未到等；\n" +
                    "2、您未对训练做出评价,在APP中评价完毕学时将恢复正常；\n" +
                    "3、违约学时需要根据您自身需求补缴学时或补充评价。");
        } else if (id == R.id.img_gongjiao_gonglue) {
            Intent tiyanIntent = new Intent(this, HtlmActivity.class);
            tiyanIntent.putExtra("title", "约车攻略");
            tiyanIntent.putExtra("isshareshow", false);
            tiyanIntent.putExtra("url", GlobalParameter.htmlUrl + "/xuechebu/strategyueche.html?jgid=" + PreferenceUtils.getJgid());
            startActivity(tiyanIntent);
        } else if (id == R.id.img_jiaoliu) {
            // Returns to the main screen through the router helper with the arguments false and 2.
            ARouterActivityUtils.startToMainActivity(false, 2);
        } else if (id == R.id.img_gonglue) {
            Intent tiyanIntent1 = new Intent(this, HtlmActivity.class);
            tiyanIntent1.putExtra("title", "约车攻略");
            tiyanIntent1.putExtra("isshareshow", false);
            tiyanIntent1.putExtra("url", GlobalParameter.htmlUrl + "/xuechebu/strategyueche.html?jgid=" + PreferenceUtils.getJgid());
            startActivity(tiyanIntent1);
        } else if (id == R.id.rl_cancle) {
            // The cancel area leads to the booked list, where existing bookings are shown; it is
            // only visible when the response listed at least one stage.
            startActivity(new Intent(this, YiYueCarActivity.class));
        }
    }

    /**
     * Sends a GET to the preference-stored booking URL plus the path, with xybh as the only
     * parameter, and fills the page from the reply.
     */
    private void getRepustXueShiData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The refresh spinner is cleared as soon as the request is issued, so it does not wait for
        // the reply.
        pullToRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.setRefreshing(false);
            }
        });
        map.put("xybh", PreferenceUtils.getXybh());
        AsyRequestData.get(PreferenceUtils.getBookUrl() + "/KM2/GetXyXlZtInfo?", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the data key is absent, which lands in
                    // the catch below and leaves the page unchanged.
                    jsonObject.getString("data");
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    // The code is compared as a string; "0" means success and is the only branch
                    // that updates the summary and stage list.
                    if (code.equals("0")) {
                        xlxxBean = GsonUtils.fromJsonList(response, XLXXBean.class);

                        if (xlxxBean != null && xlxxBean.size() > 0) {
                            setDataInfo(xlxxBean.get(0));
                            // Without a stage list only the summary is refreshed; the old list,
                            // the cancel area and the availability check stay as they were.
                            if (xlxxBean.get(0).YyLxList != null) {
                                xlkemList = xlxxBean.get(0).YyLxList;
                                if (xlkemList.size() > 0) {
                                    rl_cancle.setVisibility(View.VISIBLE);
                                } else {
                                    rl_cancle.setVisibility(View.GONE);
                                }
                                xllxAdapter.setLists(xlkemList);
                                xllxAdapter.notifyDataSetChanged();
                                // Checked after the adapter is updated, so the "nothing bookable"
                                // dialog appears over the new list.
                                allXlZt();
                            }
                        }
                    } else if ("111".equals(code)) {
                        // A "111" code asks for a verification code; passing it sends this request
                        // again.
                        showVerify(message);
                    } else if ("110".equals(code)) {
                        PromtTools.showToast(TrainingCarActivity.this, message);
                        BingUtils.SetUserbinding(TrainingCarActivity.this, 0);
                    } else {
                        showQiangZhiDialog(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // Clears the spinner again in case the request was started from the pull gesture,
                // then closes any progress dialog and shows a network error toast.
                pullToRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.setRefreshing(false);
                    }
                });
                PromtTools.closeProgressDialog();
                PromtTools.showToast(getApplicationContext(), "网络错误");
            }
        });
    }

    /**
     * Holds the latest verification dialog so its callbacks can submit and dismiss it; each
     * showVerify call replaces it.
     */
    AppVertifyDialog verifyDialog;

    /**
     * 安全验证
     */
    protected void showVerify(String msg) {
        // The dialog is built so it cannot be dismissed from outside and its cancel button is
        // hidden, leaving code submission as the way forward.
        verifyDialog = new AppVertifyDialog(this);
        verifyDialog.setTitle(msg);
        verifyDialog.setDimiss(false);
        verifyDialog.setDoubleBtnListener(new AppVertifyDialog.DoubleBtnListener() {
            @Override
            public void onConfirm() {
                verifyDialog.submitVerifyCode(new AppVertifyDialog.SubmitListerner() {
                    @Override
                    public void verifySuccess() {
                        // Success repeats the summary request; if the server still answers "111",
                        // another verification dialog is created.
                        getRepustXueShiData();
                    }

                    @Override
                    public void verifyFailed() {
                    }
                });
            }

            @Override
            public void onCancle() {
                verifyDialog.dismiss();
            }
        });
        verifyDialog.hideCancleBtn();
        // Showing a dialog on a finishing activity fails because its window token is gone, so it
        // is skipped then.
        if (!this.isFinishing()) {
            verifyDialog.show();
        }
    }

    /**
     * SfXsJl "1" hides the guide image and shows the booking notice block; any other value,
     * including null, does the reverse. An empty hour value keeps whatever text the view already
     * had.
     */
    private void setDataInfo(XLXXBean xlxxBean) {
        try {
            if (TextUtils.equals(xlxxBean.SfXsJl, "1")) {
                imgGongjiaoGonglue.setVisibility(View.GONE);
                relYyxcbParent.setVisibility(View.VISIBLE);
            } else {
                imgGongjiaoGonglue.setVisibility(View.VISIBLE);
                relYyxcbParent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(xlxxBean.SyXss)) {
                tvShengyuXueshi.setText("剩余学时：" + xlxxBean.SyXss);
            }
            if (!TextUtils.isEmpty(xlxxBean.YyXss)) {
                tvYiyueXueshi.setText("已约学时：" + xlxxBean.YyXss);
            }
            if (!TextUtils.isEmpty(xlxxBean.ZfXss)) {
                tvZuifeiXueshi.setText("违约学时：" + xlxxBean.ZfXss);
            }
        } catch (Exception e) {
        }

    }

    private void showWeiYueDialog(String title, String neirong) {
        // The body text is passed through ToDBC before display; the OK button's listener does
        // nothing of its own.
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setMsgLeft(TextViewUtils.ToDBC(neirong)).setTitle(title);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

    /**
     * 强制提示
     **/
    private void showQiangZhiDialog(String message) {
        // Not cancelable, so back or outside taps do not close it; only the OK button does.
        final YueCheAlertDialog alertDialog = new YueCheAlertDialog(this).builder();
        alertDialog.setMsg(message);
        alertDialog.setCancelable(false);
        alertDialog.setOnOKClickListener(new YueCheAlertDialog.OnOKClickListener() {
            @Override
            public void onOKClick() {
                alertDialog.cancle();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onItemClick(XlkemuBean item, int position, int type) {
        // Only a click of type 131 is handled. A stage whose YYZT is "1" opens the booking screen
        // with its training type as the "type" extra; any other status, including null, shows a
        // toast instead.
        if (type == 131) {
            if (TextUtils.equals(item.getYYZT(), "1")) {
                Intent intent = new Intent(this, BKHomeNewActivity.class);
                intent.putExtra("type", item.getTRAINTYPE());
                startActivity(intent);
            } else {
                PromtTools.showToast(this, "您不可预约该阶段（灰色图标是不可约状态）！");
            }
        }
    }

    /**
     * 所有阶段预约状态都为0时，提示用户暂无可预约的科目
     */
    private void allXlZt() {
        // Counts stages whose YYZT is exactly "0"; when that count equals the list size the dialog
        // appears. With statuses "0","0","1" the count is 2 of 3 and nothing shows, and an empty
        // list gives 0 of 0, which also shows the dialog.
        int alldingdanzhuangtai = 0;
        for (int i = 0; i < xlkemList.size(); i++) {
            if (TextUtils.equals(xlkemList.get(i).getYYZT(), "0")) {
                alldingdanzhuangtai++;
            }
        }
        if (alldingdanzhuangtai == xlkemList.size()) {
            showWeiYueDialog("提示", "暂无可预约的科目，请联系驾校或客服！");
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object object) {
        String data = object.toString();
        // Any posted event is matched by its toString value; only "yiyuequxiao" reloads, so the
        // summary updates after a booking is cancelled elsewhere.
        if (data.equals("yiyuequxiao")) {
            //加载网络数据
            getRepustXueShiData();
        }
    }


    /**
     * Title bar whose background alpha follows the scroll position in onScrollChanged.
     */
    private RelativeLayout container;
    int titileHight;

    //////滑动监听
    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
        // At the top the bar is fully transparent with white text and a white back icon, so it
        // sits over the header image.
        if (y <= 0) { //设置标题的背景颜色
            viewTouming.setVisibility(View.GONE);
            container.setBackgroundColor(Color.argb(0, 255, 255, 255));
            title_content.setTextColor(Color.argb(255, 255, 255, 255));
            title_other.setTextColor(Color.argb(255, 255, 255, 255));
            title_back.setImageResource(R.drawable.back_icon_white);
        } else if (y > 0 && y <= 100) { //滑动过程中渐变
            viewTouming.setVisibility(View.VISIBLE);
            // Alpha grows linearly over the first 100 pixels: at y = 40 the scale is 0.4 and the
            // alpha is 102, used for both the white background and the dark gray text.
            float scale = (float) y / 100;
            float alpha = (255 * scale);
            container.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            title_content.setTextColor(Color.argb((int) alpha, 44, 44, 44));
            title_other.setTextColor(Color.argb((int) alpha, 44, 44, 44));
            title_back.setImageResource(R.drawable.back_icon);

        } else {    //过渡条件
            // Past 100 pixels everything is fully opaque; the overlay stays visible from the
            // middle branch because this branch does not change it.
            container.setBackgroundColor(Color.argb(255, 255, 255, 255));
            title_content.setTextColor(Color.argb(255, 44, 44, 44));
            title_other.setTextColor(Color.argb(255, 44, 44, 44));
            title_back.setImageResource(R.drawable.back_icon);
        }


    }

    /**
     * 全屏 沉浸式
     */
    public static void fullScreen(Activity activity) {
        // API 21 and above lays content out behind a transparent status bar; 19 and 20 use the
        // translucent status flag; below 19 the window is left alone.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * 设置状态栏高度
     */
    public void setBarPadding(View view, Activity activity) {
        // Below API 19 the content is not drawn under the status bar, so a fixed 8 dp top padding
        // is used instead of the bar height.
        if (Build.VERSION.SDK_INT < 19) {
            view.setPadding(view.getPaddingLeft(), DensityUtil.dip2px(this, 8), view.getPaddingRight(), view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(), getStatusBarHeight1(this), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight1(Context context) {
        // Reads the system status_bar_height dimension by name and returns 0 when the identifier
        // cannot be found.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
