/*
 * Lists rating items (StarPJbean) in an AdapterView, each with a name, a star bar and a
 * description. When canComment is true the bars are editable. A listener rounds each rating to a
 * whole star, stores it under XMID in mIdToScore, and stores the ID of the matching XJLIST band in
 * mIdToID; callers read both maps through getScores and getId. When canComment is false, each bar
 * shows PJXJ as a fixed indicator along with the description of the band that contains it, and
 * isIn decides band membership in both modes.
 */
package com.wellano.chat.carfriend_bf.module_sign.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.module_sign.R;
import com.wellano.chat.carfriend_bf.module_sign.bean.StarChildbean;
import com.wellano.chat.carfriend_bf.module_sign.bean.StarPJbean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class StarAdapter extends BaseAdapter {

    private LayoutInflater inflator;
    private List<StarPJbean> data;
    private boolean canComment;
    public StarAdapter(Context context, List<StarPJbean> data,boolean canComment) {
        this.data = data;
        this.inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.canComment= canComment;
    }

    /**
     * Keyed by XMID rather than position, so ratings outlive view recycling, and getView restores
     * each bar from here.
     */
    private HashMap<String, Integer> mIdToScore = new HashMap<>();
    private HashMap<String, String>  mIdToID = new HashMap<>();

    /**
     * Returns the field itself, so later ratings keep changing the map the caller holds.
     */
    public HashMap<String, Integer> getScores() {
        return mIdToScore;
    }

    public HashMap<String, String> getId() {
        return mIdToID;
    }


    /**
     * Only swaps the reference; nothing here asks the view to redraw.
     */
    public void setData(List<StarPJbean> data) {
        this.data = data;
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
        StarViewHolder holder;
        // Each row view is inflated once and reused through the holder stored in its tag.
        if(view == null){
            view = inflator.inflate(R.layout.star_item, null);
            holder = new StarViewHolder();
            holder.textViewMsg = (TextView) view.findViewById(R.id.star_textview);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.evaluat_star2);
            holder.textEvaluate = (TextView) view.findViewById(R.id.text_evaluate);
            view.setTag(holder);
        }else{
            holder = (StarViewHolder) view.getTag();
        }

        if(canComment){
            StarPJbean starPJbean = data.get(i);
            if (starPJbean!=null) {
                holder.textViewMsg.setText(starPJbean.XMNAME);
            }
            //动态设置评价文本内容
            holder.ratingBar.setOnRatingBarChangeListener(null);
            // A row never rated starts at 0 stars with blank text and adds no map entry.
            Integer stored = starPJbean != null ? mIdToScore.get(starPJbean.XMID) : null;
            holder.ratingBar.setRating(stored != null ? stored : 0);
            holder.textEvaluate.setText("");
            MyOnRatingBarChangeListener listener = new MyOnRatingBarChangeListener(holder.textEvaluate,i);
            holder.ratingBar.setOnRatingBarChangeListener(listener);
            // Replaying the stored score through the new listener restores this item's band
            // description.
            if (stored != null) {
                listener.onRatingChanged(holder.ratingBar, stored, false);
            }
        }else{
            StarPJbean starPJbean = data.get(i);
            if (starPJbean!=null) {
                holder.textViewMsg.setText(starPJbean.XMNAME);
            }

            // PJXJ is parsed as an integer here; an empty value shows 0 stars.
            if(!TextUtils.isEmpty(starPJbean.PJXJ)){
                holder.ratingBar.setRating(Integer.valueOf(starPJbean.PJXJ));
            }else{
                holder.ratingBar.setRating(0);
            }
            holder.ratingBar.setIsIndicator(true);
            // An empty PJXJ is written back as "0" on the bean, so the band lookup below and later
            // binds use 0.
            if(TextUtils.isEmpty(starPJbean.PJXJ)){
                starPJbean.PJXJ="0";
            }
            // Every band is tested, and the last one containing the score sets the text.
            for (int j = 0; j <data.get(i).XJLIST.size() ; j++) {
                if(isIn(Integer.valueOf(starPJbean.PJXJ),data.get(i).XJLIST.get(j))){
                    holder.textEvaluate.setText(data.get(i).XJLIST.get(j).getPJXJDESCRIBE());
                }
            }
            holder.textEvaluate.setEnabled(false);
        }

        return view;
    }

    /**
     * Band bounds arrive as strings. Equal bounds match only that exact score; otherwise the range
     * is inclusive, e.g. "3" and "5" accept 3, 4 and 5 but not 6.
     */
    private boolean isIn(int score, StarChildbean starChildbean) {

        Log.e("TAG", "isIn: ======="+starChildbean.getPJXJTYPE()+",,,,,"+starChildbean.getPJXJTYPEEND());

        boolean flag = false;
        int start = Integer.parseInt(starChildbean.getPJXJTYPE());
        int end = Integer.parseInt(starChildbean.getPJXJTYPEEND());

        if (start==end){
            if (score==start){
                flag = true;
            }
        }else if(start!=end) {
            if (start <= score && score <= end) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Tied to one position, with the bean taken from data when the listener is built.
     */
    class MyOnRatingBarChangeListener implements RatingBar.OnRatingBarChangeListener{

        private TextView textView;
        private int position;
        StarPJbean starPJbean ;

        public MyOnRatingBarChangeListener(TextView textView, int i) {
            super();
            this.textView = textView;
            this.position =i;
            this.starPJbean = data.get(position);
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Ratings are rounded to whole stars with HALF_UP, e.g. 3.5 becomes 4 and 2.4 becomes
            // 2, and the bar is snapped to that value.
            BigDecimal score = new BigDecimal(rating);
            Number scorNum = score.setScale(0, BigDecimal.ROUND_HALF_UP);
            Log.d("ratingBar", "onRatingChanged: "+scorNum);
            ratingBar.setRating(scorNum.intValue());
            // The score is stored even when it is 0, so an item dragged back to 0 stays in the
            // map.
            mIdToScore.put(starPJbean.XMID,scorNum.intValue());
            // When bands overlap, the last match supplies both the description and the ID stored
            // in mIdToID.
            for (int j = 0; j <data.get(position).XJLIST.size(); j++) {
                if(isIn(scorNum.intValue(),data.get(position).XJLIST.get(j))){
                    textView.setText(data.get(position).XJLIST.get(j).getPJXJDESCRIBE());
                    mIdToID.put(starPJbean.XMID, data.get(position).XJLIST.get(j).getID());
                    Log.e("TAG", "onRatingChanged: -----"+ data.get(position).XJLIST.get(j).getID() );
                }
            }
            // A 0 score always blanks the text, though a band covering 0 still leaves its ID in
            // mIdToID.
            if (scorNum.intValue()==0){
                textView.setText("");
            }
        }
    }

    public static class StarViewHolder {
        TextView textViewMsg;
        TextView textEvaluate;
        RatingBar ratingBar;
    }
}
