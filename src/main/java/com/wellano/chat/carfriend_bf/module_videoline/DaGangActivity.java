/*
 * Shows a pull-to-refresh expandable list whose groups come from a server, in one of two modes
 * picked by the "type" intent extra: "dagang" or "gonglve". Each mode posts the "km" extra to its
 * own endpoint and parses the reply with Gson into a bean list held in a field. Each entry becomes
 * one group header in a fresh inventory handed to the AsyncExpandableListView. Expanding a group
 * makes the list call onStartLoadingGroup, where a LoadDataTask delivers one child row; the bind
 * callbacks then fill header and child views from the bean list at the group ordinal. In "dagang"
 * mode each child row also shows a video cover whose click opens DaGangVideoActivity with that
 * row's video id, and the orientation methods resize that player.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.interfaces.AsyncExpandableListViewCallbacks;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.receiver.NetBroadcastReceiver;
import com.wellano.chat.carfriend_bf.lib_common.view.SwipeRefreshView;
import com.wellano.chat.carfriend_bf.lib_common.view.animation.AnimateFirstDisplayListener;
import com.wellano.chat.carfriend_bf.lib_common.view.expand.AsyncExpandableListView;
import com.wellano.chat.carfriend_bf.lib_common.view.expand.AsyncHeaderViewHolder;
import com.wellano.chat.carfriend_bf.lib_common.view.expand.CollectionView;
import com.wellano.chat.carfriend_bf.module_videoline.bean.DaGangBean;
import com.wellano.chat.carfriend_bf.module_videoline.bean.GongLveBean;
import com.wellano.chat.carfriend_bf.module_videoline.bean.News;
import com.wellano.chat.carfriend_bf.module_videoline.view.VideoViewContainer;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.util.ScreenTool;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the data source and view factory for the expandable list, and reloads when the network
 * change receiver reports value 1.
 */
public class  DaGangActivity extends BaseFragmentActivity implements AsyncExpandableListViewCallbacks<String, News>, NetBroadcastReceiver.NetEvevt {

    private static final String TAG = "VideoActivity";
    /**
     * Same number as the what code that sendMessage sets and that handleMessage's case 200
     * handles.
     */
    private static final int VIDEO_ERROR = 200;
    private AsyncExpandableListView<String, News> mAsyncExpandableListView;

    /**
     * Starts empty in findViews and is replaced with a new instance on each successful load, never
     * appended to.
     */
    private CollectionView.Inventory<String, News> inventory;
    SwipeRefreshView swipeRefreshView;
    RelativeLayout titleViewParent;

    private String km;
    /**
     * Indexed by group ordinal: group i in the inventory is built from entry i, and both bind
     * callbacks read it with get(groupOrdinal).
     */
    private List<DaGangBean.DataBean> DaGangdata;//大纲数据
    /**
     * Indexed by group ordinal, in the same way as DaGangdata but for the "gonglve" mode.
     */
    private List<GongLveBean.DataBean> GongLveData;
    /**
     * Overwritten in findViews by the intent extra; every mode check calls type.equals, so a
     * missing extra leaves it null and those calls throw.
     */
    private String type="";
    private TextView tv_error;
    /**
     * Header icons for "dagang" mode, picked as img1[imgType % 4], so icons repeat after four
     * distinct KSMC runs.
     */
    private int[] img1 = new int[]{R.drawable.icon_dagang_zhangjie1,R.drawable.icon_dagang_zhangjie2,R.drawable.icon_dagang_zhangjie3,R.drawable.icon_dagang_zhangjie4};
    /**
     * Header icons for "gonglve" mode, picked directly as img2[groupOrdinal % 4]; group 5, for
     * example, gets img2[1].
     */
    private int[] img2 = new int[]{R.drawable.icon_gonglue_zhuyi4,R.drawable.icon_gonglue_zhuyi1,R.drawable.icon_gonglue_zhuyi2,R.drawable.icon_gonglue_zhuyi3};
    /**
     * Running run counter for outline entries: it is reset to 0 in initData and goes up by one
     * each time KSMC differs from the previous entry.
     */
    private int imgType = 0;

