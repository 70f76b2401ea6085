/*
 * Shows the brief tab of the video screen: the knowledge points of the current video and a
 * horizontal list of chapters. When attached it takes the chapter info held by VideoActivity. The
 * chapter list scrolls to the chapter whose ID matches the current one, and the knowledge list is
 * filled by an asynchronous request for the current SPID. Tapping a chapter, or calling
 * completeToNext, asks the server for that chapter's info through getVidByID; depending on the
 * returned AlertType it switches playback, shows a toast, or shows a blocking dialog. The current
 * chapter index is kept in mPosition, which onCreateView, getVidByID and completeToNext all read
 * and update.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.StarListView;
import com.wellano.chat.carfriend_bf.module_videoline.adapter.FBRecyclerAdapter;
import com.wellano.chat.carfriend_bf.module_videoline.bean.VChapterInfo;
import com.wellano.chat.carfriend_bf.module_videoline.bean.VDetailBean;
import com.wellano.chat.carfriend_bf.module_videoline.bean.VKnowledgeBean;
import com.wellano.chat.carfriend_bf.module_videoline.decorator.VideoDecorator;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介Fragment布局解析类
 */

public class BriefFragment extends Fragment{

    /**
     * Host activity, cast in onAttach; it is used to start playback and to receive the new SPID.
     */
    private VideoActivity mVideoActivity;
    /**
     * The same object the activity holds, not a copy, so the setters in getVidByID also change
     * what VideoActivity sees.
     */
    private VChapterInfo vChapterInfo;
    private VideoDecorator mVideoDecorator;
    String TAG = getClass().getSimpleName();
    private FBRecyclerAdapter mAdapter;
    private StudyPointAdapter mStudyPointAdapter;
    /**
     * Last parsed knowledge-point response; it is overwritten by each getStudyPoint reply.
     */
    private VKnowledgeBean mVKnowledgeBean;
    private String JDID;
    /**
     * Index in the chapter list of the chapter now playing; it stays at 0 if no chapter ID matches
     * the current ID.
     */
    private int mPosition;

    @BindView(R.id.fv_chapter)
    TextView fvChapter;
    @BindView(R.id.fb_listview)
    StarListView fbListview;

