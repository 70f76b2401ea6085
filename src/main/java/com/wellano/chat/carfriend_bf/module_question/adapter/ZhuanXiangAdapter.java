/*
 * A ListView/GridView adapter for topic categories. Each row shows an icon from an eight-entry
 * cycle, the first character of the name, the name, and the question count followed by "题". Rows
 * with an empty name show "其"/"其他" instead. Views are reused through a ViewHolder stored as the
 * view tag. setData swaps the list and redraws.
 */
package com.wellano.chat.carfriend_bf.module_question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_question.R;
import com.wellano.chat.carfriend_bf.module_question.bean.ZhuangXiangBean;

import java.util.List;

public class ZhuanXiangAdapter extends BaseAdapter {
    private List<ZhuangXiangBean> data;
    private Context context;
    /**
     * 图片数组
     */
    private int[] img = {R.drawable.icon_zhuanxiang_1, R.drawable.icon_zhuanxiang_2,
            R.drawable.icon_zhuanxiang_3, R.drawable.icon_zhuanxiang_4,
            R.drawable.icon_zhuanxiang_5, R.drawable.icon_zhuanxiang_6,
            R.drawable.icon_zhuanxiang_7,R.drawable.icon_zhuanxiang_8};

    public ZhuanXiangAdapter(Context context, List<ZhuangXiangBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The data must not be null here.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when none is offered for reuse; its holder rides along as
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zhuanxiang_item, parent, false);
            holder = new ViewHolder();
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_first_word = (TextView)convertView.findViewById(R.id.tv_first_word);
            holder.tv_title_zhuanxiang = (TextView) convertView.findViewById(R.id.tv_title_zhuanxiang);
            holder.tv_num_test = (TextView) convertView.findViewById(R.id.tv_num_test);
            holder.view_item_zhuanxiang = convertView.findViewById(R.id.view_item_zhuanxiang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches pick img[position % 8], for example position 10 uses img[2].
        if(position < 8){
            holder.iv_img.setImageResource(img[position]);
        }else if(position >= 8){
            holder.iv_img.setImageResource(img[position%8]);
        }

        // An empty name maps to a generic "other" label; a non-empty one shows its first character
        // via substring(0, 1).
        if(data.get(position).getName().equals("")){
            holder.tv_first_word.setText("其");
            holder.tv_title_zhuanxiang.setText("其他");
            holder.tv_num_test.setText(data.get(position).getNum()+"题");
        }else {
            holder.tv_first_word.setText(data.get(position).getName().substring(0, 1));
            holder.tv_title_zhuanxiang.setText(data.get(position).getName());
            holder.tv_num_test.setText(data.get(position).getNum()+"题");
        }

        // The view is shown only on even, non-last positions. Example with 5 rows: it is visible
        // at 0 and 2, and gone at 1, 3 and 4.
        if((position%2 == 0)&&(position!= data.size()-1)){
            holder.view_item_zhuanxiang.setVisibility(View.VISIBLE);
        }else {
            holder.view_item_zhuanxiang.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setData(List<ZhuangXiangBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so that findViewById runs once per inflated view.
     */
    class ViewHolder {

        ImageView iv_img;

        TextView  tv_first_word;

        TextView tv_title_zhuanxiang;

        TextView tv_num_test;

        View view_item_zhuanxiang;


    }


}
