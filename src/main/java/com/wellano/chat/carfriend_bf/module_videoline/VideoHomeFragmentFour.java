/*
 * Shows a lesson home screen whose requests and launched screens all carry km "4". The first time
 * the fragment becomes visible, getData fetches index info, parses it into mVHomeBean, and then
 * init fills the texts, starts a countdown animation on the circular wave view and wires the
 * continue button. The alert type decides which styling, toasts and dialogs appear. The Timer and
 * TimerTask fields are shared between init and the teardown in onDetach and onDestroy. The hosting
 * activity must be a VideoHomeActivityNew.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.CircleWaveView;
import com.wellano.chat.carfriend_bf.lib_common.view.pullableview.MyFreshScrollview;
import com.wellano.chat.carfriend_bf.module_videoline.bean.VHomeBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 视频课程科目四首页
 */

public class VideoHomeFragmentFour extends Fragment implements View.OnClickListener {


    private TextView tvTitle, tvRight;
    /**
     * Host activity, set in onAttach and used for navigation (pre, finish), dialogs and posting
     * timer ticks back to the UI thread.
     */
    private VideoHomeActivityNew mActivity;

    View rootView;

    @BindView(R.id.fv_wave)
    CircleWaveView fvWave;
    @BindView(R.id.fragment_video_score_sub_tv)
    TextView fragmentVideoScoreSubTv;
    @BindView(R.id.fragment_video_score_tv)
    TextView fragmentVideoScoreTv;
    @BindView(R.id.fv_total_tv)
    TextView fvTotalTv;
    @BindView(R.id.fv_goon_tv)
    TextView fvGoonTv;
    @BindView(R.id.fv_studying_tv)
    TextView fvStudyingTv;
    @BindView(R.id.fv_error)
    TextView fvError;
    @BindView(R.id.fragment_video_pre)
    ImageView fragmentVideoPre;
    @BindView(R.id.fragment_video_nex)
    ImageView fragmentVideoNex;
    @BindView(R.id.fragment_video_goon)
    RelativeLayout fragmentVideoGoon;
    @BindView(R.id.fragment_video_outline)
    RelativeLayout fragmentVideoOutline;
    @BindView(R.id.fragment_video_synthesis)
    RelativeLayout fragmentVideoSynthesis;
    @BindView(R.id.fragment_video_store)
    RelativeLayout fragmentVideoStore;
    @BindView(R.id.fv_call)
    TextView fvCall;
    @BindView(R.id.fv_score_tv)
    TextView fvScoreTv;
    @BindView(R.id.fv_look_tv)
    TextView fvLookTv;
    @BindView(R.id.fv_look_sub_tv)
    TextView fvLookSubTv;
    @BindView(R.id.fv_collect_tv)
    TextView fvCollectTv;
    @BindView(R.id.fv_collect_sub_tv)
    TextView fvCollectSubTv;
    @BindView(R.id.rel_title)
    RelativeLayout relTitlview;
    @BindView(R.id.shoucang)
    ImageView shoucang;

    /**
     * Animation task and its timer; init replaces them, and onDetach and onDestroy cancel and null
     * them.
     */
    TimerTask task;
    Timer timer;
    private VHomeBean mVHomeBean;

    private AlertDialog dialog;
    /**
     * ZXS and wcxs hold the server's total and completed lesson counts times 25, and num is the
     * value the animation counts down from ZXS.
     */
    private int ZXS;
    private int wcxs;
    private int num;
    @BindView(R.id.fragment_video_scroll)
    MyFreshScrollview freshScrollview;

    @BindView(R.id.xiamge)
    ImageView xiamge;

    @BindView(R.id.xiamge2)
    ImageView xiamge2;

    @BindView(R.id.xiamge3)
    ImageView xiamge3;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mActivity = (VideoHomeActivityNew) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout's own layout params are not applied from a
        // container.
        rootView = inflater.inflate(R.layout.fragment_video, null);
        ButterKnife.bind(this, rootView);

