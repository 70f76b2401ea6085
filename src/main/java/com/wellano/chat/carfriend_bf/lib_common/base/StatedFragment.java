/*
 * Base Fragment that subclasses extend for lazy loading on visibility, for keeping a custom
 * view-state Bundle inside the fragment's arguments, and for shared helpers: network status, an
 * EventBus reload, runtime permission requests, an error panel, a call dialog and status-bar
 * padding. onActivityCreated either restores the stored Bundle through onRestoreState or calls
 * onFirstTimeLaunched, then registers with EventBus and reads the network state.
 * onSaveInstanceState and onDestroyView write onSaveState's output back. Subclasses override the
 * empty hooks lazyLoad, reLoad, onSaveState, onRestoreState and onFirstTimeLaunched.
 */
package com.wellano.chat.carfriend_bf.lib_common.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.receiver.NetBroadcastReceiver2;
import com.wellano.chat.carfriend_bf.lib_common.utils.NetUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.plus.DensityUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public class StatedFragment extends Fragment implements EasyPermissions.PermissionCallbacks, NetBroadcastReceiver2.NetEvevt2 {


    /**
     * Mirrors the user-visible hint and is set before the onVisible or onInvisible hook runs.
     */
    protected boolean isVisible;

    /**
     * Last Bundle produced by onSaveState or read back from the arguments; it is kept between
     * saves, so a save made while the view is gone writes this earlier state again.
     */
    Bundle savedState;

    public boolean isRequesting = false;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass after setting it, then routes to onVisible,
        // which triggers lazyLoad, or to onInvisible. A subclass's lazy load therefore runs each
        // time the page becomes visible, not only once.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }



    protected void onVisible() {
        lazyLoad();
    }


    protected void lazyLoad() {

    }

    /**
     * Frees images cached in memory when the page is hidden; the same clearing repeats in
     * onDestroyView, onStop and onDestroy.
     */
    protected void onInvisible() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Static reference overwritten in each onActivityCreated, so it points to the fragment whose
     * activity was created most recently.
     */
    public static NetBroadcastReceiver2.NetEvevt2 evevt;

    Activity mActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mActivity = getActivity();
        if (!restoreStateFromArguments()) {
            onFirstTimeLaunched();
        }
        ButterKnife.bind(mActivity);
        // Registered here and unregistered in onDestroyView, so each view lifetime has one
        // matching registration and unregistration.
        EventBus.getDefault().register(this);
        evevt = this;
        inspectNet();
    }

    @Subscribe public void onEventMainThread(EventBusMsg msg) {

    }

    /**
     * Because the parameter type is Object, EventBus delivers every posted event here, including
     * an EventBusMsg that also reaches the method above; only an Integer equal to 2 triggers
     * reLoad.
     */
    @Subscribe public void onEventMainThread(Object o){
        if (o instanceof Integer){
            if ((Integer)o == 2){
                reLoad();
            }
        }
    }

    protected void reLoad(){

    }

    /**
     * Last network state code, set from NetUtil in inspectNet or by the receiver through
     * onNetChange2; isNetConnect interprets it.
     */
    private int netMobile;


    /**
     * Needs mActivity to be set, so it only works after onActivityCreated has run.
     */
    public boolean inspectNet() {
        this.netMobile = NetUtil.getNetWorkState(mActivity);
        return isNetConnect();
    }

    @Override
    public void onNetChange2(int netMobile) {
        this.netMobile = netMobile;
        isNetConnect();
    }

    /**
     * Codes 1 and 0 both count as connected, while -1 or any other value gives false. Example:
     * after onNetChange2(-1), a later isNetConnect() returns false.
     */
    public boolean isNetConnect() {
        if (netMobile == 1) {
            return true;
        } else if (netMobile == 0) {
            return true;
        } else if (netMobile == -1) {
            return false;
        }
        return false;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    /**
     * 在Fragment视图对象被销毁时保存
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here as well covers the case where the view is destroyed while the fragment
        // instance remains, such as on the back stack.
        saveStateToArguments();
        ImageLoader.getInstance().clearMemoryCache();
        EventBus.getDefault().unregister(this);
    }

    protected void onSaveState(Bundle outState) {
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    protected void onFirstTimeLaunched() {
    }

    /**
     * Captures a fresh Bundle only while the view exists. If getArguments() is null, nothing is
     * stored, so restoreStateFromArguments later returns false and onFirstTimeLaunched runs again.
     */
    private void saveStateToArguments() {
        if (getView() != null)
            savedState = saveState();
        if (savedState == null)
            return;

        Bundle b = getArguments();
        if (savedState != null && b != null)
            b.putBundle("internalSavedViewState8954201239547", savedState);
    }

    /**
     * Returns true only after passing the Bundle stored under the fixed key to onRestoreState.
     * With null arguments it returns false, even if savedState is already set from an earlier
     * save.
     */
    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        // The saved bundle is read from the arguments, so a recreated instance restores it as
        // well; onFirstTimeLaunched runs only when none is stored there.
        if (b != null)
            savedState = b.getBundle("internalSavedViewState8954201239547");
        if (savedState == null)
            return false;

        if (savedState != null && b != null) {
            restoreState();
            // onRestoreState receives the copy kept in the arguments.
            return true;
        }
        return false;
    }

    private void restoreState() {
        if (savedState != null)
            onRestoreState(savedState);
    }

    /**
     * Even when onSaveState writes nothing, the Bundle is non-null, so the next restore still
     * counts as a relaunch rather than a first launch.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Returns true when CALL_PHONE is already granted. Otherwise it starts an asynchronous request
     * with code 8 and returns false, so callers must act on the later callback rather than on this
     * return value.
     */
    public boolean getCallPhonePermission() {
        boolean result = EasyPermissions.hasPermissions(getActivity().getApplicationContext(), android.Manifest.permission.CALL_PHONE);
        if(result)
            return true;
        else {
            EasyPermissions.requestPermissions(getActivity(), "请您为星河学车中心打开拨打电话权限", 8, android.Manifest.permission.CALL_PHONE);
            return false;
        }
    }

    /**
     * Same pattern, requiring both storage permissions; request code 9.
     */
    public boolean getMediaProvider(){
        boolean result = EasyPermissions.hasPermissions(getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(result){
            return true;
        }else{
            EasyPermissions.requestPermissions(getActivity(), "请您为星河学车中心打开读取相册权限", 9, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        }
    }

    /**
     * Request code 10 for CAMERA; logs the outcome at error level.
     */
    public boolean getCameraPermission(){
        boolean result = EasyPermissions.hasPermissions(getActivity().getApplicationContext(), Manifest.permission.CAMERA);
        if(result){
            Log.e("执行请求", "获取true");
            return true;
        }else{
            EasyPermissions.requestPermissions(getActivity(), "请您为星河学车中心打开拍照权限,否则无法正常签到签退。", 10, Manifest.permission.CAMERA);
            Log.e("执行请求", "获取false");
            return false;
        }
    }

    /**
     * Request code 11 for fine location, following the camera pattern.
     */
    public boolean getGpsPermission(){
        boolean result = EasyPermissions.hasPermissions(getActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (result){
            Log.e("执行请求","获取true");
            return true;
        }else{
            EasyPermissions.requestPermissions(getActivity(),"请您为星河学车中心打开GPS定位权限,否则无法正常签到签退。", 11, Manifest.permission.ACCESS_FINE_LOCATION);
            Log.e("执行请求", "获取false");
            return false;
        }
    }

    /**
     * Empty, so a grant triggers no follow-up here; overrides can tell requests apart by codes 1,
     * 8, 9, 10 or 11.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }



    public RelativeLayout relLoadFail;
    ImageView img;
    TextView tvLoad,tvMsg;
    /**
     * The given view must contain R.id.rel_error_layout, and that layout must contain the reload,
     * message, image and tvKefu views; otherwise findViewById returns null and the calls below
     * fail.
     */
    public void initFailView(View view,int ty,String msg){
        relLoadFail = (RelativeLayout) view.findViewById(R.id.rel_error_layout);
        tvLoad = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_reload);
        tvMsg = (TextView) relLoadFail.findViewById(R.id.layout_error_tv);
        TextView tvKefu = (TextView) relLoadFail.findViewById(R.id.layout_error_tv_kefu);
        // tvKefu starts the call flow whatever ty is.
        tvKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone();
            }
        });
        img = (ImageView) relLoadFail.findViewById(R.id.layout_error_iv);
        // ty 1 shows msg with the warning image and hides reload; 2 shows fixed network text and
        // wires reload to reLoad; 3 shows success text. msg is used only for 1, and other values
        // change nothing beyond the tvKefu listener.
        switch (ty) {
            case 1:
                tvMsg.setText(msg);
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_warn);
                break;
            case 2:
                tvMsg.setText("网络操作异常");
                tvLoad.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.view_error);
                tvLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reLoad();
                    }
                });
                break;
            case 3:
                tvLoad.setVisibility(View.GONE);
                img.setImageResource(R.drawable.view_success);
                tvMsg.setText("操作成功");
                break;
        }

    }

    public void initFailView(View view){

    }

    /**
     * Opens the system details page for this app's package, where previously denied permissions
     * can be granted; needs mActivity.
     */
    public void startAppSettings(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        mActivity.startActivity(intent);
    }

    /**
     * With CALL_PHONE granted, it shows a dialog whose negative button starts ACTION_CALL to the
     * fixed number and whose positive button does nothing more. Without the permission it only
     * requests it with code 1, so the user must tap again after granting.
     */
    public void callPhone() {
        boolean result = EasyPermissions.hasPermissions(mActivity, android.Manifest.permission.CALL_PHONE);
        if (result) {
            new AlertDialog(mActivity).builder()
                    .setCancelable(true)
                    .setTitle("提示")
                    .setMsg("是否拨打免费客服电话\n010-55501234")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-55501234"));
                            mActivity.startActivity(intent);
                        }
                    }).setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        } else {
            EasyPermissions.requestPermissions(mActivity, "请您为星河学车中心打开呼叫通话权限", 1, android.Manifest.permission.CALL_PHONE);
        }

    }

    /**
     * Keeps the other padding sides. From API 19 the top padding is the status bar height; below
     * 19 it is 8 dip converted to pixels by DensityUtil.dip2px.
     */
    public void setBarPadding(View v, Activity context) {
        if (Build.VERSION.SDK_INT < 19){
            v.setPadding(v.getPaddingLeft(), DensityUtil.dip2px(context,8), v.getPaddingRight(), v.getPaddingBottom());
        }else{
            v.setPadding(v.getPaddingLeft(), getStatusBarHeight1(context), v.getPaddingRight(), v.getPaddingBottom());
        }
    }

    /**
     * Looks up the framework dimen status_bar_height. getIdentifier returns 0 when it is absent,
     * in which case this returns 0 and setBarPadding sets a top padding of 0.
     */
    public int getStatusBarHeight1(Context context)
    {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0)
        {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
