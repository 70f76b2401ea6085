package com.wellano.chat.carfriend_bf.module_sign.bean;

/**
 * Reply of createComment (EvaluateActivityBus): code 0 when the rating was stored.
 */
public class JlpjCommitBean {

    /**
     * 0 only when the rating was stored.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
