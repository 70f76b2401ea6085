/*
 * Lists the answer options of one question, each row with an index icon and the option text. When
 * choose is not "0", the icons also show results. For type 3, every correct option gets a
 * highlighted icon and each chosen option is marked right or wrong. For other types, the single
 * chosen option is marked, and if it is wrong the correct one is marked too. Options are numbered
 * from 1 in choose and answer, so digit n refers to row n-1. setFlag updates both strings and
 * redraws the rows.
 */
package com.wellano.chat.carfriend_bf.module_videoline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_videoline.R;

import java.util.List;

public class XuanXiangAdapter extends BaseAdapter {
    private List<String> data;
    private Context context;
    /**
     * Digit string of chosen options, one digit per option numbered from 1. The value "0" turns
     * off all result marking.
     */
    private String choose;
    /**
     * Digit string of correct options, numbered from 1 in the same way as choose.
     */
    private String answer;
    /**
     * The value 3 selects the per-digit marking in getView.
     */
    private int type;

    public XuanXiangAdapter(Context context, List<String> datas, String choose, String answer, int type) {
        this.context = context;
        this.data = datas;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.xuanxiang_item, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.iv_xuanxiang_item = (ImageView) view.findViewById(R.id.iv_xuanxiang_item);
            viewHolder.tv_xuanxiang_item = (TextView) view.findViewById(R.id.tv_xuanxiang_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Rows 0 to 6 get their base icon. Rows from 7 on keep whatever icon the recycled view
        // last had.
        if (i == 0) {
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_aaa);

        } else if (i == 1) {
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_bbb);
        } else if (i == 2) {
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_ccc);
        } else if (i == 3) {
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_ddd);
        } else if (i == 4) {
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_eee);
        } else if (i == 5) {
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_fff);
        } else if (i == 6) {
            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_ggg);
        }
        if (!choose.equals("0")) {
            // 多选题
            if (type == 3) {
                // Each answer digit highlights its row, so answer "13" highlights rows 0 and 2. A
                // character that is not a digit makes parseInt throw NumberFormatException.
                char[] answers = answer.toCharArray();
                for (int j = 0; j < answers.length; j++) {
                    if (i == Integer.parseInt(answers[j] + "") - 1) {
                        if (i == 0) {
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_a);
                        } else if (i == 1) {
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_b);
                        } else if (i == 2) {
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_c);
                        } else if (i == 3) {
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_d);
                        } else if (i == 4) {
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_e);
                        } else if (i == 5) {
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_f);
                        } else if (i == 6) {
                            viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_duoxuan_g);
                        }
                    }
                }

                // Chosen digits are then checked against answer: a chosen row that matches some
                // answer digit turns right, otherwise wrong, replacing the highlight. Digits '0'
                // are skipped. With answer "13" and choose "12", row 0 is right, row 1 wrong, and
                // row 2 keeps its highlight.
                char[] chooses = choose.toCharArray();
                for (int j = 0; j < chooses.length; j++) {
                    if ((chooses[j] + "").equals("0")) {
                        continue;
                    } else if (Integer.parseInt(chooses[j] + "") - 1 == i) {
                        // The wrong icon is set only when the last answer digit fails to match; a
                        // match breaks out of the loop first.
                        for (int a = 0; a < answers.length; a++) {
                            if ((chooses[j] + "").equals(answers[a] + "")) {
                                viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_right);
                                break;

                            } else if (a == answers.length - 1) {
                                viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_wrong);
                            }
                        }

                        // Once this row's digit is found, later chosen digits are not checked, so
                        // a repeated digit counts once.
                        break;
                    }
                }

            } else {
                // Both strings are parsed as whole numbers. If they match, only the chosen row
                // turns right. Otherwise the chosen row turns wrong and the answer row right, so
                // choose "2" with answer "4" marks row 1 wrong and row 3 right.
                if (Integer.parseInt(choose) == Integer.parseInt(answer)) {
                    if (i == Integer.parseInt(choose) - 1)
                        viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_right);

                } else {
                    if (i == Integer.parseInt(choose) - 1)
                        viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_wrong);
                    if (i == Integer.parseInt(answer) - 1)
                        viewHolder.iv_xuanxiang_item.setImageResource(R.drawable.icon_zuoti_right);
                }

            }
        }

        viewHolder.tv_xuanxiang_item.setText(data.get(i));
        return view;
    }

    class ViewHolder {
        ImageView iv_xuanxiang_item;
        TextView tv_xuanxiang_item;

    }

    /**
     * Replaces the recorded choice and answer and redraws all rows so the result icons follow the
     * new values.
     */
    public void setFlag(String choose, String answer) {
        this.choose = choose;
        this.answer = answer;
        notifyDataSetChanged();
    }
}
