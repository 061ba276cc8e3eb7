/*
 * Handles method calls from Flutter on the method channel. It can close the host activity, or open
 * one of two native security pages through ARouter, passing the ORG_ID argument. registerWith
 * creates the method channel and a plugin instance. The instance's constructor also puts a stream
 * handler on the event channel. Every call gets a reply: success with null for the three known
 * method names, and notImplemented for any other.
 */
package com.lanlador.zkzx.center.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkit.utils.Logger;
import com.lanlador.zkzx.center.config.FlutterConfig;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterNativePlugin implements MethodChannel.MethodCallHandler {
    /**
     * The host activity, which flutter_close finishes.
     */
    private Activity context;

    public FlutterNativePlugin(PluginRegistry.Registrar reg, Activity activity) {
        this.context = activity;
        new EventChannel(reg.messenger(), FlutterConfig.CHANNEL_EVENT).setStreamHandler(streamHandler);
    }

    public static void registerWith(PluginRegistry.Registrar registrar, Activity activity) {
        new MethodChannel(registrar.messenger(), FlutterConfig.CHANNEL_METHOD).setMethodCallHandler(new FlutterNativePlugin(registrar, activity));
        Logger.e("DynamicListView","registerWith");
    }

    /**
     * Set to null when Flutter cancels its event stream.
     */
    private EventChannel.EventSink eventSink;
    private EventChannel.StreamHandler streamHandler = new EventChannel.StreamHandler() {
        @Override
        public void onListen(Object o, EventChannel.EventSink eventSink) {


        }

        @Override
        public void onCancel(Object o) {
            eventSink = null;
        }
    };

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The three checks below are separate ifs, not an else chain, so the single reply is
        // chosen afterwards by the combined test.
        if(call.method.equals("flutter_close")){
            context.finish();
        }
        if(call.method.equals("parent_dynamic")){
            String orgId = call.argument("ORG_ID");
            // A missing or empty ORG_ID skips navigation, but the call still gets success(null),
            // because the reply depends only on the method name.
            if(!TextUtils.isEmpty(orgId)){
                ARouter.getInstance().build("/Security/DynamicConditionActivity").withString("ORG_ID", orgId)
                        .navigation();
            }
        }
        if(call.method.equals("dynamic_release")){
            String orgId = call.argument("ORG_ID");
            if(!TextUtils.isEmpty(orgId)){
                ARouter.getInstance().build("/Security/DynamicReleaseActivity").withString("ORG_ID", orgId)
                        .navigation();
            }
        }
        // Each call must get exactly one reply. A known name is acknowledged even if nothing was
        // opened, for example parent_dynamic with no ORG_ID.
        if(call.method.equals("flutter_close") || call.method.equals("parent_dynamic") || call.method.equals("dynamic_release")){
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
    /**
     * Opens the browser route with the URL under the key "SdkDemo" and the title as an int extra
     * under "TITLE".
     */
    public void onJumpWebRouter(String url,int title){
        ARouter.getInstance().build("/Web/BrowserActivity").withString("SdkDemo",
                url)
                .withInt("TITLE", title)
                .navigation();
    }

}
