/*
 * On creation, the application stores itself for getInstance, starts a FlutterEngine cached under
 * "my_engine_id", and then configures FlutterBoost. FlutterBoost sends native page requests to
 * PageRouter. Once its engine exists, a "flutter_native_channel" method channel and a
 * "plugins.test/view" platform view are registered. After plugins register, FlutterNativePlugin is
 * attached to each BoostFlutterActivity as it resumes. onCreate runs initFlutterEngine and then
 * initFlutter, both after super.onCreate.
 */
package com.lanlador.zkzx.center;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.common.base.CommonApplication;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.Platform;
import com.idlefish.flutterboost.Utils;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import com.lanlador.zkzx.center.plugin.FlutterNativePlugin;
import com.zkzx.flutter.PageRouter;
import com.zkzx.flutter.TextPlatformViewFactory;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.Map;

public class CenterApplication extends CommonApplication {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static CenterApplication instance;

    public static CenterApplication getInstance() {
        return instance;
    }

    private FlutterEngine flutterEngine;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any Flutter setup runs in this method.
        instance = this;
        initFlutterEngine();
        initFlutter();
    }

    private void initFlutterEngine() {
        Log.e("CenterApplication", "   getContent:" + getContext());
        // Built from the base class context; the engine starts the default Dart entrypoint at
        // once, before any screen displays it.
        flutterEngine = new FlutterEngine(getContext());
        flutterEngine.getDartExecutor()
                .executeDartEntrypoint(
                        DartExecutor.DartEntrypoint.createDefault()
                );
        // Caching lets Flutter screens find this running engine by its id instead of starting a
        // new one.
        FlutterEngineCache
                .getInstance()
                .put("my_engine_id",flutterEngine);
    }

    private void initFlutter() {
        // Handles native page requests coming from Flutter: the params are merged into the URL by
        // Utils.assembleUrl and the page opens through PageRouter. requestCode and exts are not
        // passed on.
        INativeRouter router = new INativeRouter() {
            @Override
            public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
                String assembleUrl = Utils.assembleUrl(url, urlParams);
                PageRouter.openPageByUrl(context, assembleUrl, urlParams);
            }
        };

        FlutterBoost.BoostLifecycleListener lifecycleListener = new FlutterBoost.BoostLifecycleListener() {
            @Override
            public void beforeCreateEngine() {
            }

            @Override
            public void onEngineCreated() {
                // Answers getPlatformVersion with the Android release string, such as "10"; any
                // other method name gets notImplemented.
                new MethodChannel(FlutterBoost.instance().engineProvider().getDartExecutor(), "flutter_native_channel").setMethodCallHandler((call, result) -> {
                    if (call.method.equals("getPlatformVersion")) {
                        result.success(Build.VERSION.RELEASE);
                    } else {
                        result.notImplemented();
                    }
                });

                // Dart code can embed the native TextPlatformViewFactory view by the type id
                // "plugins.test/view", with creation arguments decoded by StandardMessageCodec.
                FlutterBoost.instance().engineProvider().getPlatformViewsController().getRegistry().registerViewFactory(
                        "plugins.test/view",
                        new TextPlatformViewFactory(StandardMessageCodec.INSTANCE));
            }

            @Override
            public void onPluginsRegistered() {
                // The native plugin answers the page in front: each Flutter container registers it
                // with itself when it comes to the front.
                ((Application) getContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Other activities are ignored. The plugin gets a supplier, so the
                        // DartExecutor is looked up from FlutterBoost each time the supplier is
                        // called.
                        if (activity instanceof BoostFlutterActivity) {
                            FlutterNativePlugin.registerWith(() -> FlutterBoost.instance().engineProvider().getDartExecutor(), activity);
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
            }

            @Override
            public void onEngineDestroy() {
            }
        };

        // The engine starts once any activity is created, and Flutter content is drawn in texture
        // render mode.
        Platform platform = new FlutterBoost
                .ConfigBuilder((Application) getContext(), router)
                .isDebug(true)
                .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
                .renderMode(FlutterView.RenderMode.texture)
                .lifecycleListener(lifecycleListener)
                .build();
        FlutterBoost.instance().init(platform);
    }

    /**
     * Builds a FlutterBoost config with the same router, engine-start and render settings as
     * initFlutter but with empty lifecycle callbacks, so it registers no channel, platform view or
     * plugin.
     */
    private void initFlutterBoost() {
        INativeRouter router = new INativeRouter() {
            @Override
            public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
                String assembleUrl = Utils.assembleUrl(url, urlParams);
                PageRouter.openPageByUrl(context, assembleUrl, urlParams);
            }
        };

        FlutterBoost.BoostLifecycleListener lifecycleListener = new FlutterBoost.BoostLifecycleListener() {
            @Override
            public void beforeCreateEngine() {
            }

            @Override
            public void onEngineCreated() {
            }

            @Override
            public void onPluginsRegistered() {
            }

            @Override
            public void onEngineDestroy() {
            }
        };

        Platform platform = new FlutterBoost
                .ConfigBuilder((Application) getContext(), router)
                .isDebug(true)
                .whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED)
                .renderMode(FlutterView.RenderMode.texture)
                .lifecycleListener(lifecycleListener)
                .build();
        FlutterBoost.instance().init(platform);
    }

}
