/*
 * Shows one exam or practice question on a page of a ReaderViewPager and records the user's
 * answer. The hosting screen passes in shared question lists, a DAO, a grid adapter and score
 * views through the constructor, so this fragment writes straight into state that other pages and
 * the host also read. On each answer it updates both question lists, writes the CUOTI flag (and in
 * modes 1 to 4 the chosen answer) to the database, and recomputes the right and wrong counts into
 * the shared views. It then reports the result through CallBackValue, posts the counts on EventBus
 * and, when due, moves the pager to the next page through a main-thread Handler. The answer and
 * memorise display states are switched from outside by setListType or by an EventBus message.
 */
package com.wellano.chat.carfriend_bf.module_question.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.wellano.chat.carfriend_bf.lib_common.view.ReaderViewPager;
import com.wellano.chat.carfriend_bf.module_question.ExamResultActivity;
import com.wellano.chat.carfriend_bf.module_question.R;
import com.wellano.chat.carfriend_bf.module_question.adapter.XiangjieGridAdapter;
import com.wellano.chat.carfriend_bf.module_question.adapter.XuanXiangAdapter;
import com.wellano.chat.carfriend_bf.module_question.adapter.XuanXiangGridAdapter;
import com.wellano.chat.carfriend_bf.module_question.view.MyDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The lint suppression permits the argument-taking constructor below; fields it sets exist only on
 * instances created through it, not on ones the system builds with the empty constructor.
 */
@SuppressLint("ValidFragment")
public class DetailFragment extends StatedFragment implements View.OnClickListener {

    private int viewPagePosition;


    private View rootView;
    private MyGridView mGridView;
    private TextView tv_detail_type;
    private Bundle bundle;


    private TextView tv_title_dati, tv_explain_dati;
    private ListView mListView;
    private VideoView videocontroller;
    private Activity mActivity;

    /**
     * Submit button for multi-choice questions; initData shows it only when TYPE is 3, and its
     * image shows whether at least two options are picked.
     */
    private ImageView btn_commit_xuanxiang, iv_mocktest_detail;
    private LinearLayout xiangjie_dati;
    /**
     * Index of this page's question, read from the "id" argument, and used for the same item in
     * dataQuestions, dataChoose2 and dataID, so the three lists must stay aligned by position.
     */
    private int Id;
    private XiangjieGridAdapter mGridAdapter;
    private LinearLayout relativeLayout;

    private boolean flag = false;
    /**
     * data holds the text of each non-empty option, and data2 the matching multi-choice state per
     * option: "0" for not picked, or that option's 1-based number as a string once picked.
     */
    private List<String> data, data2;

    private int answer = -1;
    private int choose = -1;


    private List<String> dataBiaoqian;

    private XuanXiangAdapter mXuanXiangAdapter;
    /**
     * Shared list of questions whose getChoose value is "0" while unanswered and otherwise holds
     * the chosen option digits; the per-mode fields SHUNXU, SUIJI, ZHUANXIANG and WEIZUO also live
     * here.
     */
    private List<Questions> dataQuestions = new ArrayList<>();
    private boolean cuotiFlag = false;

    private MyDialog dialog;

    /**
     * Built by select() as a quoted, comma-separated list of IDs of wrongly answered exam
     * questions, for example "'12','40',".
     */
    private String IDs = "";

    private ScrollView mScrollView;
    private boolean isScrolling = false;
    private int lastValue = -1;


    /**
     * Created on the thread that builds the fragment, which is the main thread, so the page change
     * and EventBus post run there even when the message comes from a worker thread. Message 1
     * turns to the next page; message 2 posts "right,wrong,moshi".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mvViewPager.setCurrentItem(Id + 1);
            } else if (msg.what == 2) {
                EventBusMsg msg2 = new EventBusMsg();
                msg2.setMsg(rightNums + "," + wrongNums + "," + moshi);
                EventBus.getDefault().post(msg2);
            }
        }
    };

    /**
     * Counts recomputed from scratch by select() or selectWrite() after every answer, then copied
     * into the shared right_nums and wrong_nums views.
     */
    private int rightNums = 0;
    private int wrongNums = 0;
    /**
     * Set to 1 only while two or more multi-choice options are picked; onClick submits only in
     * that state.
     */
    private int isClick = 0;
    /**
     * Cleared after the first multi-choice submission and not set back to true anywhere in this
     * class, so each instance accepts one submission and ignores later option taps on a TYPE 3
     * question.
     */
    private boolean flag2 = true;
    /**
     * 1 means answering is allowed; 2 is the memorise display, in which option taps are ignored.
     */
    private int listType = 1;
    private PersonDAO3 dao;
    private XuanXiangGridAdapter xuanXiangGridAdapter;
    private TextView right_nums, wrong_nums;
    private TextView alltest_nums;
    private ImageView iv_jiaojuan;
    private LinearLayout ll_jiaojuan;
    /**
     * Second shared list, indexed like dataQuestions, whose getChoose value decides whether this
     * question is already answered; modes 5 and 6 count scores from it.
     */
    private List<Questions> dataChoose2;
    private int KeMu;
    /**
     * Total question count shown as the denominator in alltest_nums, for example "7/100".
     */
    private int KeMuNums;
    /**
     * Mode of the page: 0 is the exam path, 1 to 4 store the answer in the database and in a
     * per-mode field, and 5 or higher store no answer. Only 5 and 6 are counted by selectWrite.
     */
    private int type;
    /**
     * Used both as the database column that receives the chosen answer in modes 1 to 4 and as the
     * third field of the score message.
     */
    private String moshi;
    /**
     * Database row IDs, aligned with dataQuestions by index, used in the "ID=?" clause of every
     * update.
     */
    private List<Integer> dataID;
    /**
     * Table name passed to every dao.update call.
     */
    private String table;
    private CallBackValue callBackValue;
    private ReaderViewPager mvViewPager;


