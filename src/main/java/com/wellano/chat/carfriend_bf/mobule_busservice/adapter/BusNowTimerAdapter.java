/*
 * Backs a ListView of bus lines. getView inflates item_bus_line only when the ListView offers no
 * row to reuse, then fills it through showLine. BindLineAdapter calls the same showLine, so both
 * screens render a line identically. setListData swaps the held list and asks the ListView to
 * redraw.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.mobule_busservice.R;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.LineOutLine;

import java.util.List;

/**
 * The bus lines of the real-time screen (recommended or all), one row per line.
 */
public class BusNowTimerAdapter extends BaseAdapter {

    private Context context;
    private List<LineOutLine> list;

    public BusNowTimerAdapter(Context context, List<LineOutLine> list) {
        this.context = context;
        this.list = list;
    }

    public void setListData(List<LineOutLine> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView shows nothing instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is only the position, so it does not follow a line across setListData calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A reused row already holds item_bus_line's views, so inflating happens only when no row
        // is offered. showLine then overwrites all four texts, so no text from the row's previous
        // line remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bus_line, viewGroup, false);
        }
        showLine(view, list.get(i));
        return view;
    }

    /**
     * Fills a row of item_bus_line: "N路", the name, first and last station, departure time.
     */
    static void showLine(View row, LineOutLine line) {
        ((TextView) row.findViewById(R.id.item_bus_line_num_tv)).setText(line.getXLSX() + "路");
        ((TextView) row.findViewById(R.id.item_bus_line_name_tv)).setText(line.getXLMC());
        ((TextView) row.findViewById(R.id.item_bus_line_route_tv)).setText(line.getSFZ() + " → " + line.getZDZ());
        ((TextView) row.findViewById(R.id.item_bus_line_time_tv)).setText("发车时间：" + line.getFCSJ());
    }
}
