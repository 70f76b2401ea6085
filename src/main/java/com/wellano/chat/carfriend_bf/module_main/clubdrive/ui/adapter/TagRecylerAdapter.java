/*
 * Shows category tags chosen from the given list, keeping only entries whose ISDYNAMIC is "0", and
 * lets at most one be selected by tapping. Selection is held in mImage_bs, one flag per shown tag.
 * lastPosition and mSelectItems are updated from it only when getView draws a selected row. A tap
 * first runs isSelect to clear the previous choice, then flips the tapped flag and redraws.
 * setSelect marks tags by ID, and getSelect returns the ID at lastPosition while a selection is
 * recorded.
 */
package com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.ClassifyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagRecylerAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClassifyBean> listdatas=new ArrayList<>();
    private int lastPosition=-1;
    private List<ClassifyBean> firstClassifyList;
    /**
     * Runs in step with listdatas: index i flags whether listdatas[i] is selected.
     */
    private List<Boolean> mImage_bs=new ArrayList<>();
    private int unselect;
    private int selected;
    private int selectedColor;
    /**
     * Only its emptiness is read; the key and value are both lastPosition.
     */
    private Map<Integer, Integer> mSelectItems=new HashMap<>();
    private int unselectColor;

    public TagRecylerAdapter(Context context, List<ClassifyBean> firstClassifyLevelList) {
        this.mContext=context;
        this.firstClassifyList=firstClassifyLevelList;
        // Needs firstClassifyList non-null, with a non-null ISDYNAMIC on every entry, since equals
        // is called on it.
        initData();
        unselect= R.drawable.select_green_bg_border;
        selected=R.drawable.select_green_bg_full;
        selectedColor=mContext.getResources().getColor(R.color.white);
        unselectColor=mContext.getResources().getColor(R.color.button_green);
    }

    private void initData() {
        //筛选 需要显示的分类

        for (int i=0;i<firstClassifyList.size();i++){

            // Entries with ISDYNAMIC "0", "1", "0" keep the first and third, which become
            // positions 0 and 1.
            if (firstClassifyList.get(i).ISDYNAMIC.equals("0")){
                listdatas.add(firstClassifyList.get(i));
                mImage_bs.add(false);
            }
        }

    }

    @Override
    public int getCount() {
        return listdatas == null ? 0 : listdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listdatas == null ? null : listdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        TagViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tag_recycler_item_layout, viewGroup, false);
            holder = new TagViewHolder();
            holder.tvSelected = (TextView) view.findViewById(R.id.tv_tag_selected);
            view.setTag(holder);
        } else {
            holder = (TagViewHolder) view.getTag();
        }
        holder.tvSelected.setText(listdatas.get(position).CLASSIFYNAME);
        if (mImage_bs.get(position)){
            holder.tvSelected.setBackgroundResource(selected);
            holder.tvSelected.setTextColor(selectedColor);
            // A selection is recorded here only when its row is drawn, so a tag marked by
            // setSelect counts for getSelect only after rendering.
            lastPosition = position;
            mSelectItems.put(lastPosition, position);
        }else {
            holder.tvSelected.setBackgroundResource(unselect);
            holder.tvSelected.setTextColor(unselectColor);
        }

        holder.tvSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSelect returns true on every path, so this return is never taken; the call
                // matters for clearing the old selection.
                if (!isSelect(position)) {
                    return;
                }

                // Tapping the selected tag flips it to false after isSelect emptied mSelectItems.
                // Tapping another tag sets it true, and the redraw records it as lastPosition.
                boolean select = mImage_bs.get(position);
                // 点击变化背景
                mImage_bs.set(position, !select);
                notifyDataSetChanged();

            }
        });

        return view;
    }

    /**
     * 获取选中的标签，最新点击的跟最后一次选择有关
     * @return
     */
    public String getSelect() {

        // After a deselect, mSelectItems is empty and null is returned, even though lastPosition
        // still holds the old index.
        if (mSelectItems.size() > 0) {
            return listdatas.get(lastPosition).ID;
        }
        return null;
    }

    /**
     * 设置选中
     * @param id
     */
    public void setSelect(String id) {
        // id must be non-null. Other flags are not cleared and nothing is notified, so every tag
        // with a matching ID is marked once the list redraws.
        for (int i = 0; i < listdatas.size(); i++) {
            if (id.equals(listdatas.get(i).ID)) {

                mImage_bs.set(i, true);

            }
        }

    }

    private boolean isSelect(int position) {
        boolean flag=false;
        // 选过，取消选择
        if (position == lastPosition) {
            mSelectItems.clear();
            flag=true;
        } else {
            // 新选中点击
            if (mSelectItems.size() > 0) {
                mSelectItems.clear();
                // 设置背景
                mImage_bs.set(lastPosition, false);

                flag= true;
            }   else{
                flag= true;
            }
        }

        return flag;
    }


    public static class TagViewHolder {
        TextView tvSelected;
    }
}
