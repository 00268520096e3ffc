// Stand-in for the MPay SDK's pay result.
package com.macau.pay.sdk.base;

/**
 * Holds three given strings; toString shows each braced after its name.
 */
public class PayResult {
    private final String resultStatus;
    private final String memo;
    private final String result;

    public PayResult(String resultStatus, String memo, String result) {
        this.resultStatus = resultStatus;
        this.memo = memo;
        this.result = result;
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

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
