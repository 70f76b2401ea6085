/*
 * Static shortcuts that open screens through ARouter by path string, each attaching the extras its
 * target reads. Nothing is returned or checked here, so a path that no module registers fails
 * inside ARouter's navigation. Two generic overloads at the end take any path, with or without a
 * Bundle.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wellano.chat.carfriend_bf.lib_common.R;

import java.util.ArrayList;

/**
 * MarkName：全局跳转ARouter
 */
public class ARouterActivityUtils {

    /**
     * The extra keys ("imagesinfolist", "PagerPosition") must match what the target activity
     * reads. The list is passed through withObject rather than as a string list. The two anim
     * resources become the enter and exit transition.
     */
    public static void startPostImagsShowActivity(ArrayList<String> imagesList, int pagerPosition) {
        ARouter.getInstance().build("/module_main/PostImagsShowActivity")
                .withObject("imagesinfolist", imagesList).withInt("PagerPosition", pagerPosition)
                .withTransition(R.anim.my_scale_action, R.anim.my_alpha_action)
                .navigation();
    }


    /**
     * isShowTab is a boxed Boolean passed to withBoolean, which takes a primitive, so passing null
     * throws on unboxing before navigation.
     */
    public static void startToMainActivity(Boolean isShowTab, int selectTab) {
        ARouter.getInstance().build("/module_main/MainActivity")
                .withInt("selectTab", selectTab)
                .withBoolean("ISSHOWTAB", isShowTab)
                .navigation();
    }

    /**
     * selectTab is forwarded unchanged. Which tab each number opens is decided by the target
     * activity.
     */
    public static void startMyOrderActivity(int selectTab) {
        ARouter.getInstance().build("/module_main/WebMyOrderActivity")
                .withInt("selectTab", selectTab)
                .navigation();
    }

    public static void startToLoginActivity() {
        ARouter.getInstance().build("/module_main/LoginActivity").navigation();
    }

    public static void startToChangeInfoActivity() {
        ARouter.getInstance().build("/module_main/ChangeInfoActivity").navigation();
    }

    public static void startToChangeSchoolActivity() {
        ARouter.getInstance().build("/module_main/ChangeSchoolActivity").navigation();
    }

    /**
     * Both the single camera photo and the picked-photo list are sent. Either may be null, and the
     * target decides which one to use.
     */
    public static void startToPublishPostActivity(String photo,ArrayList<String> photoList) {
        ARouter.getInstance().build("/module_main/PublishPostActivity").withString("camera_select_photo",photo)
                .withStringArrayList("photo_select_list", photoList).navigation();
    }

    /**
     * The change-evaluate and make-evaluate routes share the "camera_select_photo" key with the
     * publish-post route.
     */
    public static void startToChangeEvaluateActivity(String photo) {
        ARouter.getInstance().build("/module_main/ChangeEvaluateActivity").withString("camera_select_photo",photo).navigation();
    }

    public static void startToMakeEvaluateActivity(String photo) {
        ARouter.getInstance().build("/module_main/MakeEvaluateActivity").withString("camera_select_photo",photo).navigation();
    }

    /**
     * personid and nickname are passed as given, with no check for null or empty.
     */
    public static void startToPersonalHomeActivity(String personId,String nickname) {
        ARouter.getInstance().build("/module_main/PersonalHomeActivity").withString("personid",personId)
                .withString("nickname",nickname).navigation();
    }

    public static void startToWebPayActivity() {
        ARouter.getInstance().build("/module_main/WebPayActivity").navigation();
    }

    /**
     * This route and the ones below live in other module groups (module_sign, module_question,
     * module_videoline, mobule_trainoder), taken literally from the path strings.
     */
    public static void startToSigninHomeActivity(int currentTab) {
        ARouter.getInstance().build("/module_sign/SigninHomeActivity").withInt("mCurrentTab",currentTab).navigation();
    }

    public static void startToJiaKaoActivity() {
        ARouter.getInstance().build("/module_question/JiaKaoActivity").navigation();
    }

    /**
     * The car type travels under the key "chexing".
     */
    public static void startToCarTypeActivity(String carType) {
        ARouter.getInstance().build("/module_question/CarTypeActivity").withString("chexing",carType).navigation();
    }

    public static void startToEvaluateVideoActivity() {
        ARouter.getInstance().build("/module_videoline/EvaluateVideoActivity").navigation();
    }

    public static void startToTrainingCarActivity() {
        ARouter.getInstance().build("/mobule_trainoder/TrainingCarActivity").navigation();
    }

    /**
     * Generic entry for routes without a dedicated helper. The caller owns the correctness of the
     * path.
     */
    public static void startToActivity(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * Every extra in the bundle is attached as is, so keys must match what the target reads.
     */
    public static void startToActivity(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }
}
