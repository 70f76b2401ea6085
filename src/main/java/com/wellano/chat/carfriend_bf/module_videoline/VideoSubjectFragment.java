/*
 * Shows one quiz question as a ViewPager page and records the answer, with its text, explanation,
 * type label, an image or looping video, options and tags. The "id" argument indexes this question
 * in the shared dataChoose2 list, where a choice of "0" means unanswered. Single-answer questions
 * are graded on the first tap, while multi-answer taps build up data2 until the confirm button
 * commits them. Either way the choice goes to the shared entry and the question, the explanation
 * appears, and CUOTI is written through the DAO. A correct answer moves the parent pager on after
 * 500 ms, and setListType and EventBus messages switch between answering and showing answers.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.lib_common.db.dao.PersonDAO3;
import com.wellano.chat.carfriend_bf.lib_common.utils.StreamUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.UrlUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.MyGridView;
import com.wellano.chat.carfriend_bf.module_videoline.adapter.XiangjieGridAdapter;
import com.wellano.chat.carfriend_bf.module_videoline.adapter.XuanXiangAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * 使用ViewPager，显示选择结果内容的Item页的Fragment
 */

public class VideoSubjectFragment extends StatedFragment {

    /**
     * Inflated once and kept across onCreateView calls, so the page keeps its widgets when the
     * pager recreates the view.
     */
    private View rootView;
    private Activity mActivity;
    private ViewPager mvViewPager;
    private ListView mListView;//选项列表
    private boolean flag=false;//选确定出现
    /**
     * Filled in A to G order with only the non-empty options, so list position i is the i-th
     * non-empty option and matches the row index in the option list.
     */
    private List<String> data;//选项数据源
    private int answer=-1;//正确答案
    private int choose=-1;//所选答案
    private List<String> dataBiaoqian;//标签数据源
    private MyGridView mGridView;//标签
    private XiangjieGridAdapter mGridAdapter;//标签适配器
    private Bundle bundle;
    /**
     * Index into dataChoose2, read from the "id" argument in initData; it must be a valid position
     * in that list or every get(Id) throws.
     */
    private int Id;//ID
    /**
     * Bound to the thread that constructs the fragment, so messages sent from the Timer thread are
     * handled there; what 1 casts the parent to VideoExerciseFragment and asks it for the next
     * page, so the parent must be of that type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if(message.what==1) {
                ((VideoExerciseFragment) getParentFragment()).selectNextPage();
            }
        }
    };
    //解释、答案控件
    private TextView tv_title_dati;
    private TextView tv_explain_dati;
    //图片视频模块
    private ImageView iv_mocktest_detail;
    private VideoView videocontroller;
    private ScrollView mScrollView;
    //解析模块
    private LinearLayout xiangjie_dati;
    //question实体类:Questions
    private Questions dataQuestion;
    /**
     * Shared with the other pages; the entry at Id holds this question's choice as a string, with
     * "0" meaning not yet answered.
     */
    private List<Questions> dataChoose2;//所选答案
    private TextView tv_detail_type;//题型
    private ImageView btn_commit_xuanxiang;//确定按钮
    private int isClick=0;//只用于判断确定按钮是否可以点击
    private XuanXiangAdapter mXuanXiangAdapter;

    private int rightNums=0;//正确题目数
    private int wrongNums=0;//错误题目数
    private PersonDAO3 dao;
    private int isClicks=0;
    /**
     * Holds "0" for an unselected option, or the option's 1-based number as a string once tapped,
     * e.g. ["1","0","3"] after picking the first and third of three options.
     */
    private List<String> data2;//多选题各选项的选中状态
    /**
     * Stays true until the multi-answer selection is committed; after that, taps and the confirm
     * button no longer change the selection.
     */
    private boolean flag2=true;
    /**
     * Checked by the option click listener on every tap; only mode 1 accepts answers.
     */
    private int listType=1;//1:答题模式 其他:显示答案
    //回调接口
    private CallBackValue callBackValue;
    /**
     * Keeps references to the pager, shared choice list and question directly; only the "id" index
     * comes from the arguments Bundle.
     */
    @SuppressLint("ValidFragment")
    public VideoSubjectFragment(ViewPager mViewPager, List<Questions> dataChoose2, Questions dataQuestion) {
        this.mvViewPager =mViewPager;
        this.dataQuestion = dataQuestion;
        this.dataChoose2=dataChoose2;
    }

