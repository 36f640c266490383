/*
 * Wraps fastjson JSONObject getters so that a read never throws. Any exception, whether from a
 * null jsonObject or a value fastjson cannot cast, is turned into a fallback value. The
 * two-argument forms fall back to null, 0, false or "", and the three-argument forms fall back to
 * the supplied default.
 */
package com.lanbero.cellsys_rx.inner.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class FastJsonUtil {
    public static byte[] getBytes(JSONObject jsonObject, String key) {
        try {
            byte[] data = jsonObject.getBytes(key);
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unboxing the Integer that getInteger returns throws when the key is missing, so a missing
     * key and a value that cannot be converted both give 0.
     */
    public static int getInteger(JSONObject jsonObject, String key) {
        try {
            int data = jsonObject.getInteger(key);
            return data;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A missing key returns null from getInteger and gives v. A value that cannot be cast, such as
     * "abc", throws inside fastjson and also gives v.
     */
    public static int getInteger(JSONObject jsonObject, String key, int v) {
        try {
            Integer data = jsonObject.getInteger(key);
            if (data != null) {
                return data;
            } else {
                return v;
            }
        } catch (Exception e) {
            return v;
        }
    }

    /**
     * getLongValue already yields 0 for a missing key, so the catch is only reached on a failed
     * conversion or a null jsonObject.
     */
    public static long getLong(JSONObject jsonObject, String key) {
        try {
            long data = jsonObject.getLongValue(key);
            return data;
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLong(JSONObject jsonObject, String key, long v) {
        try {
            Long data = jsonObject.getLong(key);
            if (data != null) {
                return data;
            } else {
                return v;
            }
        } catch (Exception e) {
            return v;
        }
    }

    /**
     * A missing key returns null from fastjson and not "", because "" is returned only when an
     * exception is thrown.
     */
    public static String getString(JSONObject jsonObject, String key) {
        try {
            String data = jsonObject.getString(key);
            return data;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike the two-argument form, this one also replaces a missing key's null with s.
     */
    public static String getString(JSONObject jsonObject, String key,String s) {
        try {
            String data = jsonObject.getString(key);
            return data!=null?data:s;
        } catch (Exception e) {
            return s;
        }
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        try {
            JSONObject data = jsonObject.getJSONObject(key);
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        try {
            JSONArray data = jsonObject.getJSONArray(key);
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getFloatValue gives 0 for a missing key, and the catch covers values that cannot be
     * converted.
     */
    public static float getFloat(JSONObject jsonObject, String key) {
        try {
            float data = jsonObject.getFloatValue(key);
            return data;
        } catch (Exception e) {
            return 0;
        }
    }

    public static float getFloat(JSONObject jsonObject, String key, float v) {
        try {
            Float data = jsonObject.getFloat(key);
            if (data != null) {
                return data;
            } else {
                return v;
            }
        } catch (Exception e) {
            return v;
        }
    }

    /**
     * A missing key yields false through getBooleanValue.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        try {
            boolean data = jsonObject.getBooleanValue(key);
            return data;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the field as JSON text and parses it into a list of tClass. Any parse or mapping
     * failure returns null.
     */
    public static <T> List<T> parseArray(JSONObject jsonObject, String key, Class<T> tClass) {
        try {
            List<T> points = JSONArray.parseArray(jsonObject.getString(key), tClass);
            return points;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean b) {
        try {
            Boolean data = jsonObject.getBoolean(key);
            if (data != null) {
                return data;
            } else {
                return b;
            }
        } catch (Exception e) {
            return b;
        }
    }

    /**
     * The Double from getDouble is unboxed, so a missing key throws and gives 0.
     */
    public static double getDouble(JSONObject jsonObject, String key) {
        try {
            double data = jsonObject.getDouble(key);
            return data;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Both a null Double and a thrown exception give v.
     */
    public static double getDouble(JSONObject jsonObject, String key, double v) {
        try {
            Double data = jsonObject.getDouble(key);
            if (data != null) {
                return data;
            } else {
                return v;
            }
        } catch (Exception e) {
            return v;
        }
    }
}
