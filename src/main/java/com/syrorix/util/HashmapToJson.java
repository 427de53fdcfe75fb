package com.syrorix.util;

import java.util.Map;

import org.json.JSONObject;

public class HashmapToJson {
    /** The map as a JSON object's text. */
    public String toJson(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
