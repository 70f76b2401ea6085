/*
 * Shows the outcome of a finished mock exam and offers follow-up actions. init reads the counts,
 * time, subject, score and table from the launching intent's extras and fills the views that
 * findViews located, so those views must exist before init runs. Four buttons open the
 * wrong-question list, the ranking, post publishing (after a login check) or post a retake event.
 * Events go through the default EventBus, partly via a Handler after a short delay, and a "开始考试"
 * event closes this screen.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.lib_common.interfaces.IShareInfo;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExamResultActivity extends BaseFragmentActivity {
    private TextView tvFenshu, tvUsetTime, tvRongQuestion, tvDonot;
    private Context mContext;
    /**
     * KeMu is the exam subject; score is the final mark and decides the pass icon.
     */
    private int rightNums, wrongNums, KeMu, score;
    private String table = "", time = "";
    private Intent intent;
    private LinearLayout ll_seerong, ll_paihang, ll_push, ll_agin;
    private RelativeLayout llChengzhanshi;
    private ImageView imgIconShow;
    /**
     * Defaults to 1 and stays 1 for any table value init does not recognise.
     */
    private int practicetype = 1;
    /**
     * Static wrong-question list, filled through setDataQuestions before the wrong-question button
     * is used.
     */
    private static List<Questions> dataCuoti;

    /**
     * Runs on the thread that created the activity, so the background threads below can post the
     * "查看错题" event from there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // busMsg1 is the same instance the retake button reuses, so its text is
                    // whatever was set last before posting.
                    busMsg1.setMsg("查看错题");
                    EventBus.getDefault().post(busMsg1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_result;
    }

    @Override
    protected void findViews() {
        initState();
        tvFenshu = findViewById(R.id.tv_exam_fenshu);
        tvUsetTime = findViewById(R.id.tv_exam_time);
        tvRongQuestion = findViewById(R.id.tv_exam_wrong);
        tvDonot = findViewById(R.id.tv_exam_donot);
        imgIconShow = findViewById(R.id.img_exam_result_show);
        ll_seerong = findViewById(R.id.rel_exam_seerong);
        ll_paihang = findViewById(R.id.rel_exam_paihang);
        ll_push = findViewById(R.id.rel_exam_push);
        ll_agin = findViewById(R.id.rel_exam_agan);
        setlistener();
    }


    private void setlistener() {
        ll_seerong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ExamResultActivity.this, CollectionActivity.class);
                Bundle bundle = new Bundle();
                // KeMuNums is the size of dataCuoti, so the list must already be set here.
                bundle.putInt("KeMuNums", dataCuoti.size());
                bundle.putInt("KeMu", KeMu);
                bundle.putString("table", table);
                bundle.putString("moshi", "CUOTI");
                bundle.putInt("type", 5);
                bundle.putString("mockType", "mockTest");
                bundle.putString("title", "本次错题");
                intent.putExtras(bundle);
                startActivity(intent);
                // Hands the same list object to CollectionActivity through its static setter.
                CollectionActivity.setDataQuestions(dataCuoti);
                // One second after opening the list, message 1 makes the Handler post "查看错题".
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        ll_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ExamResultActivity.this, RankingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("practicetype", practicetype);
                bundle.putInt("kemu", KeMu);
                intent.putExtras(bundle);
                startActivity(intent);
                // A fresh message is used here rather than the shared busMsg1.
                EventBusMsg msg = new EventBusMsg();
                msg.setMsg("排行榜");
                EventBus.getDefault().post(msg);
            }
        });
        ll_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user=PreferenceUtils.getUserName();
                // Without a stored user name the user is sent to login with a toast instead of to
                // publishing.
                if(TextUtils.isEmpty(user)){
                    ARouterActivityUtils.startToLoginActivity();
                    PromtTools.showToast(ExamResultActivity.this,"请登录");
                }else{
                    ARouterActivityUtils.startToPublishPostActivity(null,null);
                }
            }
        });
        ll_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busMsg1.setMsg("重新考试");
                EventBus.getDefault().post(busMsg1);
            }
        });
    }

    @Override
    protected void init() {
        mContext = this;
        rightNums = getIntent().getExtras().getInt("rightNums");
        wrongNums = getIntent().getExtras().getInt("wrongNums");
        time = getIntent().getExtras().getString("time");
        KeMu = getIntent().getExtras().getInt("KeMu");
        score = getIntent().getExtras().getInt("score");
        table = getIntent().getExtras().getString("table");


        // Maps the vehicle table to a ranking type, e.g. "keche" gives 3.
        if (table.equals("xiaoche"))
            practicetype = 1;
        else if (table.equals("huoche"))
            practicetype = 2;
        else if (table.equals("keche"))
            practicetype = 3;
        else if (table.equals("motuoche"))
            practicetype = 4;

        // 90 is the pass mark: 90 shows the pass icon, 89 the fail icon.
        if (score >= 90) {
            imgIconShow.setImageResource(R.drawable.icon_exam_pass);
        } else {
            imgIconShow.setImageResource(R.drawable.icon_exam_no_pass);
        }

        tvFenshu.setText(score + "分");
        // An empty time extra is shown as "00:00".
        if (time.equals("")) {
            time = "00:00";
        }
        tvUsetTime.setText(time);
        tvRongQuestion.setText(wrongNums + "");
        // Unanswered count is the question total minus answered ones. Subject 1 cars have 200/2 =
        // 100 questions, so 80 right and 5 wrong leave 15. Motorcycles and other subjects have 50,
        // so 40 right and 3 wrong leave 7.
        if (KeMu == 1) {
            if (table.equals("motuoche")) {
                tvDonot.setText(100 / 2 - wrongNums - rightNums + "");
            } else {
                tvDonot.setText(200 / 2 - wrongNums - rightNums + "");
            }
        } else {
            tvDonot.setText(100 / 2 - wrongNums - rightNums + "");
        }

        setTitle("考试成绩");

        // The share URL carries the score as a query parameter, e.g. score 92 ends it with
        // score=92.
        setShareInfo(new IShareInfo() {
            @Override
            public String getShareUrl() {
                return "http://m.driving-share.example/exam/examresult.html?score="+score;
            }

            @Override
            public String getShareContent() {
                return "快来示例驾校和我一起做题吧！";
            }

            @Override
            public String getShareTitle() {
                return "我的驾考成绩";
            }
        });

        // Each time init runs, message 1 is sent after 100 ms, so "查看错题" is posted once on
        // opening.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * On API 19 and above, makes the status and navigation bars translucent. findViews calls it
     * first.
     */
    private void initState() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onEventMainThread(EventBusMsg msg) {
        super.onEventMainThread(msg);

        // Another screen starting an exam closes this result page.
        if (msg.getMsg().equals("开始考试")) {
            finish();
        }
    }


    EventBusMsg busMsg1 = new EventBusMsg();

    /**
     * Stores the caller's list reference, not a copy.
     */
    public static void setDataQuestions(List<Questions> list) {
        dataCuoti = list;
    }
}