    @BindView(R.id.fb_recycler)
    RecyclerView fbRecycler;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // VideoActivity.
        mVideoActivity = (VideoActivity) activity;
        vChapterInfo = mVideoActivity.vChapterInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_breif,null);
        ButterKnife.bind(this,view);
        // Without chapter info, no view is returned, so no adapter, listener or request is set up.
        if(vChapterInfo == null){
            return null;
        }
        // The loop does not stop at the first match, so the last matching index wins; e.g. IDs a,
        // b, c with current ID b give mPosition 1.
        for (int i = 0;i<vChapterInfo.getData().getChapterList().size();i++){
            if(vChapterInfo.getData().getID().equals(vChapterInfo.getData().getChapterList().get(i).getID())){
                mPosition = i;
            }
        }
        fvChapter.setText("注:1课时=1学时");
        mStudyPointAdapter = new StudyPointAdapter(getActivity());
        fbListview.setAdapter(mStudyPointAdapter);
        //获取知识点
        getStudyPoint(vChapterInfo.getData().getSPID());
        LinearLayoutManager manager  = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fbRecycler.setLayoutManager(manager);
        mVideoDecorator = new VideoDecorator(getActivity(),0);
        mAdapter = new FBRecyclerAdapter(getActivity(),vChapterInfo.getData());
        fbRecycler.setAdapter(mAdapter);
        fbRecycler.addItemDecoration(mVideoDecorator);
        getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Brings the current chapter into view when the tab opens.
        fbRecycler.scrollToPosition(mPosition);
        mAdapter.setOnItemClickLitener(new FBRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view , int position , int pid) {
                Log.e(TAG, "onItemClick: " + position );
                // Chapters with an empty ZJMC cannot be selected: the tap sends no request.
                if(TextUtils.isEmpty(vChapterInfo.getData().getChapterList().get(position).getZJMC())){
                    return;
                }
                getVidByID(position);
            }
        });
        setListener();
        return view;
    }

    private void setListener() {
        // The knowledge rows react only to their star area; the row click itself does nothing.
        fbListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取知识点列表
     */
    private void getStudyPoint(String spid) {
        // Sends a GET with Spid; on code 0 the adapter list is replaced and redrawn, while other
        // codes, parse exceptions and network failures leave the old list showing.
        String url = GlobalParameter.xuexiapi + "/videoApiNew/SpKnowledge/GetKnowledgeList";
        HashMap<String,String> map= new HashMap<>();
        map.put("Spid",spid);
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String json) {
                try{
                    Log.e(TAG, "studypoint" +  json);
                    Gson gson = new Gson();
                    mVKnowledgeBean =  gson.fromJson(json,VKnowledgeBean.class);
                    if(mVKnowledgeBean.getCode() == 0){
                        mStudyPointAdapter.setDataList(mVKnowledgeBean.getData());
                        mStudyPointAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
    /**
     * 知识点适配器
     */
    static  class StudyPointAdapter extends BaseAdapter {

        private List<VKnowledgeBean.DataBean> list;
        private Context context;
        public  StudyPointAdapter(Context context){
            this.context = context;

        }
        /**
         * Stores the list as given; the caller must call notifyDataSetChanged for the change to be
         * drawn.
         */
        public void setDataList( List<VKnowledgeBean.DataBean> list){
            this.list = list;
        }
        @Override
        public int getCount() {
            return list == null?0:list.size();
        }

        @Override
        public Object getItem(int position){
            // Only called for positions below getCount, so the list is set whenever this runs.
            return list.get(position);
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StudyViewHolder viewHolder;
            // Rows are inflated and given a holder only when no recycled view is offered; recycled
            // views reuse the holder stored in their tag.
            if(convertView == null){
                viewHolder = new StudyViewHolder();
                convertView  = LayoutInflater.from(context).inflate(R.layout.fb_spoint_item,null);
                viewHolder.fb_collec_ll = (LinearLayout) convertView.findViewById(R.id.fb_collec_ll);
                viewHolder.fb_collec_star = (ImageView) convertView.findViewById(R.id.fb_collec_star);
                viewHolder.fb_point_brief = (TextView) convertView.findViewById(R.id.fb_point_brief);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (StudyViewHolder) convertView.getTag();
            }
            //给控件赋值
            viewHolder.fb_point_brief.setText(list.get(position).getCONTENT());
            // Only "1" shows the collected icon; any other value shows the uncollected one.
            if(list.get(position).getISCOLLECT().equals("1")){
                viewHolder.fb_collec_star.setImageResource(R.drawable.icon_collected);
            }else{
                viewHolder.fb_collec_star.setImageResource(R.drawable.icon_collect);
            }
            // The listener is reassigned on every bind so that it refers to the position this row
            // now shows.
            viewHolder.fb_collec_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更改收藏状态
                    updateCollect(list.get(position).getID()+"",list.get(position).getISCOLLECT());
                    if(list.get(position).getISCOLLECT().equals("1")){
                        list.get(position).setISCOLLECT("0");
                    }else{
                        list.get(position).setISCOLLECT("1");
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * The server's message is shown as a toast when the reply parses; failures are not
         * reported to the user.
         */
        private void updateCollect(String knowledgeId,String isCancel) {
            String url = GlobalParameter.xuexiapi + "/videoApiNew/SpKnowledge/OptCollect";
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("KnowledgeId",knowledgeId);
            hashMap.put("isCancel",isCancel);
            AsyRequestData.get(url, hashMap, new AsyRequestData.RequestCallback() {
                @Override
                public void processData(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.getInt("code");
                        PromtTools.showToast(context,jsonObject.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        }
        /**
         * Caches the three row views so recycled rows avoid findViewById.
         */
        class StudyViewHolder{
            LinearLayout fb_collec_ll;
            ImageView fb_collec_star;
            TextView fb_point_brief;
        }
    }

    /**
     * 请求对应的视频数据
     */
    private void getVidByID(final int position) {
        // A progress dialog is shown for the request and closed in both the success and failure
        // callbacks.
        String s = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/GetChapterInfoByID";
        HashMap<String, String> map = new HashMap<>();
        Log.e(TAG, "getVidByID: "+vChapterInfo.getData().getChapterList().get(position).getID() );
        map.put("Id", vChapterInfo.getData().getChapterList().get(position).getID());
        PromtTools.showProgressDialog(getActivity());
        AsyRequestData.get(s, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String json) {
                PromtTools.closeProgressDialog();
                Gson gson = new Gson();
                VDetailBean detailBean = gson.fromJson(json, VDetailBean.class);
                // The knowledge points are reloaded from the response only when code is 0.
                if (detailBean.getCode() == 0) {
                    getStudyPoint(detailBean.getData().getSPID());
                    // AlertType arrives as a string; values 0 to 3 are handled and any other value
                    // does nothing.
                    switch (Integer.valueOf(detailBean.getData().getAlertType())) {
                        case 0:
                            // The new index is stored only here, so a chapter that answers with a
                            // toast or dialog leaves mPosition unchanged.
                            mPosition = position;
                            vChapterInfo.getData().setQuestionIDS(detailBean.getData().getQuestionIDS());
                            vChapterInfo.getData().setID(detailBean.getData().getID());
                            vChapterInfo.getData().setVID(detailBean.getData().getVID());
                            vChapterInfo.getData().setXBSJ(detailBean.getData().getXBSJ());
                            vChapterInfo.getData().setSPID(detailBean.getData().getSPID());
                            // The activity's SPID is kept in step with the chapter info it shares.
                            mVideoActivity.SPID = detailBean.getData().getSPID();
                            mVideoActivity.play(detailBean.getData().getVID(),1,false,false);
                            // The question broadcast goes out only when the new chapter has
                            // question IDs.
                            if(!TextUtils.isEmpty(detailBean.getData().getQuestionIDS())){
                                Log.e("BroadCast", "发送广播执行查询："+detailBean.getData().getQuestionIDS());
                                Intent intent = new Intent();
                                intent.setAction("update.questions");
                                intent.putExtra("QUESTION_IDS",detailBean.getData().getQuestionIDS());
                                if(getActivity() != null){
                                    getActivity().sendBroadcast(intent);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            // "updateData" is broadcast after every successful chapter switch,
                            // with or without questions.
                            Intent intent = new Intent("updateData");
                            if(getActivity() != null){
                                getActivity().sendBroadcast(intent);
                            }
                            break;
                        case 1:
                            // The fragment may have been detached while the request ran, so the
                            // toast is skipped without a context.
                            if (getContext() == null) break;
                            PromtTools.showToast(getContext(), detailBean.getData().getAlertMessage());
                            break;
                        case 2:
                            if (getActivity() == null) break;
                            // The dialog cannot be cancelled, and its button closes the whole
                            // video activity.
                            new AlertDialog(getActivity()).builder().setCancelable(false).setMsg(detailBean.getData().getAlertMessage()).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().finish();
                                }
                            }).show();
                            break;
                        case 3:
                            if (getActivity() == null) break;
                            // The dialog cannot be cancelled, and its button opens the web payment
                            // screen; the activity stays open.
                            new AlertDialog(getActivity()).builder().setCancelable(false).setMsg(detailBean.getData().getAlertMessage()).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouterActivityUtils.startToWebPayActivity();
                                }
                            }).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                PromtTools.closeProgressDialog();
            }
        });
    }
    /**
     * 下一节
     */
    public void completeToNext() {
        // Marks the current chapter's SFJS as "1" if it was "0", moves to the next index and
        // requests it; e.g. with 3 chapters, mPosition 1 requests chapter 2, while mPosition 2
        // becomes 3 and returns without a request or redraw.
        if(mPosition == vChapterInfo.getData().getChapterList().size()){
            //最后一节
        }else{
            if(vChapterInfo.getData().getChapterList().get(mPosition).getSFJS().equals("0")){
                vChapterInfo.getData().getChapterList().get(mPosition).setSFJS("1");
            }
            mPosition ++;
            if(mPosition == vChapterInfo.getData().getChapterList().size()){
                //最后一节了
                return;
            }else{
                // A chapter whose ID is "0" is stepped onto but not requested, so playback does
                // not change.
                boolean b =  vChapterInfo.getData().getChapterList().get(mPosition).getID().equals("0");
                if(!b){
                    getVidByID(mPosition);
                }
            }
            // Reached only when another chapter exists, so the finished mark is redrawn.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
