/*
 * A RecyclerView adapter for a grid of numbered question cells. Each cell shows its position plus
 * one, and its background comes from comparing that question's recorded answer with
 * getANSWERTRUE(): gray if unanswered, blue if it matches, red otherwise. Which answer field is
 * read depends on type. The cell at position Id gets the "2" variant of each drawable. setData
 * swaps the list, Id and type together and redraws everything. Clicks go to the adapter as a
 * shared listener, which uses the attached RecyclerView to turn the clicked view into a position
 * and passes it to OnItemClickListener.
 */
package com.wellano.chat.carfriend_bf.module_question.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.module_question.R;

import java.util.List;

/**
 *
 * 刷题练习----选项----RecyclerViewGridView
 */

public class XuanXiangGridAdapter extends RecyclerView.Adapter<XuanXiangGridAdapter.ViewHolder>
        implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private List<Questions> dataQuestions;
    //type--- 0:进入答题页；1：顺序练习；2：随机练习；3：专项练习；4：错题练习；5：从答题跳转到列表页；
    private int type;
    /**
     * Has no reads or writes in this adapter.
     */
    private int id_2;
    /**
     * Position of the question the user jumped from; -1 means none, and binding then treats it as
     * position 0.
     */
    private int Id = -1;
    private static final String TAG = "XuanXiangGridAdapter";
    /**
     * Set while attached and null after detach; onClick needs it to map a clicked view back to a
     * position.
     */
    private RecyclerView mRecyclerView;
    /**
     * Receives the adapter position of a tapped cell; while null, taps are ignored.
     */
    private OnItemClickListener listener = null;


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //接口回调
    public interface OnItemClickListener {
        public void onItemClick( int position);
    }


    /**
     * Removes from the list this adapter holds. Because each label is position + 1, every later
     * cell must rebind. Example: 5 items, remove(1) gives a count of 4, so the range from 1 with
     * length 3 is refreshed and those cells become 2, 3, 4.
     */
    public void remove(int position){

        dataQuestions.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);


    }


    //添加
    public void add(int position){

        // Only notifies: the question must already be in the held list at this position, or the
        // count and the animation disagree.
        notifyItemInserted(position);
    }




    /**
     * The list is kept by reference, so changes the caller makes to it show up after the next
     * notify call.
     */
    public XuanXiangGridAdapter(Context context, List<Questions> dataQuestions,int type) {
        this.context = context;
        this.inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataQuestions = dataQuestions;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return dataQuestions != null ? dataQuestions.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.xuanxiang_grid, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder  {
        TextView tv_tihao_grid;


        public ViewHolder(View view) {
            super(view);
            tv_tihao_grid = (TextView) view.findViewById(R.id.tv_tihao_grid);

        }

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // setHeight takes pixels, so every cell is 20 px tall whatever the screen density.
        viewHolder.tv_tihao_grid.setHeight(20);
        viewHolder.tv_tihao_grid.setText(  (i + 1 + ""));
        // One listener, the adapter itself, serves all cells; the position is worked out on click,
        // not captured here.
        viewHolder.itemView.setOnClickListener(this);

        Drawable btnDrawable;

        // Folds Id == -1 to 0, so before any Id is set the first cell is drawn highlighted.
        int positionID = 0;
        if(Id == -1){
            positionID = 0;
        }else{
            positionID = Id;
        }

        //0:进入答题页；1：顺序练习；2：随机练习；3：专项练习；4：错题练习；5：从答题跳转到列表页；
        //0:进入答题页；5：从答题跳转到列表页；
        if(type == 0 || type == 5 || type == 6){
            if(dataQuestions.get(i).getChoose().equals("0")){
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }
            }else{
                if(dataQuestions.get(i).getChoose().equals(dataQuestions.get(i).getANSWERTRUE())){
                    if(positionID == i){//点击做题跳转的位置id为灰色条
                        btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                        viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                    }else{
                        btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                        viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                    }

                }else{
                    if(positionID == i){//点击做题跳转的位置id为灰色条
                        btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                        viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                    }else{
                        btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                        viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                    }
                }
            }
        }else if(type == 1){//顺序练习
            // Sequential mode reads getSHUNXU(); a null value means not yet answered.
            if(dataQuestions.get(i).getSHUNXU() == null){
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }
            }else if(dataQuestions.get(i).getSHUNXU().equals(dataQuestions.get(i).getANSWERTRUE())){
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }

            }else{
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }
            }
        }else if(type == 2){//随机练习

            // Random mode reads getSUIJI() with the same null → gray, equal → blue, else red
            // scheme.
            if(dataQuestions.get(i).getSUIJI() == null){
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }

            }else if(dataQuestions.get(i).getSUIJI().equals(dataQuestions.get(i).getANSWERTRUE())){
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }

            }else{
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }
            }

        }else if(type == 3){//专项练习

            // Topic mode reads getZHUANXIANG().
            if(dataQuestions.get(i).getZHUANXIANG() == null){
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }
            }else if(dataQuestions.get(i).getZHUANXIANG().equals(dataQuestions.get(i).getANSWERTRUE())){
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }

            }else{
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }
            }


        }else if(type == 4){//错题练习


            // Wrong-answer mode reads getWEIZUO(). Example: WEIZUO "C", ANSWERTRUE "A", i not
            // equal to positionID gives icon_zuoti_tihaored.
            if(dataQuestions.get(i).getWEIZUO() == null){
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }
            }else if(dataQuestions.get(i).getWEIZUO().equals(dataQuestions.get(i).getANSWERTRUE())){
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }

            }else{
                if(positionID == i){//点击做题跳转的位置id为灰色条
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }else{
                    btnDrawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                    viewHolder.tv_tihao_grid.setBackgroundDrawable(btnDrawable);
                }
            }
        }
    }

    //添加数据
    public void setData(List<Questions> dataQuestions,int id, int type) {
        // Id, list and type are all set before the refresh so that every rebind sees one
        // consistent state.
        this.Id = id;
        this.dataQuestions = dataQuestions;
        this.type = type;
        notifyDataSetChanged();

        // Type 5 also logs each question's chosen and correct answers; this loop needs a non-null
        // list.
        if(type == 5){
            for (int i = 0; i < dataQuestions.size(); i++) {
                Log.e("TAG", "onItemClick: ---------dataCuoTi" + dataQuestions.get(i).getChoose() +
                        "----" + dataQuestions.get(i).getANSWERTRUE());
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    @Override
    public void onClick(View view) {
        Log.e(TAG, "onClick: ");
        Log.e(TAG, "onClick: "+ view);
        //v为每个Item项的布局文件inflate来的View
        int position = mRecyclerView.getChildAdapterPosition(view);
        Log.e(TAG, "onClick: "+ position);
        // Clicks are dropped while an item animation runs, for example just after remove(), when
        // positions can be stale.
        if ( listener != null && !mRecyclerView.getItemAnimator().isRunning()) {
            listener.onItemClick( position);
        }
    }
}
