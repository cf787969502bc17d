package com.baidu.swan.apps.api.module.network;

import http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Checks on response bodies. */
public class NetworkResponseUtils {

    /** The body's declared length in bytes; -1 when unknown or without a body. */
    public static long getContentLength(HttpResponse response) {
        HttpResponse.Body body = response.getBody();
        return body == null ? -1 : body.contentLength();
    }

    /** True when the text is a JSON object or array. */
    public static boolean isJsonValid(String s) {
        try {
            Object value = new JSONTokener(s).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isJsonArray(String s) {
        return s.trim().startsWith("[");
    }
}
