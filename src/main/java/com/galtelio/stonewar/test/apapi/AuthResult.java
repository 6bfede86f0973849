/*
 * Takes resultStatus from the map as it is, and result_code from the result string after splitting
 * it on &; removeBrackets decides whether double quotes are removed from that value.
 */
package com.galtelio.stonewar.test.apapi;

import java.util.Map;

/**
 * An Alipay authorization result: resultStatus, and result_code read from the result string, a
 * key=value&amp;key=value list whose values Alipay wraps in double quotes.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    /**
     * @param removeBrackets whether the double quotes around the values are stripped
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        for (String pair : rawResult.get("result").split("&")) {
            if (pair.startsWith("result_code=")) {
                // The loop never breaks, so if result_code appears twice the last one wins, and if
                // it never appears resultCode stays null. For example, result_code="200" gives
                // "200" here with its quotes still on.
                resultCode = pair.substring("result_code=".length());
                if (removeBrackets) {
                    resultCode = resultCode.replace("\"", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
