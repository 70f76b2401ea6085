/*
 * Parses a payment result string of semicolon-separated key={value} entries into resultStatus,
 * result and memo, and can also take a return_url out of the result part. The constructor does all
 * the work and the getters only return what it stored; empty input leaves every field null.
 */
package com.wellano.chat.carfriend_bf.lib_common.bean;

import android.text.TextUtils;

public class PayResult {
    private String resultStatus;
    private String result;
    private String return_url;
    private String memo;

    /**
     * Splits on ';' and matches each entry by prefix, so resultStatus={9000};memo={ok} gives
     * resultStatus "9000" and memo "ok".
     */
    public PayResult(String rawResult) {

        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
                // The result value is split on '&', so a piece such as return_url="abc" sets
                // return_url to abc.
                String[] results = result.split("&");
                for (String result : results) {
                    if (result.startsWith("return_url")) {
                        return_url = getValue(result, "return_url");
                    }
                }

            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    /**
     * Parses the same way, but type is never read and return_url is never extracted, so
     * getReturnUrl returns null.
     */
    public PayResult(String rawResult,String type) {

        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
                String[] results = result.split("&");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }



    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * Returns the text after key={ up to the last } in the entry; an entry with no } makes
     * lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        content.indexOf(prefix);
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }
    public String getReturnUrl(){
        return return_url;
    }

    /**
     * Like gatValue, but the value is delimited by double quotes: the text after key=" up to the
     * last quote.
     */
    private String getValue(String content, String key) {
        String prefix = key + "=\"";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("\""));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
