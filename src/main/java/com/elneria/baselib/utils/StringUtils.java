/*
 * Converts between comma-separated strings and lists, fills brace placeholders from a JSON object,
 * and checks whether text parses as a JSON object or array.
 */
package com.elneria.baselib.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    private static final String SEP1 = ",";

    public static List getTransform(String string){
        // split drops trailing empty strings, so "a,b,," gives [a, b]; the returned list is
        // fixed-size.
        return Arrays.asList(string.split(","));
    }

    //将list拼成string  1,2,3,4,5
    public static String ListToString(List<?> list){
        if (list == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + SEP1);
        }
        if (sb.length() == 0) return "";
        // Each element was followed by a comma, so the last character is cut: [1, 2, 3] becomes
        // "1,2,3".
        return sb.toString().substring(0, sb.toString().length() -1).toString();
    }

    //将string 拼成 list;
    public static List<String> StringToList(String string){
        if (string == null || string.length() == 0){
            return null;
        }
        // A positive limit keeps trailing empties, so "a,,b," gives [a, "", b, ""]; past 1000
        // parts the remainder stays in the last element.
        String[] allStr = string.split(",",1000);
        return Arrays.asList(allStr);
    }


    /**
     * 解决自定义占位符拼接
     *
     * E.g.   text = "123{name} \n {name}{age} {age} {maye} ";
     *        extraText = "{"name":"LP","age":"1","maye":"null"}";
     * @param text  原本text
     * @param extraText 占位符
     * @return  替换后的text
     */
    public static String solveCustomPlaceholders(String text, String extraText) {
        Pattern pattern= Pattern.compile("\\{[^\\}]*\\}");
        Matcher matcher = pattern.matcher(text);
        try {
            JSONObject jsonObject = new JSONObject(extraText);
            // Each match is replaced with replaceFirst on the updated text, which hits the
            // leftmost placeholder still present, so replacements follow match order.
            while (matcher.find()) {
                String mathStr = matcher.group(0);
                String substring = mathStr.substring(1, mathStr.length() - 1);
                String s1 = "" + jsonObject.opt(substring);
                // A missing key or a null value, JSON or the string "null", all give "null" here,
                // so the placeholder becomes its bare key: "{maye}" becomes "maye" while "{name}"
                // becomes "LP".
                if (s1!= null && !s1.equals("null")) {
                    // quoteReplacement keeps any $ or \ in the value literal.
                    text = text.replaceFirst("\\{[^\\}]*\\}", Matcher.quoteReplacement(jsonObject.get(substring) + ""));
                } else {
                    text = text.replaceFirst("\\{[^\\}]*\\}", Matcher.quoteReplacement(substring + ""));
                }
            }
        } catch (JSONException e) {
            // Invalid extraText fails before any replacement, so text is returned unchanged.
            e.printStackTrace();
        }
        return text;
    }


    public static boolean isJsonObject(String str) {
        try {
            if (TextUtils.isEmpty(str))
                return false;
            // Construction is the test: any parse error returns false, as does null or empty text
            // before parsing.
            new JSONObject(str);
            return true;
        } catch (Exception exception) {
            return false;
        }
    }
    public static boolean isJsonArray(String str) {
        try {
            if (TextUtils.isEmpty(str))
                return false;
            new JSONArray(str);
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

}
