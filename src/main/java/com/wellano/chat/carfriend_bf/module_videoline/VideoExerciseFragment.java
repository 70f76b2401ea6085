/*
 * Shows a list of questions as swipeable pages, one VideoSubjectFragment per question, with a
 * "current/total" label above them. The question IDs come from the host VideoActivity's chapter
 * data when the view is created, and later from "update.questions" broadcasts. updateList queries
 * each ID from the local database on a single worker thread and passes the result to the handler.
 * The handler rebuilds the page list and a parallel list of per-page answer state on its own
 * thread. The page listener records the page the pager settles on, so selectNextPage can move on
 * from it.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.lib_common.db.dao.PersonDAO3;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_videoline.adapter.TabFragmentAdapter;
import com.wellano.chat.carfriend_bf.module_videoline.adapter.XuanXiangGridAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频模式的练习
 */

public class VideoExerciseFragment extends Fragment implements XuanXiangGridAdapter.OnItemClickListener, View.OnClickListener, VideoSubjectFragment.CallBackValue {

    /**
     * IDs of dataQuestions in page order, rebuilt only in init from whatever dataQuestions holds
     * at that moment, so on a fresh fragment it starts empty.
     */
    private List<Integer> dataID;
    /**
     * Questions shown as pages, in the order of the ID string; its size drives the page label, the
     * last-page toast and the bound in selectNextPage, and only the handler refills it.
     */
    private List<Questions> dataQuestions;
    /**
     * One entry per page, aligned by index with dataQuestions, carrying only the choice, TYPE and
     * ANSWERTRUE; the same list object is handed to every page fragment, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<Questions> dataChoose2;
    /**
     * Result of the current load; updateList gives it a fresh list on the worker thread before
     * each query, and the handler receives that exact list through the message, so a later load
     * does not disturb one already posted.
     */
    private List<Questions> loadedQuestions = new ArrayList<>();
    /**
     * A single worker runs tasks in submission order, which keeps the dao reopen queued by the
     * receiver ahead of the query queued right after it.
     */
    private final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();
    /**
     * queryData closes this after each load, so the receiver opens a new one before requesting
     * another.
     */
    private PersonDAO3 dao;
    private ViewPager mViewPager;
    private TextView mPageTv;

    private TabFragmentAdapter mViewPagerAdapter; // ViewPager适配器
    //存放fragment的集合
    private List<VideoSubjectFragment> mFragments;
    /**
     * Table name is concatenated into the query text; only the ID is bound as a parameter.
     */
    private String table = "user";
    /**
     * True while the user is dragging the pager (scroll state 1), false once it is idle or
     * settling.
     */
    private boolean isScrolling=false;
    /**
     * Pixel offset from the previous onPageScrolled call; -1 before any scroll.
     */
    private int lastValue=-1;
    /**
     * Comma-separated IDs for the next load, such as "12,7"; empty until set from the activity or
     * a broadcast.
     */
    private String questionID = "";
    private Fragment currentFragment;
    private ImageView iv_mocktest_detail;

    /**
     * Index of the page the pager last came to rest on.
     */
    private int viewPagePosition;
    private FragmentManager fragmentManager;
    int index = 0;


    @Override
    public void SendIDsValue(String value) {

    }

    @Override
    public void SendMessageValue(int value) {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any view exists so a broadcast can change the IDs at
        // any time; onDestroy unregisters this same instance.
        reciver = new UpdateQuestionReciver();
        IntentFilter upadteQuestionFilter = new IntentFilter("update.questions");
        getActivity().registerReceiver(reciver,upadteQuestionFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vexercise,null);
        mViewPager = view.findViewById(R.id.fv_excercise_pager);
        mPageTv = view.findViewById(R.id.fragment_item_page);

        // init configures mViewPager directly, so it must follow the findViewById calls.
        init();



        // A fresh dao is made here even if init made one, so each new view starts its load with an
        // open database.
        dao = new PersonDAO3(getActivity(), "com.wellano.chat.carfriend.module_videoline");
        // The host must be a VideoActivity; when its chapter data is null, questionID keeps its
        // value, which is empty on first creation, so the load adds no pages.
        if (((VideoActivity)getActivity()).vChapterInfo.getData() != null) {
            questionID = ((VideoActivity)getActivity()).vChapterInfo.getData().getQuestionIDS();
        }
        updateList();

        return view;
    }

