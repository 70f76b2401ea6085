/*
 * Binds a list of result beans into a scrolling list, one row per bean: a cycling icon, the bean's
 * STR text, and its COUNTS followed by a question-count suffix. Each row is inflated once and its
 * child views are cached in a ViewHolder kept in the view's tag, so recycled rows skip the
 * lookups. setData swaps the backing list and asks the list to redraw.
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
import com.wellano.chat.carfriend_bf.module_question.bean.ZhangJieBean;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    private Context context;
    private List<ZhangJieBean.DataBean.ResultBean> data;
    private int type;
    /**
     * Four icons used in turn down the list; changing the number of entries changes the cycle
     * length only if the modulo below is changed to match.
     */
    private int img[] = {R.drawable.icon_zhangjie_1,R.drawable.icon_zhangjie_2,R.drawable.icon_zhangjie_3,R.drawable.icon_zhangjie_4};

    public CollectionAdapter(Context context, List<ZhangJieBean.DataBean.ResultBean> data, int type){
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // A null view means no recycled row is available, so the layout is inflated and its child
        // views are looked up once and cached in the tag.
        if(view == null){

            view = LayoutInflater.from(context).inflate(R.layout.collection_item, viewGroup, false);

            viewHolder = new ViewHolder();

            viewHolder.iv_collection_item = (ImageView)view.findViewById(R.id.iv_collection_item);
            viewHolder.tv_collection_item = (TextView)view.findViewById(R.id.tv_collection_item);
            viewHolder.tv_num_collection_item = (TextView)view.findViewById(R.id.tv_num_collection_item);

            view.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder)view.getTag();
        }

        // Both branches pick img[i % 4] for any non-negative i, so position 2 gets img[2],
        // position 5 gets img[1] and position 8 gets img[0].
        if(i<4){

            viewHolder.iv_collection_item.setImageResource(img[i]);

        }else if(i >= 4){
            viewHolder.iv_collection_item.setImageResource(img[i%4]);
        }
        
        if(data.size() > 0){

            viewHolder.tv_collection_item.setText(data.get(i).getSTR());
            viewHolder.tv_num_collection_item.setText(data.get(i).getCOUNTS() + "题");

        }

        return view;
    }

    class ViewHolder{

        ImageView iv_collection_item;
        TextView tv_collection_item;
        TextView tv_num_collection_item;
    }

    /**
     * Stores the passed list reference as is, so later changes to that list show on the next
     * redraw.
     */
    public void setData(List<ZhangJieBean.DataBean.ResultBean> data){
        this.data = data;
        notifyDataSetChanged();
    }
}
