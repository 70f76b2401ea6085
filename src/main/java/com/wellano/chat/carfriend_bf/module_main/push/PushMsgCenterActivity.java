/*
 * Shows the signed-in user's push message categories in a swipe-to-refresh list. The list comes
 * from the server's classify list, queried with the userid, jgid and xybh settings. First start,
 * pull-down, the base class's reload, a return to the screen and a "PushMsgCenterActivity" event
 * bus message all run the same fetch. That fetch fills PushMsgCenterAdapter or shows the load-fail
 * panel. Opening the screen also posts "HomemsgNotShow", and a tapped row goes to JpushUtils with
 * that category's fields.
 */
package com.wellano.chat.carfriend_bf.module_main.push;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.AutoLoadRecyclerView;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.push.bean.PushMsgCenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 消息中心：推送消息的分类列表（首页消息图标进入）。A tap opens the category through
 * JpushUtils: CLIENTSTATE is its gate (1 none, 2 login, 3 login and school), TEMPLATESTYLE its
 * page (1 通知信息, 2 推送信息, 3 我的消息), APIURL the list the page loads.
 */
public class PushMsgCenterActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
        PushMsgCenterAdapter.RecyclerViewItemClick {

    /**
     * Page name under which the analytics page timing is recorded, started in onResume and ended
     * in onDestroy.
     */
    private String TAG = "PushMsgCenterActivity";
    private SwipeRefreshLayout mSwipeRefrssh;
    private AutoLoadRecyclerView mRecyclerViewMsg;
    private PushMsgCenterAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.push_massage_center_layout;
    }

    @Override
    protected void findViews() {
        mSwipeRefrssh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // This activity is the refresh listener, so a pull-down calls onRefresh and reloads the
        // whole list.
        mSwipeRefrssh.setOnRefreshListener(this);
        mSwipeRefrssh.setColorSchemeResources(R.color.base_color, R.color.question_green, R.color.red);
        mRecyclerViewMsg = (AutoLoadRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerViewMsg.setLayoutManager(new LinearLayoutManager(this));
        // one page holds all categories
        mRecyclerViewMsg.setLoadMoreEnble(false);
    }

    @Override
    protected void init() {
        setTitle("消息中心");
        // Starts with no data, so the list counts 0 rows until the first answer arrives.
        mAdapter = new PushMsgCenterAdapter(this, null);
        mAdapter.setViewItemClick(this);
        mRecyclerViewMsg.setAdapter(mAdapter);
        // the messages are being seen: the home page's message dot goes off
        EventBusMsg msg = new EventBusMsg();
        msg.setMsg("HomemsgNotShow");
        EventBus.getDefault().post(msg);
        getMsgCenter();
    }

    @Override
    public void onRefresh() {
        getMsgCenter();
    }

    @Override
    protected void reLoad() {
        getMsgCenter();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from a category: its unread count has changed
        getMsgCenter();
    }

    private void getMsgCenter() {
        // Hides the failure panel from an earlier attempt and turns the spinner on; each callback
        // turns it off again.
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }
        mSwipeRefrssh.setRefreshing(true);
        Map<String, String> map = new HashMap<>();
        map.put("userid", PreferenceUtils.getUserId());
        map.put("jgid", PreferenceUtils.getJgid());
        map.put("xybh", PreferenceUtils.getXybh());
        // Posts the three ids as form fields; the answer goes to processData and transport errors
        // go to onFailure.
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/api/Push/GetPushClassifyList", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                mSwipeRefrssh.setRefreshing(false);
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    String message = json.getString("message");
                    // Any code other than "0" counts as a failure and shows the server's own
                    // message, leaving the previous rows in the list.
                    if (!"0".equals(code)) {
                        initLoadFail(1, message);
                        relLoadFail.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The whole answer text is handed to GsonUtils to build the category list.
                    List<PushMsgCenter> list = GsonUtils.fromJsonList(result, PushMsgCenter.class);
                    // An empty or missing list shows the no-messages text, but setListDatas still
                    // runs below, so rows from an earlier load are cleared; with null the adapter
                    // counts 0.
                    if (list == null || list.isEmpty()) {
                        initLoadFail(1, "亲，您还没有收到消息哦~");
                        relLoadFail.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setListDatas(list);
                } catch (Exception e) {
                    initLoadFail(1, "数据解析异常！");
                    relLoadFail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String error) {
                mSwipeRefrssh.setRefreshing(false);
                initLoadFail(2, "加载失败，请重新加载！");
                relLoadFail.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(PushMsgCenter pushMsgCenter, int position, int clickType) {
        // Only taps of the row click type open a category; any other click type does nothing.
        if (clickType == PushMsgCenter.CLICK_MYSSAGE_ITEM) {
            JpushUtils.startSelectActivity(this, pushMsgCenter.CLASSIFYID, pushMsgCenter.CLIENTSTATE,
                    pushMsgCenter.TEMPLATESTYLE, pushMsgCenter.CLASSIFYNAME, pushMsgCenter.APIURL);
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventBusMsg event) {
        // a push arrived while the centre is open
        if (TextUtils.equals("PushMsgCenterActivity", event.getMsg())) {
            getMsgCenter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(TAG);
    }
}
