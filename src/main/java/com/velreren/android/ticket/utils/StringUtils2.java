/*
 * Stateless static helpers for UI text and data strings: empty checks, number formatting, phone
 * and card masking, span builders for colored or styled ranges, MD5 and SHA-1 hex digests, address
 * joining, order-status labels, a special-character check and asset reading. Many helpers rely on
 * isBlank, which counts null, the empty string and any casing of "null" as blank, so the literal
 * text "null" is treated as missing everywhere it is used. The span helpers share one rule: a null
 * context or an invalid start and end range returns the text without a span.
 */
package com.velreren.android.ticket.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.velreren.android.ticket.res.AppResources;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.network.bean.me.AddressBean;
import com.velreren.android.ticket.network.bean.show.ShowOrderDeliveryStatusEnum;
import com.velreren.android.ticket.network.bean.show.ShowOrderStatusEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isArrayEmpty(Object[] arr) {
        return isArrayShorterThan(arr, 1);
    }

    public static boolean isArrayShorterThan(Object[] arr, int l) {
        return arr == null || arr.length < l;
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static int parseIntOr(Object value, int defaultInt) {
        // String.valueOf turns a null value into "null", which is not empty, so parsing is still
        // attempted; any exception from ParseUtils leaves the default in place.
        if (!TextUtils.isEmpty(String.valueOf(value))) {
            try {
                defaultInt = ParseUtils.parseInt(String.valueOf(value));
            } catch (Exception e) {
                // Nop
            }
        }
        return defaultInt;
    }

    public static String formatFloat(float value) {
        // Zero is special-cased so both 0.0 and -0.0 print "0". Other values keep at most two
        // decimals with trailing zeros dropped, so 3.10 gives "3.1" and 2.0 gives "2".
        return value == 0 ? "0" : new DecimalFormat("0.##").format(value);
    }

    public static String formatDouble(double value) {
        return value == 0 ? "0" : new DecimalFormat("0.##").format(value);
    }

    public static SpannableStringBuilder colorSpan(String text, Context context, int start, int end, int colorRes) {
        SpannableStringBuilder textSpan = new SpannableStringBuilder(text);
        // Ranges with start below 0 or start not before end are left unstyled; highlightText
        // depends on this when indexOf returns -1.
        if (context == null || start >= end || start < 0) {
            return textSpan;
        }
        textSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textSpan;
    }

    public static SpannableStringBuilder textAppearanceSpan(String text, Context context, int start, int end, int textStyleRes, int sizeRes, int colorRes) {
        SpannableStringBuilder textSpan = new SpannableStringBuilder(text);
        if (context == null || start >= end || start < 0) {
            return textSpan;
        }
        ColorStateList textColor = ColorStateList.valueOf(context.getResources().getColor(colorRes));
        int textSize = context.getResources().getDimensionPixelSize(sizeRes);
        // The span takes no font family and no link color, only the style resource, the pixel size
        // taken from sizeRes, and a single-color ColorStateList.
        textSpan.setSpan(new TextAppearanceSpan(
                null,
                textStyleRes,
                textSize,
                textColor,
                null
        ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textSpan;
    }

    public static String truncate(String src, int length) {
        // The length counts characters before the marker, so ("abcdef", 3) gives "abc...", six
        // characters in all; null or empty input gives "".
        return TextUtils.isEmpty(src) ? "" : (src.length() > length ? src.substring(0, length) + "..." : src);
    }

    /**
     * 验证手机格式
     */
    public static boolean isPhoneNumber(String src) {
        if (TextUtils.isEmpty(src)) return false;
        // Matches exactly 11 digits with a leading 1; spaces or separators make the match fail.
        String regExp = "^(1)\\d{10}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(src);
        return m.matches();
    }

    public static String formatPhone(String src, String sep) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(src)) {
            int length = src.length();
            // The input is split as 3-4-4: ("13812345678", "-") gives "138-1234-5678", and
            // characters past the eleventh are dropped. Shorter input is split as far as it goes:
            // 9 characters give "138-1234-56", 5 give "138-12", and 3 or fewer come back
            // unchanged.
            if (length >= 11) {
                sb.append(src.substring(0, 3)).append(sep).append(src.substring(3, 7)).append(sep).append(src.substring(7, 11));
            } else if (src.length() > 7) {
                sb.append(src.substring(0, 3)).append(sep).append(src.substring(3, 7)).append(sep).append(src.substring(7, length));
            } else if (length > 3) {
                sb.append(src.substring(0, 3)).append(sep).append(src.substring(3, length));
            } else {
                sb.append(src);
            }
        }
        return sb.toString();
    }

    public static String maskCardNumber(String cardNumber) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(cardNumber)) {
            int length = cardNumber.length();
            // Always first four, ten asterisks and last four, whatever the length:
            // "1234567890123456" becomes "1234**********3456". A non-empty input needs at least
            // four characters for both substring calls.
            sb.append(cardNumber.substring(0, 4))
                    .append("**********")
                    .append(cardNumber.substring(length - 4, length));
        }
        return sb.toString();
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isBlank(String str) {
        // Null, "" and "null" are blank. Of the other strings, those of length four or less are
        // blank only if they equal "null" ignoring case, such as "NULL"; longer strings are never
        // blank.
        if (str != null && !"".equals(str) && !"null".equals(str)) {
            if (str.length() <= 4) {
                return str.equalsIgnoreCase("null");
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static String md5(String plainText) {
        String md5Text = plainText;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, padding
            // single digits with "0", for a 32-character result.
            md.update(plainText.getBytes("UTF-8"));
            byte[] bytes = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
            md5Text = sb.toString();
        } catch (Exception e) {
            TicketLogger.logFormatted("MD5Algorithm", e.getMessage());
        }
        return md5Text;
    }

    public static String currentDateTime() {
        // "hh" is the 12-hour field with no AM/PM marker, so 13:05:09 and 01:05:09 both appear as
        // "010509".
        return new SimpleDateFormat("yyyyMMdd-hhmmss").format(new Date());
    }

    public static String sha1(String text) {

        byte[] sha1hash = null;
        // getBytes() uses the platform default charset, unlike md5, which names UTF-8.
        byte[] bytes = text.getBytes();
        try {
            MessageDigest mda = MessageDigest.getInstance("SHA-1");
            mda.update(bytes);
            sha1hash = mda.digest();
            return bytesToHex(sha1hash);

        } catch (NoSuchAlgorithmException e) {
            // Only a missing SHA-1 algorithm gives null; otherwise the result is a 40-character
            // hex string from bytesToHex.
            return null;
        }
    }

    public static String bytesToHex(byte[] b) {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255 before hex conversion: byte -1
            // gives "ff", and byte 10 gives "a", which is then padded to "0a".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                result += "0";
            }
            result += hex;
        }
        return result;
    }

    public static SpannableStringBuilder highlightHashtags(String content, int color, boolean bold) {
        SpannableStringBuilder tagBuilder = new SpannableStringBuilder("");
        if (!TextUtils.isEmpty(content)) {
            // After splitting on '#', odd-indexed pieces lie between a pair of marks and get
            // highlighted, and the marks are dropped: "a#b#c" becomes "abc" with only "b" colored,
            // and "#x#" splits to "" and "x" so "x" is colored.
            String[] tags = content.split("#");
            for (int i = 0; i < tags.length; i++) {
                if (i % 2 == 1) {
                    int start = tagBuilder.length();
                    tagBuilder.append(tags[i]);
                    int end = tagBuilder.length();
                    tagBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (bold) {
                        tagBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    tagBuilder.append(tags[i]);
                }
            }
        }
        return tagBuilder;
    }

    public static void highlightText(TextView textView, String text, String targetText) {
        // If targetText is absent, index is -1 and colorSpan returns the text unstyled; only the
        // first occurrence is colored.
        int index = text.indexOf(targetText);
        int redId = AppResources.ColorRes.color_red;
        textView.setText(StringUtils2.colorSpan(
                text,
                textView.getContext(),
                index,
                index + targetText.length(),
                redId
        ));
    }

    public static String maskPhone(String oldPhone) {
        String newPhone;
        if (isBlank(oldPhone)) {
            newPhone = "";
        } else if (oldPhone.length() > 7) {
            // Characters 4 to 7 are replaced by four asterisks: "13812345678" gives "138****5678".
            // Values of seven characters or fewer come back unchanged, and blank ones, including
            // "null", give "".
            newPhone = oldPhone.substring(0, 3) + "****" + oldPhone.substring(7, oldPhone.length());
        } else {
            newPhone = oldPhone;
        }
        return newPhone;
    }


    public static String formatAddress(AddressBean addr, String streetName, String streetPrefix, boolean n) {
        if (addr == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // streetName is passed in joinNonEmpty's separator slot, so it appears between the
        // non-blank province, city and area names; the detail line is added only when n is true,
        // after streetPrefix.
        sb.append(joinNonEmpty(addr.getProvinceName(), addr.getCityName(), addr.getAreaName(), streetName));
        if (n && !isBlank(addr.getAddress())) {
            sb.append(streetPrefix).append(addr.getAddress());
        }
        return sb.toString();
    }

    /**
     * The separator comes before the second and third parts whether or not the first was added:
     * ("", "B", "C", "-") gives "-B-C", while ("A", "B", "C", "-") gives "A-B-C".
     */
    public static String joinNonEmpty(String first, String second, String third, String sep) {
        StringBuilder sb = new StringBuilder();
        if (!isBlank(first)) {
            sb.append(first);
        }
        if (!isBlank(second)) {
            sb.append(sep).append(second);
        }
        if (!isBlank(third)) {
            sb.append(sep).append(third);
        }
        return sb.toString();
    }

    public static String orderStatusText(int orderStatus, int deliveryType) {
        ShowOrderStatusEnum statusEnum = null;
        // Two combinations override the plain label: a WAIT_TICKET_OUT order with ELESTIC delivery
        // shows BUY_SUCCESS, and a WAIT_DELIVERY order shows WAIT_TICKET_OUT for either FETCH_
        // delivery type or BUY_SUCCESS for ELESTIC.
        if (orderStatus == ShowOrderStatusEnum.WAIT_TICKET_OUT.getKey()
                && deliveryType == ShowOrderDeliveryStatusEnum.ELESTIC.getKey()) {
            statusEnum = ShowOrderStatusEnum.BUY_SUCCESS;
        } else if (orderStatus == ShowOrderStatusEnum.WAIT_DELIVERY.getKey()) {
            if (deliveryType == ShowOrderDeliveryStatusEnum.FETCH_FIXED_POSTION.getKey()
                    || deliveryType == ShowOrderDeliveryStatusEnum.FETCH_VENUS.getKey()) {
                statusEnum = ShowOrderStatusEnum.WAIT_TICKET_OUT;
            } else if (deliveryType == ShowOrderDeliveryStatusEnum.ELESTIC.getKey()) {
                statusEnum = ShowOrderStatusEnum.BUY_SUCCESS;
            }
        }
        // Any other combination, including WAIT_DELIVERY with a different delivery type, uses the
        // enum looked up by orderStatus alone.
        if (statusEnum == null) {
            statusEnum = ShowOrderStatusEnum.getEnumByKey(orderStatus);
        }
        return statusEnum.getValue();
    }

    public static boolean containsSpecialChars(String src) {
        String regEx;
        if (isBlank(src)) {
            return false;
        }
        regEx = "[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;\u2026~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/\u2640\u2642#\u00a5\u00a3\u00a2\u20ac\"^` \uff0c\u3002\uff1f\uff01\uff1a\uff1b\u2026\u2026\uff5e\u201c\u201d\u3001\u201c\uff08\uff09\u201d\u3001\uff08\u2014\u2014\uff09\u2018\u2019\uff20\u2018\u00b7\u2019\uff06\uff0a\uff03\u300a\u300b\uffe5\u300a\u3008\u3009\u300b\u3008\uff04\u3009\uff3b\uff3d\uffe1\uff3b\uff3d\uff5b\uff5d\uff5b\uff5d\uffe0\u3010\u3011\u3010\u3011\uff05\u3016\u3017\u3016\u3017\uff0f\u3014\u3015\u3014\u3015\uff3c\u300e\u300f\u300e\u300f\uff3e\u300c\u300d\u300c\u300d\uff5c\ufe41\ufe42\uff40\uff0e]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(src);
        return m.find();
    }

    public static String formatCount(long count) {
        // Below 10000 the number is printed as is, negatives included.
        if (count < 10000) {
            return String.valueOf(count);
        }
        BigDecimal countTemp = new BigDecimal(count);
        BigDecimal wTemp = new BigDecimal(10000);
        // Division keeps one decimal and rounds down: 15678 gives "1.5w", 19999 gives "1.9w" and
        // 10000 gives "1.0w".
        return countTemp.divide(wTemp, 1, RoundingMode.DOWN) + "w";
    }

    public static String currentDate() {
        // 获取当前时间
        Date day = new Date();
        String date = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // Formats today's date as year-month-day; the empty default is returned only if
            // formatting throws.
            date = df.format(day);
        } catch (Exception e) {
        }
        return date;
    }

    public static String readAssetFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            AssetManager am = context.getAssets();
            br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String next;
            // readLine strips line breaks and none are appended, so a file holding "a" and "b" on
            // two lines reads as "ab".
            while ((next = br.readLine()) != null) {
                sb.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
