/*
 * Draws a grid of numbered cells, one per entry in a list of Questions, and reports which cell was
 * tapped. Each cell's background comes from one of three drawable families: tihaogray, tihaoblue
 * or tihaored. Which family is used depends on whether the entry's answer field for the current
 * type is unset, equal to getANSWERTRUE, or different. The cell at the current index gets the "2"
 * variant of its family (tihaogray2, blue2, red2). setData swaps the list, the index and the type,
 * then redraws every cell. Clicks travel from the item view to this adapter's onClick, which turns
 * the view into an adapter position through the attached RecyclerView and passes it to the
 * registered listener.
 */
package com.wellano.chat.carfriend_bf.module_videoline.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.module_videoline.R;

import java.util.List;

/**
 * The adapter is itself the View.OnClickListener for every item view, so one onClick handles taps
 * on all cells.
 */
public class XuanXiangGridAdapter extends RecyclerView.Adapter<XuanXiangGridAdapter.ViewHolder>
        implements View.OnClickListener {
    /**
     * Set in onAttachedToRecyclerView and cleared to null in onDetachedFromRecyclerView; onClick
     * reads it to map a tapped view back to its position, so clicks only work while the adapter is
     * attached.
     */
    private RecyclerView mRecyclerView;
    /**
     * The callback receives the adapter position of the tapped cell, counted from 0, not the
     * number shown on it.
     */
    public interface OnItemClickListener {
        //点击事件
        void onItemClick(int position);
    }
    /**
     * Optional; while it is null, onClick only logs and nothing is forwarded.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Removes from the shared list, then rebinds the cells that shifted so their labels renumber.
     * Example: with 10 items, remove(3) leaves 9, and notifyItemRangeChanged(3, 6) rebinds
     * positions 3 to 8. The position must be in range and the list must allow removal.
     */
    public void remove(int position) {
        dataQuestions.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    /**
     * Only notifies; the caller must already have inserted the item into the same list object this
     * adapter holds, or the count and the data disagree.
     */
    public void add(int position) {
        notifyItemInserted(position);
    }
    private static final String TAG = XuanXiangGridAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;

    /**
     * The constructor and setData store the caller's list reference itself, so changes the caller
     * makes to that list show up here once a notify method is called.
     */
    private List<Questions> dataQuestions;

    /**
     * Index of the cell drawn with the "2" drawable variant; -1 (the value until setData is
     * called) is treated as 0 in onBindViewHolder.
     */
    private int Id = -1;
    private int id_2;
    /**
     * Selects which Questions getter onBindViewHolder compares with getANSWERTRUE: 0, 5 and 6 use
     * getChoose, 1 getSHUNXU, 2 getSUIJI, 3 getZHUANXIANG, 4 getWEIZUO.
     */
    private int type;

    /**
     * Id stays -1 here, so until setData runs, the first cell is the one drawn with the "2"
     * variant.
     */
    public XuanXiangGridAdapter(Context context, List<Questions> dataQuestions, int type) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataQuestions = dataQuestions;
        this.type = type;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return dataQuestions != null ? dataQuestions.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves it to RecyclerView to add the inflated view to the
        // parent.
        View view = inflater.inflate(R.layout.xuanxiang_grid, parent, false);

        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_tihao_grid;

        public ViewHolder(View view) {
            super(view);
            tv_tihao_grid = view.findViewById(R.id.tv_tihao_grid);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // TextView.setHeight takes pixels, so the cell is 20 px tall whatever the screen density.
        holder.tv_tihao_grid.setHeight(20);
        // Labels count from 1: position 0 shows "1", position 9 shows "10".
        holder.tv_tihao_grid.setText(position + 1 + "");
        // Set again on every bind, so recycled views always route taps to this adapter.
        holder.itemView.setOnClickListener(this);

        // Resolves the index drawn with the "2" variant. Example: after setData(list, 3, 1), the
        // cell at position 3 gets tihaogray2, blue2 or red2, and every other cell gets the plain
        // variant.
        int id;
        if (Id == -1) {
            id = 0;
        } else {
            id = Id;
        }
        // Types 0, 5 and 6 share one rule, based on getChoose. A type outside 0 to 6 matches no
        // branch, and the bound view keeps whatever background it last had.
        if (type == 0 || type == 5 || type == 6) {
            // For these types, the string "0" from getChoose selects the tihaogray family, the
            // same family that a null field selects in the other types.
            if (dataQuestions.get(position).getChoose().equals("0")) {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            } else if (dataQuestions.get(position).getChoose().equals(dataQuestions.get(position).getANSWERTRUE())) {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            } else {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            }
        } else if (type == 1) {
            // A null SHUNXU selects the tihaogray family; a value equal to getANSWERTRUE selects
            // the blue family, and any other value selects the red family.
            if (dataQuestions.get(position).getSHUNXU() == null) {

                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            } else if (dataQuestions.get(position).getSHUNXU().equals(dataQuestions.get(position).getANSWERTRUE())) {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            } else {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            }
        } else if (type == 2) {
            // Same three-way rule as type 1, applied to getSUIJI.
            if (dataQuestions.get(position).getSUIJI() == null) {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            } else if (dataQuestions.get(position).getSUIJI().equals(dataQuestions.get(position).getANSWERTRUE())) {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            } else {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            }
        } else if (type == 3) {
            // Same three-way rule as type 1, applied to getZHUANXIANG.
            if (dataQuestions.get(position).getZHUANXIANG() == null) {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            } else if (dataQuestions.get(position).getZHUANXIANG().equals(dataQuestions.get(position).getANSWERTRUE())) {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            } else {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            }
        } else if (type == 4) {
            // Same three-way rule as type 1, applied to getWEIZUO.
            if (dataQuestions.get(position).getWEIZUO() == null) {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaogray);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            } else if (dataQuestions.get(position).getWEIZUO().equals(dataQuestions.get(position).getANSWERTRUE())) {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_blue2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaoblue);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            } else {
                if (id == position) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_red2);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_zuoti_tihaored);
                    holder.tv_tihao_grid.setBackgroundDrawable(drawable);
                }
            }
        }

    }

    /**
     * Replaces the list, the index drawn with the "2" variant, and the type, then rebinds every
     * cell, since any cell's background may change with the new index or type. Passing -1 as the
     * id draws cell 0 with the "2" variant.
     */
    public void setData(List<Questions> dataQuestions, int id, int type) {
        this.Id = id;
        this.dataQuestions = dataQuestions;
        this.type = type;
        notifyDataSetChanged();
        // For type 5 only, logs each entry's choose and ANSWERTRUE values; this loop reads
        // dataQuestions.size(), so it expects a non-null list.
        if (type == 5) {

            for (int i = 0; i < dataQuestions.size(); i++) {
                Log.e("TAG", "onItemClick: ---------dataCuoTi" + dataQuestions.get(i).getChoose() + "----" + dataQuestions.get(i).getANSWERTRUE());
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can call getChildAdapterPosition on the view that was tapped.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared so the adapter holds no reference to a RecyclerView it no longer belongs to.
        mRecyclerView = null;
    }

    @Override
    public void onClick(View v) {
        Log.e(TAG, "onClick: ");
        Log.e(TAG, "onClick: " + v);
        // Asks the RecyclerView for the tapped view's current adapter position, which stays
        // correct after removals shift the items.
        int childAdapterPosition = mRecyclerView.getChildAdapterPosition(v);
        Log.e(TAG, "onClick: " + childAdapterPosition);
        // Taps are ignored while the item animator is running, for example during the animation
        // that remove() starts, so the listener never sees a position from a layout that is still
        // moving.
        if (listener != null && !mRecyclerView.getItemAnimator().isRunning()) {
            listener.onItemClick(childAdapterPosition);
        }
    }
}
