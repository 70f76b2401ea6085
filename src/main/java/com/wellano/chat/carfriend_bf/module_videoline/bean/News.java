package com.wellano.chat.carfriend_bf.module_videoline.bean;

/**
 * The child row of an outline or guide group; the row itself shows the group's content.
 */
public class News {
    /**
     * Setters only. The row shows its group's content, not these fields.
     */
    private String newsTitle;
    private String newsBody;

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsBody(String newsBody) {
        this.newsBody = newsBody;
    }
}
