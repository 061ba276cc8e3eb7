/*
 * Holds the channel names that the Flutter plugins pass when they create their method and event
 * channels.
 */
package com.lanlador.zkzx.center.config;

public class FlutterConfig {
    public static String CHANNEL="com.lanlador.parent/plugin";
    public static String CHANNEL_EVENT="com.lanlador.parent.event/plugin";
    public static String CHANNEL_METHOD="com.lanlador.parent.method/plugin";
}