    /**
     * Implemented by the host activity (see onAttach). SendMessageValue gets 1 for a correct and 0
     * for a wrong answer outside the exam, and SendIDsValue gets the wrong-question ID list built
     * in the exam.
     */
    public interface CallBackValue {
        //对于值传递使用接口回调的方式来完成了
        public void SendMessageValue(int strValue);

        public void SendIDsValue(String strValue);
    }

    /**
     * Needed so the system can re-create the fragment; an instance built this way has no lists,
     * DAO or views.
     */
    public DetailFragment() {
    }

    /**
     * Stores references, not copies, so answers written here change the host's lists and views
     * directly and are visible to other pages that share them.
     */
    public DetailFragment(ReaderViewPager mViewPager, PersonDAO3 dao, int keMu, int keMuNums, List<Questions> dataChoose2, List<Questions> dataQuestions, XuanXiangGridAdapter xuanXiangGridAdapter,
                          TextView right_nums, TextView wrong_nums, TextView alltest_nums, ImageView iv_jiaojuan, LinearLayout ll_jiaojuan, int type, String moshi,
                          List<Integer> dataID, String table) {
        this.mvViewPager=mViewPager;
        this.dao = dao;
        this.xuanXiangGridAdapter = xuanXiangGridAdapter;
        this.right_nums = right_nums;
        this.wrong_nums = wrong_nums;
        this.alltest_nums = alltest_nums;
        this.iv_jiaojuan = iv_jiaojuan;
        this.ll_jiaojuan = ll_jiaojuan;
        this.type = type;
        this.KeMuNums = keMuNums;
        this.dataQuestions = dataQuestions;
        this.dataChoose2 = dataChoose2;
        this.moshi = moshi;
        this.KeMu = keMu;
        this.dataID = dataID;
        this.table = table;
    }

