/*
 * Wraps one parsed JSONObject and reads values from it without letting JSONException escape. Parse
 * failures and missing keys become null, 0 or -1 results, so callers check those values instead of
 * catching exceptions.
 */
package jp.co.bririnix.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParam {

    // レスポンスフラグ
    static final int RESPOND_FLAG_NONE = -1;
    static final int RESPOND_FLAG_NG = 0;
    public static final int RESPOND_FLAG_OK = 1;

    private JSONObject rootObject = null;

    public JSONParam() {
    }

    public JSONParam(String jStr) {
        setParam(jStr);
    }

    public JSONParam(JSONObject rObj) {
        if (rootObject != null) {
            rootObject = null;
        }
        rootObject = rObj;
    }

    public boolean setParam(String jStr) {
        boolean ret = true;

        try {
            if (rootObject != null) {
                rootObject = null;
            }
            // The old object is cleared before parsing. A failed setParam therefore leaves the
            // instance empty, and later getters return their defaults.
            rootObject = new JSONObject(jStr);
        } catch (JSONException e) {
            ret = false;
        }

        return ret;
    }

    public JSONObject getJSONObject(String key) {
        JSONObject ret = null;

        try {
            // Needs a parsed object. Unlike the string getters, this one does not check rootObject
            // for null.
            ret = rootObject.getJSONObject(key);
        } catch (JSONException e) {
        }
        return ret;
    }

    private String getJSONParam(String key) {
        return getJSONParam(rootObject, key);
    }

    private String getJSONParam(JSONObject obj, String key) {
        String ret = null;

        try {
            if (obj != null) {
                ret = obj.getString(key);
            }
        } catch (JSONException e) {
        }
        return ret;
    }

    public int getResponseInteger(String key) {
        String dtStr = getJSONParam(rootObject, key);

        int ret = 0;
        try {
            // A missing key yields null, which parseInt rejects, so the result is 0, the same as a
            // stored 0.
            ret = Integer.parseInt(dtStr);
        } catch (Exception e) {
        }
        return ret;
    }

    public int getResponseHexInteger(String key) {
        String dtStr = getJSONParam(rootObject, key);

        int ret = 0;
        try {
            // Integer.decode accepts 0x, # or a leading 0 for octal. For example "0x1F" gives 31
            // and "010" gives 8, and anything else that fails gives 0.
            ret = Integer.decode(dtStr);
        } catch (Exception e) {
        }
        return ret;
    }

    public String getResponseData(String key) {
        return getJSONParam(rootObject, key);
    }

    public String getResponseData(String objKey, int index, String key) {
        JSONObject destObj = null;
        try {
            // A missing array or an out-of-range index leaves destObj null, and the lookup below
            // then returns null.
            JSONArray destArray = rootObject.getJSONArray(objKey);
            destObj = destArray.getJSONObject(index);
        } catch (JSONException e) {
        }

        return getJSONParam(destObj, key);
    }

    public int getResponseArrayLength(String objKey) {
        // -1 means there is no object or no such array, which keeps it apart from an empty array,
        // whose length is 0.
        int ret = -1;

        if (rootObject != null) {
            try {
                JSONArray destArray = rootObject.getJSONArray(objKey);
                ret = destArray.length();
            } catch (JSONException e) {
            }
        }
        return ret;
    }
}
