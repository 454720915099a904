/*
 * Keeps only the resultStatus entry of a raw result map; a null map or a missing entry leaves it
 * null.
 */
package org.cocos2dx.javascript.util;

import java.util.Map;

// 支付宝 payV2 返回的结果
public class AliPayResult {
    private final String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
