/*
 * Hosts a two-page video home screen whose pages are two fragments held in a ViewPager. Two
 * broadcast receivers registered in onCreate either close the screen or refresh whichever page is
 * visible, and onDestroy unregisters both. On creation, watch progress left in preferences is sent
 * to the server again and cleared once the server answers with code "0". The first time the screen
 * is initialised, a three-step highlight guide is built from the first fragment's view sizes and
 * shown after the layout is posted.
 */
package com.wellano.chat.carfriend_bf.module_videoline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.highlight.BaseLightShape;
import com.wellano.chat.carfriend_bf.lib_common.view.highlight.HighLight;
import com.wellano.chat.carfriend_bf.lib_common.view.highlight.interfaces.HighLightInterface;
import com.wellano.chat.carfriend_bf.module_videoline.interfaces.OnPagerScrollListerner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/module_videoline/VideoHomeActivityNew")
public class VideoHomeActivityNew extends BaseFragmentActivity implements OnPagerScrollListerner, View.OnClickListener {
    /**
     * Page index 0 holds videoHomeFragment and index 1 holds videoHomeFragmentFour, matching the
     * order they are added to mFragments in init.
     */
    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    private MyPagerAdapter myPagerAdapter;
    private VideoHomeFragment videoHomeFragment;
    private VideoHomeFragmentFour videoHomeFragmentFour;
    private TextView title_right;
    private RelativeLayout view;
    private HighLight mHightLight;
    private UpdateReciever mReciever;
    /**
     * Closes this activity when an "action_close_video" broadcast arrives; registered in onCreate
     * and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                finish();
            }
        };
        // Any sender of "action_close_video" can close this screen from elsewhere in the app.
        registerReceiver(broadcastReceiver, new IntentFilter("action_close_video"));
        // Only a non-empty stored VideoId triggers the resubmit, so nothing is sent once a
        // previous success has cleared it.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("VideoId"))) {
            updateFaildInfo();
        }
        mReciever = new UpdateReciever();
        IntentFilter intentFilter = new IntentFilter("update.vhomedata");
        registerReceiver(mReciever, intentFilter);
    }


    /**
     * Refreshes only the visible page: index 0 calls getData on videoHomeFragment, and any other
     * index calls it on videoHomeFragmentFour. It reads mViewPager and both fragment fields, which
     * init assigns.
     */
    private class UpdateReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("BroadCast", "执行更新首页UI");
            if(mViewPager.getCurrentItem()==0){
                videoHomeFragment.getData();
            }else {
                videoHomeFragmentFour.getData();
            }

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_new;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is registered exactly once in onCreate, so each is unregistered exactly
        // once here.
        unregisterReceiver(mReciever);
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void init() {
        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoHomeActivityNew.this,DaGangActivity.class);
                // The km extra follows the visible page: 1 for the first, 4 for the second.
                intent.putExtra("km", mViewPager.getCurrentItem() == 0 ? "1" : "4");
                // The type extra is always "gonglve", whichever page is shown.
                intent.putExtra("type","gonglve");
                startActivity(intent);
            }
        });
        // The order of these add calls fixes the page indexes that pre, next, the update receiver
        // and the right-text button rely on.
        mFragments = new ArrayList<>();
        videoHomeFragment = new VideoHomeFragment();
        videoHomeFragmentFour = new VideoHomeFragmentFour();
        mFragments.add(videoHomeFragment);
        mFragments.add(videoHomeFragmentFour);
        mViewPager = findViewById(R.id.video_pager);
        title_right = findViewById(R.id.title_right);
        view = findViewById(R.id.video_view);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(myPagerAdapter);

        // The preference works as a one-time flag. It is written before the guide is shown, so
        // later inits skip the guide even if the user leaves before finishing it.
        if(!TextUtils.equals(PreferenceUtils.getString("ismengbanVideo"),"ismengbanVideo")){
            PreferenceUtils.setString("ismengbanVideo","ismengbanVideo");
            // Posting defers the guide to a later UI-thread message, after the views have been
            // laid out. Without it, the getHeight calls in showNextKnownTipView could still return
            // 0.
            findViewById(R.id.rl_vidoeNew).post(new Runnable() {
                @Override
                public void run() {
                    showNextKnownTipView();
                }
            });
        }

    }

    @Override
    protected void findViews() {

    }

    @Override
    public void pre() {
        // Smooth-scrolls to the first page; next does the same for the second, the only other
        // page.
        mViewPager.setCurrentItem(0, true);
    }

    @Override
    public void next() {
        mViewPager.setCurrentItem(1, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * Adapter over a fixed fragment list. It keeps the caller's list reference rather than a copy,
     * so getCount and getItem always reflect mFragments.
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            // Throws IndexOutOfBoundsException for an index outside the list, so the pager must
            // only ask for 0 or 1.
            return fragments.get(arg0);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }


    /**
     * 下一步的方法
     */
    public void showNextKnownTipView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Integer arithmetic: with a getRelative1 height of 100 px this gives -100*8/5 = -160 px,
        // pulling video_view up above its laid-out place.
        layoutParams.topMargin = -videoHomeFragment.getRelative1().getHeight() * 8 / 5;
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) title_right.getLayoutParams();
        // Example with getRelative1 height 100, getRelative height 600 and title_right height 40:
        // -300 - 600 + 30 = -870 px.
        layoutParams1.topMargin = -videoHomeFragment.getRelative1().getHeight() * 3 - videoHomeFragment.getRelative().getHeight() + title_right.getHeight() * 3 / 4;
        // autoRemove(false) with enableNext and a click callback that calls next() means each tap
        // advances one step instead of dismissing the guide.
        mHightLight = new HighLight(this)
                .autoRemove(false)
                .enableNext()
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight.next();
                    }
                })
                //第一个引导页
                .addHighLight(R.id.rel_title, R.layout.video_first, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // The first tip lines up with the left edge of rel_title and sits at the
                        // top of the fragment's button.
                        marginInfo.leftMargin = rectF.left;
                        marginInfo.topMargin = videoHomeFragment.getButton().getTop();
                    }
                }, new BaseLightShape(5, 5) {
                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {

                    }


                    // Converts padding and offset from dp to pixels before insetting, unlike the
                    // later steps, which inset by the raw values. Positive values shrink the
                    // rectangle and negative values grow it.
                    @Override
                    protected void resetRectF4Shape(RectF rectF, float padding, float offset) {
                        rectF.inset(
                                TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics()),
                                TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, offset, getResources().getDisplayMetrics()));
                    }
                })             //第二个引导页
                .addHighLight(R.id.video_view, R.layout.video_second, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Example with getRelative 400×600 and getRelative1 height 100: left
                        // margin 100 and top margin 600 - 150 = 450.
                        marginInfo.leftMargin = videoHomeFragment.getRelative().getWidth() / 4;
                        marginInfo.topMargin = videoHomeFragment.getRelative().getHeight() - videoHomeFragment.getRelative1().getHeight() * 3 / 2;
                    }
                }, new BaseLightShape(6, 6) {
                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        paint.setAntiAlias(true);
                        // A SOLID blur keeps the rounded rectangle opaque and adds a 15 px soft
                        // halo outside its edge.
                        paint.setMaskFilter(new BlurMaskFilter(15f, BlurMaskFilter.Blur.SOLID));
                        canvas.drawRoundRect(viewPosInfo.rectF, 6, 6, paint);
                    }


                    @Override
                    protected void resetRectF4Shape(RectF rectF, float padding, float offset) {
                        rectF.inset(padding, offset);
                    }
                }
                )
                //第三个引导页
                .addHighLight(R.id.title_right, R.layout.video_third, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.rightMargin = rightMargin / 2;
                        // Adds back the same fragment-derived amount subtracted from title_right's
                        // top margin above. With the earlier example, that is 300 + 600 - 30 = 870
                        // px, so the tip lands relative to where the button is drawn.
                        marginInfo.topMargin = title_right.getTop() + videoHomeFragment.getRelative1().getHeight() * 3 + videoHomeFragment.getRelative().getHeight() - title_right.getHeight() * 3 / 4;
                    }
                }, new BaseLightShape(-14, -18) {
                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        paint.setAntiAlias(true);
                        paint.setMaskFilter(new BlurMaskFilter(15f, BlurMaskFilter.Blur.SOLID));
                        canvas.drawRoundRect(viewPosInfo.rectF, 6, 6, paint);
                    }


                    @Override
                    protected void resetRectF4Shape(RectF rectF, float padding, float offset) {
                        rectF.inset(padding, offset);
                    }
                }
                )
                .setOnRemoveCallback(new HighLightInterface.OnRemoveCallback() {
                    @Override
                    public void onRemove() {
                        // The fragment's dialog is held back until the guide is removed, so it
                        // does not appear over the guide.
                        if (videoHomeFragment.getDialog() != null) {
                            videoHomeFragment.getDialog().show();
                        }
                    }
                }).setOnShowCallback(new HighLightInterface.OnShowCallback() {
                    @Override
                    public void onShow() {
                    }
                })
        ;

        mHightLight.show();

    }

    //重新提交本地保存的播放进度，成功后清除
    private void updateFaildInfo() {
        String ip = GlobalParameter.xuexiapi + "/videoApiNew/SpPlay/SetPlayProgress";
        // Repeats the caller's check so the method is a no-op when no progress is stored, whoever
        // calls it.
        if (TextUtils.isEmpty(PreferenceUtils.getString("VideoId"))) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // All five values come from preferences as strings and are sent as query parameters of a
        // GET request.
        params.put("Id", PreferenceUtils.getString("VideoId"));
        params.put("Type", PreferenceUtils.getString("VideoType"));
        params.put("beforeWatchTime", PreferenceUtils.getString("beforeWatchTime"));
        params.put("thisWatchTime", PreferenceUtils.getString("thisWatchTime"));
        params.put("thisWatchLocation", PreferenceUtils.getString("thisWatchLocation"));
        AsyRequestData.get(ip, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "code" key or unparsable JSON throws JSONException, which is
                    // caught below and leaves the stored values unchanged.
                    if (jsonObject.getString("code").equals("0")) {
                        // Clearing VideoId is what stops onCreate from resubmitting; the other
                        // four are cleared with it so stale values never pair with a new video.
                        PreferenceUtils.setString("VideoId", "");
                        PreferenceUtils.setString("VideoType", "");
                        PreferenceUtils.setString("beforeWatchTime", "");
                        PreferenceUtils.setString("thisWatchTime", "");
                        PreferenceUtils.setString("thisWatchLocation", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String str) {

            }
        });
    }


}
