/*
 * Carries one post of the feed: the author's nickname and userName, comment count, post time,
 * source and content, all held as strings and filled through setters.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

/**
 * 动态（吐槽）消息
 */
public class DynamicMsg {

    private String nickname;
    private String userName;
    /**
     * The count is kept as text, so any code that needs a number must parse it and deal with a
     * non-numeric value.
     */
    private String commentCount;
    private String issueTime;
    private String from;
    private String content;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