    private boolean isFirst = true;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_da_gang;
    }

    /**
     * Wires the views, reads the "km" and "type" extras, styles the refresh spinner and starts the
     * first load. setCallbacks comes before any updateInventory call, so the list has a data
     * source the first time it is given groups.
     */
    @Override
    protected void findViews() {
        titleViewParent = (RelativeLayout) findViewById(R.id.title);
        mAsyncExpandableListView = (AsyncExpandableListView) findViewById(R.id.asyncExpandableCollectionView);
        swipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipeRefreshView);
        mAsyncExpandableListView.setCallbacks(this);
        tv_error = (TextView) findViewById(R.id.tv_error);
        inventory = CollectionView.Inventory.newInstance();
        km = getIntent().getStringExtra("km");
        type = getIntent().getStringExtra("type");
        swipeRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshView.setColorSchemeColors( Color.RED, Color.BLUE, Color.BLACK);
        swipeRefreshView.setSize(SwipeRefreshLayout.DEFAULT);
        // Pull distance, in pixels, needed before a drag triggers onRefresh.
        swipeRefreshView.setDistanceToTriggerSync(50);
        // Posting defers setRefreshing(true) until the view is attached and laid out, so the
        // spinner appears while the first request runs.
        swipeRefreshView.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshView.setRefreshing(true);
            }
        });
        // A pull reruns initData, which reloads whichever mode type selects.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        initData();

    }
    /**
     * These four fields are overwritten by every NewsItemHolder constructor, and mFirstImage and
     * mStartButton also by bindCollectionItemView. Each one therefore refers to the views of the
     * most recently created or bound row.
     */
    private VideoViewContainer rl = null;
    private ProgressBar progressBar;
    private ImageView mFirstImage;
    private ImageButton mStartButton;



    /**
     * Any value other than 1 is ignored; a value of 1 reloads the current mode.
     */
    @Override
    public void onNetChange(int netMobile) {
      if(netMobile==1){
          initData();
      }
    }

    /**
     * Dispatches on type, and an unrecognised value loads nothing. The lists are created empty on
     * first use so they are non-null before any response arrives. imgType is reset so icon
     * numbering restarts on each reload.
     */
    public void initData(){
        if(type.equals("dagang")){
            if(DaGangdata==null){
                DaGangdata = new ArrayList<>();
            }
            imgType = 0;
            initData1();
        }else if(type.equals("gonglve")){
            if(GongLveData==null){
                GongLveData=new ArrayList<>();
            }
            initData2();
        }
    }

    /**
     * Posts km to the outline endpoint. On success it rebuilds the inventory from DaGangBean data
     * and assigns each entry its imgType; on failure it shows a toast. Both the success and error
     * callbacks stop the spinner.
     */
    public void initData1(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("km",km);
        OkHttpUtils
                .post()
                .url(
                        GlobalParameter.xuexiapi+"/videoApiNew/SpOutline/GetOutlineList")

                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // post queues the spinner stop on the view's UI thread, so it does not
                        // depend on which thread parseNetworkResponse runs on.
                        swipeRefreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshView.setRefreshing(false);
                            }
                        });
                        // The body can be read only once; the string returned here is what
                        // onResponse receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The previous inventory stays displayed; only the spinner is stopped and
                        // a toast is shown.
                        Log.d("ErrorRequest", "onError: " + e.getMessage());
                        Toast.makeText(DaGangActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        swipeRefreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshView.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshView.setRefreshing(false);
                            }
                        });

                        // Gson gives null for an empty body, which falls to the else branch;
                        // malformed JSON throws from fromJson instead.
                        DaGangBean daGangBean = new Gson().fromJson(response,DaGangBean.class);
                        // A non-null but empty data list still takes this branch and shows zero
                        // groups.
                        if(daGangBean!=null&&daGangBean.getData()!=null){
                            tv_error.setVisibility(View.GONE);
                            DaGangdata = daGangBean.getData();
                            inventory = CollectionView.Inventory.newInstance();
                            // Worked example: KSMC values A, A, B, C, C give imgType 0, 0, 1, 2,
                            // 2, and so icons img1[0], img1[0], img1[1], img1[2], img1[2]. The
                            // header becomes KSMC + "-" + ZJMC + ":", for example "A-Z1:".
                            for (int i = 0; i < DaGangdata.size(); i++) {
                                if(i>0){
                                    if(!DaGangdata.get(i).getKSMC().equals(DaGangdata.get(i-1).getKSMC())){
                                        imgType++;
                                    }
                                    DaGangdata.get(i).setImgType(imgType);
                                }else {
                                    // The first entry always gets 0. Because imgType is only reset
                                    // in initData, later entries continue counting from it.
                                    DaGangdata.get(i).setImgType(0);
                                }
                                inventory.newGroup(i).setHeaderItem(DaGangdata.get(i).getKSMC()+ "-"+DaGangdata.get(i).getZJMC()+":");
                            }
                            // A fresh inventory is built on every reload, so no group from an
                            // earlier load remains.
                            mAsyncExpandableListView.updateInventory(inventory);
                        }else {
                            // The error view is made visible with empty text, and the toast
                            // carries the message.
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText("");
                            Toast.makeText(DaGangActivity.this,"对不起，您没有查看大纲预览视频的权限",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Same request and callback flow as initData1, against the guide endpoint, with one header per
     * entry taken from TITLE alone. A null bean gives a parse-error toast, and null data shows the
     * server's getMessage text.
     */
    public void initData2(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("km",km);
        OkHttpUtils
                .post()
                .url(
                        GlobalParameter.xuexiapi+"/videoApiNew/SpGuide/GetGuideList")

                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        swipeRefreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshView.setRefreshing(false);
                            }
                        });
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ErrorRequest", "onError: " + e.getMessage());
                        Toast.makeText(DaGangActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                        swipeRefreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshView.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshView.setRefreshing(false);
                            }
                        });
                        GongLveBean gongLveBean = new Gson().fromJson(response,GongLveBean.class);
                        if(gongLveBean==null){
                            Toast.makeText(DaGangActivity.this,"对不起，数据解析出错",Toast.LENGTH_SHORT).show();
                        }else {
                            if(gongLveBean.getData()==null){
                                tv_error.setVisibility(View.VISIBLE);
                                tv_error.setText("");
                                Toast.makeText(DaGangActivity.this,gongLveBean.getMessage(),Toast.LENGTH_SHORT).show();
                            }else {
                                tv_error.setVisibility(View.GONE);
                                GongLveData = gongLveBean.getData();
                                inventory = CollectionView.Inventory.newInstance();
                                for (int i = 0; i < GongLveData.size(); i++) {
                                    // Unlike the outline mode, no imgType is assigned; header
                                    // icons here depend only on the group ordinal.
                                    inventory.newGroup(i).setHeaderItem(GongLveData.get(i).getTITLE());
                                }
                                mAsyncExpandableListView.updateInventory(inventory);
                            }
                        }
                    }
                });
    }

    /**
     * Chooses the title from type and km. km is parsed with Integer.valueOf, so a null or
     * non-numeric km throws NumberFormatException. A value of 1 picks the first title, and any
     * other number picks the second.
     */
    @Override
    protected void init() {
        if(type.equals("dagang")) {
            if (Integer.valueOf(km) == 1) {
                setTitle("科目一大纲");
            }else{
                setTitle("科目四大纲");
            }
        }else if(type.equals("gonglve")){
            if (Integer.valueOf(km) == 1) {
                setTitle("科目一攻略");
            }else{
                setTitle("科目四攻略");
            }
        }
    }


    /**
     * Static and holding the list through a WeakReference, so a pending task does not keep the
     * list or activity reachable. doInBackground does no work; onPostExecute runs on the main
     * thread and always delivers a one-element list.
     */
    private static class LoadDataTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<AsyncExpandableListView<String, News>> listviewRef=null;
        private final int mGroupOrdinal;


        public LoadDataTask(int groupOrdinal, AsyncExpandableListView<String, News> listView) {
            this.mGroupOrdinal = groupOrdinal;
            this.listviewRef = new WeakReference<>(listView);
        }

        @Override
        protected void onPostExecute(Void param) {
            //notify the listview so that it will transit to the loading completed status.
            List<News> newsList = new ArrayList<News>();
            News news = new News();
            news.setNewsTitle("Lawyers meet voluntary pro bono target for first time since 2013");
            news.setNewsBody("A voluntary target for the amount of pro bono work done by Australian lawyers has been met for the first time since 2013. " +
                    "Key points: " +
                    "The Australian Pro Bono Centre's asks lawyers to do 35 hours of free community work a year; " +
                    "Pro bono services can help ...\n");
            newsList.add(news);
            // If the list has been collected, the result is dropped and the group never gets its
            // finish call.
            if (listviewRef.get()!=null)
                listviewRef.get().onFinishLoadingGroup(mGroupOrdinal, newsList);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }


    /**
     * THREAD_POOL_EXECUTOR lets tasks for several groups run in parallel instead of on AsyncTask's
     * default serial executor.
     */
    @Override
    public void onStartLoadingGroup(int groupOrdinal) {
        new LoadDataTask(groupOrdinal, mAsyncExpandableListView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public AsyncHeaderViewHolder newCollectionHeaderView(Context context, int groupOrdinal, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.header_row_item_async, parent, false);
        // The holder keeps its ordinal and the list so it can report and receive group state
        // changes.
        return new MyHeaderViewHolder(view, groupOrdinal, mAsyncExpandableListView);
    }

    @Override
    public RecyclerView.ViewHolder newCollectionItemView(Context context, int childOrdinal, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.text_row_item_async, parent, false);
        // The layout contains the title, note text, video container, cover image and start button
        // that NewsItemHolder looks up.
        return new NewsItemHolder(view, childOrdinal);
    }

    /**
     * headerItem is the string stored in the inventory. The second line and the icon come from the
     * bean list for the current mode. In "dagang" mode an entry with imgType 5 shows img1[1].
     */
    @Override
    public void bindCollectionHeaderView(Context context, AsyncHeaderViewHolder headerView, int groupOrdinal, String headerItem) {

        MyHeaderViewHolder holder = (MyHeaderViewHolder)headerView;
        holder.getTextView().setText(headerItem);
        if(type.equals("dagang")) {
            holder.getTextView2().setText(DaGangdata.get(groupOrdinal).getTITLE());
            holder.getImageView().setImageResource(img1[DaGangdata.get(groupOrdinal).getImgType()%4]);
        }else if(type.equals("gonglve")){
            holder.getTextView2().setText("");
            holder.getImageView().setImageResource(img2[groupOrdinal%4]);
        }
        //under the swipe refresh view logic, all of the groups will collapse.
        if (swipeRefreshView.isRefreshing()) {


            // While a refresh is running, the header is forced to its collapsed look: no progress
            // bar, a down arrow, and ordinal -1 set on the holder.
            holder.mProgressBar.setVisibility(View.GONE);
            holder.ivExpansionIndicator.setVisibility(View.VISIBLE);
            holder.ivExpansionIndicator.setImageResource(R.drawable.back_icon_down);
            headerView.setmGroupOrdinal(-1);
        }
    }



    /**
     * The News argument is not read; content comes from the bean list at groupOrdinal, since every
     * group has exactly one child. In "dagang" mode the video area and note are shown only when
     * DEMOVID is non-null and non-empty.
     */
    @Override
    public void bindCollectionItemView(Context context, RecyclerView.ViewHolder itemView, int groupOrdinal, News news) {
        NewsItemHolder holder = (NewsItemHolder)itemView;
        if(type.equals("dagang")) {
            if(DaGangdata.get(groupOrdinal).getDEMOVID()!=null&&!DaGangdata.get(groupOrdinal).getDEMOVID().equals("")){
                holder.getrl().setVisibility(View.VISIBLE);
                holder.getZhushi().setVisibility(View.VISIBLE);
            }else {
                holder.getrl().setVisibility(View.GONE);
                holder.getZhushi().setVisibility(View.GONE);
            }
            holder.getTextViewTitle().setText(DaGangdata.get(groupOrdinal).getCONTENT());
            Log.e(TAG, "onGroupExpanded: item打开的第"+DaGangdata.get(groupOrdinal).getDEMOVID()+"个");
            // vid holds the video bound or expanded last; each row's play buttons open the video
            // stored in their own holder.
            vid = DaGangdata.get(groupOrdinal).getDEMOVID();
            holder.itemVid = vid;
            // w and h are saved in fields because changeToPortrait and changeToLandscape reuse
            // them to size the player.
            WindowManager wm = this.getWindowManager();
            w = wm.getDefaultDisplay().getWidth();
            h = wm.getDefaultDisplay().getHeight();
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            float density = dm.density;
            // The width is the screen width less 26dp, and the height gives a 16:9 box. Worked
            // example: w=1080 and density 3 give 26*3+0.5=78.5, truncated to 78, so the width is
            // 1002. The height is then ceil(1002/1.777…)=ceil(563.6)=564.
            adjusted_h = (int) Math.ceil((w-(int) (26 * density + 0.5f)) / (16/9f));
            // The params are set once to create LinearLayout params, then read back and set again
            // so the 13dp left margin takes effect. At density 3 that margin is (int)39.5=39px,
            // half of the 78px removed from the width.
            holder.getrl().setLayoutParams(new LinearLayout.LayoutParams(w-(int) (26 * density + 0.5f), adjusted_h));
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.getrl().getLayoutParams();
            linearParams.leftMargin = (int) (13 * density + 0.5f);
            holder.getrl().setLayoutParams(linearParams);
            // showImage works on the activity fields mFirstImage and mStartButton, so they are
            // pointed at this holder's views first.
            mFirstImage = holder.getImageView();
            mStartButton = holder.getImageButton();
            showImage(DaGangdata.get(groupOrdinal).getDEMOVID());
        }else if(type.equals("gonglve")){
            holder.getrl().setVisibility(View.GONE);
            holder.getZhushi().setVisibility(View.GONE);
            holder.getTextViewTitle().setText(GongLveData.get(groupOrdinal).getCONTENT());
        }
    }

    /**
     * Makes the cover and start button visible, then loads video metadata asynchronously. The
     * cover is then shown from a downloaded file if one exists, otherwise from its URL. firstImage
     * copies mFirstImage now, so a later rebind that moves the field cannot redirect this load's
     * result.
     */
    private void showImage(final String vid){
        mStartButton.setVisibility(View.VISIBLE);
        mFirstImage.setVisibility(View.VISIBLE);
        final ImageView firstImage = mFirstImage;
        Video.loadVideo(vid,new Video.OnVideoLoaded(){
            @Override
            public void onloaded(Video v) {
                // A null video leaves the cover visible but without an image.
                if(v == null) return;

                File fileDir = PolyvSDKClient.getInstance().getVideoDownloadExtraResourceDir(vid);
                // The name keeps its leading slash: a URL ending in "/abc.jpg" gives "/abc.jpg",
                // which is then resolved inside the video's extra-resource directory.
                String imgName = v.getFirstImage().substring(v.getFirstImage().lastIndexOf("/"));
                File imgFile = new File(fileDir, imgName);
                if(imgFile.exists()) {
                    firstImage.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
                }else{
                    // The cover is cached in memory and on disk, decoded as RGB_565 (two bytes per
                    // pixel), and faded in over 100 ms.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .bitmapConfig(Bitmap.Config.RGB_565)	//使用图片使用的解密方式
                            .cacheInMemory(true).cacheOnDisk(true)	//缓存使用,disk本地，memory内存
                            .displayer(new FadeInBitmapDisplayer(100))	//显示图片的样式
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)	//设置图片的缩放方式
                            .build();	//创建
                    ImageLoader.getInstance().displayImage(
                            v.getFirstImage(),	//图片的Url地址
                            firstImage,	//显示图片的View
                            options,	//使用的DisplayImageOptions对象
                            new AnimateFirstDisplayListener()
                    );
                }
            }
        });
    }


    /**
     * Frees the ImageView's bitmap, if it is an unrecycled BitmapDrawable, before clearing the
     * view so the pixels can be released. It then hides the view along with mStartButton, which is
     * the start button of the most recently created or bound row.
     */
    public void hide(ImageView iv) {

        Drawable d = iv.getDrawable();
        if (d != null && d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable)d).getBitmap();
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        iv.setImageBitmap(null);

        iv.setVisibility(View.GONE);
        mStartButton.setVisibility(View.GONE);
        // Only asks the runtime to collect; the runtime may ignore the request.
        System.gc();
    }

    /**
     * header view
     */
    public class MyHeaderViewHolder extends AsyncHeaderViewHolder implements AsyncExpandableListView.OnGroupStateChangeListener {

        private final TextView textView;
        private final TextView textView2;
        private final ProgressBar mProgressBar;
        private ImageView ivExpansionIndicator;

        public TextView getTextView() {
            return textView;
        }
        public TextView getTextView2() {
            return textView2;
        }
        public ImageView getImageView() {
            return iv_dagang_zhangjie;
        }

        private ImageView iv_dagang_zhangjie;


        public MyHeaderViewHolder(View itemView, int groupOrdinal, AsyncExpandableListView expandListView) {
            super(itemView, groupOrdinal, expandListView);
            textView = (TextView) itemView.findViewById(R.id.title);
            textView2 = (TextView) itemView.findViewById(R.id.title2);
            mProgressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
            // The filter is applied to the indeterminate drawable itself, so it affects every
            // holder whose progress bar shares that drawable.
            mProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            ivExpansionIndicator = (ImageView)itemView.findViewById(R.id.ivExpansionIndicator);
            iv_dagang_zhangjie = (ImageView)itemView.findViewById(R.id.iv_dagang_zhangjie);
        }

        @Override
        public void onGroupStartExpending() {

        }

        @Override
        public void onGroupExpanded() {
        }

        @Override
        public void onGroupCollapsed() {
        }

        @Override
        public void onGroupStartExpending(int groupOrdinal) {
            // The indicator is hidden only during the transition; onGroupExpanded or
            // onGroupCollapsed shows it again.
            ivExpansionIndicator.setVisibility(View.INVISIBLE);
            Log.e(TAG, "onGroupStartExpending: " );
        }

        @Override
        public void onGroupExpanded(int groupOrdinal) {
            Log.e(TAG, "onGroupExpanded: head打开的第"+groupOrdinal+"个");
            ivExpansionIndicator.setVisibility(View.VISIBLE);
            ivExpansionIndicator.setImageResource(R.drawable.back_icon_up);
            if(type.equals("dagang")){
                // Expanding an outline group makes its demo video the current vid.
                vid = DaGangdata.get(groupOrdinal).getDEMOVID();
            }
        }

        @Override
        public void onGroupCollapsed(int groupOrdinal) {
            Log.e(TAG, "onGroupCollapsed: " );
            ivExpansionIndicator.setVisibility(View.VISIBLE);
            ivExpansionIndicator.setImageResource(R.drawable.back_icon_down);
        }
    }



    /**
     * item view
     */
    public class NewsItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tv_zhushi;
        private final VideoViewContainer itemRl;
        private final ImageView itemFirstImage;
        private final ImageButton itemStartButton;
        /**
         * Starts empty and is set by bindCollectionItemView in "dagang" mode only, so in "gonglve"
         * mode the cover buttons would send an empty id.
         */
        private String itemVid = "";


        public NewsItemHolder(View itemView, int childOrdinal) {
            super(itemView);
            // A click on the row itself only logs its adapter position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("TAG", "Element " + getPosition() + " clicked.");
                }
            });
            tvTitle = (TextView) itemView.findViewById(R.id.title);
            // These assignments go through the activity fields, which is why those fields always
            // refer to the newest holder, and are then copied into this holder's final fields.
            rl = (VideoViewContainer) itemView.findViewById(R.id.rl1);
            progressBar = (ProgressBar)itemView.findViewById(R.id.loadingprogress1);
            mFirstImage = (ImageView) itemView.findViewById(R.id.first_start_image1);
            mStartButton = (ImageButton) itemView.findViewById(R.id.first_start_btn1);
            tv_zhushi =(TextView) itemView.findViewById(R.id.tv_zhushi);
            itemRl = rl;
            itemFirstImage = mFirstImage;
            itemStartButton = mStartButton;
            mFirstImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(DaGangActivity.this, DaGangVideoActivity.class);
                    // The holder's video id is read at click time, not when the holder was built.
                    intent.putExtra("videoId",itemVid);
                    startActivity(intent);
                }
            });
            // Does the same as the cover click: both open the player screen with this row's
            // itemVid.
            mStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(DaGangActivity.this, DaGangVideoActivity.class);
                    intent.putExtra("videoId",itemVid);
                    startActivity(intent);
                }
            });
        }

        public TextView getTextViewTitle() {
            return tvTitle;
        }
        public TextView getZhushi() {
            return tv_zhushi;
        }

        public VideoViewContainer getrl() {
            return itemRl;
        }

        /**
         * Returns the activity-level progressBar, which is the bar of the most recently
         * constructed holder rather than necessarily this row's.
         */
        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public ImageView getImageView() {
            return itemFirstImage;
        }
        public ImageButton getImageButton() {
            return itemStartButton;
        }



    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the status bar setup through the video SDK's ScreenTool whenever the activity
        // comes back from stopped.
        ScreenTool.reSetStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Android calls this only for configuration changes the manifest declares the activity handles
     * itself. It reloads the cover for the current vid into the last bound row's image if that
     * image is on screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenTool.reSetStatusBar(this);
        if(mFirstImage != null && mFirstImage.isShown()){
            showImage(vid);
        }

    }
    /**
     * Filled in bindCollectionItemView and left at 0 until a "dagang" child row is first bound,
     * which would give the player a zero or negative size here.
     */
    int w = 0;
    int h = 0;
    int adjusted_h = 0;
    /**
     * Reverses changeToLandscape: the title shows again, refresh is re-enabled, list touches pass
     * through, the orientation is locked to portrait, and the player returns to the
     * width-minus-26dp, 16:9 size used when binding.
     */
    public void changeToPortrait(VideoViewContainer player) {
        titleViewParent.setVisibility(View.VISIBLE);
        swipeRefreshView.setEnabled(true);
        setDisTouchEvent(player, false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 列表切换到竖屏，需要重置下播放器大小
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        player.setLayoutParams(new LinearLayout.LayoutParams(w-(int) (26 * density + 0.5f), adjusted_h));
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) player.getLayoutParams();
        linearParams.leftMargin = (int) (13 * density + 0.5f);
        player.setLayoutParams(linearParams);

    }

    /**
     * With true, the listener returns true for every action, down included, so the list consumes
     * all touches and cannot scroll. With false, the listener is removed and normal handling
     * resumes.
     */
    private void setDisTouchEvent(VideoViewContainer player, boolean b) {
        if (b) {
            mAsyncExpandableListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        return true;
                    }
                    return true;
                }
            });
        } else {
            mAsyncExpandableListView.setOnTouchListener(null);
        }
    }

    private boolean isPlay = false;
    /**
     * Holds the demo video id of the last bound row or last expanded outline group, whichever
     * happened more recently; onConfigurationChanged reloads its cover.
     */
    private String vid = "";
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. what 200
     * shows a non-cancelable dialog whose OK button closes the activity; 111, 112 and 113 show
     * long toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    AlertDialog.Builder dialog = new AlertDialog.Builder(DaGangActivity.this);
                    dialog.setTitle("提示");
                    dialog.setMessage(msg.getData().getString("msg"));
                    dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }

                    });
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
                case 111:
                    Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 112:
                    Toast.makeText(getApplicationContext(), "分享失败",Toast.LENGTH_LONG).show();
                    break;
                case 113:
                    Toast.makeText(getApplicationContext(), "取消分享",Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Puts the text under the key "msg", which handleMessage reads back as the dialog body for
     * what code 200.
     */
    private void sendMessage(String text){
        Message msg = new Message();
        msg.what = 200;
        Bundle b = new Bundle();// 存放数据
        b.putString("msg", text);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * Hides the title, disables pull-to-refresh, blocks list touches and locks the orientation to
     * landscape. It then sizes the player with the saved portrait height as width and width as
     * height, so w=1080 and h=1920 give a 1920×1080 player.
     */
    public void changeToLandscape(VideoViewContainer player) {
        titleViewParent.setVisibility(View.GONE);
        swipeRefreshView.setEnabled(false);
        setDisTouchEvent(player, true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        player.setLayoutParams(new LinearLayout.LayoutParams(h, w));

    }


    @Override
    protected void onResume() {

        super.onResume();
         // Clears the spinner on every resume. Because it is posted, it runs after any runnables
         // already queued on the view.
         swipeRefreshView.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshView.setRefreshing(false);
            }
        });
    }


    @Override
    protected void onStop() {
        // Unregistering happens before super.onStop, so no EventBus events are delivered to this
        // activity while it is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
