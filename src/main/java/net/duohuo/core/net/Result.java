/*
 * JSON reply with helpers; success() is false when the success key is absent, as after a network
 * error.
 */
package net.duohuo.core.net;

import com.alibaba.fastjson.JSONObject;

public class Result extends JSONObject {
    public boolean success() { return getBooleanValue("success"); }
    public JSONObject getData() { return getJSONObject("data"); }
    public String msg() { return getString("msg"); }
}
