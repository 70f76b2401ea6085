/*
 * Holds an envelope of an int code, a String message and an int type around one nested DataBean,
 * which carries an int id, several Strings and two String flags. Both classes only store and
 * return values through plain getters and setters, and nothing is validated or derived.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

public class HomePopWindowBean {

    /**
     * Null until setData is called, so callers must null-check getData() before reading from it.
     */
    private DataBean data;
    /**
     * int fields start at 0, so an unset code looks the same as a code of 0.
     */
    private int code;
    private String message;
    /**
     * Kept apart from DataBean's String Type; nothing here links the two.
     */
    private int type;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class DataBean {

        private int Id;
        private String AppType;
        private String Type;
        private String Image;
        private String Href;
        private String CreateDate;
        /**
         * These values are held as Strings, not booleans, so callers compare text and may get
         * null.
         */
        private String isnewproblem;
        private String isnewvideo;

        public String getIsnewvideo() {
            return isnewvideo;
        }

        public void setIsnewvideo(String isnewvideo) {
            this.isnewvideo = isnewvideo;
        }

        public String getIsnewproblem() {
            return isnewproblem;
        }

        public void setIsnewproblem(String isnewproblem) {
            this.isnewproblem = isnewproblem;
        }

        public int getId() {
            return Id;
        }

        /**
         * The parameter is lowercase id and the field is capital Id, so this plain assignment
         * reaches the field without needing this.
         */
        public void setId(int id) {
            Id = id;
        }

        public String getAppType() {
            return AppType;
        }

        public void setAppType(String appType) {
            AppType = appType;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getHref() {
            return Href;
        }

        public void setHref(String href) {
            Href = href;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }
    }
}
