/*
 * Pairs an int Total with a list of SchoolRegSiteBean. Total is stored on its own and is never
 * computed from the list's size.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

import java.util.List;

public class SchoolRegSiteCollection {

    private int Total;
    private List<SchoolRegSiteBean> Result;

    public List<SchoolRegSiteBean> getResult() {
        return Result;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getResult.
     */
    public void setResult(List<SchoolRegSiteBean> result) {
        Result = result;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