        initTitle();
        setListener();
        // On first creation mVHomeBean is still null, so init only sets up the arrow buttons and
        // wave labels; the data section runs later when processData calls init again.
        init();
        return rootView;
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // Looks up the title bar again by id, replacing the view ButterKnife bound, so the scroll
        // listener and the back and right buttons use this lookup.
        relTitlview = (RelativeLayout) rootView.findViewById(R.id.rel_title);
        tvRight = (TextView) relTitlview.findViewById(R.id.title_other);
        tvRight.setText("攻略");
        tvRight.setVisibility(View.VISIBLE);
        ImageView ivBack = (ImageView) rootView.findViewById(R.id.title_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DaGangActivity.class);
                intent.putExtra("km", "4");
                intent.putExtra("type", "gonglve");
                startActivity(intent);
            }
        });
    }

    private void init() {
        // Returns early when there is no host or it is finishing, so no views or timers are
        // touched on a closing screen.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // This listener replaces the one setListener attached, because init runs after setListener
        // in onCreateView.
        fragmentVideoPre.setVisibility(View.VISIBLE);
        fragmentVideoPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.pre();
            }
        });
        // The next arrow is hidden but keeps its click handler; INVISIBLE still takes up its
        // layout space.
        fragmentVideoNex.setVisibility(View.INVISIBLE);

        fvWave.setTopText("科目四");
        fvWave.setButtomText("完成课时");

        if (mVHomeBean != null) {

            if (!TextUtils.isEmpty(mVHomeBean.getData().getWCXS()) && !TextUtils.isEmpty(mVHomeBean.getData().getZXS())) {
                // Both counts are scaled by 25 so the animation runs 25 ticks per lesson. For
                // example, WCXS "1" and ZXS "4" give wcxs 25 and ZXS 100.
                wcxs = Integer.parseInt(mVHomeBean.getData().getWCXS()) * 25;
                ZXS = Integer.parseInt(mVHomeBean.getData().getZXS()) * 25;

                // The countdown starts full and drains down to the completed value.
                num = ZXS;
                // A zero total would divide by zero in the tick, so the view is just set to full
                // with no wave and a centre text of "0".
                if (ZXS == 0) {
                    fvWave.setAmplitude(0);
                    fvWave.setWaterProgress(100);
                    fvWave.setCenterText("0");

                } else {


                    /**
                     *控制圆形水波率涨幅
                     */
                    if (timer == null) {

                        timer = new Timer();
                    }
                    // Cancels any earlier task so a repeated init does not leave two countdowns
                    // changing num at once.
                    if (task != null) {
                        task.cancel();
                    }
                    task = new TimerTask() {
                        @Override
                        public void run() {

                            // TimerTask runs on the Timer's background thread, so each tick is
                            // posted to the UI thread before touching views.
                            mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    // Each 10 ms tick shows num while it is still at or above
                                    // wcxs, then decrements it. With ZXS 100 and wcxs 25, ticks
                                    // show num 100 down to 25, which is 76 ticks, about 760 ms,
                                    // and the next tick cancels the timer.
                                    if (num >= wcxs) {

                                        // Progress is the percentage of the total. For example,
                                        // num 50 of ZXS 100 gives 50.0.
                                        float v = num * 100.0F / ZXS;
                                        if (fvWave != null) {
                                            fvWave.setWaterProgress(v);
                                            // Integer division turns the scaled value back into a
                                            // lesson count. num 100 shows "4", and 99 down to 75
                                            // show "3".
                                            fvWave.setCenterText(num / 25 + "");
                                        }
                                    } else {
                                        // Once num falls below wcxs the timer is stopped and
                                        // nulled. num keeps its last value, and the task field is
                                        // not cleared.
                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                    }
                                    num--;
                                }
                            });

                        }

                    };


                    if (timer != null && task != null) {

                        // Starts immediately and repeats every 10 ms until the tick above cancels
                        // it.
                        timer.schedule(task, 0, 10);
                    }

                }

            }
            fvTotalTv.setText(mVHomeBean.getData().getMessage());
            fvGoonTv.setText(mVHomeBean.getData().getModuleName());
            fragmentVideoScoreTv.setText(mVHomeBean.getData().getZHPF());
            /**
             * 模块描述
             */
            fvStudyingTv.setText(mVHomeBean.getData().getModuleRemark());
            fvError.setText(mVHomeBean.getData().getAlertMessage());
            // This replaces the fragment-wide listener set in setListener, so after data loads,
            // clicks on the continue row follow the alert type. Any type other than "0" to "3"
            // does nothing.
            fragmentVideoGoon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "0" opens VideoActivity, but on Android 6.0 and later only once the app
                    // may write system settings.
                    if ("0".equals(mVHomeBean.getData().getAlertType())) {
                        // Without the write-settings permission, a dialog sends the user to the
                        // system screen for that permission, and the return skips opening the
                        // video.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mActivity)) {
                            new AlertDialog(getActivity()).builder().setMsg("当前应用缺少修改系统设置的权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                                    .setNegativeButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                                    Uri.parse("package:" + getActivity().getApplication().getPackageName()));
                                            startActivity(intent);
                                        }
                                    }).show();
                            return;
                        }
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("km", "4");
                        startActivity(intent);


                    } else if ("1".equals(mVHomeBean.getData().getAlertType())) {
                        // Types "1" and "2" only show the server's alert message as a toast.
                        PromtTools.showToast(getContext(), mVHomeBean.getData().getAlertMessage());

                    } else if ("2".equals(mVHomeBean.getData().getAlertType())) {
                        PromtTools.showToast(getContext(), mVHomeBean.getData().getAlertMessage());

                    } else if ("3".equals(mVHomeBean.getData().getAlertType())) {
                        // Type "3" shows a dialog that cannot be cancelled, and its button routes
                        // to the web pay screen.
                        new AlertDialog(getActivity()).builder().setCancelable(false).setMsg(mVHomeBean.getData().getAlertMessage()).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouterActivityUtils.startToWebPayActivity();
                            }
                        }).show();
                    }

                }
            });

        }
    }

    private void setContinueGray() {
        // Skips styling when the fragment is detached or the activity is closing, since
        // getResources and the views would belong to a dead screen.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        xiamge.setImageResource(R.drawable.icon_continue2);
        fvGoonTv.setTextColor(getResources().getColor(R.color.text_base_color));
        fvStudyingTv.setTextColor(getResources().getColor(R.color.text_base_color));
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Stops the countdown when the fragment leaves its activity, so later ticks do not post to
        // the activity through mActivity.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the timer teardown. Each step is guarded by a null check, so running after
        // onDetach does nothing.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    private void setContinueEnable() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        xiamge.setImageResource(R.drawable.icon_continue);
        fvGoonTv.setTextColor(getResources().getColor(R.color.bookcar_havecar_text));
        fvStudyingTv.setTextColor(getResources().getColor(R.color.bus_text_time_color));
    }

    /**
     * 检测拨打电话权限
     */

    private void callPhone() {
        // The dial dialog appears only when CALL_PHONE is already granted; otherwise the
        // permission is requested.
        if (EasyPermissions.hasPermissions(mActivity, Manifest.permission.CALL_PHONE)) {

            new AlertDialog(mActivity).builder().setCancelable(true)
                    .setTitle("提示")
                    .setMsg("是否拨打免费客服电话\n010-12345678")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_CALL places the call directly without opening the dialer,
                            // which is why the permission check comes first.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-12345678"));
                            mActivity.startActivity(intent);
                        }
                    }).setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();

        } else {
            // Requests the permission with request code 1 through the host activity, so the result
            // arrives at that activity, not this fragment.
            EasyPermissions.requestPermissions(mActivity, "请您为示例学车打开呼叫通话权限", 1, Manifest.permission.CALL_PHONE);
        }
    }

    private void setListener() {
        fragmentVideoPre.setOnClickListener(this);
        fragmentVideoNex.setOnClickListener(this);
        fragmentVideoGoon.setOnClickListener(this);
        fragmentVideoOutline.setOnClickListener(this);
        fragmentVideoSynthesis.setOnClickListener(this);
        fragmentVideoStore.setOnClickListener(this);
        fvCall.setOnClickListener(this);
        // Fades the title bar's fixed blue background in as the content scrolls.
        freshScrollview.setOnScrollListener(new MyFreshScrollview.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                Log.d("onScroll", "onScroll: " + y);

                // At or above the top the bar is fully transparent.
                if (y <= 0) {
                    relTitlview.setBackgroundColor(Color.argb((int) 0, 27, 142, 239));
                } else if (y > 0 && y <= relTitlview.getHeight() * 2) {
                    // The alpha ramps linearly over twice the bar's height. With a height of 100
                    // and y of 50, scale is 0.25 and alpha is 63. Past y of 200 there is no
                    // update, so the last alpha stays.
                    float scale = (float) y / relTitlview.getHeight() / 2;
                    float alpha = (255 * scale);
                    relTitlview.setBackgroundColor(Color.argb((int) alpha, 27, 142, 239));
                }

            }


        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * ButterKnife also binds these ids to this method, and setListener wires the same views again,
     * so both paths end here. The continue row is not in this list and is handled by the listener
     * in init.
     */
    @OnClick({R.id.fragment_video_pre, R.id.fragment_video_nex, R.id.fragment_video_outline, R.id.fragment_video_synthesis
            ,R.id.fragment_video_store,R.id.fv_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_video_pre:
                mActivity.pre();
                break;
            // The next arrow opens the same guide screen ("gonglve") as the title's right button,
            // while the outline row passes "dagang".
            case R.id.fragment_video_nex:
                Intent intent = new Intent(getActivity(), DaGangActivity.class);
                intent.putExtra("km", "4");
                intent.putExtra("type", "gonglve");
                startActivity(intent);
                break;
            case R.id.fragment_video_outline:
                intent = new Intent(getActivity(), DaGangActivity.class);
                intent.putExtra("km", "4");
                intent.putExtra("type", "dagang");
                startActivity(intent);
                break;
            case R.id.fragment_video_store://我的收藏
                intent = new Intent(getActivity(), CollectionVideoActivity.class);
                intent.putExtra("km", "4");
                startActivity(intent);
                break;
            case R.id.fragment_video_synthesis://综合成绩
                intent = new Intent(getActivity(), CompositeScoreActivity.class);
                intent.putExtra("km", "4");
                startActivity(intent);

                break;
            case R.id.fv_call:
                callPhone();
                break;


        }
    }

    /**
     * 初始化数据
     */

    public void getData() {
        Map<String, String> map = new HashMap<>();
        // The query parameters from the map are added to this URL by AsyRequestData; km is the
        // only one.
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/GetIndexInfo?";
        map.put("km", "4");


        // The progress dialog is closed in both processData and onFailure.
        PromtTools.showProgressDialog(getActivity());

        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String str) {
                PromtTools.closeProgressDialog();
                Log.d("VideoHome", "processData: " + str);
                Gson gson = new Gson();
                // The parsed bean is stored before the lifecycle check, so later init calls and
                // click handlers read this response.
                mVHomeBean = gson.fromJson(str, VHomeBean.class);
                // The response can arrive after the screen has closed, so the view updates and
                // dialogs below are skipped in that case.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Only code 0 updates the screen; any other code leaves the dialog closed and the
                // views unchanged.
                if (mVHomeBean.getCode() == 0) {
                    init();

                    // Types "0" to "3" pick the continue styling: "0" enabled, and "1", "2", "3"
                    // grey.
                    if ("0".equals(mVHomeBean.getData().getAlertType())) {
                        setContinueEnable();
                        // The rating prompt appears only when the check on the "video" key in
                        // DeviceUtils passes; "3" never shows it.
                        if (DeviceUtils.isDataSameDay("video")) {
                            showPingJiaDialog();
                        }
                    } else if ("1".equals(mVHomeBean.getData().getAlertType())) {
                        setContinueGray();
                        if (DeviceUtils.isDataSameDay("video")) {
                            showPingJiaDialog();
                        }

                    } else if ("2".equals(mVHomeBean.getData().getAlertType())) {
                        setContinueGray();
                        if (DeviceUtils.isDataSameDay("video")) {
                            showPingJiaDialog();
                        }

                        // Type "2" builds a dialog that cannot be cancelled and whose button
                        // closes the whole activity.
                        dialog = new AlertDialog(getActivity());
                        dialog.builder().setCancelable(false).setMsg(mVHomeBean.getData().getAlertMessage()).
                                setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getActivity().finish();
                                    }
                                });
                        /**
                         * 判断是否在弹框广告页，如果在页面之上再执行isopenVIP的提示
                         */
                        if (TextUtils.equals(PreferenceUtils.getString("ismengbanVideo"), "ismengbanVideo")) {
                            // The dialog is shown only while the "ismengbanVideo" preference holds
                            // its own name as the value; otherwise it is built but never shown.
                            dialog.show();
                        }
                    } else if ("3".equals(mVHomeBean.getData().getAlertType())) {
                        setContinueGray();
                        // popCount limits the pay dialog to the first type "3" response for this
                        // fragment instance.
                        if (popCount == 0) {
                            popCount++;
                            dialog = new AlertDialog(getActivity());
                            dialog.builder().setCancelable(false).setMsg(mVHomeBean.getData().getAlertMessage()).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouterActivityUtils.startToWebPayActivity();
                                }

                            });
                            /**
                             * 判断是否在弹框广告页，如果在页面之上再执行isopenVIP的提示
                             */
                            if (TextUtils.equals(PreferenceUtils.getString("ismengbanVideo"), "ismengbanVideo")) {
                                dialog.show();
                            }

                        }
                    }

                }
            }


            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                // Greys the continue row first; setContinueGray does its own activity check.
                setContinueGray();
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().isFinishing()) {
                    return;
                }
                // A network failure shows a dialog that cannot be cancelled and closes the
                // activity when confirmed.
                dialog = new AlertDialog(getActivity());
                dialog.builder().setCancelable(false).setMsg("网络错误，请稍后重试！").setPositiveButton
                        ("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                getActivity().finish();
                            }
                        }).show();

                PromtTools.closeProgressDialog();
            }
        });
    }

    /**
     * Set before the first fetch so setUserVisibleHint starts the request only once per fragment
     * instance.
     */
    private boolean mHasLoadedOnce = false;//网络加载标志

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads lazily on the first visible hint, which can come before onCreateView. In that case
        // processData's init call fills the views once they exist.
        if (isVisibleToUser && !mHasLoadedOnce) {//mHasLoadedOnce判断标志,保证只调用一次
            mHasLoadedOnce = true;
            getData();

        }
    }

    /**
     * Counts type "3" pay dialogs shown by processData; only 0 lets one through.
     */
    private int popCount = 0;
    /**
     * Builds a fresh prompt on each call, with a title and one button that only dismisses it.
     */
    private void showPingJiaDialog() {
        AlertDialog pingJiaDialog = new AlertDialog(mActivity).builder();
        pingJiaDialog.setMsg(R.string.alert_video_home).setTitle("提示");
        pingJiaDialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        pingJiaDialog.show();
    }
}