    /**
     * Leaves the pager, choice list and question null.
     */
    public VideoSubjectFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Cached for the adapters and for the background image download, which posts back through
        // runOnUiThread.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // When the pager recreates this page, the earlier view is reused instead of inflating a
        // new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.detail_fragment, null);
        }

        // A view can have only one parent, so a reused rootView must be detached from its old
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // initView must run first because initData writes into the widgets it looks up; both run
        // on every onCreateView, so text, lists and listeners are set again each time.
        initView();
        initData();  //填充数据
        return rootView;

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {

        // The arguments Bundle is used without a null check, and getInt returns 0 when "id" is
        // absent, which would select the first entry.
        bundle = getArguments();
        Id = bundle.getInt("id");

        //显示题目和解析
        tv_title_dati.setText("              "+dataQuestion.getQUESTION());
        //解释处理“\n”
        String lstr = dataQuestion.getEXPLAIN();
        // Turns the two-character sequence backslash plus n stored in the text into a real line
        // break, e.g. "a\\nb" shows as two lines.
        String newStr = lstr.replace("\\n", "\n");
        tv_explain_dati.setText(newStr);


        // TYPE 1 and 2 are answered with a single tap, so the confirm button is hidden; TYPE 3
        // needs the button to commit several selections. Any other value leaves the label and
        // button as laid out.
        if (dataQuestion.getTYPE() == 1) {
            tv_detail_type.setText("判断题");
            btn_commit_xuanxiang.setVisibility(View.GONE);
        } else if (dataQuestion.getTYPE()==2) {
            tv_detail_type.setText("单选题");
            btn_commit_xuanxiang.setVisibility(View.GONE);
        } else if (dataQuestion.getTYPE()==3) {
            tv_detail_type.setText("多选题");
            btn_commit_xuanxiang.setVisibility(View.VISIBLE);
        }
        // An image takes priority over a video; when both fields are empty, neither media view is
        // changed.
        if (dataQuestion.getSINAIMG() != null && !dataQuestion.getSINAIMG().equals("")) {
            videocontroller.setVisibility(View.GONE);
            //显示图片
            //如果是图片
            iv_mocktest_detail.setVisibility(View.VISIBLE);
            try {

                // Looks first for a bundled asset named after the image URL; if that asset is
                // missing, open throws and the catch below ends the image handling.
                Bitmap image = BitmapFactory.decodeStream(getResources().getAssets().open(UrlUtils.getImgNameFromUrl(dataQuestion.getSINAIMG())));

                if (image!=null) {
                    iv_mocktest_detail.setImageBitmap(image);
                } else {
                    //如果没有加载出来的话
                    Bitmap bitmapFromUrl = StreamUtil.getBitmapFromUrl(dataQuestion.getSINAIMG(), getActivity());
                    if (bitmapFromUrl == null) {
                        // The download runs off the main thread; the bitmap is reloaded and set on
                        // the UI thread only when downloadBitmap reports success, otherwise the
                        // image stays empty.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final boolean bitmapFromUrl = StreamUtil.downloadBitmap(dataQuestion.getSINAIMG(), mActivity);
                                if (bitmapFromUrl) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap bitmap = StreamUtil.getBitmapFromUrl(dataQuestion.getSINAIMG(), mActivity);
                                            iv_mocktest_detail.setImageBitmap(bitmap);
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else if (dataQuestion.getVIDEO_URL() != null && !dataQuestion.getVIDEO_URL().equals("")) {
            iv_mocktest_detail.setVisibility(View.GONE);
            //设置视频路径
            String assetsVideoName = dataQuestion.getVIDEO_URL();
            String videoName = getVideoName(assetsVideoName);
            //去掉后缀
            String result = videoName.substring(0, videoName.lastIndexOf('.'));
            //命名：**.mp4  -> "**"
            String path = "android.resource://" + getActivity().getPackageName() + "/" + getIdByR(result);
            videocontroller.setVideoURI(Uri.parse(path));
            //播放完毕后重新播放
            videocontroller
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer arg0) {

                            videocontroller.start();// 重新再从0开始播
                        }
                    });
            //播放
            videocontroller.start();
            videocontroller.setVisibility(View.VISIBLE);

            mvViewPager.requestFocus();
        }
        //设置选项的数据源
        if (data == null) {
            // data and data2 are cleared and refilled together, so index i in both always refers
            // to the same option.
            data = new ArrayList<>();
        }
        if (data2 == null) {
            data2 = new ArrayList<>();
        }
        data.clear();
        data2.clear();
        // Empty option strings are skipped, so a question with only A and B filled yields two rows
        // and two selection states.
        if (!dataQuestion.getANSWER_A().equals("")) {
            data.add(dataQuestion.getANSWER_A());
            data2.add("0");
        }
        if (!dataQuestion.getANSWER_B().equals("")) {
            data.add(dataQuestion.getANSWER_B());
            data2.add("0");
        }
        if (!dataQuestion.getANSWER_C().equals("")) {
            data.add(dataQuestion.getANSWER_C());
            data2.add("0");
        }
        if (!dataQuestion.getANSWER_D().equals("")) {
            data.add(dataQuestion.getANSWER_D());
            data2.add("0");
        }
        if (!dataQuestion.getANSWER_E().equals("")) {
            data.add(dataQuestion.getANSWER_E());
            data2.add("0");
        }
        if (!dataQuestion.getANSWER_F().equals("")) {
            data.add(dataQuestion.getANSWER_F());
            data2.add("0");
        }
        if (!dataQuestion.getANSWER_G().equals("")) {
            data.add(dataQuestion.getANSWER_G());
            data2.add("0");
        }

        // The adapter is built once with the choice known at first creation; later view
        // recreations reuse it, and later changes reach it through setFlag.
        if (mXuanXiangAdapter==null) {
            mXuanXiangAdapter = new XuanXiangAdapter(mActivity, data,dataChoose2.get(Id).getChoose(),dataQuestion.getANSWERTRUE(),dataQuestion.getTYPE());

        }
        mListView.setAdapter(mXuanXiangAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                //设置点击事件
                if (listType==1) {
                    //已经选过的题目,不能再做
                    if (dataChoose2.get(Id).getChoose().equals("0")) {
                        // Only the tapped row's icon is changed here; the other rows keep what the
                        // adapter drew.
                        ImageView imageView = (ImageView) view.findViewById(R.id.iv_xuanxiang_item);
                        //判断是否是多选题
                        if (dataQuestion.getTYPE() != 3) {
                            // ANSWERTRUE holds the 1-based correct option for single-answer
                            // questions, so tapping row i=1 matches an answer of "2".
                            if (i == Integer.parseInt(dataQuestion.getANSWERTRUE()) - 1) {
                                imageView.setImageResource(R.drawable.icon_zuoti_right);
                                callBackValue.SendMessageValue(1);
                            } else {
                                // On a wrong tap the question object is marked CUOTI 1 at once;
                                // the database row is updated further down.
                                dataQuestion.setCUOTI(1);
                                imageView.setImageResource(R.drawable.icon_zuoti_wrong);
                            }
                            // Stored 1-based in both the shared list and the question; a non-"0"
                            // shared entry is what makes later taps on this page ignored.
                            dataChoose2.get(Id).setChoose("" + (i + 1));
                            dataQuestion.setChoose("" + (i + 1));

                            mXuanXiangAdapter.setFlag(dataQuestion.getChoose(), dataQuestion.getANSWERTRUE());
                            xiangjie_dati.setVisibility(View.VISIBLE);
                            //记录用户的选择答案
                            dataQuestion.setSHUNXU("" + (i + 1));
                            // Repeats the test on the stored string, e.g. choice "2" against
                            // ANSWERTRUE "2" counts as correct.
                            if (Integer.parseInt(dataChoose2.get(Id).getChoose()) == Integer.parseInt(dataQuestion.getANSWERTRUE())) {
                                // After 500 ms the Timer thread posts what=1, and the handler
                                // moves the parent pager to the next question.
                                Timer timer = new Timer();//实例化Timer类
                                timer.schedule(new TimerTask() {
                                    public void run() {
                                        handler.sendEmptyMessage(1);
                                    }
                                }, 500);
                                //设置错题的相关: a right answer takes the question out of the wrong-question book
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("CUOTI", "0");
                                String[] strings = new String[]{dataQuestion.getID() + ""};
                                // A new DAO is opened for each update and closed right after, so
                                // none stays open between taps.
                                dao = new PersonDAO3(getContext(), "com.wellano.chat.carfriend.module_videoline");
                                dao.update("xiaoche", contentValues, "ID=?", strings);
                                dao.close();
                                dataQuestion.setCUOTI(0);

                            } else {
                                // A wrong answer writes CUOTI 1 for the row whose ID matches this
                                // question.
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("CUOTI", "1");
                                String[] strings = new String[]{dataQuestion.getID() + ""};
                                dao = new PersonDAO3(getContext(), "com.wellano.chat.carfriend.module_videoline");
                                dao.update("xiaoche", contentValues, "ID=?", strings);
                                dao.close();

                            }

                        } else {
                            // Multi-answer taps only toggle selections; nothing is graded until
                            // btnCommitXuanXiang.
                            if (flag2) {
                                // Each branch toggles one option: a selected row goes back to "0"
                                // with its letter icon, and an unselected row gets its 1-based
                                // number and a gray icon; only the first seven rows are handled.
                                if (i == 0) {
                                    if (!data2.get(i).equals("0")) {
                                        imageView.setImageResource(R.drawable.icon_zuoti_aaa);
                                        data2.set(i, "0");
                                    } else {
                                        imageView.setImageResource(R.drawable.icon_duoxuan_a_gray);
                                        data2.set(i, "1");
                                    }

                                } else if (i == 1) {
                                    if (!data2.get(i).equals("0")) {
                                        imageView.setImageResource(R.drawable.icon_zuoti_bbb);
                                        data2.set(i, "0");
                                    } else {
                                        imageView.setImageResource(R.drawable.icon_duoxuan_b_gray);
                                        data2.set(i, "2");
                                    }
                                } else if (i == 2) {
                                    if (!data2.get(i).equals("0")) {
                                        imageView.setImageResource(R.drawable.icon_zuoti_ccc);
                                        data2.set(i, "0");
                                    } else {
                                        imageView.setImageResource(R.drawable.icon_duoxuan_c_gray);
                                        data2.set(i, "3");
                                    }

                                } else if (i == 3) {
                                    if (!data2.get(i).equals("0")) {
                                        imageView.setImageResource(R.drawable.icon_zuoti_ddd);
                                        data2.set(i, "0");
                                    } else {
                                        imageView.setImageResource(R.drawable.icon_duoxuan_d_gray);
                                        data2.set(i, "4");
                                    }
                                } else if (i == 4) {
                                    if (!data2.get(i).equals("0")) {
                                        imageView.setImageResource(R.drawable.icon_zuoti_eee);
                                        data2.set(i, "0");
                                    } else {
                                        imageView.setImageResource(R.drawable.icon_duoxuan_e_gray);
                                        data2.set(i, "5");
                                    }
                                } else if (i == 5) {
                                    if (!data2.get(i).equals("0")) {
                                        imageView.setImageResource(R.drawable.icon_zuoti_fff);
                                        data2.set(i, "0");
                                    } else {
                                        imageView.setImageResource(R.drawable.icon_duoxuan_f_gray);
                                        data2.set(i, "6");
                                    }

                                } else if (i == 6) {
                                    if (!data2.get(i).equals("0")) {
                                        imageView.setImageResource(R.drawable.icon_zuoti_ggg);
                                        data2.set(i, "0");
                                    } else {
                                        imageView.setImageResource(R.drawable.icon_duoxuan_g_gray);
                                        data2.set(i, "7");
                                    }

                                }
                                // Counts the selected options; two or more make the confirm button
                                // active (isClick 1) and fewer turn it off, e.g. selecting A and C
                                // gives 2 and enables it.
                                int isNull = 0;
                                for (int s = 0; s < data2.size(); s++) {
                                    //确定按钮设置
                                    if (!data2.get(s).equals("0")) {
                                        isNull++;
                                    }
                                }
                                if (isNull >= 2) {
                                    isClick = 1;
                                    btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_xuanze);
                                } else {
                                    isClick = 0;
                                    btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);
                                }
                            }
                        }
                    }
                }

            }
        });
        //重新设置标签
        if (dataBiaoqian == null) {
            dataBiaoqian = new ArrayList<>();
        }
        dataBiaoqian.clear();

        // MORETYPES is read as a comma-separated tag list with empty pieces dropped, so "a,,b"
        // gives the tags a and b.
        String[] str1 = dataQuestion.getMORETYPES().split(",");
        for(int s=0;s<str1.length;s++){
                if(!str1[s].equals("")) {
                    dataBiaoqian.add(str1[s]);
                }
        }

        // A fresh tag adapter is made on every call, unlike the option adapter.
        mGridAdapter = new XiangjieGridAdapter(dataBiaoqian, mActivity);
        mGridView.setAdapter(mGridAdapter);
    }

    private void initView() {

        tv_detail_type= (TextView) rootView.findViewById(R.id.tv_detail_type);
        btn_commit_xuanxiang= (ImageView) rootView.findViewById(R.id.btn_commit_xuanxiang);
        xiangjie_dati= (LinearLayout) rootView.findViewById(R.id.xiangjie_dati);
        iv_mocktest_detail= (ImageView) rootView.findViewById(R.id.iv_mocktest_detail);
        mListView= (ListView) rootView.findViewById(R.id.lv_xuanxiang);
        mScrollView= (ScrollView) rootView.findViewById(R.id.scroll_detail_fragment);
        tv_title_dati= (TextView) rootView.findViewById(R.id.tv_title_dati);
        tv_explain_dati= (TextView) rootView.findViewById(R.id.tv_explain_dati);
        videocontroller = (VideoView) rootView.findViewById(R.id.videocontroller);

        mScrollView.smoothScrollTo(0 , 0);
        mListView.setFocusable(false);
        mGridView = (MyGridView) rootView.findViewById(R.id.search_lv_tips);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 不带背景
        mGridView.setFocusable(false);
        btn_commit_xuanxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定多选答案
                btnCommitXuanXiang();
            }
        });
    }

    //点击确定按钮
    private void btnCommitXuanXiang() {
        // Does nothing after a commit (flag2 false) or while fewer than two options are chosen
        // (isClick 0); the count is checked again before committing.
        if (flag2) {
            if (isClick == 1) {
                int isNull = 0;
                for (int s = 0; s < data2.size(); s++) {
                    //确定按钮设置
                    if (!data2.get(s).equals("0")) {
                        isNull++;
                    }
                }
                if (isNull >= 2) {
                    // The button is hidden and flag2 cleared first, so a later tap or toggle
                    // cannot alter the committed answer.
                    btn_commit_xuanxiang.setVisibility(View.GONE);
                    flag2 = false;
                    btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);
                    // Joins the selected numbers in list order, not tap order: picking C and then
                    // A gives data2 ["1","0","3"] and sDq "13".
                    String sDq = "";
                    for (int s = 0; s < data2.size(); s++) {
                        //拼接所选答案
                        if (!data2.get(s).equals("0")) {
                            sDq += data2.get(s);
                        }
                    }
                    dataChoose2.get(Id).setChoose(sDq);
                    dataQuestion.setChoose(sDq);
                    mXuanXiangAdapter.setFlag(sDq, dataQuestion.getANSWERTRUE());
                    xiangjie_dati.setVisibility(View.VISIBLE);
                    dataQuestion.setSHUNXU(sDq);
                    // Graded by exact string match with ANSWERTRUE, so "13" matches only an answer
                    // stored as "13", not "31" or "1,3".
                    if (dataQuestion.getChoose().equals(dataQuestion.getANSWERTRUE())) {
                        Timer timer = new Timer();//实例化Timer类
                        timer.schedule(new TimerTask() {
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        }, 500);
                        
                        // A right answer clears CUOTI and a wrong one sets it, each through a DAO
                        // opened and closed for that one update.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("CUOTI", "0");
                        String[] strings = new String[]{dataQuestion.getID() + ""};
                        dao = new PersonDAO3(getContext(), "com.wellano.chat.carfriend.module_videoline");
                        dao.update("xiaoche", contentValues, "ID=?", strings);
                        dao.close();
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("CUOTI", "1");
                        String[] strings = new String[]{dataQuestion.getID() + ""};
                        dao = new PersonDAO3(getContext(), "com.wellano.chat.carfriend.module_videoline");
                        dao.update("xiaoche", contentValues, "ID=?", strings);
                        dao.close();
                    }
                }
            }
        }
    }

    //接收自定义eventbus对象
    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {

        // Expects text of the form "答题模式#<position>"; messages with another first part are
        // ignored, and the second part is parsed as an index into dataChoose2.
        String msgData = msg.getMsg();
        String[] msgDatas = msgData.split("#");
        if (msgDatas[0].equals("答题模式")) {

            int position = Integer.parseInt(msgDatas[1]);
            // For an unanswered position the selection states are reset to one "0" per non-empty
            // option, as in initData.
            if (dataChoose2.get(position).getChoose().equals("0")) {
                data2.clear();
                if (!dataQuestion.getANSWER_A().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestion.getANSWER_B().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestion.getANSWER_C().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestion.getANSWER_D().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestion.getANSWER_E().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestion.getANSWER_F().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestion.getANSWER_G().equals("")) {
                    data2.add("0");
                }
            }

            // Switches back to answering mode: the adapter gets the stored choice, the explanation
            // is hidden while unanswered and shown otherwise, and for multi-answer questions the
            // confirm button is shown inactive only while unanswered.
            mXuanXiangAdapter.setFlag(dataChoose2.get(position).getChoose(), dataQuestion.getANSWERTRUE());
            listType=1;
            if (dataChoose2.get(position).getChoose().equals("0")) {
                //隐藏解析
                xiangjie_dati.setVisibility(View.GONE);
                if (dataQuestion.getTYPE() == 3) {
                    btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);
                    btn_commit_xuanxiang.setVisibility(View.VISIBLE);
                }
            } else {
                //显示解析
                xiangjie_dati.setVisibility(View.VISIBLE);
                if (dataQuestion.getTYPE() == 3) {
                    btn_commit_xuanxiang.setVisibility(View.GONE);
                }
            }

        }

    }

    //切换listview
    public void setListType(int type,int position){
        // Type 1 is answering mode and any other value shows answers; the click listener reads
        // listType on each tap, so the change takes effect at once.
        listType=type;
        if (listType==1) {
            // In answering mode the stored choice is shown, and the explanation and confirm button
            // depend on whether the entry at position has been answered.
            mXuanXiangAdapter.setFlag(dataChoose2.get(position).getChoose(), dataQuestion.getANSWERTRUE());
            if (!dataChoose2.get(position).getChoose().equals("0")) {
                //显示解析
                xiangjie_dati.setVisibility(View.VISIBLE);
                if (dataQuestion.getTYPE() == 3) {
                    btn_commit_xuanxiang.setVisibility(View.GONE);
                }
            } else {
                //隐藏解析
                xiangjie_dati.setVisibility(View.GONE);
                if (dataQuestion.getTYPE() == 3) {
                    btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);
                    btn_commit_xuanxiang.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // In answer mode the explanation is always shown, and an unanswered question is drawn
            // as if the correct answer had been chosen by passing ANSWERTRUE as both arguments.
            if (dataQuestion.getTYPE() == 3) {
                btn_commit_xuanxiang.setVisibility(View.GONE);
            }
            xiangjie_dati.setVisibility(View.VISIBLE);
            if (!dataChoose2.get(position).getChoose().equals("0")) {
                mXuanXiangAdapter.setFlag(dataChoose2.get(position).getChoose(), dataQuestion.getANSWERTRUE());

            } else{
                mXuanXiangAdapter.setFlag(dataQuestion.getANSWERTRUE(), dataQuestion.getANSWERTRUE());
            }


        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent fragment must implement CallBackValue or this cast throws ClassCastException;
        // with no parent fragment the callback is null.
        callBackValue = (CallBackValue)getParentFragment();
    }

    //回调接口
    public interface CallBackValue{
        /**
         * Called with 1 when a single-answer question is answered correctly.
         */
        public void SendMessageValue(int strValue);
        public void SendIDsValue(String ids);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible, the multi-answer selections are reset to one "0" per
        // non-empty option, so partial selections from an earlier visit are dropped; this reads
        // dataQuestion, which must already be set.
        if (isVisibleToUser) {
            if (data2 == null) {
                data2 = new ArrayList<>();
            }
            data2.clear();
            if (!dataQuestion.getANSWER_A().equals("")) {
                data2.add("0");
            }
            if (!dataQuestion.getANSWER_B().equals("")) {
                data2.add("0");
            }
            if (!dataQuestion.getANSWER_C().equals("")) {
                data2.add("0");
            }
            if (!dataQuestion.getANSWER_D().equals("")) {
                data2.add("0");
            }
            if (!dataQuestion.getANSWER_E().equals("")) {
                data2.add("0");
            }
            if (!dataQuestion.getANSWER_F().equals("")) {
                data2.add("0");
            }
            if (!dataQuestion.getANSWER_G().equals("")) {
                data2.add("0");
            }
        }

    }
    //得到视频名
    private String getVideoName(String videoUrl){
        // Returns the text from the first '_' (inclusive) to the end, e.g. "v_clip.mp4" gives
        // "_clip.mp4"; without an underscore, indexOf returns -1 and substring throws.
        int index = videoUrl.indexOf('_');
        int leng = videoUrl.length();
        String result = videoUrl.substring(index, leng);
        return result;
    }

    //根据R中动态生成的资源名称得到id
    private int getIdByR(String str){
        // getIdentifier looks up raw/<str> by name in this package and returns 0 when no such
        // resource exists; getActivity is used, so the fragment must be attached.
        int resources = getActivity().getResources().getIdentifier(str, "raw", getActivity().getPackageName());
        return resources;

    }
}
