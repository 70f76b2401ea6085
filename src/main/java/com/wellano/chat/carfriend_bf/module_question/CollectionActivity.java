/*
 * Shows the chapters of a question bank, each with the number of questions from a static hand-over
 * list that fall into it, and opens the practice screen for one chapter or for the whole list. A
 * caller first fills dataCuoti through setDataQuestions, then launches this screen with extras.
 * init reads them, copies the list into dataQuestions, loads chapters from the chapter table and
 * counts questions by matching each chapter's MID against each question's STRTPPE. Clicking a row
 * filters the questions and passes them to PracticeAcitvity through its static setter. When the
 * screen comes back to the front, onResume drops questions whose CUOTI or SHOUCANG flag is now 0
 * and recounts. A non-empty static mockType moves counting and pruning onto dataQuestions and
 * blocks setDataQuestions until onDestroy clears it.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.lib_common.db.dao.PersonDAO3;
import com.wellano.chat.carfriend_bf.module_question.adapter.CollectionAdapter;
import com.wellano.chat.carfriend_bf.module_question.bean.ZhangJieBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑错题和试题收藏的页面
 */

public class CollectionActivity extends BaseFragmentActivity implements View.OnClickListener{
    private ListView lv_collection;
    private RelativeLayout rl_allcollection;
    private TextView tv_allcollection;
    /**
     * Static, so it outlives an instance and holds the view found by the latest findViews call.
     */
    private static TextView tv_num_allcollection;
    private ImageView iv_collection_jiakao;
    private static String[] collectionLabels;
    private CollectionAdapter collectionAdapter;
    /**
     * Chapter rows shown by the adapter; selectChapter fills them from the database and overwrites
     * their COUNTS with per-chapter question counts.
     */
    private List<ZhangJieBean.DataBean.ResultBean> data;
    private int right=0;
    private int wrong=0;
    private Bundle bundle;
    /**
     * Working list of the questions in play: rebuilt from dataCuoti in init, used by the "all" row
     * and, in mock mode, the only list that is counted and pruned.
     */
    private  static List<Questions> dataQuestions;
    private int KeMuNums;
    private int kemu;
    private String table;
    private Intent intent;
    private String title;
    private String moshi;
    private int type;
    private int practicetype;
    private PersonDAO3 dao;
    private List<Questions> dataItem;
    /**
     * List handed in by setDataQuestions; init reads its size on every path, so it must be
     * non-null before this screen starts.
     */
    private static List<Questions> dataCuoti;
    /**
     * A non-empty value marks mock-exam mode. init sets it only when the extra is present and
     * onDestroy resets it to empty, so the value carries across instances until then.
     */
    private static String mockType="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void findViews() {
        lv_collection= (ListView) findViewById(R.id.lv_collection);
        iv_collection_jiakao= (ImageView) findViewById(R.id.iv_collection_jiakao);
        tv_allcollection= (TextView) findViewById(R.id.tv_allcollection);
        rl_allcollection= (RelativeLayout) findViewById(R.id.rl_allcollection);
        tv_num_allcollection= (TextView) findViewById(R.id.tv_num_allcollection);

