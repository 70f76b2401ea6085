/*
 * Shows a six-step progress page. findViews looks up a flag image and a status image for each
 * step, in the order reg, km1, km2, km3, safe and get. init then picks their drawables from the
 * shared static BCGlobalParams.curLesson. Earlier steps get v, the current step gets cat and later
 * steps get x, while status images switch to their "ed" variants up to and including the current
 * step. The value is read only once in init, so a later change to curLesson does not update a page
 * that is already open.
 */
package com.wellano.chat.carfriend_bf.module_studyrate;

import android.widget.ImageView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.BCGlobalParams;

/**
 * 当前学习进度页面
 * Activity of status detail
 */

public class TrainStatusActivity extends BaseFragmentActivity {

    /**
     * Flag images, one per step in the order reg, km1, km2, km3, safe, get; init sets each to cat,
     * v or x depending on the stage.
     */
    private ImageView reg_flag;
    private ImageView km1_flag;
    private ImageView km2_flag;
    private ImageView km3_flag;
    private ImageView safe_flag;
    private ImageView get_flag;

    /**
     * Status images in the same step order; km4_status belongs to the same step as safe_flag and
     * is set to status_safe or status_safed.
     */
    private ImageView reg_status;
    private ImageView km1_status;
    private ImageView km2_status;
    private ImageView km3_status;
    private ImageView km4_status;
    private ImageView get_status;

    @Override
    protected int getLayoutId() {
        // The layout must contain all twelve ids used in findViews; otherwise findViewById returns
        // null and the first setImageResource call in init throws.
        return R.layout.status_detail_layout;
    }

    @Override
    protected void findViews() {
        reg_flag = (ImageView) findViewById(R.id.reg_flag);
        km1_flag = (ImageView) findViewById(R.id.km1_flag);
        km2_flag = (ImageView) findViewById(R.id.km2_flag);
        km3_flag = (ImageView) findViewById(R.id.km3_flag);
        safe_flag = (ImageView) findViewById(R.id.safe_flag);
        get_flag = (ImageView) findViewById(R.id.get_flag);

        reg_status = (ImageView) findViewById(R.id.reg_status);
        km1_status = (ImageView) findViewById(R.id.km1_status);
        km2_status = (ImageView) findViewById(R.id.km2_status);
        km3_status = (ImageView) findViewById(R.id.km3_status);
        km4_status = (ImageView) findViewById(R.id.km4_status);
        get_status = (ImageView) findViewById(R.id.get_status);
    }

    @Override
    protected void init() {
        setTitle("当前学习阶段");

        // There is no default branch, so a value outside 0 to 5 leaves every image as the layout
        // declares it.
        switch (BCGlobalParams.curLesson) {
            // Stage 0 is the only case that writes reg_flag and reg_status.
            case 0:     // 已注册
                reg_flag.setImageResource(R.drawable.cat);
                km1_flag.setImageResource(R.drawable.x);
                km2_flag.setImageResource(R.drawable.x);
                km3_flag.setImageResource(R.drawable.x);
                safe_flag.setImageResource(R.drawable.x);
                get_flag.setImageResource(R.drawable.x);

                reg_status.setImageResource(R.drawable.status_registed);
                km1_status.setImageResource(R.drawable.status_1);
                km2_status.setImageResource(R.drawable.status_2);
                km3_status.setImageResource(R.drawable.status_3);
                km4_status.setImageResource(R.drawable.status_safe);
                get_status.setImageResource(R.drawable.status_get);
                break;
            // From stage 1 on, reg_flag and reg_status are never written and keep whatever the
            // layout gives them; only the five later steps change.
            case 1:     // 一科学习中
                km1_flag.setImageResource(R.drawable.cat);
                km2_flag.setImageResource(R.drawable.x);
                km3_flag.setImageResource(R.drawable.x);
                safe_flag.setImageResource(R.drawable.x);
                get_flag.setImageResource(R.drawable.x);

                km1_status.setImageResource(R.drawable.status_1ed);
                km2_status.setImageResource(R.drawable.status_2);
                km3_status.setImageResource(R.drawable.status_3);
                km4_status.setImageResource(R.drawable.status_safe);
                get_status.setImageResource(R.drawable.status_get);
                break;
            case 2:     // 二科学习中
                // Traced for stage 2: km1 gets v and status_1ed, km2 gets cat and status_2ed, and
                // km3, safe and get keep x with their plain status images.
                km1_flag.setImageResource(R.drawable.v);
                km2_flag.setImageResource(R.drawable.cat);
                km3_flag.setImageResource(R.drawable.x);
                safe_flag.setImageResource(R.drawable.x);
                get_flag.setImageResource(R.drawable.x);

                km1_status.setImageResource(R.drawable.status_1ed);
                km2_status.setImageResource(R.drawable.status_2ed);
                km3_status.setImageResource(R.drawable.status_3);
                km4_status.setImageResource(R.drawable.status_safe);
                get_status.setImageResource(R.drawable.status_get);
                break;
            case 3:     // 三科学习中
                km1_flag.setImageResource(R.drawable.v);
                km2_flag.setImageResource(R.drawable.v);
                km3_flag.setImageResource(R.drawable.cat);
                safe_flag.setImageResource(R.drawable.x);
                get_flag.setImageResource(R.drawable.x);

                km1_status.setImageResource(R.drawable.status_1ed);
                km2_status.setImageResource(R.drawable.status_2ed);
                km3_status.setImageResource(R.drawable.status_3ed);
                km4_status.setImageResource(R.drawable.status_safe);
                get_status.setImageResource(R.drawable.status_get);
                break;
            case 4:     // 安全文明驾驶中
                km1_flag.setImageResource(R.drawable.v);
                km2_flag.setImageResource(R.drawable.v);
                km3_flag.setImageResource(R.drawable.v);
                safe_flag.setImageResource(R.drawable.cat);
                get_flag.setImageResource(R.drawable.x);

                km1_status.setImageResource(R.drawable.status_1ed);
                km2_status.setImageResource(R.drawable.status_2ed);
                km3_status.setImageResource(R.drawable.status_3ed);
                km4_status.setImageResource(R.drawable.status_safed);
                get_status.setImageResource(R.drawable.status_get);
                break;
            // Final stage: every earlier flag is v, get_flag is cat, and all five written status
            // images use their "ed" variants.
            case 5:     // 领证中
                km1_flag.setImageResource(R.drawable.v);
                km2_flag.setImageResource(R.drawable.v);
                km3_flag.setImageResource(R.drawable.v);
                safe_flag.setImageResource(R.drawable.v);
                get_flag.setImageResource(R.drawable.cat);

                km1_status.setImageResource(R.drawable.status_1ed);
                km2_status.setImageResource(R.drawable.status_2ed);
                km3_status.setImageResource(R.drawable.status_3ed);
                km4_status.setImageResource(R.drawable.status_safed);
                get_status.setImageResource(R.drawable.status_geted);
                break;
        }
    }
}
