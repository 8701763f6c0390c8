/*
 * Turns any object into a JSON string with fastjson's JSON.toJSONString.
 */
package com.ralrobex.network.json;

import com.alibaba.fastjson.JSON;

public class JsonParseUtil {

    public static String objectToJsonForFastJson(Object object) {
        return JSON.toJSONString(object);
    }
}