    /**
     * Creates the shared lists only once, so the fragments and adapter keep seeing the same
     * objects, then attaches a new adapter over mFragments and installs the page listener.
     */
    private void init() {
        if (dao == null) {
            dao = new PersonDAO3(getActivity(),"com.wellano.chat.carfriend.module_videoline");
        }
        if (dataQuestions == null) {
            dataQuestions = new ArrayList<>();
        }
        if (dataChoose2 == null) {
            dataChoose2 = new ArrayList<>();
        }
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }

        dataChoose2.clear();
        if (this.dataID == null) {
            this.dataID = new ArrayList<>();
        }
        this.dataID.clear();
        for (int i = 0; i < dataQuestions.size(); i++) {
            this.dataID.add(dataQuestions.get(i).getID());
        }
        fragmentManager = getChildFragmentManager();
        // Keeps two pages on each side of the current one alive, so neighbouring questions are not
        // rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(2);
        mViewPagerAdapter = new TabFragmentAdapter(mFragments,getChildFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if(isScrolling&&lastValue<=i1){
                    if (lastValue>=i1){

                    }
                }
                // An offset of exactly 0 or 1 means the pager is resting on page i, so only then
                // is viewPagePosition updated; positions in the middle of a swipe are ignored.
                if (v==1|| v==0){
                    viewPagePosition = i;
                }
                lastValue=i1;

            }