    /**
     * Kept so later calls in initData and the click handlers have a Context even inside inner
     * classes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

    }

    /**
     * The inflated view is cached in rootView, so a pager that destroys and re-creates this page's
     * view gets the same view tree back. initView and initData run again each time.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent skips layout parameters from the container; the container
        // sets them when it adds the view.
        if (rootView == null) rootView = inflater.inflate(R.layout.detail_fragment, null);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached view may still be attached to its old container, and adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
        if (parent != null) parent.removeView(rootView);
        initView();
        initData();

        return rootView;
    }


    /**
     * Returns null when the asset cannot be opened (the IOException is printed) or cannot be
     * decoded, which lets initData fall back to the cache and then the network.
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;

    }

    /**
     * Fills the page from dataQuestions.get(Id): text, type label, image or video, options, option
     * tap handling and tag grid. It must run after initView because it writes into the views found
     * there.
     */
    @TargetApi(23)
    private void initData() {
        bundle = getArguments();
        Id = bundle.getInt("id");


        // With no questions there is nothing to show and no option listener is set, so the page
        // stays blank.
        if (dataQuestions == null || dataQuestions.size() < 1) {
            return;
        }
        // The leading spaces indent the first line of the question text, leaving room for the type
        // label.
        tv_title_dati.setText("              " + dataQuestions.get(Id).getQUESTION());
        String s = dataQuestions.get(Id).getEXPLAIN();
        // Turns the two-character sequence backslash-n from the data into real line breaks.
        s = s.replace("\\n", "\n");
        tv_explain_dati.setText(s);

        // TYPE 1 and 2 are answered by one tap, so the submit button is hidden; only TYPE 3 needs
        // it.
        if (dataQuestions.get(Id).getTYPE() == 1) {
            tv_detail_type.setText("判断题");
            btn_commit_xuanxiang.setVisibility(View.GONE);
        } else if (dataQuestions.get(Id).getTYPE() == 2) {
            tv_detail_type.setText("单选题");
            btn_commit_xuanxiang.setVisibility(View.GONE);
        } else if (dataQuestions.get(Id).getTYPE() == 3) {
            tv_detail_type.setText("多选题");
            btn_commit_xuanxiang.setVisibility(View.VISIBLE);
        }

        Glide.get(mActivity).setMemoryCategory(MemoryCategory.NORMAL);


        //网络获取到的数据有图片的情况
        if (dataQuestions.get(Id).getSINAIMG() != null && !dataQuestions.get(Id).getSINAIMG().equals("")) {
            // Image questions hide the video. The bitmap is looked up in three steps: bundled
            // assets by file name, then the StreamUtil cache, then a download.
            videocontroller.setVisibility(View.GONE);
            iv_mocktest_detail.setVisibility(View.VISIBLE);

            try {

                //先从Assets去取一下图片
                Bitmap bitmap = getImageFromAssetsFile(UrlUtils.getImgNameFromUrl(dataQuestions.get(Id).getSINAIMG()));
                if (bitmap != null) {
                    iv_mocktest_detail.setImageBitmap(bitmap);

                    //如果图片在Assets里面不存在，从图片缓存里面去取数据
                } else if ((bitmap = StreamUtil.getBitmapFromUrl(dataQuestions.get(Id).getSINAIMG(), getActivity())) != null) {
                    iv_mocktest_detail.setImageBitmap(bitmap);
                } else {
                    //从网络去获取图片，并放入缓存中

                    final Activity activity = getActivity();
                    // The download runs off the main thread; only a successful download sets the
                    // image, read back from the cache, and a failed one leaves the view empty.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = StreamUtil.downloadBitmap(dataQuestions.get(Id).getSINAIMG(), activity);
                            if (result) {
                                // View updates must run on the UI thread, so the bitmap is set
                                // through runOnUiThread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_mocktest_detail.setImageBitmap(StreamUtil.getBitmapFromUrl(dataQuestions.get(Id).getSINAIMG(), activity));
                                    }
                                });
                            }
                        }
                    }).start();

                }
            } catch (OutOfMemoryError e) {
                // An out-of-memory error while decoding is caught so the page still opens without
                // its image.
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (dataQuestions.get(Id).getVIDEO_URL() != null && !dataQuestions.get(Id).getVIDEO_URL().equals("")) {

            // Video questions hide the image and play a clip packaged under res/raw, resolved by
            // name from the URL.
            iv_mocktest_detail.setVisibility(View.GONE);

            // Example: a URL ending in "m_1.mp4" gives "_1.mp4" here and "_1" after the extension
            // is cut, which getIdByR then looks up.
            String videoName = getVideoName(dataQuestions.get(Id).getVIDEO_URL());
            // lastIndexOf throws if the name has no dot, because substring would get -1 as its
            // end.
            videoName = videoName.substring(0, videoName.lastIndexOf('.'));

            String VideoPath = "android.resource://" + getActivity().getPackageName() + "/" + getIdByR(videoName);

            videocontroller.setVideoURI(Uri.parse(VideoPath));
            // Restarting in the completion listener makes the clip loop.
            videocontroller.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    {
                        videocontroller.start();
                    }
                }
            });
            videocontroller.start();
            videocontroller.setVisibility(View.VISIBLE);
            // Focus goes back to the pager so the VideoView does not hold key and touch focus.
            mvViewPager.requestFocus();
        }

        if (data == null) {
            data = new ArrayList<>();
        }
        if (data2 == null) {
            data2 = new ArrayList<>();
        }
        // Both lists are reused across view re-creation and cleared so options do not pile up on a
        // second call.
        data.clear();
        data2.clear();

        // Only non-empty options A to G are added, so data and data2 have the same length: from
        // two options for a true/false question up to seven.
        if (!dataQuestions.get(Id).getANSWER_A().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_A());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_B().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_B());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_C().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_C());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_D().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_D());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_E().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_E());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_F().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_F());
            data2.add("0");
        }
        if (!dataQuestions.get(Id).getANSWER_G().equals("")) {
            data.add(dataQuestions.get(Id).getANSWER_G());
            data2.add("0");
        }


        // The adapter is built only once per instance, with the stored choice and correct answer
        // of this question.
        if (mXuanXiangAdapter == null) {
            mXuanXiangAdapter = new XuanXiangAdapter(mActivity, data, dataChoose2.get(Id).getChoose(), dataQuestions.get(Id).getANSWERTRUE(), dataQuestions.get(Id).getTYPE());
        }
        mListView.setAdapter(mXuanXiangAdapter);

        // 选项点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Handles option taps. TYPE 3 toggles picks in data2; other types grade the tap at
            // once, store it, update the score views and may advance the page.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps do nothing in memorise display (listType 2).
                if (listType != 1) {
                    return;
                }
                // An answered question ("0" means unanswered) cannot be answered again.
                if (!dataChoose2.get(Id).getChoose().equals("0")) {
                    return;
                }

                ImageView iv = (ImageView) view.findViewById(R.id.iv_xuanxiang_item);
                // Each tap toggles one option: a picked one goes back to "0" with its normal icon,
                // an unpicked one gets its 1-based number ("1" for the first, "7" for the seventh)
                // and the grey icon.
                if (dataQuestions.get(Id).getTYPE() == 3) {//多选题
                    if (flag2) {
                        if (position == 0) {
                            if (!data2.get(position).equals("0")) {
                                iv.setImageResource(R.drawable.icon_zuoti_aaa);
                                data2.set(position, "0");
                            } else {
                                iv.setImageResource(R.drawable.icon_duoxuan_a_gray);
                                data2.set(position, "1");
                            }
                        } else if (position == 1) {
                            if (!data2.get(position).equals("0")) {
                                iv.setImageResource(R.drawable.icon_zuoti_bbb);
                                data2.set(position, "0");
                            } else {
                                iv.setImageResource(R.drawable.icon_duoxuan_b_gray);
                                data2.set(position, "2");
                            }
                        } else if (position == 2) {
                            if (!data2.get(position).equals("0")) {
                                iv.setImageResource(R.drawable.icon_zuoti_ccc);
                                data2.set(position, "0");
                            } else {
                                iv.setImageResource(R.drawable.icon_duoxuan_c_gray);
                                data2.set(position, "3");
                            }
                        } else if (position == 3) {
                            if (!data2.get(position).equals("0")) {
                                iv.setImageResource(R.drawable.icon_zuoti_ddd);
                                data2.set(position, "0");
                            } else {
                                iv.setImageResource(R.drawable.icon_duoxuan_d_gray);
                                data2.set(position, "4");
                            }
                        } else if (position == 4) {
                            if (!data2.get(position).equals("0")) {
                                iv.setImageResource(R.drawable.icon_zuoti_eee);
                                data2.set(position, "0");
                            } else {
                                iv.setImageResource(R.drawable.icon_duoxuan_e_gray);
                                data2.set(position, "5");
                            }
                        } else if (position == 5) {
                            if (!data2.get(position).equals("0")) {
                                iv.setImageResource(R.drawable.icon_zuoti_fff);
                                data2.set(position, "0");
                            } else {
                                iv.setImageResource(R.drawable.icon_duoxuan_f_gray);
                                data2.set(position, "6");
                            }
                        } else if (position == 6) {
                            if (!data2.get(position).equals("0")) {
                                iv.setImageResource(R.drawable.icon_zuoti_ggg);
                                data2.set(position, "0");
                            } else {
                                iv.setImageResource(R.drawable.icon_duoxuan_g_gray);
                                data2.set(position, "7");
                            }
                        }

                        // A multi-choice submission needs at least two picked options; with zero
                        // or one the button shows its inactive image and isClick stays 0.
                        int count = 0;
                        for (int i = 0; i < data2.size(); i++) {
                            if (!data2.get(i).equals("0")) {
                                count++;
                            }
                        }
                        if (count >= 2) {
                            isClick = 1;
                            btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_xuanze);
                        } else {
                            isClick = 0;
                            btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);
                        }
                    }
                } else {
                    // ANSWERTRUE holds a 1-based option number for single answers; for example "3"
                    // matches a tap at position 2. parseInt throws if it is not a plain integer.
                    if (position == (Integer.parseInt(dataQuestions.get(Id).getANSWERTRUE()) - 1)) {
                        iv.setImageResource(R.drawable.icon_zuoti_right);
                        dataQuestions.get(Id).setCUOTI(0);
                        // The exam path (type 0) does not report each answer to the host.
                        if (type != 0) {
                            callBackValue.SendMessageValue(1);
                        }

                        //错题本里面移除因为已经做对了
                        ContentValues values = new ContentValues();
                        // A correct answer sets CUOTI to "0" in the row for this question; a
                        // positive update result is logged as success.
                        values.put("CUOTI", "0");
                        String where = "ID=?";
                        String[] whereValue = {"" + dataID.get(Id)};
                        long result = dao.update(table, values, where, whereValue);
                        if (result > 0) {
                            Log.e("TAG", "dao.insert: -----错题移除成功" + result + "---Id=" + Id + "----" + dataChoose2.get(Id));
                        } else {
                            Log.e("TAG", "onItemClick: -----错题移除失败" + result + "---Id=" + Id);
                        }

                        // cuotiFlag is only set for mode 5 and is not read in this class.
                        if (type == 5) {
                            cuotiFlag = true;//移除此题
                        }
                    } else {
                        // A wrong answer sets CUOTI to 1 in memory and "1" in the database row.
                        dataQuestions.get(Id).setCUOTI(1);
                        iv.setImageResource(R.drawable.icon_zuoti_wrong);
                        if (type != 0) {
                            callBackValue.SendMessageValue(0);
                        }

                        ContentValues values = new ContentValues();
                        values.put("CUOTI", "1");
                        String where = "ID=?";
                        String[] whereValue = {"" + dataID.get(Id)};
                        long result = dao.update(table, values, where, whereValue);

                        if (result > 0) {
                            Log.e("TAG", "dao.insert: -----错题添加成功" + result + "---Id=" + Id + "---" + dataChoose2.get(Id));
                        } else {
                            Log.e("TAG", "onItemClick: -----错题添加失败" + result + "---Id=" + Id);
                        }

                        if (type == 5) {
                            cuotiFlag = false;//添加此题
                        }
                    }
                    //答题
                    dataChoose2.get(Id).setChoose((position + 1) + "");
                    // Both lists now hold the choice as a 1-based string, which marks the question
                    // answered for the guard above and for score counting. The adapter then
                    // redraws with the choice against the correct answer, and the explanation is
                    // shown.
                    dataQuestions.get(Id).setChoose((position + 1) + "");
                    mXuanXiangAdapter.setFlag(dataQuestions.get(Id).getChoose(), dataQuestions.get(Id).getANSWERTRUE());


                    xiangjie_dati.setVisibility(View.VISIBLE);


                    // Outside the exam, modes 1 to 4 save the answer and hand dataQuestions to the
                    // grid; higher modes save nothing and hand it dataChoose2.
                    if (type != 0) {//章节联系
                        if (type > 0 && type < 5) { //章节联系时保存答案choose
                            ContentValues values = new ContentValues();
                            // The column named by moshi receives the answer, for example "2" for
                            // the second option.
                            values.put(moshi, (position + 1) + "");
                            String where = "ID=?";
                            String[] whereValue = {"" + dataID.get(Id)};
                            long result = dao.update(table, values, where, whereValue);
                            if (result > 0) {
                                Log.e("TAG", "dao.insert: -----choose更新成功" + result + "---Id=" + Id + "---" + dataChoose2.get(Id));
                            } else {
                                Log.e("TAG", "onItemClick: -----choose更新失败" + result + "---Id=" + Id);
                            }


                            // The answer is also copied into the per-mode field that selectWrite
                            // counts for the same type.
                            if (type == 1) {
                                dataQuestions.get(Id).setSHUNXU((position + 1) + "");
                            } else if (type == 2) {
                                dataQuestions.get(Id).setSUIJI((position + 1) + "");
                            } else if (type == 3) {
                                dataQuestions.get(Id).setZHUANXIANG((position + 1) + "");
                            } else if (type == 4) {
                                dataQuestions.get(Id).setWEIZUO((position + 1) + "");
                            }
                            xuanXiangGridAdapter.setData(dataQuestions, Id, type);
                        } else if (type >= 5) {//错题联系、vip联系不存答案
                            xuanXiangGridAdapter.setData(dataChoose2, Id, type);
                        }

                        //做对题,跳转到下一题
                        if (Integer.parseInt(dataChoose2.get(Id).getChoose()) == Integer.parseInt(dataQuestions.get(Id).getANSWERTRUE())) {
                            // Correct answers recount the scores and turn the page after half a
                            // second; wrong answers recount but stay on the page so the
                            // explanation can be read.
                            selectWrite();
                            right_nums.setText(rightNums + "");
                            wrong_nums.setText(wrongNums + "");
                            alltest_nums.setText((Id + 1) + "/" + KeMuNums);

                            // The worker thread only waits; the 500 ms pause leaves the marked
                            // answer on screen before the handler turns the page on the main
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {//做错题
                            selectWrite();
                            right_nums.setText(rightNums + "");
                            wrong_nums.setText(wrongNums + "");
                            alltest_nums.setText((Id + 1) + "/" + KeMuNums);
                        }
                    } else {
                        // In the exam every answer is counted by select() and the page always
                        // advances, whether or not it was right.
                        xuanXiangGridAdapter.setData(dataQuestions, Id, 0);//考试
                        select();
                        right_nums.setText(rightNums + "");
                        wrong_nums.setText(wrongNums + "");
                        alltest_nums.setText((Id + 1) + "/" + KeMuNums);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                    // Modes below 5, the exam included, broadcast the new counts after about 100
                    // ms through handler message 2.
                    if (type < 5) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                    Message msg = new Message();
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        });

        //获取标签栏TYPES
        if (dataBiaoqian == null) {
            // Tag names come from MORETYPES split on commas with empty parts dropped; for example
            // "a,,b" gives the tags a and b.
            dataBiaoqian = new ArrayList<>();
        }
        dataBiaoqian.clear();
        String[] tmp = dataQuestions.get(Id).getMORETYPES().split(",");
        for (int i = 0; i < tmp.length; i++) {
            if (!tmp[i].equals("")) {
                dataBiaoqian.add(tmp[i]);
            }
        }
        mGridAdapter = new XiangjieGridAdapter(dataBiaoqian, mActivity);
        mGridView.setAdapter(mGridAdapter);


    }

    /**
     * Exam scoring: every answered question counts as right when its choice string equals
     * ANSWERTRUE exactly, otherwise as wrong, and the IDs of wrong questions are appended to IDs.
     */
    private void select() {
        rightNums = 0;
        wrongNums = 0;
        for (int i = 0; i < dataQuestions.size(); i++) {
            if (!dataQuestions.get(i).getChoose().equals("0")) {
                if (dataQuestions.get(i).getChoose().equals(dataQuestions.get(i).getANSWERTRUE())) {
                    rightNums++;
                } else {
                    wrongNums++;
                    // Each wrong ID is wrapped in single quotes and followed by a comma, so the
                    // string always ends with a comma.
                    IDs = IDs + "'" + dataQuestions.get(i).getID() + "',";
                }
            }
        }
        // The host receives the ID list after every exam answer, not only at the end.
        callBackValue.SendIDsValue(IDs);
    }


    /**
     * 视频
     */
    private String getVideoName(String url) {
        // Keeps everything from the first underscore in the whole URL onward, including the
        // underscore; with no underscore indexOf gives -1 and substring throws.
        int index = url.indexOf('_');
        url = url.substring(index, url.length());
        return url;
    }

    /**
     * getIdentifier returns 0 when no raw resource has that name, which gives a URI with id 0.
     */
    private int getIdByR(String name) {
        return getActivity().getResources().getIdentifier(name, "raw", getActivity().getPackageName());
    }


    /**
     * Finds every view in the cached layout; it runs on each onCreateView call, so listeners are
     * set again on the same views.
     */
    private void initView() {
        tv_detail_type = (TextView) rootView.findViewById(R.id.tv_detail_type);
        btn_commit_xuanxiang = (ImageView) rootView.findViewById(R.id.btn_commit_xuanxiang);


        xiangjie_dati = (LinearLayout) rootView.findViewById(R.id.xiangjie_dati);
        iv_mocktest_detail = (ImageView) rootView.findViewById(R.id.iv_mocktest_detail);
        mListView = (ListView) rootView.findViewById(R.id.lv_xuanxiang);
        mScrollView = (ScrollView) rootView.findViewById(R.id.scroll_detail_fragment);


        tv_title_dati = (TextView) rootView.findViewById(R.id.tv_title_dati);
        tv_explain_dati = (TextView) rootView.findViewById(R.id.tv_explain_dati);
        relativeLayout = (LinearLayout) rootView.findViewById(R.id.rl_fragment_item);
        videocontroller = (VideoView) rootView.findViewById(R.id.videocontroller);

        // Starts the page scrolled to the top.
        mScrollView.smoothScrollTo(0, 0);


        // Turning off focus on the list and grid stops them from taking focus and scrolling the
        // ScrollView away from its top.
        mListView.setFocusable(false);

        mGridView = (MyGridView) rootView.findViewById(R.id.search_lv_tips);
        // A transparent selector hides the tap highlight on the tag grid.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setFocusable(false);


        btn_commit_xuanxiang.setOnClickListener(this);

    }


    /**
     * Practice scoring: recounts right and wrong answers over the whole list from the field that
     * belongs to the current mode. Any type outside 1 to 6 leaves both counts at zero.
     */
    public void selectWrite() {
        rightNums = 0;
        wrongNums = 0;

        if (type == 1) {
            for (int i = 0; i < dataQuestions.size(); i++) {
                // A null field means the question is not answered in this mode and is skipped, so
                // it counts as neither right nor wrong.
                if (dataQuestions.get(i).getSHUNXU() == null) {

                } else {
                    if (dataQuestions.get(i).getSHUNXU().equals(dataQuestions.get(i).getANSWERTRUE())) {
                        rightNums++;
                    } else {
                        wrongNums++;
                    }
                }
            }
        } else if (type == 2) {
            for (int i = 0; i < dataQuestions.size(); i++) {
                if (dataQuestions.get(i).getSUIJI() == null) {

                } else {
                    if (dataQuestions.get(i).getSUIJI().equals(dataQuestions.get(i).getANSWERTRUE())) {
                        rightNums++;
                    } else {
                        wrongNums++;
                    }
                }
            }
        } else if (type == 3) {
            for (int i = 0; i < dataQuestions.size(); i++) {
                if (dataQuestions.get(i).getZHUANXIANG() == null) {

                } else {
                    if (dataQuestions.get(i).getZHUANXIANG().equals(dataQuestions.get(i).getANSWERTRUE())) {
                        rightNums++;
                    } else {
                        wrongNums++;
                    }
                }
            }
        } else if (type == 4) {
            for (int i = 0; i < dataQuestions.size(); i++) {
                if (dataQuestions.get(i).getWEIZUO() == null) {
                } else {
                    if (dataQuestions.get(i).getWEIZUO().equals(dataQuestions.get(i).getANSWERTRUE())) {
                        rightNums++;
                    } else {
                        wrongNums++;
                    }
                }
            }
        } else if (type == 5 || type == 6) {//错题联系  vip联系
            // Modes 5 and 6 count from dataChoose2, skipping choices equal to "0".
            for (int i = 0; i < dataChoose2.size(); i++) {
                if (!dataChoose2.get(i).getChoose().equals("0")) {
                    if (dataChoose2.get(i).getChoose().equals(dataChoose2.get(i).getANSWERTRUE())) {
                        rightNums++;
                    } else {
                        wrongNums++;
                    }
                }
            }
        }
    }

    /**
     * Handles the result button and the multi-choice submit button.
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        // The result action only does something in the exam (type 0).
        if (viewId == R.id.ll_jiaojuan2) {
            //交卷
            if (type == 0) {
                if (bundle == null) {
                    bundle = new Bundle();
                } else {
                    bundle.clear();
                }
                // Fewer or more than 100 answered questions asks for confirmation first; with
                // exactly 100 the result screen opens and this activity finishes.
                if ((rightNums + wrongNums) != 100) {// 是否答完100道
                    dialog = new MyDialog(mActivity, R.style.AlertDialogStyle, "时间未到，确认交卷吗？", "确定", "取消");
                    dialog.show();
                    dialog.setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
                        @Override
                        public void onLeftClick() {
                            dialog.cancel();
                        }
                    });
                    // The right button confirms: it closes the dialog and opens ExamResultActivity
                    // without finishing this activity.
                    dialog.setOnRightClickListener(new MyDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            dialog.cancel();
                            Intent intent = new Intent(mActivity, ExamResultActivity.class);
                            bundle.putInt("rightNums", rightNums);
                            bundle.putInt("wrongNums", wrongNums);
                            startActivity(intent);
                        }
                    });
                } else {
                    startActivity(new Intent(mActivity, ExamResultActivity.class));
                    mActivity.finish();
                }

            }
        } else if (viewId == R.id.btn_commit_xuanxiang) {
            // Submission requires flag2 and isClick both set, so it runs once and only with two or
            // more picks.
            if (flag2) {//多选题
                if (isClick == 1) {

                    // Hiding the button and clearing flag2 first blocks any second submission for
                    // this question.
                    btn_commit_xuanxiang.setVisibility(View.GONE);
                    flag2 = false;

                    btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);

                    int count2 = 0;
                    for (int i = 0; i < data2.size(); i++) {
                        if (!data2.get(i).equals("0")) {
                            count2++;
                        }
                    }

                    // Rechecks the pick count, since data2 may have been reset after isClick was
                    // set.
                    if (count2 >= 2) {
                        String select = "";
                        // Picked option numbers are joined in list order; for example picking the
                        // first and third options gives "13", which must equal ANSWERTRUE exactly.
                        for (int i = 0; i < data2.size(); i++) {
                            if (!data2.get(i).equals("0")) {
                                select += data2.get(i);
                            }
                        }

                        // Storing the joined string in both lists marks the question answered,
                        // just like a single-answer tap.
                        dataChoose2.get(Id).setChoose(select);
                        dataQuestions.get(Id).setChoose(select);
                        mXuanXiangAdapter.setFlag(select, dataQuestions.get(Id).getANSWERTRUE());
                        xiangjie_dati.setVisibility(View.VISIBLE);

                        if (type != 0) {//章节联系
                            // Modes 1 to 4 save the joined answer in the moshi column and in the
                            // per-mode field used by selectWrite.
                            if (type > 0 && type < 5) { //章节联系时保存答案choose
                                ContentValues values = new ContentValues();
                                values.put(moshi, select);
                                String where = "ID=?";
                                String[] whereValue = {"" + dataID.get(Id)};
                                long result = dao.update(table, values, where, whereValue);
                                if (result > 0) {
                                    Log.e("TAG", "dao.insert: -----choose更新成功" + result + "---Id=" + Id + "---" + dataChoose2.get(Id));
                                } else {
                                    Log.e("TAG", "onItemClick: -----choose更新失败" + result + "---Id=" + Id);
                                }


                                if (type == 1) {
                                    dataQuestions.get(Id).setSHUNXU(select);
                                } else if (type == 2) {
                                    dataQuestions.get(Id).setSUIJI(select);
                                } else if (type == 3) {
                                    dataQuestions.get(Id).setZHUANXIANG(select);
                                } else if (type == 4) {
                                    dataQuestions.get(Id).setWEIZUO(select);
                                }
                                xuanXiangGridAdapter.setData(dataQuestions, Id, type);
                            } else if (type >= 5) {//错题联系、vip联系不存答案
                                // Unlike the single-answer tap, modes 5 and above also give the
                                // grid dataQuestions here.
                                xuanXiangGridAdapter.setData(dataQuestions, Id, type);
                            }

                            //做对题,跳转到下一题
                            if (dataQuestions.get(Id).getChoose().equals(dataQuestions.get(Id).getANSWERTRUE())) {
                                // Always true here because this block already requires a non-exam
                                // type; the host is told the answer was correct.
                                if (type != 0) {//章节联系
                                    callBackValue.SendMessageValue(1);
                                }
                                selectWrite();
                                right_nums.setText(rightNums + "");
                                wrong_nums.setText(wrongNums + "");
                                alltest_nums.setText((Id + 1) + "/" + KeMuNums);
                                //移除错题本
                                dataQuestions.get(Id).setCUOTI(0);
                                ContentValues values = new ContentValues();
                                values.put("CUOTI", "0");
                                String where = "ID=?";
                                String[] whereValue = {"" + dataID.get(Id)};
                                long result = dao.update(table, values, where, whereValue);
                                if (result > 0) {
                                    Log.e("TAG", "dao.insert: -----错题移除成功" + result + "---Id=" + Id + "---" + dataChoose2.get(Id));
                                } else {
                                    Log.e("TAG", "onItemClick: -----错题移除失败" + result + "---Id=" + Id);
                                }
                                // Only a correct multi-choice answer turns the page after 500 ms;
                                // a wrong one stays for the explanation.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(500);
                                            Message msg = new Message();
                                            msg.what = 1;
                                            handler.sendMessage(msg);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                                if (type == 5) {
                                    cuotiFlag = true;//移除此题
                                }
                            } else {//做错题
                                if (type != 0) {//章节联系
                                    callBackValue.SendMessageValue(0);
                                }
                                dataQuestions.get(Id).setCUOTI(1);
                                selectWrite();
                                right_nums.setText(rightNums + "");
                                wrong_nums.setText(wrongNums + "");
                                alltest_nums.setText((Id + 1) + "/" + KeMuNums);
                                //增添到错题本
                                ContentValues values = new ContentValues();
                                values.put("CUOTI", "1");
                                String where = "ID=?";
                                String[] whereValue = {"" + dataID.get(Id)};
                                long result = dao.update(table, values, where, whereValue);

                                if (result > 0) {
                                    Log.e("TAG", "dao.insert: -----错题添加成功" + result + "---Id=" + Id + "---" + dataChoose2.get(Id));
                                } else {
                                    Log.e("TAG", "onItemClick: -----错题添加失败" + result + "---Id=" + Id);
                                }

                                if (type == 5) {
                                    cuotiFlag = false;//添加此题
                                }
                            }
                        } else {
                            // Exam submission: score with select(), write CUOTI as "0" or "1" by
                            // correctness, then always turn the page.
                            xuanXiangGridAdapter.setData(dataQuestions, Id, 0);//考试
                            select();
                            right_nums.setText(rightNums + "");
                            wrong_nums.setText(wrongNums + "");
                            alltest_nums.setText((Id + 1) + "/" + KeMuNums);

                            if (dataQuestions.get(Id).getChoose().equals(dataQuestions.get(Id).getANSWERTRUE())) {
                                //错题本里面移除因为已经做对了
                                ContentValues values = new ContentValues();
                                values.put("CUOTI", "0");
                                String where = "ID=?";
                                String[] whereValue = {"" + dataID.get(Id)};
                                long result = dao.update(table, values, where, whereValue);
                                if (result > 0) {
                                    Log.e("TAG", "dao.insert: -----错题移除成功" + result + "---Id=" + Id + "---" + dataChoose2.get(Id));
                                } else {
                                    Log.e("TAG", "onItemClick: -----错题移除失败" + result + "---Id=" + Id);
                                }
                            } else {
                                ContentValues values = new ContentValues();
                                values.put("CUOTI", "1");
                                String where = "ID=?";
                                String[] whereValue = {"" + dataID.get(Id)};
                                long result = dao.update(table, values, where, whereValue);

                                if (result > 0) {
                                    Log.e("TAG", "dao.insert: -----错题添加成功" + result + "---Id=" + Id + "---" + dataChoose2.get(Id));
                                } else {
                                    Log.e("TAG", "onItemClick: -----错题添加失败" + result + "---Id=" + Id);
                                }
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        // Modes below 5 post the new counts right away here, rather than through
                        // the delayed handler message used for single answers.
                        if (type < 5) {
                            EventBusMsg msg2 = new EventBusMsg();
                            msg2.setMsg(rightNums + "," + wrongNums + "," + moshi);
                            EventBus.getDefault().post(msg2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles "mode#position" messages, where the position names the question whose answer drives
     * the display, and switches this page between answering and memorising.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventBusMsg msg) {
        // A message without "#" gives a one-element array; in the two mode branches that reach
        // tempString[1], a missing part throws ArrayIndexOutOfBoundsException.
        String[] tempString = msg.getMsg().split("#");
        if (tempString[0].equals("答题模式")) {
            // A non-numeric position part makes parseInt throw NumberFormatException.
            int p = Integer.parseInt(tempString[1]);
            // Multi-choice picks are cleared only when question p is still unanswered, with one
            // "0" per non-empty option of this page's question.
            if (dataChoose2.get(p).getChoose().equals("0")) {
                data2.clear();
                if (!dataQuestions.get(Id).getANSWER_A().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_B().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_C().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_D().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_E().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_F().equals("")) {
                    data2.add("0");
                }
                if (!dataQuestions.get(Id).getANSWER_G().equals("")) {
                    data2.add("0");
                }
            }

            Log.e("TAG", "onItemClick: ***********************" + dataQuestions.get(Id).getChoose() + dataQuestions);

            // Before initData has built the adapter there is nothing to redraw, so the rest is
            // skipped.
            if (mXuanXiangAdapter == null) {
                return;
            }
            // Redraws with the stored choice, which is "0" when unanswered, and re-enables option
            // taps.
            mXuanXiangAdapter.setFlag(dataChoose2.get(p).getChoose(), dataQuestions.get(p).getANSWERTRUE());
            // Back in answer mode, an unanswered question hides the explanation and shows an
            // inactive submit button for multi-choice; an answered one shows the explanation.
            listType = 1;
            if (dataChoose2.get(p).getChoose().equals("0")) {//没做答案时
                xiangjie_dati.setVisibility(View.GONE);
                if (dataQuestions.get(Id).getTYPE() == 3) {//多选题
                    btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);
                    btn_commit_xuanxiang.setVisibility(View.VISIBLE);
                }
            } else {
                xiangjie_dati.setVisibility(View.VISIBLE);
                if (dataQuestions.get(Id).getTYPE() == 3) {
                    btn_commit_xuanxiang.setVisibility(View.GONE);
                }
            }

        } else if (tempString[0].equals("背题模式")) {
            int p = Integer.parseInt(tempString[1]);
            if (dataQuestions.get(Id).getTYPE() == 3) {//多选题
                btn_commit_xuanxiang.setVisibility(View.GONE);
            }

            // Memorise display shows the user's stored choice if there is one, otherwise the
            // correct answer drawn as if chosen.
            if (!dataChoose2.get(p).getChoose().equals("0")) {
                mXuanXiangAdapter.setFlag(dataChoose2.get(p).getChoose(), dataQuestions.get(p).getANSWERTRUE());
            } else {

                // Unlike the answer branch, mXuanXiangAdapter is not checked for null here.
                mXuanXiangAdapter.setFlag(dataQuestions.get(p).getANSWERTRUE(), dataQuestions.get(p).getANSWERTRUE());
            }
            // listType 2 makes the option listener ignore taps while the explanation stays
            // visible.
            listType = 2;
            xiangjie_dati.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same display switch as the EventBus handler, called directly with a mode (1 answer, anything
     * else memorise) and the question index. It does nothing but store the mode until the adapter
     * exists.
     */
    public void setListType(int type, int mID) {
        listType = type;
        if (mXuanXiangAdapter != null) {
            if (type == 1) {
                mXuanXiangAdapter.setFlag(dataChoose2.get(mID).getChoose(), dataQuestions.get(mID).getANSWERTRUE());

                if (!dataChoose2.get(mID).getChoose().equals("0")) {
                    xiangjie_dati.setVisibility(View.VISIBLE);
                    if (dataQuestions.get(Id).getTYPE() == 3) {
                        btn_commit_xuanxiang.setVisibility(View.GONE);
                    }
                } else {
                    xiangjie_dati.setVisibility(View.GONE);
                    if (dataQuestions.get(Id).getTYPE() == 3) {
                        btn_commit_xuanxiang.setImageResource(R.drawable.icon_chexing_weixuanze);
                        btn_commit_xuanxiang.setVisibility(View.VISIBLE);
                        // Clears isClick so a fresh multi-choice attempt needs two new picks
                        // before submit works.
                        isClick = 0;
                    }
                }

            } else {
                if (dataQuestions.get(Id).getTYPE() == 3) {//多选题
                    btn_commit_xuanxiang.setVisibility(View.GONE);
                }
                xiangjie_dati.setVisibility(View.VISIBLE);
                if (!dataChoose2.get(mID).getChoose().equals("0")) {
                    mXuanXiangAdapter.setFlag(dataChoose2.get(mID).getChoose(), dataQuestions.get(mID).getANSWERTRUE());
                } else {
                    // An unanswered question in memorise display shows the correct answer as the
                    // choice.
                    mXuanXiangAdapter.setFlag(dataQuestions.get(mID).getANSWERTRUE(), dataQuestions.get(mID).getANSWERTRUE());
                }
            }
        }
    }


    /**
     * The host activity must implement CallBackValue; otherwise this cast throws
     * ClassCastException when the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is already set by super.onAttach, so getActivity() here returns the same
        // object as the parameter.
        callBackValue = (CallBackValue) getActivity();
    }

    /**
     * Each time the page becomes visible in the pager, multi-choice picks and isClick are reset so
     * half-finished picks from an earlier visit are not submitted.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 重置多选题的选择状态
            if (data2 == null) {
                data2 = new ArrayList<>();
            }
            data2.clear();
            isClick = 0;
            // The list is checked after data2 is cleared, so with no questions data2 ends up
            // empty.
            if (dataQuestions == null || dataQuestions.size() < 1) {
                return;
            }
            if (!dataQuestions.get(Id).getANSWER_A().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_B().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_C().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_D().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_E().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_F().equals("")) {
                data2.add("0");
            }
            if (!dataQuestions.get(Id).getANSWER_G().equals("")) {
                data2.add("0");
            }
        }
    }

}
