package cn.beldator.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result of an Alipay payment. PayTask.payV2 gives a map with the keys resultStatus, result
 * and memo; PayTask.pay gives the same values as one string,
 * resultStatus={9000};memo={...};result={...}. resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public PayResult(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            resultStatus = getValue(rawResult, "resultStatus");
        }
    }

    // 取出 key={value} 中大括号里的值，没有该项时为null
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = content.indexOf("}", start);
        return end < 0 ? null : content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
