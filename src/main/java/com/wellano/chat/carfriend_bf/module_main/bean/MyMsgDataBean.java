/*
 * Wraps a list of MyMessageInfo with String Count and Total; toString prints the list through each
 * element's own toString.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

import java.io.Serializable;
import java.util.List;

public class MyMsgDataBean implements Serializable {
    public String Count;
    public List<MyMessageInfo> Result;
    public String Total;

    @Override
    public String toString() {
        return "PostDataBean [Count=" + this.Count + ", Total=" + this.Total + ", Result=" + this.Result + "]";
    }
}
