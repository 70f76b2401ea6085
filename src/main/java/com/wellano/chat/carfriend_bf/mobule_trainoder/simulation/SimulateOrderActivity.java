/*
 * Loads the simulated-order list for the current institution id from the server and shows it in a
 * RecyclerView, or shows an empty view when there is nothing to list. onCreate binds the views
 * first and then starts the request. The request callback closes the progress dialog, parses the
 * JSON reply into orderItems and, in a finally block, calls initOrder to pick between the list and
 * the empty view.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.simulation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.DialogUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.adapter.SimulateOrderAdapter;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.SimulateOrderItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this screen with ARouter under this path, so other modules can open it by path.
 */
@Route(path = "/module_trainoder/SimulateOrderActivity")
public class SimulateOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView icBack;
    private TextView title;
    private RecyclerView orderRecycle;
    private LinearLayout emptyView;

    /**
     * Stays null unless a reply with code "0" carries a non-empty data field; initOrder treats
     * null and an empty list the same way.
     */
    private List<SimulateOrderItem> orderItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulate_order);
        init();
    }

    /**
     * Views must be bound before the request starts, because the callback's initOrder uses
     * emptyView and orderRecycle.
     */
    private void init() {
        initView();

        getOrderList();
    }

    private void initView() {
        icBack = (ImageView) findViewById(R.id.ic_back);
        title = (TextView) findViewById(R.id.tv_title);
        orderRecycle = (RecyclerView) findViewById(R.id.orderRecycle);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        title.setText("模拟订单");
        icBack.setOnClickListener(this);
    }


    /**
     * Sends a GET request with jgid as its only parameter; both callback paths close the progress
     * dialog opened here.
     */
    private void getOrderList() {
        PromtTools.showProgressDialog(this, "正在加载...");
        String allUrl = GlobalParameter.xcbJavaHttp + "/mnorder/getmnorderlist";
        Map<String, String> map = new HashMap<>();
        map.put("jgid", GlobalParameter.jgid);
        AsyRequestData.get(allUrl, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                PromtTools.closeProgressDialog();
                Log.e("loge", "processData: " + data);

                try {
                    JSONObject object = new JSONObject(data);
                    String code = JsonUtils.getStringFromJsonObj(object, "code");
                    JsonUtils.getStringFromJsonObj(object, "message");

                    // Only code "0" counts as success; any other code leaves orderItems as it was,
                    // so the empty view is shown.
                    if (TextUtils.equals("0", code)) {
                        String dataJson = JsonUtils.getStringFromJsonObj(object, "data");
                        if (!TextUtils.isEmpty(dataJson))
                            orderItems = GsonUtils.fromOnlyJsonList(dataJson, SimulateOrderItem.class);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    DialogUtils.showErrorTip(SimulateOrderActivity.this, "数据解析异常！");
                } finally {
                    // Runs after a parse error too, so a malformed body shows the error tip and
                    // then the empty view.
                    initOrder();
                }

            }

            @Override
            public void onFailure(String error) {
                // A request failure skips initOrder, so neither the list nor the empty view
                // changes.
                PromtTools.closeProgressDialog();
                DialogUtils.showErrorTip(SimulateOrderActivity.this, error);
            }
        });

    }

    private void initOrder() {
        if (orderItems == null || orderItems.size() == 0) {
            // isShown is also false when an ancestor is hidden, so this check tests more than the
            // view's own visibility flag.
            if (!emptyView.isShown()) emptyView.setVisibility(View.VISIBLE);
            return;
        }

        if (emptyView.isShown()) emptyView.setVisibility(View.GONE);
        // A new layout manager and adapter are set on each call, replacing any adapter set before.
        orderRecycle.setLayoutManager(new LinearLayoutManager(this));
        orderRecycle.setAdapter(new SimulateOrderAdapter(orderItems));
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so the id check is the only case handled.
        if (v.getId() == R.id.ic_back) finish();
    }
}
