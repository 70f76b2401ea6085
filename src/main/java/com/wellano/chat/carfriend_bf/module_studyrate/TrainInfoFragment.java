/*
 * Shows a learner's training records for four subjects in one screen, fetched from a server over
 * HTTP. When the view is created, the learner id and base URL are read from preferences and a GET
 * request is sent; a successful response is parsed into a TrainInfoDetail stored in tid, and
 * message 0 is posted to mHandler. The handler then fills four containers, one per subject, with
 * one inflated row per dated group, and sizes each row's line view with getTotalHeightofListView.
 * Subjects 1 and 4 use the Km14 bean and adapter types; subjects 2 and 3 use the Km23 ones.
 */
package com.wellano.chat.carfriend_bf.module_studyrate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.MyListView;
import com.wellano.chat.carfriend_bf.module_studyrate.adapter.TrainInfo14Adapter;
import com.wellano.chat.carfriend_bf.module_studyrate.adapter.TrainInfo23Adapter;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.Km14Bean;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.Km23Bean;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.TrainInfoDetail;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.TrainInfoKm14;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.TrainInfoKm23;
import com.wellano.chat.carfriend_bf.module_studyrate.utils.TrainInfoUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each subject has a paired message TextView and LinearLayout container, and at most one of the
 * two is made visible for a subject that has data; the numeric suffix of each view field matches
 * the subject list it displays.
 */
public class TrainInfoFragment extends Fragment {

    private final String TAG = "TrainInfoFragment";

    private TextView tv_passed1,tv_passed2,tv_passed3,tv_passed4;
    private ImageView iv_passed1,iv_passed2,iv_passed3,iv_passed4;
    private TextView tv_message1,tv_message2,tv_message3,tv_message4;
    private LinearLayout train_infomation_1,train_infomation_2,train_infomation_3,train_infomation_4;

