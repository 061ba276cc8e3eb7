/*
 * A full-screen AppCompat activity, started through newInstance. Its constructor asks ARouter to
 * fill userService. A Handler sends a counter string to a Flutter EventChannel sink each time it
 * handles a message. It then posts itself again one second later, so a single first message keeps
 * the loop running.
 */
package com.lanlador.zkzx.center.ui.safeCampus.notice_flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.androidkit.utils.Logger;
import com.lanlador.bus.service.UserService;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.PluginRegistry;

public class NoticeFlutterActivity extends AppCompatActivity {
    /**
     * Shared by the handler loop and raised once per handled message.
     */
    private int count = 0;
    private EventChannel.EventSink mEventSink;

    //新建 Handler类
    private Handler handler = new Handler(){
        //覆写父类handleMessage方法
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Post-increment sends the old value and then raises it: the first pass sends "0主动发送"
            // and logs count 1.
            mEventSink.success(count++ + "主动发送");
            Logger.e("NoticeFlutterActivity", "发送token" + count);
            // Each handled message schedules the next with what 1 after 1000 ms, so the loop
            // continues until messages are removed.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    /**
     * 跳转函数
     * @param context
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, NoticeFlutterActivity.class));
    }

    /**
     * Package-private so the injector class in this package can assign it directly.
     */
    @Autowired
    UserService userService;
    /**
     * Injecting in the constructor sets userService before any lifecycle callback runs.
     */
    public NoticeFlutterActivity(){
        //初始化:依赖注入
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * 注册flutter插件
     * @param flutterEngine
     */
    private void registerCustomPlugin(PluginRegistry flutterEngine) {
    }
}
