/*
 * Lists the answer options for a question and marks them once an answer is chosen. choose and
 * answer hold one-based option numbers as digit strings. A choose of "0" means nothing is chosen
 * yet, and then each row shows only its letter icon. Type 3 is handled as multi-select, where both
 * strings may hold several digits; other types compare a single chosen number with a single
 * answer. setFlag updates both strings and redraws, so every visible row is marked again.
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

import java.util.List;

public class XuanXiangAdapter extends BaseAdapter {

    private Context context;
    /**
     * Option texts in display order; row i is option number i+1 in choose and answer.
     */
    private List<String> data;
    private String choose,answer;
    private int type;

    public XuanXiangAdapter(Context context, List<String> data,String choose,String answer,int type){

        this.context = context;
        this.data = data;
        this.choose = choose;
        this.answer = answer;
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        if(view == null){

            view = LayoutInflater.from(context).inflate(R.layout.xuanxiang_item, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.iv_xuanxiang_item = (ImageView)view.findViewById(R.id.iv_xuanxiang_item);
            viewHolder.tv_xuanxiang_item = (TextView)view.findViewById(R.id.tv_xuanxiang_item);

            view.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        // The letter icon is set first on every bind, so a recycled row drops the right or wrong
        // mark it showed before.
        if(i==0){
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_aaa);
        }else if(i==1){
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_bbb);
        }else if(i==2){
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_ccc);
        }else if(i==3){
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_ddd);
        }else if(i==4){
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_eee);
        }else if(i==5){
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_fff);
        }else if(i==6){
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_ggg);
        }

        // The parsing below needs each character (multi-select) or the whole string (otherwise) to
        // be a number; anything else throws NumberFormatException.
        if(!choose.equals("0")){
            if(type==3){
                //多选
                //先显示答案为选择项

                char ans[] = answer.toCharArray();

                // The first pass marks every correct option with its multi-select icon, so correct
                // options the user did not pick stay highlighted; chosen options are overwritten
                // in the next pass.
                for (int k = 0; k < ans.length; k++) {

                    int n = Integer.parseInt(ans[k]+"")-1;
                    if(i==n){
                        if(n==0){
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_a);
                        }else if(n==1){
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_b);
                        }else if(n==2){
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_c);
                        }else if(n==3){
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_d);
                        }else if(n==4){
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_e);
                        }else if(i==5){
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_f);
                        }else if(i==6){
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_g);
                        }
                    }
                }
                //选择项是否正确的判定

                char cho[] = choose.toCharArray();

                // The second pass finds the chosen digit for this row, skipping '0' characters. It
                // marks the row right if that digit appears anywhere in answer, or wrong once the
                // last answer digit has been checked without a match. Example: answer "13" with
                // choose "12" marks row 0 right, row 1 wrong, and row 2 keeps its correct-answer
                // icon.
                for (int k = 0; k < cho.length; k++) {
                    if(!(""+cho[k]).equals("0")){
                        int n = Integer.parseInt(cho[k]+"")-1;
                        if(i==n){
                            for (int m = 0; m < ans.length; m++) {
                                if((""+cho[k]).equals(""+ans[m])){
                                    viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_right);
                                    break;
                                }else{
                                    if(m==ans.length-1){
                                        viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_wrong);
                                    }
                                }
                            }
                            // Stops after the first chosen digit that matches this row, so a
                            // repeated digit in choose is judged only once.
                            break;
                        }
                    }
                }
            }else{

                // Single choice: choose "2" with answer "4" marks row 1 wrong and row 3 right;
                // equal values mark only the chosen row right.
                if(Integer.parseInt(choose)==Integer.parseInt(answer)){

                    if(i==Integer.parseInt(choose)-1){
                        viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_right);
                    }
                }else{

                    if(i==Integer.parseInt(choose)-1){
                        viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_wrong);
                    }

                    if(i==Integer.parseInt(answer)-1){
                        viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_right);
                    }
                }
            }
        }

        viewHolder.tv_xuanxiang_item.setText(data.get(i));

        return view;
    }

    class ViewHolder{

        ImageView iv_xuanxiang_item;
        TextView tv_xuanxiang_item;
    }

    /**
     * Leaves the option list unchanged and only changes the marks; passing "0" for choose returns
     * the rows to plain letter icons.
     */
    public void setFlag(String choose,String answer){
        this.choose = choose;
        this.answer = answer;
        notifyDataSetChanged();
    }
}
