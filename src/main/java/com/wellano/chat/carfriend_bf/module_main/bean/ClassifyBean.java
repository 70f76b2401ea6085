/*
 * Holds one category record as public String fields named after the upper-case keys in the sample
 * below; number-like values such as SORT, TOPICNUM and STATE stay text, so callers parse them
 * before arithmetic.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

import java.io.Serializable;

public class ClassifyBean implements Serializable {

    /**
     * ID : 320646b6-64ac-4e0e-b247-4105c93f051e
     * CLASSIFYNAME : 日常交易
     * SUPERIORID : 74b29813-c23b-4fb3-87f2-e2f130a2297f
     * Sort : 0
     * ISDYNAMIC : 0
     * CLASSIFYIMG : /uploads/20171113/03b51d8760084c4ea44073024078e0a0.png
     * TOPICNUM : 0
     * USERNUM : 0
     * STATE : 1
     * CREATEDATE : 2017-11-11 14:01:35
     */

    public String ID;
    public String CLASSIFYNAME;
    public String SUPERIORID;
    public String SORT;
    public String ISDYNAMIC;
    public String CLASSIFYIMG;
    public String TOPICNUM;
    public String USERNUM;
    public String STATE;
    public String CREATEDATE;
}
