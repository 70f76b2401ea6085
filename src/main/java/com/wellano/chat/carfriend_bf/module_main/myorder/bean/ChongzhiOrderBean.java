/*
 * Holds one order record as plain mutable data, with the same outer shape as BaoxianOrderBean (int
 * code, String message, int type and one nested DataBean) but a different field set inside
 * DataBean. Getters return what the setter stored or the Java default, and nothing is validated or
 * converted. Callers must therefore null-check getData() before reading nested fields.
 */
package com.wellano.chat.carfriend_bf.module_main.myorder.bean;

public class ChongzhiOrderBean {

    private int code;
    private DataBean data;
    private String message;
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

    /**
     * Static nested class, usable without an outer instance. ID, ORDERID, KM1CZS, KM4CZS and ZFFS
     * are int; KM1JG, KM4JG and SumMoney are double; DD_Order is Object; all other fields are
     * String.
     */
    public static class DataBean {

        private String BZ;
        private String CREATDATE;
        private String ClientCode;
        private String DDZT;
        /**
         * Typed as Object, so it can hold any value; a caller must check its runtime type before
         * casting, or a ClassCastException follows.
         */
        private Object DD_Order;
        private int ID;
        private String JGID;
        private int KM1CZS;
        private double KM1JG;
        private int KM4CZS;
        private double KM4JG;
        /**
         * ORDERID is an int here and OrderNumber is a separate String, whereas BaoxianOrderBean
         * stores its ORDERID as a String.
         */
        private int ORDERID;
        private String OrderNumber;
        private String PAYURL;
        private String SFZH;
        private String STATE;
        /**
         * SumMoney is a double, so sums read back in binary floating point; nothing here rounds it
         * or ties it to KM1JG or KM4JG.
         */
        private double SumMoney;
        /**
         * Field Type (a String with a capital T) is separate from the outer int type; getType() on
         * DataBean returns this String, not the outer value.
         */
        private String Type;
        private String XYBH;
        private int ZFFS;
        private String orderCreate;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getORDERID() {
            return ORDERID;
        }

        public void setORDERID(int ORDERID) {
            this.ORDERID = ORDERID;
        }

        public int getKM1CZS() {
            return KM1CZS;
        }

        public void setKM1CZS(int KM1CZS) {
            this.KM1CZS = KM1CZS;
        }

        public double getKM1JG() {
            return KM1JG;
        }

        public void setKM1JG(double KM1JG) {
            this.KM1JG = KM1JG;
        }

        public int getKM4CZS() {
            return KM4CZS;
        }

        public void setKM4CZS(int KM4CZS) {
            this.KM4CZS = KM4CZS;
        }

        public double getKM4JG() {
            return KM4JG;
        }

        public void setKM4JG(double KM4JG) {
            this.KM4JG = KM4JG;
        }

        public String getBZ() {
            return BZ;
        }

        public void setBZ(String BZ) {
            this.BZ = BZ;
        }

        public String getCREATDATE() {
            return CREATDATE;
        }

        public void setCREATDATE(String CREATDATE) {
            this.CREATDATE = CREATDATE;
        }

        public String getSFZH() {
            return SFZH;
        }

        public void setSFZH(String SFZH) {
            this.SFZH = SFZH;
        }

        public String getXYBH() {
            return XYBH;
        }

        public void setXYBH(String XYBH) {
            this.XYBH = XYBH;
        }

        public Object getDD_Order() {
            return DD_Order;
        }

        public void setDD_Order(Object DD_Order) {
            this.DD_Order = DD_Order;
        }

        public String getPAYURL() {
            return PAYURL;
        }

        public void setPAYURL(String PAYURL) {
            this.PAYURL = PAYURL;
        }

        public double getSumMoney() {
            return SumMoney;
        }

        public void setSumMoney(double SumMoney) {
            this.SumMoney = SumMoney;
        }

        public String getJGID() {
            return JGID;
        }

        public void setJGID(String JGID) {
            this.JGID = JGID;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        /**
         * Declared after its accessors; Java field order has no effect on them, so userid behaves
         * like the other String fields and stays null until setUserid is called.
         */
        private String userid;


        public String getOrderNumber() {
            return OrderNumber;
        }

        public void setOrderNumber(String OrderNumber) {
            this.OrderNumber = OrderNumber;
        }

        public int getZFFS() {
            return ZFFS;
        }

        public void setZFFS(int ZFFS) {
            this.ZFFS = ZFFS;
        }

        public String getDDZT() {
            return DDZT;
        }

        public void setDDZT(String DDZT) {
            this.DDZT = DDZT;
        }

        public String getOrderCreate() {
            return orderCreate;
        }

        public void setOrderCreate(String orderCreate) {
            this.orderCreate = orderCreate;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getClientCode() {
            return ClientCode;
        }

        public void setClientCode(String ClientCode) {
            this.ClientCode = ClientCode;
        }

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }
    }
}
