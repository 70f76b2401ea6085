package com.wellano.chat.carfriend_bf.lib_common.constant;

public class Constants {

    /**
     * The notice shown by NoticeView: a JSON reply with int "code" (0 = ok) and the text in
     * "data". Taken from the xcb server's address when this class is first used.
     */
    public static String mNoticePath = GlobalParameter.httpxcbUrl + "/api/Notice/GetNotice";
}
