package cn.beldator.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串判断工具类
 */
public class StringUtil {

    /**
     *     检查字符串String是否等于null或者null小写
     * @param string
     * @param defaultString
     * @return
     */
    public static String checkIsNull(String string, String defaultString) {
        // The text "null" in any letter case also counts as empty. For example, "NULL" returns
        // defaultString.
        if (TextUtils.isEmpty(string) || "null".equalsIgnoreCase(string)) {
            return defaultString;
        }
        return string;
    }

    /**
     * Determine whether a string is empty
     *
     * @param string
     * @return
     */
    public static boolean isEmpty(String string) {
        return null == string || 0 == string.length();
    }

    /**
     * Determine whether a string is not empty
     *
     * @param string
     * @return
     */
    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * Determine empty after the string to remove the null characters
     *
     * @param string
     * @return true 字符串为 null 或者去除空字符后长度为0
     * <br/> false 不满足当前条件
     */
    public static boolean isEmptyAfterTrim(String string) {
        // trim only removes characters up to U+0020, so a string of full-width spaces is not
        // empty.
        return null == string || 0 == string.trim().length();
    }

    /**
     * Determine not to be empty after the string to remove the null characters
     *
     * @param string
     * @return
     */
    public static boolean isNotEmptyAfterTrim(String string) {
        return !isEmptyAfterTrim(string);
    }

    /**
     * Calculation of Chinese character length
     *
     * @param string
     * @return
     */
    public static int getStringLength(String string) {
        // Each character outside U+0000 to U+00FF counts as two. For example, "ab中文" gives 2 + 4 =
        // 6.
        return string.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    /**
     * string length
     *
     * @param string
     * @return
     */
    public static boolean checkStringLength(String string, int length) {
        return getStringLength(string) <= length;
    }

    /**
     * 手机号验证
     *
     * @param mobile
     * @return 正确验证true  不正确false
     */
    public static boolean checkPhone(String mobile) {
        // For example, 13812345678 matches and 12812345678 does not.
        String regex = "^1[3578469][0-9]{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * Matches the 11 characters the checkPhone pattern requires.
     */
    public static final int NUMBER_LENGTH = 11;// 手机号码长度

    /**
     * 判断传过来的字符串是 null 或者 "" 就返回true
     *
     * @return true null/""  false 字符串
     */
    public static boolean dealNulString(String string) {
        // The null test comes before equals, so null returns true instead of throwing. The text
        // "null" also returns true, but whitespace does not.
        return (string == "" || string == null || string.equals("null") || string.equals("")) ? true : false;
    }
}