            @Override
            public void onPageSelected(int i) {
                // With 10 questions the toast appears on index 9 and the label for index 2 reads
                // "3/10"; with no questions, size minus 1 is -1 and no page matches.
                if (i == dataQuestions.size() - 1) {
                    PromtTools.showToast(VideoExerciseFragment.this.getContext(),"当前为最后一页！");
                }
                //设置上方页码
                mPageTv.setText((i+1)+"/"+ dataQuestions.size());
                mFragments.get(i).setListType(1, i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 1 is the pager's dragging state; both idle and settling clear the flag.
                if(i==1){
                    isScrolling=true;
                }else{
                    isScrolling=false;
                }
            }
        });
    }
    /**
     * Loads one row set per ID from a comma-separated list, in the order given, and appends each
     * row to loadedQuestions. For "12,7" it runs two single-row queries, so page 1 is question 12
     * and page 2 is question 7. An ID with no row adds nothing, and a repeated ID adds the
     * question twice. An empty or null string leaves the list untouched.
     */
    private void queryData(String IDS) {
        if(!TextUtils.isEmpty(IDS)){
            String[] idarr = IDS.split(",");
            for(String id:idarr){
                String sql = "select * from "+table+" where ID =?";
                Cursor cursor = dao.select(sql,new String[]{id});
                // Each matching row becomes one Questions object; columns are read by name, so
                // their order in the table does not matter.
                while (cursor.moveToNext()) {

                    Questions questions = new Questions();
                    int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                    questions.set_id(_id);
                    int ID = cursor.getInt(cursor.getColumnIndex("ID"));
                    questions.setID(ID);
                    int TYPE = cursor.getInt(cursor.getColumnIndex("TYPE"));
                    questions.setTYPE(TYPE);
                    String INTNUMBER = cursor.getString(cursor.getColumnIndex("INTNUMBER"));
                    questions.setINTNUMBER(INTNUMBER);
                    int STRTPPE = cursor.getInt(cursor.getColumnIndex("STRTPPE"));
                    questions.setSTRTPPE(STRTPPE);
                    int STRTYPE_L = cursor.getInt(cursor.getColumnIndex("STRTYPE_L"));
                    questions.setSTRTYPE_L(STRTYPE_L);
                    String LICENSETYPE = cursor.getString(cursor.getColumnIndex("LICENSETYPE"));
                    questions.setLICENSETYPE(LICENSETYPE);
                    String QUESTION = cursor.getString(cursor.getColumnIndex("QUESTION"));
                    questions.setQUESTION(QUESTION);
                    String ANSWER_A = cursor.getString(cursor.getColumnIndex("ANSWER_A"));
                    questions.setANSWER_A(ANSWER_A);
                    String ANSWER_B = cursor.getString(cursor.getColumnIndex("ANSWER_B"));
                    questions.setANSWER_B(ANSWER_B);
                    String ANSWER_C = cursor.getString(cursor.getColumnIndex("ANSWER_C"));
                    questions.setANSWER_C(ANSWER_C);
                    String ANSWER_D = cursor.getString(cursor.getColumnIndex("ANSWER_D"));
                    questions.setANSWER_D(ANSWER_D);
                    String ANSWER_E = cursor.getString(cursor.getColumnIndex("ANSWER_E"));
                    questions.setANSWER_E(ANSWER_E);
                    String ANSWER_F = cursor.getString(cursor.getColumnIndex("ANSWER_F"));
                    questions.setANSWER_F(ANSWER_F);
                    String ANSWER_G = cursor.getString(cursor.getColumnIndex("ANSWER_G"));
                    questions.setANSWER_G(ANSWER_G);
                    String ANSWERTRUE = cursor.getString(cursor.getColumnIndex("ANSWERTRUE"));
                    questions.setANSWERTRUE(ANSWERTRUE);
                    String EXPLAIN = cursor.getString(cursor.getColumnIndex("EXPLAIN"));
                    questions.setEXPLAIN(EXPLAIN);
                    String BESTANSWERID = cursor.getString(cursor.getColumnIndex("BESTANSWERID"));
                    questions.setBESTANSWERID(BESTANSWERID);
                    int KEMU = cursor.getInt(cursor.getColumnIndex("KEMU"));
                    questions.setKEMU(KEMU);
                    String JIESHI_FROM = cursor.getString(cursor.getColumnIndex("JIESHI_FROM"));
                    questions.setJIESHI_FROM(JIESHI_FROM);
                    int ERROR = cursor.getInt(cursor.getColumnIndex("ERROR"));
                    questions.setERROR(ERROR);
                    String MORETYPES = cursor.getString(cursor.getColumnIndex("MORETYPES"));
                    questions.setMORETYPES(MORETYPES);
                    int CHAPTERID = cursor.getInt(cursor.getColumnIndex("CHAPTERID"));
                    questions.setCHAPTERID(CHAPTERID);
                    String SINAIMG = cursor.getString(cursor.getColumnIndex("SINAIMG"));
                    questions.setSINAIMG(SINAIMG);
                    String VIDEO_URL = cursor.getString(cursor.getColumnIndex("VIDEO_URL"));
                    questions.setVIDEO_URL(VIDEO_URL);
                    int FAVERITE = cursor.getInt(cursor.getColumnIndex("FAVERITE"));
                    questions.setFAVERITE(FAVERITE);
                    int DIFF_DEGREE = cursor.getInt(cursor.getColumnIndex("DIFF_DEGREE"));
                    questions.setDIFF_DEGREE(DIFF_DEGREE);
                    int ISSY = cursor.getInt(cursor.getColumnIndex("ISSY"));
                    questions.setISSY(ISSY);
                    String IMAGE = cursor.getString(cursor.getColumnIndex("IMAGE"));
                    questions.setIMAGE(IMAGE);
                    int COUNTS = cursor.getInt(cursor.getColumnIndex("COUNTS"));
                    questions.setCOUNTS(COUNTS);
                    String STR = cursor.getString(cursor.getColumnIndex("STR"));
                    questions.setSTR(STR);
                    questions.setChoose("0");
                    loadedQuestions.add(questions);
                }
                cursor.close();
            }
            // Each cursor is closed after its rows are read, but the dao is closed once after all
            // IDs, which is why the receiver reopens it before the next load.
            dao.close();
        }

    }

    /**
     * Reloads the question data on a worker thread, then posts message 1 so the handler replaces
     * the lists and builds the pages on the thread that owns the handler. The handler must run only
     * after queryData has returned, because it copies the loaded questions into dataQuestions.
     */
    public void updateList(){

        // The IDs are copied on the calling thread, so a broadcast that changes questionID while
        // this task waits does not change which IDs it loads.
        final String ids = questionID;
        loadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadedQuestions = new ArrayList<>();
                queryData(ids);
                // Sends the same list the query just filled; the handler reads it from msg.obj,
                // not from the field.
                handler.obtainMessage(1, loadedQuestions).sendToTarget();
            }
        });

    }

    /**
     * Handles only message 1, sent only by updateList with a List of Questions. It discards
     * earlier pages and answer state, builds one page and one answer entry per question, and
     * returns the pager to the first page. It runs on the looper of the thread that created the
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(mFragments!=null)mFragments.clear();
                    if(dataQuestions!=null)dataQuestions.clear();
                    if(dataChoose2!=null)dataChoose2.clear();
                    // The cast has no check; it relies on updateList always posting a List of
                    // Questions.
                    dataQuestions.addAll((List<Questions>) msg.obj);
                    for (int i=0;i<dataQuestions.size();i++) {
                        VideoSubjectFragment newFragment = new VideoSubjectFragment(mViewPager, dataChoose2, dataQuestions.get(i));
                        Bundle bundle = new Bundle();
                        // Each page gets its index as "id", matching its position in dataQuestions
                        // and dataChoose2.
                        bundle.putInt("id", i);
                        newFragment.setArguments(bundle);

                        Log.d("questions", "init: new fragment"+(i + 1));
                        mFragments.add(newFragment);

                        // The answer entry at index i pairs with page i and copies only TYPE and
                        // ANSWERTRUE from the loaded question.
                        Questions question = new Questions();
                        question.setChoose("0");
                        question.setTYPE(dataQuestions.get(i).getTYPE());
                        question.setANSWERTRUE(dataQuestions.get(i).getANSWERTRUE());
                        dataChoose2.add(question);
                    }
                    // The label resets to page one, e.g. "1/10"; with no questions it shows "1/0".
                    mPageTv.setText("1/"+ dataQuestions.size());
                    // The adapter is notified before the pager moves, so the new page count is
                    // known first; the pager is sent back to the first page only when it is
                    // elsewhere.
                    mViewPagerAdapter.notifyDataSetChanged();
                    if (mViewPager.getCurrentItem()!=0){
                        mViewPager.setCurrentItem(0);
                    }
                    break;
            }
        }
    };


    /**
     * Reacts to broadcasts carrying a comma-separated QUESTION_IDS extra; a missing or empty extra
     * is only logged and ignored.
     */
    class UpdateQuestionReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String strquestionID = intent.getStringExtra("QUESTION_IDS");
            Log.e("BroadCast","收到广播内容是："+strquestionID);
            if(!TextUtils.isEmpty(strquestionID)){
                Log.e("BroadCast","收到广播执行查询："+strquestionID);
                questionID = strquestionID;
                //更新数据
                final Context activity = getActivity();
                loadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        dao = new PersonDAO3(activity, "com.wellano.chat.carfriend.module_videoline");
                    }
                });
                // The reopen above is queued before updateList queues its query, and the single
                // worker runs them in that order, so the query never meets the dao closed by the
                // previous load.
                updateList();
            }
        }
    }

    private UpdateQuestionReciver reciver;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver goes first so no broadcast can queue more work; shutdown then lets a load
        // already queued finish but refuses new tasks.
        getActivity().unregisterReceiver(reciver);
        loadExecutor.shutdown();
    }

    /**
     * Advances one page past the last settled page; with 10 questions resting on index 3 it moves
     * to index 4, and the check only blocks it once viewPagePosition reaches the question count.
     */
    public void selectNextPage(){
        if(viewPagePosition <dataQuestions.size()){
            mViewPager.setCurrentItem(viewPagePosition+1);
        }
    }
}
