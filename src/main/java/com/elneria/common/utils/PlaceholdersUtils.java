/*
 * Fills {name} placeholders in a template string from JSON data. The four-argument form takes
 * either a JSON object, whose deviceName fills every placeholder, or an array of argName/argValue
 * entries, can pass values through the app's language service and recurses on nested keyArg
 * arrays; the three-argument form takes a flat JSON object and also resolves a role name from role
 * ids. Both return an empty string when any step throws.
 */
package com.elneria.common.utils;

import android.content.Context;
import android.os.Build;

import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.RoleEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PlaceholdersUtils {

    /**
     * 获取自定义占位符的值
     * @param context
     * @param customPl 自定义占位符
     * @param ev       环境变量
     * @param argValueEv 组装占位符参数  JSON字符串或占位符数组
     */
    public static String solveCustomPlaceholders(Context context,String customPl,String ev , Object argValueEv){
        //参照string.format传递的参数
        //正则表达式规则
        String regex = "\\{[^}]*\\}";
//编译表达式
        try {
            // A placeholder is a brace pair with no closing brace inside; the matcher runs over
            // the template as passed in, so later replacements do not change which matches it
            // visits.
            Pattern p = Pattern.compile(regex);
//指定一个字符串作为需要检验的对象
            Matcher m = p.matcher(customPl);
            String formatStr = "";
            Object evts = argValueEv;
            // A string argument is parsed into an object, array or plain value; anything else,
            // such as the array passed by the recursive call, is used as is, and a value that is
            // neither object nor array skips both branches.
            if (argValueEv instanceof String) {
                formatStr = (String) argValueEv;
                evts = new JSONTokener(formatStr).nextValue();
            }
            if (evts instanceof JSONObject){//环境变量: 单个JsonObj对象
                // Read from formatStr, the string form; each match replaces the leftmost remaining
                // placeholder with deviceName, e.g. "{a} on {b}" with deviceName P1 becomes "P1 on
                // P1".
                JSONObject jsonObject = new JSONObject(formatStr);
                while (m.find()) {//遍历找到的正则匹配的值
                    String key = m.group(0);
                    customPl = customPl.replaceFirst("\\{[^}]*\\}",jsonObject.get("deviceName").toString());
                }
            } else if (evts instanceof JSONArray) {//环境变量：参数数组
                JSONArray evJsonArray = (JSONArray)evts;
                JSONObject jsonObject;
                while (m.find()) {//遍历找到的正则匹配的值
                    String key = m.group(0);
                    // Strip the braces to get the argName to look up.
                    key = key.substring(1,key.length()-1);
                    for (int i = 0; i <evJsonArray.length() ; i++) {
                        jsonObject = evJsonArray.getJSONObject(i);
                        String ename = (String) jsonObject.get("argName");
                        if (key.equals(ename)) {
                            String evalue = (String) jsonObject.get("argValue");
                            // A missing or non-boolean key field throws, and the whole call
                            // returns an empty string.
                            boolean isKey = (boolean)jsonObject.get("key");
                            if(!isKey){
                                // Pattern.quote makes the match text literal, so this exact
                                // placeholder is replaced; the break below then moves on to the
                                // next match.
                                customPl = customPl.replaceFirst(Pattern.quote(m.group(0)),evalue.toString());
                            }else{
                                //这里做了一下多语言的自动转换
                                String evalueMulty = BaseApplication.getInstance().languageChangerService.getLanguageValue(context,evalue);
                                // Null from the language service means no translation, so the raw
                                // value is used.
                                if (evalueMulty!=null){
                                    customPl = customPl.replaceFirst(Pattern.quote(m.group(0)),evalueMulty);
                                }else {
                                    customPl = customPl.replaceFirst(Pattern.quote(m.group(0)),evalue);
                                }
                                JSONArray optJSONArray = jsonObject.optJSONArray("keyArg");
                                // Translated text may carry its own placeholders: a keyArg array
                                // fills them in a recursive call, otherwise the recursion reruns
                                // with ev; either way this call returns the recursive result at
                                // once.
                                if (optJSONArray!=null) {
                                    return solveCustomPlaceholders(context,customPl, ev,optJSONArray);//多语言中的参数占位
                                }else{
                                    return solveCustomPlaceholders(context,customPl, ev,ev);//继续转换剩余的占位符
                                }
                            }
                            break;
                        }
                    }

                }
            }
            // After the loop one leftover placeholder is removed, e.g. "Hi {name} {x}" with only
            // name defined as Bob gives "Hi Bob ".
            return customPl.replaceFirst("\\{[^}]*\\}", "");//防止报错 统一占位  不用其他占位符了
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 用JSON对象中的值替换占位符，出错时返回空字符串
     */
    public static String solveCustomPlaceholders(Context context,String customPl , String argValueEv){
        //参照string.format传递的参数
        //正则表达式规则
        String regex = "\\{[^}]*\\}";
//编译表达式
        try {
            Pattern p = Pattern.compile(regex);
//指定一个字符串作为需要检验的对象
            Matcher m = p.matcher(customPl);
            // Text that is not a JSON object throws here, ending in the empty-string return.
            JSONObject jsonObject = new JSONObject(argValueEv);
            while (m.find()) {//遍历找到的正则匹配的值
                String key = m.group(0);
                key = key.substring(1, key.length() - 1);//去掉 {}字符
                // Concatenation turns a missing key into the text null, which the check below
                // treats as absent.
                String evalue = "" + jsonObject.opt(key);
                if (key.equals("assignRoleName")){
                    // assign_role_id wins unless it is 0 or missing, then matchRoleId is used;
                    // below API 24 no lookup runs and evalue keeps whatever assignRoleName holds
                    // in the JSON.
                    long roleId = jsonObject.optLong("assign_role_id") == 0 ?
                                    jsonObject.optLong("matchRoleId") : jsonObject.optLong("assign_role_id");
                    //按角色id查找角色名
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                        evalue = BaseApplication.getInstance().getAllRole().stream().
                                filter(rs -> rs.getRole_id() == roleId).
                                findFirst().orElse(new RoleEntity()).getName();
                    }
                }
                // Example: "{count} left" with {"count":3} gives "3 left" when the language
                // service returns null, and with {} it gives "count left".
                if (evalue != null && !evalue.equals("null")) {//非空判断
                    //这里做了一下多语言的自动转换
                    String evalueMulty = BaseApplication.getInstance().languageChangerService.getLanguageValue(context,evalue);
                    if (evalueMulty!=null){
                        // quoteReplacement keeps $ and \ in the value literal, and replaceFirst
                        // takes the leftmost placeholder still in the template.
                        customPl = customPl.replaceFirst("\\{[^}]*\\}", Matcher.quoteReplacement("" + evalueMulty));
                    }else {
                        customPl = customPl.replaceFirst("\\{[^}]*\\}", Matcher.quoteReplacement("" + evalue));
                    }
                } else {
                    // An absent value leaves the bare key name where the placeholder was.
                    customPl = customPl.replaceFirst("\\{[^}]*\\}", "" + key);//防止报错 统一占位
                }
            }
            return customPl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
