/*
 * Static constants for the security module: an app key string and a map from fence names circle0
 * to circle4 onto codes 110 to 114. The map is filled once, in the static initializer, when the
 * class is first loaded.
 */
package com.lanlador.security;

import androidx.collection.ArrayMap;

import java.util.Map;

public class SecurityServerConfig {

    public static final String WSN_APP_KEY = "YOUR_WSN_APP_KEY";
    //综合安防围栏顺序:circle0->110,circle1->111.....
    public static Map<String, Integer> circleMap;

    static {
        // ArrayMap does not iterate in insertion order, so the fence order lives in the numeric
        // values, not in the order the map is walked.
        circleMap = new ArrayMap<>();
        circleMap.put("circle0", 110);
        circleMap.put("circle1", 111);
        circleMap.put("circle2", 112);
        circleMap.put("circle3", 113);
        circleMap.put("circle4", 114);
    }
}
