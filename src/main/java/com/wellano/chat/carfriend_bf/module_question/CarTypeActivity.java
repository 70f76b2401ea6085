/*
 * Lets the user pick one of four license groups, marks the choice with a check image, and shows
 * how many questions exist for that group in subjects 1 and 4, along with today's date. init reads
 * the incoming group from the intent and the first-use flag from the "CarType" preferences, then
 * select() queries the counts. Each row click updates chexing, swaps the visible mark and queries
 * again. The confirm button saves chexing, and on first use the flag, to the same preferences,
 * then opens JiaKaoActivity and closes this screen. findViews must run before init, since init and
 * select use the views it looks up.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.db.dao.PersonDAO3;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Describe: 选择自己的车型
 * 功能
 */
@Route(path = "/module_question/CarTypeActivity")
public class CarTypeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Bound by CarTypeActivity_ViewBinding, which also routes clicks on this row to onClick.
     */
    @BindView(R2.id.rl_xiaoche_chexing)
    RelativeLayout rlXiaocheChexing;
    @BindView(R2.id.rl_huoche_chexing)
    RelativeLayout rlHuocheChexing;
    @BindView(R2.id.rl_keche_chexing)
    RelativeLayout rlKecheChexing;
    @BindView(R2.id.rl_motuoche_chexing)
    RelativeLayout rlMotuocheChexing;
    /**
     * Check marks for the four rows; onClick makes exactly one of them visible.
     */
    private ImageView iv_xuanzhong1_chexing, iv_xuanzhong2_chexing, iv_xuanzhong3_chexing;
    private ImageView iv_xuanzhong4_chexing;
    private CardView bt_xuanze_chexing;
    /**
     * Current selection, one of the four group strings; select() builds its query arguments from
     * it and the confirm button saves it.
     */
    private String chexing = "C1/C2/C3";
    private TextView tv_kemu1, tv_kemu4, tv_date;
    /**
     * Last counts read by select(); they keep their previous values if a query returns no row.
     */
    private int kemu1 = 0, kemu4 = 0;
    private String[] args1, args2;
    private String sql;
    private String date;
    private PersonDAO3 dao2;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Loaded from preferences in init; 0 until the confirm button has been pressed once, then 1.
     */
    private int firstFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_type;
    }

    @Override
    protected void findViews() {

        iv_xuanzhong1_chexing = (ImageView) findViewById(R.id.iv_xuanzhong1_chexing);
        iv_xuanzhong2_chexing = (ImageView) findViewById(R.id.iv_xuanzhong2_chexing);
        iv_xuanzhong3_chexing = (ImageView) findViewById(R.id.iv_xuanzhong3_chexing);
        iv_xuanzhong4_chexing = (ImageView) findViewById(R.id.iv_xuanzhong4_chexing);
        bt_xuanze_chexing = (CardView) findViewById(R.id.bt_xuanze_chexing);
        tv_kemu1 = (TextView) findViewById(R.id.tv_kemu1);
        tv_kemu4 = (TextView) findViewById(R.id.tv_kemu4);
        tv_date = (TextView) findViewById(R.id.tv_date);
        //内部点击方法
        setLisenner();
    }

    /**
     * Routes the four rows to this activity's onClick, while the confirm button gets its own
     * handler.
     */
    private void setLisenner() {
        rlXiaocheChexing.setOnClickListener(this);
        rlHuocheChexing.setOnClickListener(this);
        rlKecheChexing.setOnClickListener(this);
        rlMotuocheChexing.setOnClickListener(this);
        bt_xuanze_chexing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入以后第一次进入，要改一下标识
                if (firstFlag == 0) {
                    // The first press stores firstFlag as 1 along with chexing, so on later visits
                    // init reads 1 and presses only overwrite chexing.
                    firstFlag = 1;
                    editor = sp.edit();
                    editor.putString("chexing", chexing);
                    editor.putInt("firstFlag", firstFlag);
                    // commit writes synchronously, so the values are stored before the next screen
                    // is started.
                    editor.commit();
                    Intent intent = new Intent(CarTypeActivity.this, JiaKaoActivity.class);
                    startActivity(intent);
                } else {
                    editor = sp.edit();
                    editor.putString("chexing", chexing);
                    editor.commit();
                    Intent intent = new Intent(CarTypeActivity.this, JiaKaoActivity.class);
                    startActivity(intent);
                }
                // Both branches end here, so this screen is closed after confirming.
                finish();
            }
        });
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void init() {
        // firstFlag defaults to 0 when nothing has been stored yet.
        sp=getSharedPreferences("CarType", MODE_APPEND);
        firstFlag = sp.getInt("firstFlag", 0);
        setTitle("选择车型");
        // The caller must pass a "chexing" extra. A value matching none of the four strings shows
        // no mark, but it is still passed to select().
        String name = getIntent().getStringExtra("chexing");
        chexing = name;
        if (name.equals("C1/C2/C3")) {
            iv_xuanzhong1_chexing.setVisibility(View.VISIBLE);
        } else if (name.equals("A2/B2")) {
            iv_xuanzhong2_chexing.setVisibility(View.VISIBLE);
        } else if (name.equals("A1/A3/B1")) {
            iv_xuanzhong3_chexing.setVisibility(View.VISIBLE);
        } else if (name.equals("D/E/F")) {
            iv_xuanzhong4_chexing.setVisibility(View.VISIBLE);
        }
        select();
    }

    /**
     * Counts questions for the current chexing by running the same SQL twice, once with KEMU "1"
     * and once with KEMU "4", then shows both counts and today's date as yyyy/MM/dd.
     */
    private void select() {
        // The DAO is created on the first call and reused by later row clicks.
        if (dao2 == null) {
            dao2 = new PersonDAO3(this, "com.wellano.chat.carfriend.module_question");
        }
        // The D/E/F group is matched exactly against "DEF"; the other groups match LICENSETYPE by
        // substring on their first code. For example, "A2/B2" splits to "A2", giving the args
        // {"1","%A2%"} and {"4","%A2%"}.
        if (chexing.equals("D/E/F")) {
            sql = "select count(1) from user where KEMU = ? and LICENSETYPE = ?";
            args1 = new String[]{"1", "DEF"};
            args2 = new String[]{"4", "DEF"};
        } else {
            String[] split = chexing.split("/");
            sql = "select count(1) from user where KEMU = ? and LICENSETYPE like ?";
            args1 = new String[]{"1", "%" + split[0] + "%"};
            args2 = new String[]{"4", "%" + split[0] + "%"};
        }
        Cursor cursor = dao2.select(sql, args1);
        Cursor cursor2 = dao2.select(sql, args2);
        // A count query yields a single row, so each loop just reads its value from the column
        // named "count(1)".
        while (cursor.moveToNext()) {
            kemu1 = cursor.getInt(cursor.getColumnIndex("count(1)"));
        }
        while (cursor2.moveToNext()) {
            kemu4 = cursor2.getInt(cursor2.getColumnIndex("count(1)"));
        }
        tv_kemu1.setText(kemu1 + "");
        tv_kemu4.setText(kemu4 + "");
        date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        tv_date.setText(date);
    }

    @Override
    @OnClick({R2.id.rl_xiaoche_chexing, R2.id.rl_huoche_chexing, R2.id.rl_keche_chexing, R2.id.rl_motuoche_chexing})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_xiaoche_chexing) {
            chexing = "C1/C2/C3";
            iv_xuanzhong1_chexing.setVisibility(View.VISIBLE);
            iv_xuanzhong2_chexing.setVisibility(View.GONE);
            iv_xuanzhong3_chexing.setVisibility(View.GONE);
            iv_xuanzhong4_chexing.setVisibility(View.GONE);
            select();
        } else if (id == R.id.rl_huoche_chexing) {
            chexing = "A2/B2";
            iv_xuanzhong1_chexing.setVisibility(View.GONE);
            iv_xuanzhong2_chexing.setVisibility(View.VISIBLE);
            iv_xuanzhong3_chexing.setVisibility(View.GONE);
            iv_xuanzhong4_chexing.setVisibility(View.GONE);
            select();
        } else if (id == R.id.rl_keche_chexing) {
            chexing = "A1/A3/B1";
            iv_xuanzhong1_chexing.setVisibility(View.GONE);
            iv_xuanzhong2_chexing.setVisibility(View.GONE);
            iv_xuanzhong3_chexing.setVisibility(View.VISIBLE);
            iv_xuanzhong4_chexing.setVisibility(View.GONE);
            select();
        } else if (id == R.id.rl_motuoche_chexing) {
            chexing = "D/E/F";
            iv_xuanzhong1_chexing.setVisibility(View.GONE);
            iv_xuanzhong2_chexing.setVisibility(View.GONE);
            iv_xuanzhong3_chexing.setVisibility(View.GONE);
            iv_xuanzhong4_chexing.setVisibility(View.VISIBLE);
            select();
        }
    }

}
