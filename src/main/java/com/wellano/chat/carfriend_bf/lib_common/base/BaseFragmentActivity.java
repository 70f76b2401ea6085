/*
 * Runs screen start-up in a fixed order: content from getLayoutId, ButterKnife binding, title bar
 * lookup, EventBus and network receiver registration, then the subclass hooks findViews, init and
 * setListener. The title bar setters check each view for null, so on a layout lacking a part the
 * call has no effect. onDestroy undoes both registrations. The permission helpers return true when
 * the permission is held and otherwise start an EasyPermissions request, whose outcome comes back
 * through onRequestPermissionsResult to the permission callbacks a subclass overrides.
 */
package com.wellano.chat.carfriend_bf.lib_common.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.interfaces.IShareInfo;
import com.wellano.chat.carfriend_bf.lib_common.receiver.NetBroadcastReceiver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of most screens, the activity twin of StatedFragment: sets getLayoutId() as content, binds
 * ButterKnife, then runs findViews, init and setListener. The title bar is the title_common
 * layout included by the subclass layout (a layout without it has no title bar). Registers with
 * EventBus and for network changes, and offers the permission helpers.
 */
public abstract class BaseFragmentActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, NetBroadcastReceiver.NetEvevt {

    /**
     * Both point at this activity, for subclasses and their inner listeners.
     */
    protected Context mContext;
    protected Activity mBaseActivity;
    /**
     * Set by subclasses while a post request runs, so that it is not sent twice.
     */
    public boolean isPostRunning = false;

    protected ImageView title_back;
    protected TextView title_content;
    protected TextView title_other;
    private ImageView right_icon;

    /**
     * Kept so that onDestroy unregisters the same instance.
     */
    private NetBroadcastReceiver netBroadcastReceiver;

    /**
     * Without extras; the second form also passes a "title" extra.
     */
    public static void lanuch(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void lanuch(Context context, Class<?> cls, String title) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mBaseActivity = this;
        // Must come before binding and the title lookup, which search the content for their views.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initTitleBar();
        // Registered before the subclass hooks, so events posted during init already reach this
        // screen.
        EventBus.getDefault().register(this);
        netBroadcastReceiver = new NetBroadcastReceiver(this);
        // Connectivity changes are a sticky broadcast, so the receiver may fire once right after
        // registering, with the current state.
        registerReceiver(netBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        findViews();
        init();
        setListener();
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void init();

    /**
     * Empty by default; subclasses override it to wire their views.
     */
    protected void setListener() {

    }

    /**
     * Looks up the title bar views of the content; runs before findViews.
     */
    protected void initTitleBar() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_content = (TextView) findViewById(R.id.title_content);
        title_other = (TextView) findViewById(R.id.title_other);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        // Every screen whose layout has title_back gets closing as its back action.
        setTitleBackBtn(title_back);
    }

    /**
     * Makes v the back button; subclasses change what back does.
     */
    protected void setTitleBackBtn(View v) {
        // Null when the layout has no title bar; nothing is done then.
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setTitle(String title) {
        if (title_content != null) {
            title_content.setText(title);
        }
    }

    public void setBackBtnListener(View.OnClickListener listener) {
        if (title_back != null) {
            title_back.setOnClickListener(listener);
        }
    }

    public void setBackShow(boolean show) {
        if (title_back != null) {
            title_back.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setbackClickable(boolean clickable) {
        if (title_back != null) {
            title_back.setClickable(clickable);
        }
    }

    public void setRightText(String text) {
        if (title_other != null) {
            // Also makes the view visible, so one call is enough even if it was hidden.
            title_other.setText(text);
            title_other.setVisibility(View.VISIBLE);
        }
    }

    public void setRightTextListener(View.OnClickListener listener) {
        if (title_other != null) {
            title_other.setOnClickListener(listener);
        }
    }

    public void setRightTextVisiable(boolean visiable) {
        if (title_other != null) {
            title_other.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    public void setrighttextColor(int color) {
        if (title_other != null) {
            title_other.setTextColor(color);
        }
    }

    public void setTitleRightIcon(int resId) {
        if (right_icon != null) {
            right_icon.setImageResource(resId);
        }
    }

    public void setmRightIconShow(boolean show) {
        if (right_icon != null) {
            right_icon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightIconListener(View.OnClickListener listener) {
        if (right_icon != null) {
            right_icon.setOnClickListener(listener);
        }
    }

    /**
     * Shows the share icon in the title bar; a tap offers to share the given page.
     */
    @Override
    public void setShareInfo(IShareInfo shareInfo) {
        // Stores the info in BaseActivity, where showShareDialog reads it.
        super.setShareInfo(shareInfo);
        setTitleRightIcon(R.drawable.icon_share);
        setmRightIconShow(true);
        setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * Shows the failure view of this screen's layout; see initFailView for the types.
     */
    public void initLoadFail(int type, String msg) {
        // Searches the whole window, so the failure view may sit anywhere in this screen's layout.
        initFailView(getWindow().getDecorView(), type, msg);
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {

    }

    /**
     * With EventBus's default event inheritance any posted event reaches this method, an
     * EventBusMsg included.
     */
    @Subscribe
    public void onEventMainThread(Object o) {

    }

    /**
     * Empty; subclasses override it to react when the network type changes.
     */
    @Override
    public void onNetChange(int netMobile) {

    }

    public void hideSoftInput(Activity activity, EditText editText) {
        // Uses the field's window token, so the keyboard of the window holding the field is
        // hidden.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showSoftInput(Activity activity, EditText editText) {
        // Focus comes first, since the input method shows only for the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with the same request code, e.g. 8, 9 or 10 from the helpers below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * True when CALL_PHONE is held; otherwise it is requested (code 8) and false returned.
     */
    public boolean getCallPermisson() {
        // A false result only starts the request; the caller learns the outcome through the
        // permission callbacks.
        if (EasyPermissions.hasPermissions(getApplicationContext(), Manifest.permission.CALL_PHONE)) {
            return true;
        }
        EasyPermissions.requestPermissions(this, "请您为星河学车中心打开拨打电话权限", 8, Manifest.permission.CALL_PHONE);
        return false;
    }

    /**
     * True when both storage permissions are held; otherwise they are requested (code 9).
     */
    public boolean getMediaProvider() {
        // True only when both are held; if either is missing, both are requested together.
        if (EasyPermissions.hasPermissions(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        EasyPermissions.requestPermissions(this, "请您为星河学车中心打开读取相册权限", 9, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return false;
    }

    /**
     * True when CAMERA is held; otherwise it is requested (code 10).
     */
    public boolean getCameraTask() {
        if (EasyPermissions.hasPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
            return true;
        }
        EasyPermissions.requestPermissions(this, "请您为星河学车中心打开拍照权限", 10, Manifest.permission.CAMERA);
        return false;
    }

    /**
     * Empty; subclasses override it and tell the request apart by its code, e.g. 10 after
     * getCameraTask.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Opens this app's page in the system settings, where the user can grant permissions that were
     * denied for good.
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws, so the two must stay paired.
        unregisterReceiver(netBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }
}