    private Context mContext;
    /**
     * Written by the network callback just before message 0 is sent, and read only by the handler,
     * so it is non-null whenever message 0 is handled; it stays null until a response parses
     * without an exception.
     */
    private TrainInfoDetail tid;
    /**
     * These initial empty lists are replaced by the getters of tid in the handler; a getter may
     * return null, in which case that subject is skipped and its views keep the visibility set in
     * the layout.
     */
    private List<TrainInfoKm14> km1 = new ArrayList<>();
    private List<TrainInfoKm23> km2 = new ArrayList<>();
    private List<TrainInfoKm23> km3 = new ArrayList<>();
    private List<TrainInfoKm14> km4 = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * all view building below runs on that thread whichever thread the network callback uses; only
     * what == 0 is handled and other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The response can arrive after the fragment has been detached; without an
                    // activity there is no inflater for the rows, so nothing is rendered.
                    if (getActivity() == null) {
                        break;
                    }
                    // All four lists come from the same parsed detail, so the four subjects always
                    // reflect one response.
                    km1 = tid.getKM1();
                    km2 = tid.getKM2();
                    km3 = tid.getKM3();
                    km4 = tid.getKM4();
                    // A non-null list first shows the container and hides the message; the empty
                    // branch below then swaps them back.
                    if (km1 != null) {
                        tv_message1.setVisibility(View.GONE);
                        train_infomation_1.setVisibility(View.VISIBLE);
                        int listsize = km1.size();
                        // An empty subject 1 list hides the record area and shows the notice in the
                        // message view. The spans colour characters 0–3 and 13–20 of the notice text.
                        if (listsize == 0) {
                            tv_message1.setVisibility(View.VISIBLE);
                            train_infomation_1.setVisibility(View.GONE);
                            String sourceString = "网上上课学员，观看视频记录不与学习进度同步具体以实际观看情况为准~";
                            SpannableStringBuilder builder = new SpannableStringBuilder(sourceString);
                            builder.setSpan(new ForegroundColorSpan(0xff1B8EEF), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new ForegroundColorSpan(0xff1B8EEF), 13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_message1.setText(builder);
                        } else {
                            // Each element of km1 is one dated group of records, and each group
                            // becomes one record_item_sub3 view appended to the subject 1
                            // container.
                            for (int i = 0; i < listsize; i++) {
                                String date = km1.get(i).getDate();
                                int count1 = km1.get(i).getList().size();
                                // Inflating with a null parent means the layout_* attributes on
                                // the row's root are not applied; addView later gives the row the
                                // container's default layout params.
                                View view = getActivity().getLayoutInflater().inflate(R.layout.record_item_sub3, null);

                                TextView tv_Sfxl = (TextView) view.findViewById(R.id.tv_Sfxl);
                                ImageView iv_Sfxl = (ImageView) view.findViewById(R.id.iv_Sfxl);
                                TextView record_item_date = (TextView) view.findViewById(R.id.record_item_date);
                                TextView record_item_type = (TextView) view.findViewById(R.id.record_item_type);
                                MyListView myListView = (MyListView) view.findViewById(R.id.myListView);
                                record_item_date.setText(date);
                                // The type label is taken from the first record of the group, so
                                // every group must contain at least one record or get(0) throws.
                                record_item_type.setText(km1.get(i).getList().get(0).getType());
                                // The adapter receives the whole group list, so the inner list
                                // shows one row per record of that date.
                                myListView.setAdapter(new TrainInfo14Adapter(mContext, km1.get(i).getList()));

                                // The line view is stretched to the measured height of the inner
                                // list plus padding; this has to follow setAdapter because the
                                // height is computed from the adapter's rows.
                                View item_line = view.findViewById(R.id.view);
                                ViewGroup.LayoutParams lp = item_line.getLayoutParams();
                                lp.height = getTotalHeightofListView(myListView);
                                item_line.setLayoutParams(lp);

                                // The same tv_Sfxl and iv_Sfxl are overwritten on every pass, so
                                // the label ends up with the text of the last record; e.g.
                                // statuses "正常" then "作废" leave the r_ drawables. A status
                                // matching none of the three strings changes the text only,
                                // keeping the background and icon from the layout or from an
                                // earlier record.
                                for (int j = 0; j < count1; j++) {
                                    tv_Sfxl.setText(km1.get(i).getList().get(j).getSfxl());
                                    if(km1.get(i).getList().get(j).getSfxl().equals("作废")){
                                        // A new Bitmap is decoded from the resource on each
                                        // matching record and wrapped in a BitmapDrawable used as
                                        // the label background.
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.r_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.r2_icon_xxjd);
                                    }else if(km1.get(i).getList().get(j).getSfxl().equals("未开始")){
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.y2_icon_xxjd);
                                    }else if(km1.get(i).getList().get(j).getSfxl().equals("正常")){
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.b2_icon_xxjd);
                                    }
                                }
                                // The container is never cleared first, so rows accumulate if
                                // message 0 is handled more than once for the same view.
                                train_infomation_1.addView(view);
                            }
                        }
                    }

                    // Same handling as subject 1, including showing the notice in the message view
                    // when the list is empty.
                    if (km4 != null) {
                        tv_message4.setVisibility(View.GONE);
                        train_infomation_4.setVisibility(View.VISIBLE);
                        // Subject 4 uses the same Km14 bean type, adapter and status-to-drawable
                        // mapping as subject 1.
                        int listsize1 = km4.size();
                        if (listsize1 == 0) {
                            tv_message4.setVisibility(View.VISIBLE);
                            train_infomation_4.setVisibility(View.GONE);
                            String sourceString = "网上上课学员，观看视频记录不与学习进度同步具体以实际观看情况为准~";
                            SpannableStringBuilder builder = new SpannableStringBuilder(sourceString);
                            builder.setSpan(new ForegroundColorSpan(0xff1B8EEF), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new ForegroundColorSpan(0xff1B8EEF), 13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_message4.setText(builder);
                        } else {
                            for (int i = 0; i < listsize1; i++) {
                                String date = km4.get(i).getDate();
                                int count = km4.get(i).getList().size();
                                View view = getActivity().getLayoutInflater().inflate(R.layout.record_item_sub3, null);
                                TextView tv_Sfxl = (TextView) view.findViewById(R.id.tv_Sfxl);
                                ImageView iv_Sfxl = (ImageView) view.findViewById(R.id.iv_Sfxl);
                                TextView record_item_date = (TextView) view.findViewById(R.id.record_item_date);
                                TextView record_item_type = (TextView) view.findViewById(R.id.record_item_type);
                                MyListView myListView = (MyListView) view.findViewById(R.id.myListView);
                                record_item_date.setText(date);
                                // As for subject 1, the group's first record supplies the type, so
                                // an empty inner list would throw here.
                                record_item_type.setText(km4.get(i).getList().get(0).getType());
                                myListView.setAdapter(new TrainInfo14Adapter(mContext, km4.get(i).getList()));

                                View item_line = view.findViewById(R.id.view);
                                ViewGroup.LayoutParams lp = item_line.getLayoutParams();
                                lp.height = getTotalHeightofListView(myListView);
                                item_line.setLayoutParams(lp);

                                // The last record's status again decides the label text and
                                // drawables for the whole group.
                                for (int j = 0; j < count; j++) {
                                    tv_Sfxl.setText(km4.get(i).getList().get(j).getSfxl());
                                    if(km4.get(i).getList().get(j).getSfxl().equals("作废")){
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.r_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.r2_icon_xxjd);
                                    }else if(km4.get(i).getList().get(j).getSfxl().equals("未开始")){
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.y2_icon_xxjd);
                                    }else if(km4.get(i).getList().get(j).getSfxl().equals("正常")){
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.b2_icon_xxjd);
                                    }
                                }
                                train_infomation_4.addView(view);
                            }
                        }
                    }

                    // Subject 2 uses the Km23 bean type and TrainInfo23Adapter; its empty case
                    // shows a plain message without coloured spans, unlike subjects 1 and 4.
                    if (km2 != null) {
                        tv_message2.setVisibility(View.GONE);
                        train_infomation_2.setVisibility(View.VISIBLE);
                        int listsize2 = km2.size();
                        if (listsize2 == 0) {
                            tv_message2.setVisibility(View.VISIBLE);
                            train_infomation_2.setVisibility(View.GONE);
                            tv_message2.setText("暂时没有记录哦~");
                        } else {
                            for (int i = 0; i < listsize2; i++) {
                                String date = km2.get(i).getDate();
                                // Record count of this group, used only by the status loop below.
                                int Count = km2.get(i).getList().size();
                                View view = getActivity().getLayoutInflater().inflate(R.layout.record_item_sub3, null);

                                TextView tv_Sfxl = (TextView) view.findViewById(R.id.tv_Sfxl);
                                ImageView iv_Sfxl = (ImageView) view.findViewById(R.id.iv_Sfxl);
                                TextView record_item_date = (TextView) view.findViewById(R.id.record_item_date);
                                TextView record_item_type = (TextView) view.findViewById(R.id.record_item_type);
                                // Here the line view is found before the list, but its height is
                                // still set only after the adapter is attached, so the measurement
                                // sees the rows.
                                View item_line = view.findViewById(R.id.view);
                                MyListView myListView = (MyListView) view.findViewById(R.id.myListView);

                                record_item_date.setText(date);
                                record_item_type.setText(km2.get(i).getList().get(0).getType());
                                myListView.setAdapter(new TrainInfo23Adapter(mContext, km2.get(i).getList()));

                                ViewGroup.LayoutParams lp = item_line.getLayoutParams();
                                lp.height = getTotalHeightofListView(myListView);
                                item_line.setLayoutParams(lp);

                                // Same overwrite rule as the other subjects: the final record's
                                // status wins, and unmatched statuses change only the text.
                                for (int j = 0; j < Count; j++) {
                                    tv_Sfxl.setText(km2.get(i).getList().get(j).getSfxl());
                                    if(km2.get(i).getList().get(j).getSfxl().equals("作废")){
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.r_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.r2_icon_xxjd);
                                    }else if(km2.get(i).getList().get(j).getSfxl().equals("未开始")){
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.y2_icon_xxjd);
                                    }else if(km2.get(i).getList().get(j).getSfxl().equals("正常")){
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.b2_icon_xxjd);
                                    }
                                }
                                train_infomation_2.addView(view);
                            }
                        }
                    }

                    // Subject 3 mirrors subject 2, with the same bean type, adapter and plain
                    // empty message.
                    if (km3 != null) {
                        tv_message3.setVisibility(View.GONE);
                        train_infomation_3.setVisibility(View.VISIBLE);
                        int listsize3 = km3.size();
                        if (listsize3 == 0) {
                            tv_message3.setVisibility(View.VISIBLE);
                            train_infomation_3.setVisibility(View.GONE);
                            tv_message3.setText("暂时没有记录哦~");
                        } else {
                            for (int i = 0; i < listsize3; i++) {
                                String date = km3.get(i).getDate();
                                int Count1 = km3.get(i).getList().size();
                                View view = getActivity().getLayoutInflater().inflate(R.layout.record_item_sub3, null);

                                TextView tv_Sfxl = (TextView) view.findViewById(R.id.tv_Sfxl);
                                ImageView iv_Sfxl = (ImageView) view.findViewById(R.id.iv_Sfxl);
                                TextView record_item_date = (TextView) view.findViewById(R.id.record_item_date);
                                TextView record_item_type = (TextView) view.findViewById(R.id.record_item_type);
                                MyListView myListView = (MyListView) view.findViewById(R.id.myListView);

                                record_item_date.setText(date);
                                record_item_type.setText(km3.get(i).getList().get(0).getType());
                                // The Km23 adapter gets the whole group, as for subject 2.
                                myListView.setAdapter(new TrainInfo23Adapter(mContext, km3.get(i).getList()));

                                View item_line = view.findViewById(R.id.view);
                                ViewGroup.LayoutParams lp = item_line.getLayoutParams();
                                lp.height = getTotalHeightofListView(myListView);
                                item_line.setLayoutParams(lp);

                                // The label and icon reflect the last record in the group.
                                for (int j = 0; j < Count1; j++) {
                                    tv_Sfxl.setText(km3.get(i).getList().get(j).getSfxl());
                                    if(km3.get(i).getList().get(j).getSfxl().equals("作废")){
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.r_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.r2_icon_xxjd);
                                    }else if(km3.get(i).getList().get(j).getSfxl().equals("未开始")){
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.y2_icon_xxjd);
                                    }else if(km3.get(i).getList().get(j).getSfxl().equals("正常")){
                                        Bitmap textRoundBG = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.b_icon_xxjd);
                                        tv_Sfxl.setBackground(new BitmapDrawable(textRoundBG));
                                        iv_Sfxl.setImageResource(R.drawable.b2_icon_xxjd);
                                    }
                                }
                                train_infomation_3.addView(view);
                            }
                        }
                    }
                    // Subjects are rendered in the order 1, 4, 2, 3; the order only affects when
                    // each container is filled, since each subject touches only its own views.
                    break;
            }
        }
    };

    /**
     * Sums the natural height of every adapter row, adds the dividers between rows and a fixed
     * 15dp pad counted twice, and returns pixels; e.g. density 2, three 100px rows and a 1px
     * divider give 300 + 1*2 + 30*2 = 362. A list without an adapter yields 0.
     */
    public int getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each position,
            // so measuring does not depend on views already attached to the list.
            View mView = mAdapter.getView(i, null, listView);
            // Both dimensions are measured as UNSPECIFIED, so each row reports its natural height,
            // not one constrained by the list's actual width.
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight() ;
        }
        // Density converts the 15dp pad to pixels; adding 0.5 before the int cast rounds to the
        // nearest pixel, e.g. 15 * 1.5 + 0.5 = 23.0 gives 23.
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Dividers sit only between rows, hence count - 1; the pad is rounded once and then
        // doubled, so it is always an even number of pixels.
        totalHeight = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1))+ (int) (15 * scale + 0.5f)*2;
        return totalHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The application context is kept for resources, adapters, toasts and the network check,
        // so none of these hold on to the activity.
        mContext = getActivity().getApplicationContext();

        // Inflated without a container, so the root's layout_* attributes are not applied by the
        // inflater.
        View rootView = inflater.inflate(R.layout.record_train_layout, null);

        tv_passed1 = (TextView) rootView.findViewById(R.id.tv_passed1);
        tv_passed2 = (TextView) rootView.findViewById(R.id.tv_passed2);
        tv_passed3 = (TextView) rootView.findViewById(R.id.tv_passed3);
        tv_passed4 = (TextView) rootView.findViewById(R.id.tv_passed4);
        iv_passed1 = (ImageView) rootView.findViewById(R.id.iv_passed1);
        iv_passed2 = (ImageView) rootView.findViewById(R.id.iv_passed2);
        iv_passed3 = (ImageView) rootView.findViewById(R.id.iv_passed3);
        iv_passed4 = (ImageView) rootView.findViewById(R.id.iv_passed4);
        tv_message1 = (TextView) rootView.findViewById(R.id.tv_message1);
        tv_message2 = (TextView) rootView.findViewById(R.id.tv_message2);
        tv_message3 = (TextView) rootView.findViewById(R.id.tv_message3);
        tv_message4 = (TextView) rootView.findViewById(R.id.tv_message4);
        train_infomation_1 = (LinearLayout) rootView.findViewById(R.id.train_infomation_1);
        train_infomation_2 = (LinearLayout) rootView.findViewById(R.id.train_infomation_2);
        train_infomation_3 = (LinearLayout) rootView.findViewById(R.id.train_infomation_3);
        train_infomation_4 = (LinearLayout) rootView.findViewById(R.id.train_infomation_4);

        // The request is started each time the view is created, and its response is later drawn
        // into the view references bound just above; rendering must therefore not start before
        // these fields are set.
        requestTrainInfoList();

        return rootView;
    }

    /**
     * Sends a single GET for the learner's training records; success flows to tid and mHandler,
     * failure to an alert dialog.
     */
    private void requestTrainInfoList() {
        // Without a network only a toast is shown and no request is made, so the screen keeps its
        // layout defaults until the view is created again.
        if (!DeviceUtils.isNetWorkAvailable(mContext)) {
            PromtTools.showToast(mContext, "网络未连接");
            return;
        }

        // The learner id sent to the server is read from preferences each time, so a changed id
        // takes effect on the next request.
        String xxzh = PreferenceUtils.getXxzh();
        String bookUrl = PreferenceUtils.getBookUrl();
        // The endpoint path is appended to the stored base URL, and the map below carries xxzh as
        // the only query parameter.
        bookUrl += "/SchoolInfo/getTrainInfo?";
        Map<String, String> map = new HashMap<>();
        map.put("xxzh", xxzh);
        // Exactly one of processData or onFailure is expected to handle the outcome; both close
        // the progress dialog first.
        AsyRequestData.get(bookUrl, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                // The progress dialog is closed before any other check, so it is dismissed even
                // when the response turns out null or fails to parse.
                PromtTools.closeProgressDialog();

                Logger.d(TAG, response);
                // A null response ends the callback silently: no message is posted and no error is
                // shown.
                if (response == null) {
                    return;
                }
                try {

                    // Parsing happens inside the try, so a malformed response leads to the toast
                    // below instead of reaching the handler with a half-set tid.
                    tid = TrainInfoUtils.getTrainInfoDetail(response);

                    // Rendering is handed to mHandler rather than done here, so the views are
                    // touched only on the handler's thread.
                    mHandler.sendEmptyMessage(0);

                } catch (Exception e) {
                    // Uses the application context, so the toast does not depend on the fragment
                    // still being attached.
                    Toast.makeText(mContext, "您的网络不太好，请稍候再试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                PromtTools.closeProgressDialog();
                // An AlertDialog needs an activity context, so a failure arriving after the
                // fragment is detached is dropped without any message.
                if (getActivity() == null) {
                    return;
                }
                // Any exception thrown while building or showing the dialog is caught and ignored,
                // so a failed alert never reaches the caller.
                try {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("温馨提示：")
                            .setMessage("您的网络不太好，请稍候再试！")
                            .setPositiveButton(
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // The only button just dismisses the dialog; no retry
                                            // is triggered from here.
                                            dialog.dismiss();
                                        }
                                    }).show();
                } catch (Exception e) {
                }
            }
        });
    }
}
