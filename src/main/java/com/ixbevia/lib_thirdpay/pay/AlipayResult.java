package com.ixbevia.lib_thirdpay.pay;

import java.util.Map;

/**
 * The map PayTask.payV2 answers: resultStatus ("9000" paid, "6001" cancelled, ...) and result
 * (the signed result text the server checks).
 */
public class AlipayResult {
    private final String resultStatus;
    private final String result;

    public AlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
