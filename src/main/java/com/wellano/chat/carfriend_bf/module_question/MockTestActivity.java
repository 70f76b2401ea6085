/*
 * Shows the mock-exam start screen and, when its button is tapped, builds a random exam and hands
 * it to MockTestDetail. init reads the KeMu and table extras, fills the subject, standard and
 * question-bank labels, and shows the stored nickname and head image. The question pool arrives
 * through the static setDataQuestions, which must be called before the tap because select reads
 * it. select sorts that pool by TYPE and draws distinct questions per TYPE into dataMockTest, with
 * their IDs into dataID. The click handler then sends both lists with KeMu and table, posts an
 * EventBusMsg on the default EventBus and finishes this activity.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MockTestActivity extends BaseFragmentActivity{

    /**
     * Questions chosen by select, in draw order; created once and cleared at the start of each
     * select call.
     */
    private List<Questions> dataMockTest;
    /**
     * IDs of dataMockTest's questions at matching positions; it must be an ArrayList because the
     * click handler casts it to one for putIntegerArrayListExtra.
     */
    private List<Integer> dataID;

    /**
     * Static, so it is shared by every instance and outlives them; select reads it but does not
     * change it.
     */
    private static List<Questions> dataQuestions;

    private int KeMu;
    private String table;

    private TextView tv_button_mocktest;
    private ImageView iv_icon_mocktest;
    private TextView tv_nick_mocktest;
    private TextView tv_kemu_mocktest;
    private TextView tv_tiku_mocktest;
    private TextView tv_biaozhun_mocktest;
    private TextView tv_hege_mocktest;
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mock_test;
    }

    @Override
    protected void findViews() {
        iv_icon_mocktest = ((ImageView) findViewById(R.id.iv_icon_mocktest));
        tv_nick_mocktest = ((TextView) findViewById(R.id.tv_nick_mocktest));
        tv_kemu_mocktest = ((TextView) findViewById(R.id.tv_kemu_mocktest));
        tv_tiku_mocktest = ((TextView) findViewById(R.id.tv_tiku_mocktest));
        tv_biaozhun_mocktest = ((TextView) findViewById(R.id.tv_biaozhun_mocktest));
        tv_hege_mocktest = ((TextView) findViewById(R.id.tv_hege_mocktest));
        tv_button_mocktest = ((TextView) findViewById(R.id.tv_button_mocktest));
        tv_button_mocktest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anything select throws is caught here, so the detail screen still starts with
                // whatever select had built before the failure.
                try {
                    select();
                }catch (Exception e){

                }
                intent=new Intent(MockTestActivity.this,MockTestDetail.class);
                // The List is cast to Serializable; the ArrayList that select creates is
                // Serializable, so the cast holds.
                intent.putExtra("dataMockTest", (Serializable) dataMockTest);
                intent.putIntegerArrayListExtra("dataID", (ArrayList<Integer>) dataID);
                intent.putExtra("KeMu",KeMu);
                intent.putExtra("table",table);
                startActivity(intent);
                // The message is posted after startActivity and before finish, to any subscribers
                // registered on the default EventBus.
                EventBusMsg e=new EventBusMsg();
                e.setMsg("开始考试");
                EventBus.getDefault().post(e);
                MockTestActivity.this.finish();
            }
        });
    }

    @Override
    protected void init() {
        setTitle("全真模拟考试");
        // getExtras() must be non-null and table must be set, since equals is called on it below;
        // a missing KeMu reads as 0.
        KeMu = getIntent().getExtras().getInt("KeMu");
        table = getIntent().getExtras().getString("table");
        // Only KeMu 1 and 4 set the subject and standard labels; any other value leaves the
        // layout's text.
        if(KeMu==1){
            tv_kemu_mocktest.setText("科目一");
            // The stated counts match select: KeMu 1 draws 40 TYPE 1 plus 60 TYPE 2 questions,
            // giving 100, or 20 plus 30, giving 50, for motuoche.
            if(table.equals("motuoche")){
                tv_biaozhun_mocktest.setText("50题,45分钟");
            }else{
                tv_biaozhun_mocktest.setText("100题,45分钟");
            }

        }else if(KeMu==4){

            tv_kemu_mocktest.setText("科目四");
            // For KeMu 4, select aims at 50 whatever the table: either 20+20+10 across TYPE 1 to
            // 3, or 25+25 from TYPE 1 and 2.
            if(table.equals("motuoche")){
                tv_biaozhun_mocktest.setText("50题,45分钟");
            }else{
                tv_biaozhun_mocktest.setText("50题,30分钟");
            }

        }
        // A table other than these four leaves the question-bank label unchanged.
        if(table.equals("xiaoche")){
            tv_tiku_mocktest.setText("小车(C1,C2,C3)");
        }else if(table.equals("huoche")){
            tv_tiku_mocktest.setText("货车(A2,B2)");
        }else if(table.equals("keche")){
            tv_tiku_mocktest.setText("客车(A1,A3,B1)");
        }else if(table.equals("motuoche")){
            tv_tiku_mocktest.setText("摩托车(D,E,F)");
        }
        // An empty nickname keeps the layout's default text.
        if (!PreferenceUtils.getNickName().equals("")) {
            tv_nick_mocktest.setText(PreferenceUtils.getNickName());
        }
        String userHeadImg = PreferenceUtils.getUserHeadImg();
        String pic;
        if (!userHeadImg.contains("http://") && !userHeadImg.contains("https://")) {
            pic = "http://" + userHeadImg;
        }else {
            pic = userHeadImg;
        }
        ImageLoader.getInstance().displayImage(pic, iv_icon_mocktest, ImageUtils.getDisplayCacheHeadptions());

    }

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller show up in the next
     * select.
     */
    public static void setDataQuestions(List<Questions> dataQuestions) {
        MockTestActivity.dataQuestions = dataQuestions;
    }
    /**
     * Draws random questions into dataMockTest and copies their IDs into dataID in the same order.
     * Each loop bumps its own bound whenever an index repeats, so it keeps going until it has that
     * many distinct indices, or, for some lists, until that list has none left.
     */
    public void select(){
        // The used-index set is emptied before each type list's draw, since its indices point into
        // that list only.
        Set<Integer> list=new HashSet<>();//存放不重复的数字
        Random r=new Random();
        if(dataMockTest==null){
            dataMockTest=new ArrayList<>();
        }
        dataMockTest.clear();
        List<Questions> dataShow=new ArrayList<>();
        List<Questions> dataShow1=new ArrayList<>();
        List<Questions> dataShow2=new ArrayList<>();
        // Partitions the pool by TYPE into dataShow (1), dataShow1 (2) and dataShow2 (3);
        // questions with any other TYPE are never drawn.
        for(int i=0;i<dataQuestions.size();i++){
            if(dataQuestions.get(i).getTYPE()==1){
                dataShow.add(dataQuestions.get(i));
            }else if(dataQuestions.get(i).getTYPE()==2){
                dataShow1.add(dataQuestions.get(i));
            }else if(dataQuestions.get(i).getTYPE()==3){
                dataShow2.add(dataQuestions.get(i));
            }
        }
        if(dataID==null){
            dataID = new ArrayList<>();
        }
        dataID.clear();
        // For KeMu values other than 1 and 4 neither branch runs, and dataMockTest and dataID stay
        // empty.
        if(KeMu==1){//科目一

            // Target for the TYPE 1 draw is 40, or 20 for motuoche.
            int len = 40;
            if(table.equals("motuoche")){
                len=20;
            }

            try {
                for (int i = 0; i <len; i++) {
                    // The size check sits inside the loop, so once dataShow is used up the
                    // remaining rounds do nothing and the bound stops growing. With 10 TYPE 1
                    // questions and len 40, ten are taken and the loop ends once its rounds run
                    // out.
                    if(list.size()<dataShow.size()){
                        int n = r.nextInt(dataShow.size());
                        if(!list.contains(n)){//若不重复就添加
                            list.add(n);
                            dataMockTest.add(dataShow.get(n));
                        }else{//重复就再循环一次
                            len++;
                        }
                    }
                }
            }catch (Exception e){

            }

            try {
                int len1 = 60;
                list.clear();
                if(table.equals("motuoche")){
                    len1=30;
                }
                for (int i = 0; i < len1 && list.size()<dataShow1.size(); i++) {
                    // The draw stops early when TYPE 2 has no index left.
                    int n = r.nextInt(dataShow1.size());
                    if(!list.contains(n)){//若不重复就添加
                        list.add(n);
                        dataMockTest.add(dataShow1.get(n));
                    }else{//重复就再循环一次
                        len1++;
                    }
                }
            }catch (Exception e){

            }

            // IDs are copied only after both draws, so dataID at each index holds the ID of
            // dataMockTest at that index.
            for(int i=0;i<dataMockTest.size();i++){
                dataID.add(dataMockTest.get(i).getID());
            }
        }else if(KeMu==4){//科目四
            // TYPE 3 questions enter the exam only when at least five exist; with four or fewer,
            // the exam takes 25 each from TYPE 1 and TYPE 2 instead.
            if(dataShow2.size()>=5){
                int len2=20;
                // The set is still empty here, because it was created at the top of select and the
                // KeMu 1 branch did not run.
                for (int i = 0; i < len2; i++) {
                    if(list.size()<dataShow.size()){
                        int n = r.nextInt(dataShow.size());
                        if(!list.contains(n)){//若不重复就添加
                            list.add(n);
                            dataMockTest.add(dataShow.get(n));
                        }else{//重复就再循环一次
                            len2++;
                        }
                    }
                }

                int len=20;
                list.clear();
                for (int i = 0; i < len && list.size()<dataShow1.size(); i++) {
                    int n = r.nextInt(dataShow1.size());
                    if(!list.contains(n)){//若不重复就添加
                        list.add(n);
                        dataMockTest.add(dataShow1.get(n));
                    }else{//重复就再循环一次
                        // Each repeated index is logged before the bound is raised.
                        Log.e("TAG", "select: -----random---该数字已经被添加,不能重复添加");
                        len++;
                    }
                }
                // Ten TYPE 3 questions are drawn last, so they follow the TYPE 1 and TYPE 2 ones
                // in the exam order.
                int len3=10;
                list.clear();
                for (int i = 0; i <len3 && list.size()<dataShow2.size(); i++) {
                    int n = r.nextInt(dataShow2.size());
                    if(!list.contains(n)){//若不重复就添加
                        list.add(n);
                        dataMockTest.add(dataShow2.get(n));
                    }else{//重复就再循环一次
                        len3++;
                    }
                }
                for(int i=0;i<dataMockTest.size();i++){
                    dataID.add(dataMockTest.get(i).getID());
                }

            }else{
                int len2=25;
                for (int i = 0; i < len2 && list.size()<dataShow.size(); i++) {
                    // Each draw stops early when its list has no index left.
                    int n = r.nextInt(dataShow.size());
                    if(!list.contains(n)){//若不重复就添加
                        list.add(n);
                        dataMockTest.add(dataShow.get(n));
                    }else{//重复就再循环一次
                        len2++;
                    }
                }
                int len3=25;
                list.clear();
                for (int i = 0; i < len3 && list.size()<dataShow1.size(); i++) {
                    int n = r.nextInt(dataShow1.size());
                    if(!list.contains(n)){//若不重复就添加
                        list.add(n);
                        dataMockTest.add(dataShow1.get(n));
                    }else{//重复就再循环一次
                        len3++;
                    }
                }
                for(int i=0;i<dataMockTest.size();i++){
                    dataID.add(dataMockTest.get(i).getID());
                }
            }
        }
        //把取出来的数据，放到dataMockTest里面
    }
}
