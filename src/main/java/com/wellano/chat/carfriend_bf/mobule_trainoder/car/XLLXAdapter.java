/*
 * Adapter for a list with one row per XlkemuBean, which reuses rows through a HomeViewHolder
 * stored as the row view's tag. getView fills each row through setDatas. setDatas picks
 * visibility, text, text colour and subject icon from string flags on the bean. getView also
 * attaches a click listener that passes the bean, its position and the type code 131 to the
 * listener set with setItemClick. setLists replaces the list without calling notifyDataSetChanged,
 * so the caller must notify the adapter for the list to redraw.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.car;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.XlkemuBean;

import java.util.List;

/**
 *  训练科目Adapter
 */

public class XLLXAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<XlkemuBean> datas;
    private OnXLLKemuClick mOnXlLKemuClick;
    /**
     * Dark text colour for rows whose YYZT is "1"; colorhint is the lighter colour used for every
     * other YYZT value.
     */
    private int colorGray;
    private int colorhint;
    public XLLXAdapter(Context mContext, List<XlkemuBean> data) {
        this.mContext = mContext;
        this.datas = data;
        inflater = LayoutInflater.from(mContext);
        colorGray=Color.parseColor("#333333");
         colorhint= Color.parseColor("#999999");

    }
    public void setLists( List<XlkemuBean> data) {
        this.datas=data;
    }
    @Override
    public int getCount() {
        // A null list gives an empty list view instead of throwing.
        return datas == null ? 0 : datas.size();
    }
    @Override
    public Object getItem(int arg0) {
        return datas == null ? null : datas.get(arg0);
    }
    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids follow position and not the bean.
        return arg0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        HomeViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params declared on the row's root in XML are
            // not applied.
            convertView = inflater.inflate(R.layout.xunlian_kemu_item, null);
            holder = new HomeViewHolder();
            holder.imgXLLX = ( ImageView) convertView.findViewById(R.id.img_xunlian_kemu);
            holder.tvXLname = ( TextView) convertView.findViewById(R.id.tv_xunlian_name);
            holder.tvYiYueKeshi = ( TextView) convertView.findViewById(R.id.tv_item_yiyue_xueshi);
            holder.tvYiXun = ( TextView) convertView.findViewById(R.id.tv_item_yixun_xueshi);
            holder.tvWeiyue = ( TextView) convertView.findViewById(R.id.tv_item_weiyue_xueshi);
            holder.relItem = ( RelativeLayout) convertView.findViewById(R.id.rel_home_list_item_img);
            // The tag holds the holder, so recycled rows skip the findViewById calls and take the
            // else branch.
            convertView.setTag(holder);
        }else{
            holder = (HomeViewHolder) convertView.getTag();
        }
        // datas is read directly here; this is only reached for positions below getCount, which is
        // 0 while the list is null.
        final XlkemuBean information = datas.get(position);
        setDatas(holder,information);
        // A new listener is set on every bind so that it captures the bean and position now shown,
        // not those of the row the view was first built for.
        holder.relItem.setOnClickListener(new View.OnClickListener() {//item点击
            @Override
            public void onClick(View view) {
                if (mOnXlLKemuClick != null){
                    mOnXlLKemuClick.onItemClick(information,position, 131);
                }
            }
        });
        return convertView;
    }

    /**
     * Text fields are set when the value is non-empty; otherwise they are cleared so a recycled
     * row does not keep the text it showed before.
     */
    private void setDatas(HomeViewHolder holder, XlkemuBean bean) {

        // TextUtils.equals treats a null flag as not equal to "1", so a missing SFXSPIC hides the
        // image.
        if (android.text.TextUtils.equals(bean.getSFXSPIC(),"1")) {//是否显示图片(0图片1显示)
            holder.imgXLLX.setVisibility(View.VISIBLE);

        }else {
            holder.imgXLLX.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getTRAINTNAME())){//训练类型中文名称
            holder.tvXLname.setText(bean.getTRAINTNAME());
        }else {
            holder.tvXLname.setText("");
        }
        if (!TextUtils.isEmpty(bean.getYYXSS())){//已约学时数
            holder.tvYiYueKeshi.setText("已约:"+bean.getYYXSS());
        }else {
            holder.tvYiYueKeshi.setText("");
        }
        if (!TextUtils.isEmpty(bean.getXLXSS())){//已训学时数
            holder.tvYiXun.setText("已训:"+bean.getXLXSS());
        }else {
            holder.tvYiXun.setText("");
        }
        if (!TextUtils.isEmpty(bean.getZFXSS())){//作废学时数
            holder.tvWeiyue.setText("违约:"+bean.getZFXSS());

        }else {
            holder.tvWeiyue.setText("");
        }

        // Icons are chosen only for SSKM "2" and "3"; for other values the image view keeps its
        // previous resource, while the text colour still updates. Example: YYZT "1", SSKM "2",
        // SFMN "0" gives dark text and icon_yueche_kemu2.
        if (TextUtils.equals(bean.getYYZT(),"1")){//原因只要是预约状态为1就是可预约的
            holder.tvXLname.setTextColor(colorGray);
            if (TextUtils.equals(bean.getSSKM(),"2")){
                if (TextUtils.equals(bean.getSFMN(),"1")){
                    holder.imgXLLX.setImageResource(R.mipmap.icon_yueche_kemu2moni);
                }else {
                    holder.imgXLLX.setImageResource(R.mipmap.icon_yueche_kemu2);
                }
            }
            if (TextUtils.equals(bean.getSSKM(),"3")){//3科目显示3的图片
                if (TextUtils.equals(bean.getSFMN(),"1")){
                    holder.imgXLLX.setImageResource(R.mipmap.icon_yueche_kemu2moni);
                }else {
                    holder.imgXLLX.setImageResource(R.mipmap.icon_yueche_kemu3);
                }
            }

        }else {
            // Any YYZT other than "1", null included, lands here and gets the lighter text colour
            // and the bukeyue icons.
            holder.tvXLname.setTextColor(colorhint);
            if (TextUtils.equals(bean.getSSKM(),"2")){//2科目显示2的灰色图片
                if (TextUtils.equals(bean.getSFMN(),"1")){
                    holder.imgXLLX.setImageResource(R.mipmap.icon_yueche_monibukeyue);
                }else {
                    holder.imgXLLX.setImageResource(R.mipmap.icon_yueche_kemu2bukeyue);
                }

            }
            if (TextUtils.equals(bean.getSSKM(),"3")){//3科目显示3的灰色图片
                if (TextUtils.equals(bean.getSFMN(),"1")){
                    holder.imgXLLX.setImageResource(R.mipmap.icon_yueche_monibukeyue);
                }else {
                    holder.imgXLLX.setImageResource(R.mipmap.icon_yueche_kemu3bukeyue);
                }

            }



        }
    }

    /**
     * Passing null is allowed; getView's null check then ignores clicks.
     */
    public void setItemClick(OnXLLKemuClick mOnXlLKemuClick){
        this.mOnXlLKemuClick = mOnXlLKemuClick;
    }

    /**
     * Holds one row's child views and is built once for each inflated row.
     */
    public static class HomeViewHolder{
        public ImageView imgXLLX;
        public RelativeLayout relItem;
        public TextView tvYiYueKeshi;
        public TextView tvYiXun;
        public TextView tvWeiyue;
        public TextView tvXLname;
    }

    /**
     * Implemented by the screen that owns the list; type carries the fixed code sent from getView.
     */
    public interface OnXLLKemuClick{
        void onItemClick(XlkemuBean information, int position, int type);
    }
}
