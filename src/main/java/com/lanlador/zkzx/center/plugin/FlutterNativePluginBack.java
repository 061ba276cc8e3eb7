/*
 * A lazily created shared plugin that links one host activity to Flutter. It uses a method channel
 * for calls from Flutter and an event channel (CHANNEL) for pushes to Flutter. registerWith must
 * run first: it stores the activity and installs both handlers. The event sink exists only between
 * Flutter's onListen and onCancel, so sendData delivers nothing outside that window.
 * unRegisterWith detaches both handlers and clears the sink and activity, so calls after it reach
 * neither Flutter nor the activity.
 */
package com.lanlador.zkzx.center.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.common.dao.FlutterParams;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.zkzx.center.config.FlutterConfig;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterNativePluginBack implements MethodChannel.MethodCallHandler {
    /**
     * Created on the first getInstance call and reused afterwards, so a later registerWith
     * replaces the activity and channels held from an earlier one.
     */
    private static FlutterNativePluginBack INSTANCE;
    private Activity activity;
    EventChannel eventChannel ;
    MethodChannel methodChannel ;

    private FlutterNativePluginBack() {
    }

    public static FlutterNativePluginBack getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FlutterNativePluginBack();
        }
        return INSTANCE;
    }

    /**
     * Each call builds new channels on the given messenger and points the shared handlers at them.
     */
    public void registerWith(PluginRegistry.Registrar registrar, Activity activity) {
        this.activity=activity;
        methodChannel= new MethodChannel(registrar.messenger(), FlutterConfig.CHANNEL_METHOD);
        methodChannel.setMethodCallHandler(this);
        eventChannel = new EventChannel(registrar.messenger(), FlutterConfig.CHANNEL);
        eventChannel.setStreamHandler(streamHandler);
    }
    /**
     * Non-null only while Flutter listens on the event channel; sendData uses this as its test for
     * whether Flutter can receive.
     */
    private EventChannel.EventSink mEventSink;
    private EventChannel.StreamHandler streamHandler = new EventChannel.StreamHandler(){

        @Override
        public void onListen(Object o, EventChannel.EventSink eventSink) {
            mEventSink=eventSink;
        }

        @Override
        public void onCancel(Object o) {
            mEventSink = null;
        }
    };
    public void sendData(){
        // Both values are read with a null default. A missing token stops the send, while a
        // missing student id only leaves that field unset.
        String token = SharedPreferencesUtils.getString("user_token",null);
        String studentUserId = SharedPreferencesUtils.getString("current_student_user_id",null);
        // 仅在 Flutter 端正在监听时发送
        if(token !=null && mEventSink != null){
            FlutterParams params = new FlutterParams(token);
            // An empty stored id counts as absent, so the params keep their default studentUserId.
            if(!TextUtils.isEmpty(studentUserId)){
                params.setStudentUserId(studentUserId);
            }
            // Flutter gets the params as a fastjson string, not as a map.
            mEventSink.success(JSON.toJSONString(params));
        }
    }
    public void unRegisterWith(){
        // Called directly so that the sink is cleared and sendData stops sending, even when
        // Flutter never cancelled its stream.
        streamHandler.onCancel(null);
        if (eventChannel != null) {
            eventChannel.setStreamHandler(null);
        }
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        }
        methodChannel = null;
        activity = null;
    }
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Relies on activity set by registerWith; unRegisterWith sets it to null. Each branch
        // replies and returns, so exactly one reply is sent.
        if(call.method.equals("flutter_close")){
            activity.finish();
            result.success(null);
            return;
        }
        if(call.method.equals("parent_dynamic")){
            // The argument key differs per method: parent_dynamic reads STUDENT_USER_ID and
            // dynamic_release reads STUDENT_ID. Each is forwarded under the same key it was read
            // from.
            String STUDENT_USER_ID = call.argument("STUDENT_USER_ID");
            if(!TextUtils.isEmpty(STUDENT_USER_ID)){
                ARouter.getInstance().build("/Security/DynamicConditionActivity").withString("STUDENT_USER_ID", STUDENT_USER_ID)
                        .navigation();
            }
            result.success(null);
            return;
        }
        if(call.method.equals("dynamic_release")){
            String STUDENT_ID = call.argument("STUDENT_ID");
            if(!TextUtils.isEmpty(STUDENT_ID)){
                ARouter.getInstance().build("/Security/DynamicReleaseActivity").withString("STUDENT_ID", STUDENT_ID).navigation();
            }
            result.success(null);
            return;
        }
        // Reached only by names that match none of the three branches above.
        result.notImplemented();
    }
    /**
     * Opens the browser route with the URL under "SdkDemo" and the title as an int extra under
     * "TITLE".
     */
    public void onJumpWebRouter(String url,int title){
        ARouter.getInstance().build("/Web/BrowserActivity").withString("SdkDemo",
                url)
                .withInt("TITLE", title)
                .navigation();
    }

}