        // This listener does nothing. For types 5 and 6 initdata0 later replaces it, and for type
        // 3 the row is hidden.
        rl_allcollection.setOnClickListener(this);

    }

    @Override
    protected void init() {
        // The launching intent must carry an extras bundle. mockType keeps its current static
        // value when that extra is absent.
        title = getIntent().getExtras().getString("title");
        type = getIntent().getExtras().getInt("type");
        KeMuNums=getIntent().getExtras().getInt("KeMuNums");
        kemu=getIntent().getExtras().getInt("KeMu");
        moshi=getIntent().getExtras().getString("moshi");
        table=getIntent().getExtras().getString("table");
        if(getIntent().getExtras().getString("mockType")!=null) {
            mockType = getIntent().getExtras().getString("mockType");
        }
        setTitle(title);
        // Cleared so the list is rebuilt below from the current dataCuoti rather than reused from
        // an earlier instance.
        dataQuestions=null;
        if(bundle==null)
        {
            bundle=new Bundle();
        }
        else
        {
            bundle.clear();
        }
        //复制一份
        if(!mockType.equals(""))
        {
            List<Questions> data1=new ArrayList<>();
            for(int i=0;i<dataCuoti.size();i++)
            {
                data1.add(dataCuoti.get(i));
            }
            dataCuoti=data1;
        }
        // Type 6 labels the row for favourites and type 5 for wrong questions; both show the total
        // and wire the row's click. Type 3 hides the row, and any other type leaves it as laid
        // out.
        if (type == 6) {
            tv_num_allcollection.setText(dataCuoti.size() + "题");
            tv_allcollection.setText("查看所有收藏");
            iv_collection_jiakao.setImageResource(R.drawable.icon_tiku_shoucang);
            initdata0();
        } else if (type == 5) {
            tv_num_allcollection.setText(dataCuoti.size() + "题");
            tv_allcollection.setText("查看所有错题");
            iv_collection_jiakao.setImageResource(R.drawable.icon_tiku_cuoti);
            initdata0();
        } else if (type == 3) {
            initdata1();
        }
        // Emptying data makes selectChapter query the chapter table again instead of only
        // recounting.
        if(data==null)
        {
            data= new ArrayList<>();
        }
        data.clear();
        if(collectionAdapter==null)
        {
            // The adapter is built once per instance with the launch type; later updates go
            // through setData.
            collectionAdapter=new CollectionAdapter(CollectionActivity.this,data,type);
        }
        lv_collection.setAdapter(collectionAdapter);
        if(dao==null) {
            dao = new PersonDAO3(CollectionActivity.this, "com.wellano.chat.carfriend.module_question");
        }
        if(dataQuestions==null)
        {
            dataQuestions=new ArrayList<>();
        }
        // In mock mode each question first gets CUOTI set to 1, so onResume drops only those whose
        // CUOTI has since gone back to 0.
        if(!mockType.equals("")) {
            dataQuestions.clear();
            for (int i = 0; i < dataCuoti.size(); i++) {
                dataQuestions.add(dataCuoti.get(i));
                dataQuestions.get(i).setCUOTI(1);
            }
        }
        else
        {
            dataQuestions.clear();
            for (int i = 0; i < dataCuoti.size(); i++) {
                dataQuestions.add(dataCuoti.get(i));
            }
        }
        // Needs dao, data, dataCuoti and dataQuestions ready, so it must stay after the steps
        // above.
        selectChapter();
        lv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Collects the questions whose STRTPPE equals the clicked chapter's MID, from
                // dataQuestions in mock mode or from dataCuoti otherwise. For example, chapter MID
                // 3 and STRTPPE values 3, 5, 3 give two questions.
                if(dataItem==null)
                {
                    dataItem=new ArrayList<>();
                }
                dataItem.clear();
                if(!mockType.equals("")) {
                    for(int i=0;i<dataQuestions.size();i++)
                    {
                        if(dataQuestions.get(i).getSTRTPPE()==data.get(position).getMID())
                        {
                            dataItem.add(dataQuestions.get(i));
                        }
                    }
                }
                else {
                    for (int i = 0; i < dataCuoti.size(); i++) {
                        if (dataCuoti.get(i).getSTRTPPE() == data.get(position).getMID()) {
                            dataItem.add(dataCuoti.get(i));
                        }
                    }
                }
                // The shared bundle is overwritten key by key on every launch. KeMuNums carries
                // the filtered count, not the value received at start.
                if(dataItem.size()>0)
                {
                    right=0;
                    wrong=0;
                    intent=new Intent(CollectionActivity.this,PracticeAcitvity.class);
                    bundle.putInt("KeMuNums",dataItem.size());
                    bundle.putInt("KeMu",kemu);
                    bundle.putString("table",table);
                    bundle.putString("moshi",moshi);
                    bundle.putInt("type",type);
                    // Only type 3 adds the chapter name. Since type is fixed per instance, no
                    // typeName from another type can linger in the bundle.
                    if(type==3)
                    {
                        bundle.putString("typeName",data.get(position).getSTR());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // The list can be handed over after startActivity because that call only
                    // queues the launch; the practice screen is created after this callback
                    // returns. It receives the same list object, so edits to dataItem or its
                    // questions are what onResume later checks.
                    PracticeAcitvity.setDataQuestions(dataItem);

                }
                else
                {
                    // An empty chapter shows a message chosen by type instead of opening an empty
                    // practice run.
                    if(type==5)
                    {
                        Toast.makeText(CollectionActivity.this,"暂无错题！",Toast.LENGTH_SHORT).show();
                    }
                    else if(type==6)
                    {
                        Toast.makeText(CollectionActivity.this,"暂无收藏！",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(CollectionActivity.this,"暂无练习！",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Used for types 5 and 6: replaces the row's listener so that a click practices every question
     * in the list.
     */
    private void initdata0()
    {
        rl_allcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataQuestions==null)
                {
                    dataQuestions=new ArrayList<>();
                }
                // Outside mock mode the list is rebuilt from dataCuoti on each click, so it
                // reflects removals made in onResume. In mock mode the pruned dataQuestions is
                // used as it is.
                if(mockType.equals("")) {
                    dataQuestions.clear();
                    for (int i = 0; i < dataCuoti.size(); i++) {
                        dataQuestions.add(dataCuoti.get(i));
                    }
                }
                if(dataQuestions.size()>0)
                {
                    right=0;
                    wrong=0;
                    intent=new Intent(CollectionActivity.this,PracticeAcitvity.class);
                    bundle.putInt("KeMuNums",dataQuestions.size());
                    bundle.putInt("KeMu",kemu);
                    bundle.putString("table",table);
                    bundle.putString("moshi",moshi);
                    bundle.putInt("type",type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    PracticeAcitvity.setDataQuestions(dataQuestions);

                }
                else
                {
                    if(type==5)
                    {
                        Toast.makeText(CollectionActivity.this,"暂无错题！",Toast.LENGTH_SHORT).show();
                    }
                    else if(type==6)
                    {
                        Toast.makeText(CollectionActivity.this,"暂无收藏！",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Type 3 has no "all" row, so the row's listener is never reached.
     */
    private void initdata1()
    {
        rl_allcollection.setVisibility(View.GONE);
    }
    /**
     * Ignored while mockType is non-empty, so a running mock session keeps its own list until
     * onDestroy resets mockType. The list is stored by reference.
     */
    public static void setDataQuestions(List<Questions> dataValue)
    {
        if(mockType.equals("")) {
            dataCuoti = dataValue;
        }
    }
    /**
     * Loads chapters only when data is empty, then recounts every chapter's COUNTS against the
     * current questions and pushes the list to the adapter.
     */
    public void selectChapter()
    {
        if(data!=null) {
            if (data.size() == 0) {
                data.clear();
                // Maps the table name to a practice-type digit. Any other name leaves practicetype
                // at its previous value, which is 0 on a new instance.
                if (table.equals("xiaoche")) {
                    practicetype = 1;
                } else if (table.equals("huoche")) {
                    practicetype = 2;
                } else if (table.equals("keche")) {
                    practicetype = 3;
                } else if (table.equals("motuoche")) {
                    practicetype = 4;
                }
                // LIKE with wildcards on both sides matches the digit anywhere in PRACTICETYPE.
                // For table keche (digit 3), a chapter stored as "1,3" is included. Cursor columns
                // are looked up by name.
                Cursor c = dao.select("select * from chapter where KEMU = ? and PRACTICETYPE like ? ", new String[]{kemu + "", "%" + practicetype + "%"});
                while (c.moveToNext())//当前数据的游标往下走
                {
                    //取出数据库中的值
                    ZhangJieBean.DataBean.ResultBean user_data = new ZhangJieBean.DataBean.ResultBean();
                    user_data.setID(c.getInt(c.getColumnIndex("ID")));
                    user_data.setMID(c.getInt(c.getColumnIndex("MID")));
                    user_data.setSTR(c.getString(c.getColumnIndex("STR")));
                    user_data.setFID(c.getInt(c.getColumnIndex("FID")));
                    user_data.setKEMU(c.getInt(c.getColumnIndex("KEMU")));
                    user_data.setCOUNTS(c.getInt(c.getColumnIndex("COUNTS")));
                    user_data.setPRACTICETYPE(c.getString(c.getColumnIndex("PRACTICETYPE")));
                    data.add(user_data);
                }
            }
            // In mock mode entries are read from dataQuestions by an index bounded by dataCuoti's
            // size, so both lists must be the same length here; init leaves them equal.
            for (int i = 0; i < data.size(); i++) {
                int num = 0;
                for (int j = 0; j < dataCuoti.size(); j++) {
                    if(!mockType.equals(""))//模拟考试
                    {
                        if (data.get(i).getMID() == dataQuestions.get(j).getSTRTPPE()) {
                            num++;
                        }
                    }
                    else
                    {
                        if (data.get(i).getMID() == dataCuoti.get(j).getSTRTPPE()) {
                            num++;
                        }
                    }
                }
                // Replaces the COUNTS read from the database with the number of held questions in
                // that chapter.
                data.get(i).setCOUNTS(num);
            }
            collectionAdapter.setData(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared mode flag so that the next instance and setDataQuestions run in normal
        // mode.
        mockType="";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, including after the practice screen. It prunes
        // questions whose flag is now 0, then refreshes the counts and the total.
        if(!mockType.equals(""))
        {
            if(dataQuestions!=null) {
                boolean pd=true;
                // Removes one CUOTI-0 entry per pass and rescans from the start, so shifting
                // indices cannot make it skip entries. For example, flags 1, 0, 0 take three
                // passes: two removals and one pass that finds nothing.
                while (pd) {
                    boolean pd1 = false;
                    for (int i = 0; i < dataQuestions.size(); i++) {
                         if (dataQuestions.get(i).getCUOTI() == 0) {
                            dataQuestions.remove(i);
                            pd1 = true;
                            break;
                        }
                    }
                    if(!pd1)
                    {
                        pd=false;
                    }
                }
            }
            // Also removes, by ID, questions of the last clicked chapter whose CUOTI is now 0.
            if(dataItem!=null)
            {
                for(int i=0;i<dataItem.size();i++)
                {
                    if(dataItem.get(i).getCUOTI()==0)
                    {
                        for(int j=0;j<dataQuestions.size();j++)
                        {
                            if(dataItem.get(i).getID()==dataQuestions.get(j).getID())
                            {
                                dataQuestions.remove(j);
                            }
                        }
                    }
                }
            }

            // Mock counts come from dataQuestions, so select is used here instead of
            // selectChapter.
            select();
            tv_num_allcollection.setText(dataQuestions.size()+"题");
        }
        else
        {
            // Outside mock mode removals go into dataCuoti, which is the caller's list by
            // reference. Type 5 keys on CUOTI; for every question with the flag at 0, in the whole
            // list or in the last clicked chapter, entries with the same ID are removed.
            if(type==5)
            {
                if(dataQuestions!=null)
                {
                    for(int i=0;i<dataQuestions.size();i++)
                    {
                        if(dataQuestions.get(i).getCUOTI()==0)
                        {
                            for(int j=0;j<dataCuoti.size();j++)
                            {
                                if(dataQuestions.get(i).getID()==dataCuoti.get(j).getID() )
                                {
                                    dataCuoti.remove(j);
                                }
                            }
                        }
                    }
                }
                if(dataItem!=null)
                {
                    for(int i=0;i<dataItem.size();i++)
                    {
                        if(dataItem.get(i).getCUOTI()==0)
                        {
                            for(int j=0;j<dataCuoti.size();j++)
                            {
                                if(dataItem.get(i).getID()==dataCuoti.get(j).getID() )
                                {
                                    dataCuoti.remove(j);
                                }
                            }
                        }
                    }

                }
            }
            else if(type==6)
            {
                // Same pruning for favourites, keyed on SHOUCANG instead of CUOTI.
                if(dataQuestions!=null)
                {
                    for(int i=0;i<dataQuestions.size();i++)
                    {
                        if(dataQuestions.get(i).getSHOUCANG()==0)
                        {
                            for(int j=0;j<dataCuoti.size();j++)
                            {
                                if(dataQuestions.get(i).getID()==dataCuoti.get(j).getID() )
                                {
                                    dataCuoti.remove(j);
                                }
                            }
                        }
                    }
                }
                if(dataItem!=null)
                {
                    for(int i=0;i<dataItem.size();i++)
                    {
                        if(dataItem.get(i).getSHOUCANG()==0)
                        {
                            for(int j=0;j<dataCuoti.size();j++)
                            {
                                if(dataItem.get(i).getID()==dataCuoti.get(j).getID() )
                                {
                                    dataCuoti.remove(j);
                                }
                            }
                        }
                    }

                }
            }
            // Type 3 shows no total, so it is neither recounted nor broadcast.
            if(type!=3) {
                selectChapter();
                tv_num_allcollection.setText(dataCuoti.size() + "题");
                // Posts "0,0," followed by the moshi extra from a new thread. The thread that
                // delivers it depends on each subscriber's thread mode.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventBusMsg msg=new EventBusMsg();
                        msg.setMsg("0,0,"+moshi);
                        EventBus.getDefault().post(msg);

                    }
                }).start();

            }
        }

    }
    /**
     * Recounts chapters without touching the database. It is only called in mock mode, where every
     * match is read from dataQuestions.
     */
    public void select()
    {
        for(int i=0;i<data.size();i++)
        {
            int num=0;
            for(int j=0;j<dataQuestions.size();j++)
            {
                if(!mockType.equals(""))//模拟考试
                {
                    if (data.get(i).getMID() == dataQuestions.get(j).getSTRTPPE()) {
                        num++;
                    }
                }
                else
                {
                    if (data.get(i).getMID() == dataCuoti.get(j).getSTRTPPE()) {
                        num++;
                    }
                }
            }
            data.get(i).setCOUNTS(num);
        }
        collectionAdapter.setData(data);
    }

    /**
     * Left empty; it only serves as the placeholder listener set in findViews.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Events posted to this screen are ignored.
     */
    @Override
    public void onEventMainThread(EventBusMsg msg) {

    }
}
