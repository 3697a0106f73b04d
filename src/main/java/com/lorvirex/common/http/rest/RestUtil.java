/*
 * Static helpers that turn response text or UTF-8 bytes into fastjson objects, lists or single
 * string fields, and that choose UTF-8 when no charset is given. Each parser runs isError first,
 * so a body that is empty or starts with '<' yields null or an empty string instead of a parse
 * attempt.
 */
package com.lorvirex.common.http.rest;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.util.ArrayList;

public class RestUtil {
    /**
     * null or "" gives "UTF-8"; any other string is returned without checking that it names a real
     * charset.
     */
    public static String getValidCharset(final String charset) {
        if (charset != null && charset.length() > 0)
            return charset;
        else
            return "UTF-8";
    }

    /**
     * Returns null for empty or markup content instead of parsing it.
     */
    public static <T> T parseAs(final Class<T> type, String content) throws JSONException {
        if(TextUtils.isEmpty(content)||isError(content)){
            return null;
        }
        return JSON.parseObject(content, type);
    }

    /**
     * Decodes the bytes as UTF-8 only for the markup check, then parses the original bytes.
     */
    public static <T> T parseAs(final Class<T> type, byte[] content) throws IOException, JSONException {
        if (content != null) {
            String contentString = new String(content, "UTF-8");
            if(isError(contentString)){
                return null;
            }
            return JSON.parseObject(content, type);
        }
        return null;
    }

    /**
     * Returns null for empty or markup content; otherwise it parses a JSON array into elements of
     * type.
     */
    public static <T> ArrayList<T> parseArray(final Class<T> type, String content)
            throws IOException, JSONException {
        if(TextUtils.isEmpty(content)||isError(content)){
            return null;
        }
        return (ArrayList<T>) JSON.parseArray(content, type);
    }

    /**
     * Same checks as the byte parseAs, then parses the UTF-8 decoded text.
     */
    public static <T> ArrayList<T> parseArray(final Class<T> type, byte[] content)
            throws IOException, JSONException {
        if (content != null) {
            String contentString = new String(content, "UTF-8");
            if(isError(contentString)){
                return null;
            }
            return (ArrayList<T>) JSON
                    .parseArray(new String(content, "UTF-8"), type);
        }
        return null;
    }

    /**
     * Returns null when the label or content is empty or the content is markup. Returns an empty
     * array when parsing throws JSONException.
     */
    public static JSONArray getJsonArray(String label, String content) throws IOException {
        if(TextUtils.isEmpty(label)||TextUtils.isEmpty(content)||isError(content)){
            return null;
        }
        try{
            return JSON.parseObject(content).getJSONArray(label);
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * Returns "" for an empty label or content, for markup or on a parse failure; otherwise it
     * returns the field read as a string.
     */
    public static String getValue(String label, String content) throws IOException {

        if(TextUtils.isEmpty(label)||TextUtils.isEmpty(content)||isError(content) ){
            return "";
        }
        try{
            return JSON.parseObject(content).getString(label);
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * A null content gives ""; otherwise the bytes are decoded as UTF-8 and the same rules as the
     * String version apply.
     */
    public static String getValue(String label, byte[] content) throws IOException {

        if(TextUtils.isEmpty(label)||content==null ){
            return "";
        }
        String contentString = new String(content, "UTF-8");
        if(isError(contentString)){
            return "";
        }
        try{
            return JSON.parseObject(contentString).getString(label);
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * null gives ""; anything else is decoded as UTF-8.
     */
    public static String convertByteToString(byte[] content) throws IOException {
        if(content==null){
            return "";
        }
        return new String(content, "UTF-8");
    }

    // Treats empty bodies and markup (e.g. HTML error pages) as errors
    private static boolean isError(String content){
        boolean flag = false;
        // (?s) lets '.' match line breaks, so matches() is true for any content whose first
        // character is '<', even across several lines.
        if(content.matches("(?s)^<.*")){
            flag=true;
        }else if(TextUtils.isEmpty(content)){
            flag=true;
        }
        return flag;
    }
}
