/*
 * Turns a pinyin string into an uppercase first letter or one of two fixed labels.
 */
package cn.beldator.citylist;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

    /**
     * 获取拼音的首字母
     *
     * @param pinyin 拼音
     * @return 首字母
     */
    public static String getFirstLetter(String pinyin) {
        String letter = "定位";   //也可设置为“ ”

        if (TextUtils.isEmpty(pinyin)) {

            return letter;
        } else {
            // Only the first character is checked: "beijing" gives "B", a leading "1" gives 热门,
            // and a null, empty or other string gives 定位.
            String c = pinyin.substring(0, 1);
            Pattern p = Pattern.compile("^[A-Za-z]+$");
            if (p.matcher(c).matches()) {
                letter = c.toUpperCase();
            } else if ("0".equals(c)) {
                letter = "定位";
            } else if ("1".equals(c)) {
                letter = "热门";
            }
            return letter;
        }
    }
}
