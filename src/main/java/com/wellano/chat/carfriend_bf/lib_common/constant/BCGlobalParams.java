package com.wellano.chat.carfriend_bf.lib_common.constant;

/**
 * Values handed between screens in memory.
 */
public class BCGlobalParams {

    /**
     * What the photo picker was opened for: "0" cover, "1" post photos, "3" head image.
     */
    public static String WHERETOTAKEPHOTO = "";

    /**
     * Route id (线路id) for the booking screen.
     */
    public static String XLID = "";

    /**
     * Current learning stage: 0 已注册, 1-3 科目一到三, 4 安全文明驾驶, 5 领证中.
     */
    public static int curLesson;
}
