/*
 * Static helpers that check phone, ID and bank card strings, mask phone numbers, format timestamps
 * and limit EditText price input to two decimals.
 */
package com.ds.wuliu.driver.Utils;

import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用校验与格式化
 */
public class MyUtils {

    /** 非空且不是 "null" */
    public static boolean notNull(String s) {
        // Null, empty and whitespace-only strings fail, as does the exact text null. That
        // comparison uses the untrimmed string, so " null " passes.
        return !TextUtils.isEmpty(s) && !s.trim().isEmpty() && !"null".equals(s);
    }

    /** 手机号：1 开头的 11 位数字 */
    public static boolean isPhoneHomeNum(String phone) {
        // matches must cover the whole string, so "13800000000" passes while a +86 prefix or
        // spaces fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 18 位身份证号，校验末位 */
    public static boolean isID(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        // The weighted sum mod 11 indexes the check string: a remainder of 0 requires 1, and a
        // remainder of 2 requires X or x.
        return Character.toUpperCase(id.charAt(17)) == check.charAt(sum % 11);
    }

    /** 银行卡号：16 到 19 位数字，Luhn 校验 */
    public static boolean isBankNum(String num) {
        if (num == null || !num.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        // n counts from the rightmost digit, and every second digit from the right is doubled. A
        // doubled value over 9 loses 9, so 7 becomes 14 and then 5.
        for (int i = num.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = num.charAt(i) - '0';
            if (n % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** 手机号中间四位显示为 * */
    public static String changePhone(String phone) {
        // Null or shorter input is returned unchanged. "13812345678" becomes "138****5678", and
        // any characters past the eleventh are kept.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** 带下划线显示（电话可点击拨打） */
    public static void setUnderlineText(String text, TextView textView) {
        textView.setText(text);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /** 毫秒时间戳转 yyyy-MM-dd HH:mm:ss */
    public static String timedate(String time) {
        // time must be a decimal millisecond count; otherwise parseLong throws
        // NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(time)));
    }

    /** 金额输入：最多两位小数 */
    public static void setPricePoint(final EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                int point = text.indexOf(".");
                // "12.345" has its point at 2 and three decimals, so it is cut to "12.34". setText
                // fires this listener again, and that second pass finds two decimals and changes
                // nothing.
                if (point >= 0 && text.length() - point - 1 > 2) {
                    text = text.substring(0, point + 3);
                    editText.setText(text);
                    editText.setSelection(text.length());
                } else if (point == 0) {
                    editText.setText("0" + text);
                    editText.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
