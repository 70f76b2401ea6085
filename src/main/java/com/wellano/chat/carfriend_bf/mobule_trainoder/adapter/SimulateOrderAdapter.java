/*
 * Displays a list of simulated-exam orders in a RecyclerView, turning coded fields such as
 * subject, half-day slot, order state and payment method into Chinese display text.
 * onCreateViewHolder records the parent's Context in a weak reference that the row click handlers
 * later use to start screens. onBindViewHolder fills each recycled row from the list entry at its
 * position and decides whether the row's action button is shown and what it says. The click
 * handler chooses between the QR-code screen and the payment screen by comparing that button
 * label.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.utils.StringUtils;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.SimulateOrderItem;
import com.wellano.chat.carfriend_bf.mobule_trainoder.simulation.CheckQrcodeActivity;
import com.wellano.chat.carfriend_bf.mobule_trainoder.simulation.PayTypeSimulateActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 模拟考试的Adeter
 */

public class SimulateOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Held by reference, not copied. Binding and the click handler both read entries by adapter
     * position, and a null list gives zero rows.
     */
    List<SimulateOrderItem> list;
    /**
     * Reassigned each time a holder is created and read by every row's click handler. Being weak,
     * it does not by itself keep the Context from being collected.
     */
    WeakReference<Context> weakReference;

    public SimulateOrderAdapter(List<SimulateOrderItem> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on every holder creation, so it always points at the Context of the latest
        // parent.
        weakReference = new WeakReference<>(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself. The parent is
        // still passed so the layout parameters resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simulate_order_layout,parent,false);
        return new SimulateHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimulateHolder simulateHolder = (SimulateHolder)holder;
        SimulateOrderItem item = list.get(position);
        simulateHolder.orderNumber.setText(StringUtils.stringAppend("订单号:",item.getOrdernum()));
        simulateHolder.orderTime.setText(item.getCreatedate());
        // Only km "3" and "2" are mapped, to subject three and subject two. Any other value sets
        // no text in this call.
        if (TextUtils.equals("3",item.getKm())){
            simulateHolder.orderKM.setText("科目三");
        }else if (TextUtils.equals("2",item.getKm())){
            simulateHolder.orderKM.setText("科目二");
        }
        // Only yysd "0" gives the morning suffix. Every other value, null included, gives the
        // afternoon one; for example "1" yields yyrq + " 下午".
        if (TextUtils.equals("0",item.getYysd())){
            simulateHolder.simulateTime.setText(StringUtils.stringAppend(item.getYyrq()," 上午"));
        }else{
            simulateHolder.simulateTime.setText(StringUtils.stringAppend(item.getYyrq()," 下午"));
        }
        // Numeric fields go through String.valueOf and get a unit suffix. For example, a count of
        // 2 shows "2次", and money of 150 shows "150元".
        simulateHolder.orderCount.setText(StringUtils.stringAppend(String.valueOf(item.getBycount()),"次"));
        simulateHolder.orderCost.setText(StringUtils.stringAppend(String.valueOf(item.getMoney()),"元"));
        simulateHolder.orderFee.setText(StringUtils.stringAppend(String.valueOf(item.getSxf()),"元"));
        simulateHolder.orderTotal.setText(StringUtils.stringAppend(String.valueOf(item.getTotalmoney()),"元"));
        // ddzt codes map to states. "12" (paid) and "11" (submitted) show the action button,
        // labelled for viewing the QR code or for paying. "10", "16", "17", "18" and any unknown
        // code hide it. Every branch sets the visibility explicitly because holders are recycled
        // between rows of different states.
        if (TextUtils.equals("12",item.getDdzt())){
            simulateHolder.orderState.setText("已支付");
            if (simulateHolder.orderQRcode.getVisibility() != View.VISIBLE){
                simulateHolder.orderQRcode.setVisibility(View.VISIBLE);
            }
            // The click listener compares against this exact text to choose the QR-code screen, so
            // the two strings must stay identical.
            simulateHolder.orderQRcode.setText("查看二维码");
        }else if (TextUtils.equals("11",item.getDdzt())){
            simulateHolder.orderState.setText("已提交");
            if (simulateHolder.orderQRcode.getVisibility() != View.VISIBLE){
                simulateHolder.orderQRcode.setVisibility(View.VISIBLE);
            }
            // Any label other than the QR-code text makes a click open the payment screen.
            simulateHolder.orderQRcode.setText("去支付");
        }else if (TextUtils.equals("10",item.getDdzt())){
            simulateHolder.orderState.setText("已取消");
            if (simulateHolder.orderQRcode.getVisibility() == View.VISIBLE){
                simulateHolder.orderQRcode.setVisibility(View.GONE);
            }
        }else if (TextUtils.equals("16",item.getDdzt())){
            simulateHolder.orderState.setText("已退款");
            if (simulateHolder.orderQRcode.getVisibility() == View.VISIBLE){
                simulateHolder.orderQRcode.setVisibility(View.GONE);
            }
        }else if (TextUtils.equals("17",item.getDdzt())){
            simulateHolder.orderState.setText("已失效");
            if (simulateHolder.orderQRcode.getVisibility() == View.VISIBLE){
                simulateHolder.orderQRcode.setVisibility(View.GONE);
            }
        }else if (TextUtils.equals("18",item.getDdzt())){
            simulateHolder.orderState.setText("已消费");
            if (simulateHolder.orderQRcode.getVisibility() == View.VISIBLE){
                simulateHolder.orderQRcode.setVisibility(View.GONE);
            }
        }else{
            simulateHolder.orderState.setText("状态不明");
            if (simulateHolder.orderQRcode.getVisibility() == View.VISIBLE){
                simulateHolder.orderQRcode.setVisibility(View.GONE);
            }
        }
        // zffs "1" shows Alipay and "5" shows WeChat. Any other value, including null, falls back
        // to the generic online-payment label.
        if (TextUtils.equals("1",item.getZffs())){
            simulateHolder.orderPaytype.setText("支付宝");
        }else if (TextUtils.equals("5",item.getZffs())){
            simulateHolder.orderPaytype.setText("微信");
        }else{
            simulateHolder.orderPaytype.setText("线上支付");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of calling size()
        // on null.
        return list == null ? 0:list.size();
    }

    /**
     * Inner, not static, so the click handler can reach the adapter's list and weakReference.
     * Views are looked up once here and reused on every bind.
     */
    class SimulateHolder extends RecyclerView.ViewHolder{
        private final TextView orderNumber;
        private final TextView orderTime;
        private final TextView orderKM;
        private final TextView simulateTime;
        private final TextView orderCount;
        private final TextView orderCost;
        private final TextView orderFee;
        private final TextView orderTotal;
        private final TextView orderState;
        private final TextView orderPaytype;
        private final TextView orderQRcode;

        public SimulateHolder(View view) {
            super(view);
            orderNumber = (TextView)view.findViewById(R.id.tv_order_number);
            orderTime = (TextView) view.findViewById(R.id.order_time);
            orderKM = (TextView) view.findViewById(R.id.tv_order_km_content);
            simulateTime = (TextView) view.findViewById(R.id.tv_simulate_time_content);
            orderCount = (TextView) view.findViewById(R.id.tv_order_count_content);
            orderCost = (TextView) view.findViewById(R.id.tv_order_cost_content);
            orderFee = (TextView) view.findViewById(R.id.tv_order_fee_content);
            orderTotal = (TextView) view.findViewById(R.id.tv_order_total_content);
            orderState = (TextView) view.findViewById(R.id.tv_order_state_content);
            orderPaytype = (TextView) view.findViewById(R.id.tv_order_paytype_content);
            orderQRcode = (TextView) view.findViewById(R.id.check_order_qrcode);
            // Attached once per holder, not per bind. The handler therefore reads the row's
            // current adapter position and label at click time, not values captured at creation.
            orderQRcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weakReference!= null){
                        // Routing depends only on the visible label. "查看二维码" opens
                        // CheckQrcodeActivity with just the order id. Any other label opens
                        // PayTypeSimulateActivity with the order id, the subject and a time
                        // string.
                        if (TextUtils.equals("查看二维码",orderQRcode.getText().toString())){
                            Intent intent = new Intent(weakReference.get(), CheckQrcodeActivity.class);
                            // The id is sent as a String through String.valueOf, whatever its type
                            // in the item.
                            intent.putExtra("orderid",String.valueOf(list.get(getAdapterPosition()).getId()));
                            weakReference.get().startActivity(intent);
                        }else{
                            Intent intent = new Intent(weakReference.get(), PayTypeSimulateActivity.class);
                            intent.putExtra("orderid",String.valueOf(list.get(getAdapterPosition()).getId()));
                            // The km value must be numeric text such as "2" or "3", because
                            // Integer.parseInt throws NumberFormatException on anything else.
                            intent.putExtra("KM",Integer.parseInt(list.get(getAdapterPosition()).getKm()));
                            // Joins the booking date and jcsj with a single space, e.g. yyrq
                            // "10-03" and jcsj "08:00" give "10-03 08:00".
                            intent.putExtra("time",StringUtils.stringAppend(list.get(getAdapterPosition()).getYyrq()," ",list.get(getAdapterPosition()).getJcsj()));
                            weakReference.get().startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
