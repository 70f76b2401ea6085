/*
 * Shows the user's bound shuttle station and the bus lines, and routes taps to the station search,
 * real-time and line detail screens. onCreate binds the views, registers with EventBus, sets up
 * the title and list adapter, then starts an asynchronous GetBCXLList request sent with Jgid and
 * Userid from preferences. When the response arrives, it fills the bound-station labels and hands
 * the WBDXL lines to the adapter. Any String posted to the default EventBus repeats that request.
 * The real-time entry depends on the shared GlobalParameter.functions list, which isOpenFunction
 * may rebuild from preferences.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellano.chat.carfriend_bf.lib_common.activity.WebviewActivity;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseMapActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.interfaces.OnRecyclerViewItemClickListener;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.TitleView;
import com.wellano.chat.carfriend_bf.mobule_busservice.adapter.BindLineAdapter;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.BusServiceBean;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.LineOutLine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BusServiceActivity extends BaseMapActivity {
    @BindView(R2.id.bus_service_bind_value_tv)
    TextView mBindValueTv;
    @BindView(R2.id.bus_service_go_bind_tv)
    TextView mGoBindTv;
    @BindView(R2.id.bus_service_search_rl)
    RelativeLayout mSearchRl;
    @BindView(R2.id.bus_service_real_time_rl)
    RelativeLayout mRealTimeRl;
    /**
     * Module id that isOpenFunction looks for in the functions list; if no entry carries it, the
     * real-time screen is not opened.
     */
    private static final int BUS_LOCATE = 22;
    @BindView(R2.id.bus_service_line_rv)
    RecyclerView mLineRv;

    private BindLineAdapter mAdapter;
    /**
     * Handed to the adapter at construction and not assigned in this class; rows reach the list
     * only through mAdapter.setData after a response.
     */
    private ArrayList<LineOutLine> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_service);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy, so onEventMainThread can fire
        // only while this activity exists.
        EventBus.getDefault().register(this);

        initTitle();
        initView();
        // Null means no extra query parameters; requestData then builds its own map. The call
        // returns at once and the response is handled later in a callback.
        requestData(null);

        setListener();

    }

    private void initTitle() {
        TitleView titleView = (TitleView) findViewById(R.id.title);
        //头部功能模块点击监听
        titleView.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitle("班车服务");
        // The right-hand title text opens WebviewActivity with a fixed article page under
        // GlobalParameter.htmlUrl.
        titleView.setRightText("乘车须知", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it1 = new Intent(BusServiceActivity.this, WebviewActivity.class);
                it1.putExtra("title", "乘车须知");
                it1.putExtra("url", GlobalParameter.htmlUrl + "/xuechebu/article.html?wzcode=BF_CCXZ");
                startActivity(it1);
            }
        });
    }

    private void initView() {
        initBindValue();

        mLineRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BindLineAdapter(getApplicationContext(), mList);
        mLineRv.setAdapter(mAdapter);
        // The adapter reports the clicked item as a plain Object, so the type check guards the
        // cast before the line's XLID is passed to BusDetailActivity.
        mAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                if (data instanceof LineOutLine) {
                    Intent it1 = new Intent(BusServiceActivity.this, BusDetailActivity.class);
                    it1.putExtra("XLID", ((LineOutLine) data).getXLID());
                    BusServiceActivity.this.startActivity(it1);
                }
            }
        });
    }

    protected void setListener() {
        // The bind button checks three things in order and stops at the first that fails: a stored
        // user id, a stored jgid, then the coarse location permission. Only when all three pass
        // does it open SearchStationActivity.
        mGoBindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = PreferenceUtils.getUserId();
                String jgid = PreferenceUtils.getJgid();
                if (TextUtils.isEmpty(userId)) {
                    AlertDialog alertDialog = new AlertDialog(BusServiceActivity.this);
                    // The positive button's handler is empty, so the dialog only informs the user
                    // and nothing else happens.
                    alertDialog.builder().setMsg("请先登录账号,然后再操作此功能").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
                    return;
                }
                if (TextUtils.isEmpty(jgid)) {
                    AlertDialog alertDialog = new AlertDialog(BusServiceActivity.this);
                    alertDialog.builder().setMsg("请先绑定驾校,然后再操作此功能").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
                    return;
                }
                // Only ACCESS_COARSE_LOCATION is checked, and no runtime request is made; without
                // it, the user is sent to the system settings instead.
                boolean hasPermissios = ContextCompat.checkSelfPermission(BusServiceActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (hasPermissios) {
                    Intent it = new Intent(BusServiceActivity.this, SearchStationActivity.class);
                    startActivity(it);
                } else {
                    AlertDialog alertDialog = new AlertDialog(BusServiceActivity.this);
                    alertDialog.builder().setMsg("当前应用缺少定位的必要权限。请点击\"设置\"-\"权限\"-打开所需权限。").
                            setNegativeButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // A "package:" URI with this app's package name makes the
                                    // settings intent open this app's own details page, where
                                    // permissions can be granted.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                                    startActivity(intent);
                                }
                            }).show();
                }
            }
        });
        // 搜索站点
        mSearchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(BusServiceActivity.this, SearchStationActivity.class);
                startActivity(it);
            }
        });
        // 实时班车
        mRealTimeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The real-time screen opens only when the school's function list contains
                // BUS_LOCATE; otherwise a short toast is shown.
                if (isOpenFunction()) {
                    Intent it = new Intent();
                    it.setClass(BusServiceActivity.this, RealTimeActivity.class);
                    BusServiceActivity.this.startActivity(it);
                } else {
                    Toast.makeText(BusServiceActivity.this, "您所在驾校未开通此功能！", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * @return boolean
     * @Description: 判断是否是否开通了某个功能
     */
    private boolean isOpenFunction() {
        // Result stays false unless a matching module id is found. For example, stored functions
        // with module ids 5 and 22 return true on the second entry, and the loop stops there.
        boolean flag = false;
        String functiones = PreferenceUtils.getString("functions");
        // Only a non-empty stored string replaces the global list. With nothing stored, whatever
        // GlobalParameter.functions already holds is scanned, and a null or empty list gives
        // false.
        if (!TextUtils.isEmpty(functiones) && !functiones.equals("")) {
            GlobalParameter.functions = GsonUtils.getFunction(functiones);
        }
        if (GlobalParameter.functions != null && GlobalParameter.functions.size() > 0) {
            for (int i = 0; i < GlobalParameter.functions.size(); i++) {
                if (BUS_LOCATE == (GlobalParameter.functions.get(i).getModuleid())) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;

    }

    /**
     * Sets the unbound labels when the user id is an empty string; otherwise the layout's own
     * texts stay until the response fills them. equals is called on getUserId's result, so it must
     * not be null.
     */
    private void initBindValue() {
        String userId = PreferenceUtils.getUserId();
        if (userId.equals("")) {
            mBindValueTv.setText("还未绑定");
            mGoBindTv.setText("前往绑定");
        }
    }

    /**
     * A non-null map passed in is filled in place, and any existing Jgid or Userid entries in it
     * are replaced; null gets a new map.
     */
    private void requestData(HashMap<String, String> getLocationMap) {
        // The dialog is closed first in both callbacks, so it is gone even when parsing later
        // fails.
        PromtTools.showProgressDialog(this, "正在努力加载...");
        //传递的id就是登录后的id
        HashMap<String, String> map = getLocationMap;
        if(getLocationMap == null) {
            map = new HashMap<>();
        }
        map.put("Jgid", PreferenceUtils.getJgid());
        map.put("Userid", PreferenceUtils.getUserId());
        Log.e("TAG", "requestData:-------- " + PreferenceUtils.getJgid());
        // The reply must be a JSON object with data, message and code; code "0" means success, and
        // data holds a further JSON string.
        AsyRequestData.get(GlobalParameter.httpxcbUrl + "/api/jxbc/GetBCXLList?", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String returnValue) {
                PromtTools.closeProgressDialog();
                try {
                    // getString throws JSONException if any of the three keys is missing; the
                    // catch below only prints the trace, so the labels and list stay as they were.
                    JSONObject jsonObject = new JSONObject(returnValue);
                    String result = jsonObject.getString("data");
                    String message = jsonObject.getString("message");
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        Log.d("~~~", "processData: " + returnValue);
                        Gson gson = new Gson();
                        // The data string is parsed a second time, with Gson, into BusServiceBean.
                        // Only WBDXL and BDZDMC are used on this screen.
                        BusServiceBean busServiceBean = gson.fromJson(result, BusServiceBean.class);
                        if (busServiceBean != null) {
                            // An empty station name means nothing is bound, so the unbound labels
                            // are shown. Otherwise the name is shown and the button offers to
                            // rebind.
                            if (busServiceBean.getBDZDMC().equals("")) {
                                mBindValueTv.setText("还未绑定");
                                mGoBindTv.setText("前往绑定");
                            } else {
                                mBindValueTv.setText(busServiceBean.getBDZDMC());
                                mGoBindTv.setText("重新绑定");
                            }
                            mAdapter.setData(busServiceBean.getWBDXL());
                        }
                    } else {
                        // A non-zero code shows the server's message as a toast and leaves the
                        // current data in place.
                        PromtTools.showToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String returnValue) {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(getApplicationContext(), "网络错误");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The String's content is ignored; any String event reloads everything. With no threadMode
     * given, EventBus delivers on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(String ev) {
        requestData(null);
    }
}
