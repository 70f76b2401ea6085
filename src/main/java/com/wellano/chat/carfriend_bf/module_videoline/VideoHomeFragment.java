/*
 * Shows a progress home screen for the first subject (km = 1): it fetches index data from the
 * server, parses it into a VHomeBean, and fills a wave gauge, text views and a continue button
 * from it. onCreateView binds the views, wires the title bar and click listeners, runs init and,
 * on first creation only, calls getData. The response callback stores the bean, runs init again,
 * then greys or enables the continue button and shows dialogs chosen by the alert type. mFlagKM
 * marks that a request has gone out, which changes later query parameters and lets
 * setUserVisibleHint load once more. A shared Timer animates the gauge and is cancelled on detach
 * and destroy.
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

public class VideoHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Server total multiplied by 25; it is where the countdown starts and the divisor for the
     * gauge percentage.
     */
    private int ZXS;
    /**
     * Last alert dialog built by getData's callbacks, handed to the host through getDialog; null
     * until a failure or an alert type 2 or first type 3 response arrives.
     */
    private AlertDialog dialog;

    @BindView(R.id.fragment_video_goon)
    RelativeLayout fragmentVideoGoon;
    @BindView(R.id.fragment_video_nex)
    ImageView fragmentVideoNex;
    @BindView(R.id.fragment_video_outline)
    RelativeLayout fragmentVideoOutline;
    @BindView(R.id.fragment_video_pre)
    ImageView fragmentVideoPre;
    @BindView(R.id.fragment_video_score_sub_tv)
    TextView fragmentVideoScoreSubTv;
    @BindView(R.id.fragment_video_score_tv)
    TextView fragmentVideoScoreTv;
    @BindView(R.id.fragment_video_store)
    RelativeLayout fragmentVideoStore;
    @BindView(R.id.fragment_video_synthesis)
    RelativeLayout fragmentVideoSynthesis;
    @BindView(R.id.freshScrollview)
    MyFreshScrollview freshScrollview;
    @BindView(R.id.fv_call)
    TextView fvCall;
    @BindView(R.id.fv_collect_sub_tv)
    TextView fvCollectSubTv;
    @BindView(R.id.fv_collect_tv)
    TextView fvCollectTv;
    @BindView(R.id.fv_error)
    TextView fvError;
    @BindView(R.id.fv_goon_tv)
    TextView fvGoonTv;
    @BindView(R.id.fv_look_sub_tv)
    TextView fvLookSubTv;
    @BindView(R.id.fv_look_tv)
    TextView fvLookTv;
    @BindView(R.id.fv_score_tv)
    TextView fvScoreTv;
    @BindView(R.id.fv_studying_tv)
    TextView fvStudyingTv;
    @BindView(R.id.fv_total_tv)
    TextView fvTotalTv;
    @BindView(R.id.fv_wave)
    CircleWaveView fvWave;
    @BindView(R.id.rel_title)
    RelativeLayout relTitlview;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    @BindView(R.id.shoucang)
    ImageView shoucang;
    @BindView(R.id.xiamge)
    ImageView xiamge;
    @BindView(R.id.xiamge2)
    ImageView xiamge2;
    @BindView(R.id.xiamge3)
    ImageView xiamge3;
    private TextView tvRight;
    private TextView tvTitle;

    /**
     * Set in onAttach by casting the host, so attaching to any other activity type throws
     * ClassCastException.
     */
    private VideoHomeActivityNew mActivity;
    /**
     * Null until the first response parses; init skips all data-driven work while it is null.
     */
    private VHomeBean mVHomeBean = null;
    /**
     * Lets setUserVisibleHint trigger at most one fetch per fragment instance.
     */
    private boolean mHasLoadedOnce = false;


    /**
     * Shared by init, which creates and schedules them, by the task itself, which cancels the
     * timer when the countdown ends, and by onDetach and onDestroy.
     */
    TimerTask task;
    Timer timer;

    /**
     * Limits the type "3" dialog to the first such response this instance handles.
     */
    private int popCount = 0;
    /**
     * Current countdown value: starts at ZXS and drops by one on every tick.
     */
    private int num;
    /**
     * Finished count multiplied by 25; the countdown stops once num falls below it.
     */
    private int wcxs;
    /**
     * False until getData first runs; getData sets it before sending, so every later request
     * carries km=1.
     */
    private boolean mFlagKM = false;

    View rootView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (VideoHomeActivityNew) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes of the layout's root element are not applied.
        rootView = inflater.inflate(R.layout.fragment_video, null);
        // Must run before initTitle, setListener and init, which all read the bound fields.
        ButterKnife.bind(this, rootView);

        initTitle();
        setListener();
        // On a recreated view this refills the views and restarts the gauge from the bean already
        // held, without a new request.
        init();
        // Only the first view creation fetches here; later fetches come from setUserVisibleHint.
        if (!mFlagKM) {
            getData();
        }
        return rootView;
    }

    private void initTitle() {
        this.relTitlview = (RelativeLayout) rootView.findViewById(R.id.rel_title);
        // The right-hand title text acts as a button that opens DaGangActivity with type
        // "gonglve".
        this.tvRight = (TextView) relTitlview.findViewById(R.id.title_other);
        this.tvRight.setText("攻略");
        this.tvRight.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.title_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, not just this fragment.
                mActivity.finish();
            }
        });
        this.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DaGangActivity.class);
                intent.putExtra("km","1");
                intent.putExtra("type", "gonglve");
                startActivity(intent);
            }
        });
    }

    private void init() {
        // Skips all view setup while the host is finishing.
        if(mActivity.isFinishing()) {
            return;
        }
        fvWave.setTopText("科目一");
        fvWave.setButtomText("完成课时");

        // The previous arrow is always hidden here.
        fragmentVideoPre.setVisibility(View.INVISIBLE);
        if (mVHomeBean != null) {
            fragmentVideoNex.setVisibility(View.VISIBLE);
            // As with the continue button, this listener replaces the one setListener gives.
            // init always runs after setListener, so this one wins.
            fragmentVideoNex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.next();
                }
            });

            // Both counts must be non-empty; a non-numeric value makes parseInt throw
            // NumberFormatException, which the catch in processData logs when init is called from
            // there.
            if(!TextUtils.isEmpty(mVHomeBean.getData().getWCXS()) && !TextUtils.isEmpty(mVHomeBean.getData().getZXS())){
                 // Scaling by 25 gives each unit 25 ticks. With WCXS "3" and ZXS "10": wcxs = 75
                 // and ZXS = num = 250, so the gauge falls from 100% to 30% and the centre text
                 // from 10 to 3 over 176 ticks of 10 ms.
                 wcxs = Integer.parseInt(mVHomeBean.getData().getWCXS())*25;
                 ZXS = Integer.parseInt(mVHomeBean.getData().getZXS())*25;
                 num = ZXS;
                // A zero total would make the progress division meaningless, so a fixed full gauge
                // with no wave and "0" is shown instead.
                if (ZXS == 0){
                    fvWave.setAmplitude(0);
                    fvWave.setWaterProgress(100);
                    fvWave.setCenterText("0");

                }else {
                    // Reuses a running timer; after the countdown ends or the fragment detaches,
                    // timer is null and a new one is made.
                    if (timer == null) {
                        timer = new Timer();
                    }
                    // init runs from both onCreateView and processData, so the earlier task is
                    // cancelled to keep one countdown on the timer.
                    if (task != null){
                        task.cancel();
                    }
                    // counts down from the total to the finished count, updating the wave each tick
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the Timer's background thread; the view updates
                            // are posted to the main thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (num >= wcxs) {
                                        // Example: num 200 with ZXS 250 gives 80.0; num/25 uses
                                        // integer division, so 199 still shows 7.
                                        float progress = num * 100.0F / ZXS;
                                        if (fvWave != null) {
                                            fvWave.setWaterProgress(progress);
                                            fvWave.setCenterText("" + num/25);
                                        }
                                    }else {
                                        // Cancelling ends further ticks; nulling lets the next
                                        // init create a fresh Timer.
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
                    // Starts at once and repeats every 10 ms.
                    if (timer != null && task != null){
                        timer.schedule(task, 0, 10);
                    }
                }
            }

            // The labels are filled straight from the bean's strings.
            fvTotalTv.setText(mVHomeBean.getData().getMessage());
            fvGoonTv.setText(mVHomeBean.getData().getModuleName());
            fragmentVideoScoreTv.setText(mVHomeBean.getData().getZHPF());
            fvStudyingTv.setText(mVHomeBean.getData().getModuleRemark());
            fvError.setText(mVHomeBean.getData().getAlertMessage());
            // This replaces the listener that setListener gives the same view. That only holds
            // when init runs after setListener, as it does in onCreateView and when processData
            // calls init again. Fragment.onClick has no case for this view, so the
            // order matters.
            fragmentVideoGoon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only alert type "0" can start the video; other types show the server's
                    // message in a toast or a dialog, and any other or null type does nothing.
                    if (!TextUtils.isEmpty(mVHomeBean.getData().getAlertType()) && mVHomeBean.getData().getAlertType().equals("0")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On API 23 and up, playback needs the write-system-settings
                            // permission; without it the dialog sends the user to this package's
                            // ACTION_MANAGE_WRITE_SETTINGS screen and the video is not started.
                            if (!Settings.System.canWrite(mActivity)) {
                                //提示对话框
                                new AlertDialog(getActivity()).builder()
                                        .setMsg("当前应用缺少修改系统设置的权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                                        .setNegativeButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getActivity().getApplication().getPackageName()));
                                                startActivity(intent);
                                            }
                                        }).show();
                                return;
                            }
                        }

                        // Starts VideoActivity with km "1".
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("km", "1");
                        startActivity(intent);

                    }else if ("1".equals(mVHomeBean.getData().getAlertType())) {
                        PromtTools.showToast(getContext(), mVHomeBean.getData().getAlertMessage());
                    }else if ("2".equals(mVHomeBean.getData().getAlertType())) {
                        PromtTools.showToast(getContext(), mVHomeBean.getData().getAlertMessage());
                    }else if ("3".equals(mVHomeBean.getData().getAlertType())) {
                        // Type "3" uses a non-cancelable dialog whose confirm button calls
                        // ARouterActivityUtils.startToWebPayActivity.
                        new AlertDialog(getActivity()).builder()
                                .setCancelable(false)
                                .setMsg(mVHomeBean.getData().getAlertMessage())
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ARouterActivityUtils.startToWebPayActivity();
                                    }
                                }).show();
                    }
                }
            });
        }
    }

    /**
     * Dims the continue icon and its two labels; it runs from network callbacks, so it stops when
     * the fragment is detached or the host is finishing before getResources is used.
     */
    private void setContinueGray() {
        if (getActivity() == null) {
            return;
        }
        if(getActivity().isFinishing()) {
            return;
        }
        xiamge.setImageResource(R.drawable.icon_continue2);
        fvGoonTv.setTextColor(getResources().getColor(R.color.text_base_color));
        fvStudyingTv.setTextColor(getResources().getColor(R.color.text_base_color));
    }

    /**
     * Restores the active continue icon and label colours, with the same detach and finishing
     * guards as setContinueGray.
     */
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

    private void callPhone() {
        // With CALL_PHONE granted, a confirmation dialog is shown whose negative button starts an
        // ACTION_CALL intent; otherwise the permission is requested through the host activity with
        // request code 1.
        if (EasyPermissions.hasPermissions(this.mActivity, Manifest.permission.CALL_PHONE)) {
            new AlertDialog(this.mActivity).builder().setCancelable(true).setTitle("提示")
                    .setMsg("是否拨打免费客服电话\n010-12345678")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-12345678"));
                            mActivity.startActivity(intent);
                        }
                    }
                    ).setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        } else {
            EasyPermissions.requestPermissions(this.mActivity, "请您为蓝天学车打开呼叫通话权限", 1, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Sends clicks on these views to onClick; init later replaces the listeners on the next arrow
     * and the continue button.
     */
    private void setListener() {
        fragmentVideoPre.setOnClickListener(this);
        fragmentVideoNex.setOnClickListener(this);
        fragmentVideoGoon.setOnClickListener(this);
        fragmentVideoOutline.setOnClickListener(this);
        fragmentVideoSynthesis.setOnClickListener(this);
        fragmentVideoStore.setOnClickListener(this);
        fvCall.setOnClickListener(this);
        // Fades the title bar's blue background in over the first two title heights of scrolling.
        freshScrollview.setOnScrollListener(new MyFreshScrollview.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (scrollY <= 0) {
                    relTitlview.setBackgroundColor(Color.argb((int) 0, 27, 142, 239));
                } else if (scrollY > 0 && scrollY <= relTitlview.getHeight() * 2) {
                    // alpha = 255 * scrollY / (2 * height); with height 100 and scrollY 50, scale
                    // is 0.25 and alpha 63. Past twice the height the colour is left as last set,
                    // and while the height is still 0 only the first branch can match.
                    float scale = (float) scrollY / relTitlview.getHeight() / 2;
                    float alpha = 255 * scale;
                    relTitlview.setBackgroundColor(Color.argb((int) alpha, 27, 142, 239));
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @OnClick({R.id.fragment_video_pre, R.id.fragment_video_outline, R.id.fragment_video_synthesis, R.id.fragment_video_store, R.id.fv_call,})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_video_pre:
                // The previous arrow also calls mActivity.next.
                mActivity.next();
                break;
            case R.id.fragment_video_outline:
                // Opens the same DaGangActivity as the title button, but with type "dagang".
                Intent intent = new Intent(getActivity(), DaGangActivity.class);
                intent.putExtra("km", "1");
                intent.putExtra("type","dagang");
                startActivity(intent);
                break;

            case R.id.fragment_video_synthesis:
                Intent intent1 = new Intent(getActivity(), CompositeScoreActivity.class);
                intent1.putExtra("km", "1");
                startActivity(intent1);
                break;

            case R.id.fragment_video_store:
                Intent intent2 = new Intent(getActivity(), CollectionVideoActivity.class);
                intent2.putExtra("km", "1");
                startActivity(intent2);
                break;
            case R.id.fv_call:
                callPhone();
                break;
        }
    }

    /**
     * The first call sends no query parameters and later calls send km=1; a progress dialog stays
     * up until one of the callbacks closes it.
     */
    public void getData() {
        Map<String, String> map = new HashMap<String, String>();
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/GetIndexInfo?";
        if (mFlagKM) {
            map.put("km", "1");
        }
        // Set before the request goes out, so even a failed first request counts as sent.
        mFlagKM = true;

        PromtTools.showProgressDialog(getActivity());

        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String resData) {
                PromtTools.closeProgressDialog();
                Log.d("VideoHome", "processData: " + resData);
                if (resData != null) {
                    try {
                        Gson gson = new Gson();
                        // The bean is replaced before its code is checked, so a response with a
                        // non-zero code still replaces the data that a later init would show.
                        // Malformed JSON throws and is logged by the catch below.
                        mVHomeBean = gson.fromJson(resData, VHomeBean.class);


                        // Only a zero code with an attached host reaches the view updates.
                        if (mActivity != null && mVHomeBean.getCode() == 0) {
                            if(mActivity.isFinishing()) {
                                return;
                            }
                            // KM "4" hands control to the host's next without filling the views.
                            if (mVHomeBean.getData().getKM().equals("4")) {
                                mActivity.next();
                                return;
                            }

                            // Runs init again with the new bean, which cancels any earlier
                            // countdown and starts a new one.
                            init();
                            // A null alert type throws NullPointerException here, after init has
                            // already filled the views; the catch logs it.
                            if (mVHomeBean.getData().getAlertType().equals("0")) {
                                setContinueEnable();
                                // For types 0, 1 and 2, the prompt dialog appears only when
                                // DeviceUtils.isDataSameDay("video") returns true.
                                if (DeviceUtils.isDataSameDay("video")) {
                                    showPingJiaDialog();
                                }
                            } else if (mVHomeBean.getData().getAlertType().equals("1")) {
                                setContinueGray();
                                if (DeviceUtils.isDataSameDay("video")) {
                                    showPingJiaDialog();
                                }
                            }else if (mVHomeBean.getData().getAlertType().equals("2")) {
                                setContinueGray();
                                if (DeviceUtils.isDataSameDay("video")) {
                                    showPingJiaDialog();
                                }
                                // The type "2" dialog is built on every such response but shown
                                // here only when the "ismengbanVideo" preference holds that same
                                // string; otherwise it is left for the host to fetch through
                                // getDialog. Its confirm button finishes the host.
                                dialog = new AlertDialog(getActivity());
                                dialog.builder()
                                        .setCancelable(false)
                                        .setMsg(mVHomeBean.getData().getAlertMessage())
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                getActivity().finish();
                                            }
                                        });
                                if (TextUtils.equals(PreferenceUtils.getString("ismengbanVideo"), "ismengbanVideo")){
                                    dialog.show();
                                }
                            }else if (mVHomeBean.getData().getAlertType().equals("3")) {
                                setContinueGray();
                                // popCount is never reset, so later type "3" responses only grey
                                // the button.
                                if (popCount == 0) {
                                    popCount++;
                                    dialog = new AlertDialog(getActivity());
                                    dialog.builder()
                                            .setCancelable(false)
                                            .setMsg(mVHomeBean.getData().getAlertMessage())
                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ARouterActivityUtils.startToWebPayActivity();
                                                }
                                            });
                                    if (TextUtils.equals(PreferenceUtils.getString("ismengbanVideo"), "ismengbanVideo")){
                                        dialog.show();
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Any parse or data error is only logged, so the views keep whatever was
                        // last set.
                        Log.e("TAG", "processDataaaaaaaaaaaaaaaa: ------------" + e.toString());
                    }

                }
            }


            @Override
            public void onFailure(String errorData) {
                PromtTools.closeProgressDialog();
                setContinueGray();
                if (getActivity() == null) {
                    return;
                }
                if(getActivity().isFinishing()) {
                    return;
                }
                dialog = new AlertDialog(getActivity());
                dialog.builder()
                        .setCancelable(false)
                        .setMsg("网络错误，请稍后重试！")
                        .setPositiveButton("确定", new View.OnClickListener() {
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
     * A titled prompt whose message comes from a string resource; its only button has an empty
     * handler.
     */
    private void showPingJiaDialog() {
        AlertDialog alertDialog = new AlertDialog(getActivity()).builder();
        alertDialog.setMsg(R.string.alert_video_home).setTitle("提示");
        alertDialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        alertDialog.show();
    }

    /**
     * Cancels and nulls both so repeated cleanup does nothing and a later init starts a fresh
     * timer.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (task != null){
            task.cancel();
            task = null;
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Same cleanup as onDetach, so the countdown stops whichever callback runs first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null){
            task.cancel();
            task = null;
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Ignored until getData has run from onCreateView; the first time the page then becomes
     * visible, it fetches again with km=1, once per instance.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser ) {
            if (!mFlagKM) {
                return;
            }
            if (!mHasLoadedOnce) {
                mHasLoadedOnce = true;
                getData();
            }
        }
    }

    /**
     * These accessors hand views bound by ButterKnife to the host; they return null before
     * onCreateView has run.
     */
    public ImageView getButton() {
        return fragmentVideoNex;
    }

    public RelativeLayout getRelative() {
        return rl_video;
    }
    public RelativeLayout getRelative1() {
        return fragmentVideoGoon;
    }

    public RelativeLayout getTitle(){
        return relTitlview;
    }

    /**
     * May return a dialog that was built but never shown, or null if none was built.
     */
    public AlertDialog getDialog() {
        return dialog;
    }
}
