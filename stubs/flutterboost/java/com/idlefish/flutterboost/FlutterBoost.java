// Stand-in for flutter_boost (com.idlefish.flutterboost): the Flutter page host. init() keeps the
// Platform and starts its engine (a stand-in FlutterEngine) right away, calling the lifecycle listener
// in order: beforeCreateEngine, onEngineCreated, onPluginsRegistered. (The real library waits for the
// moment whenEngineStart names; here nothing renders, so starting at init is the same to the app.)
package com.idlefish.flutterboost;

import android.app.Application;
import android.content.Context;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import java.util.Map;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterBoost {

    private static FlutterBoost sInstance;

    private Platform mPlatform;
    private FlutterEngine mEngine;

    public static FlutterBoost instance() {
        if (sInstance == null) {
            sInstance = new FlutterBoost();
        }
        return sInstance;
    }

    public void init(Platform platform) {
        mPlatform = platform;
        BoostLifecycleListener listener = platform.lifecycleListener;
        if (listener != null) {
            listener.beforeCreateEngine();
        }
        mEngine = new FlutterEngine(platform.getApplication());
        mEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        if (listener != null) {
            listener.onEngineCreated();
            listener.onPluginsRegistered();
        }
    }

    public FlutterEngine engineProvider() {
        return mEngine;
    }

    public Platform platform() {
        return mPlatform;
    }

    public interface BoostLifecycleListener {
        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        /**
         * Nothing in this stub destroys the engine, so onEngineDestroy is never called here.
         */
        void onEngineDestroy();
    }

    public static class ConfigBuilder {
        public static final int IMMEDIATELY = 0;
        public static final int ANY_ACTIVITY_CREATED = 1;

        private final Application mApp;
        private final INativeRouter mRouter;
        private boolean isDebug;
        private int whenEngineStart = ANY_ACTIVITY_CREATED;
        /**
         * Nothing in this stub reads renderMode (or isDebug) beyond Platform's getters, because no
         * Flutter view is created here.
         */
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.texture;
        private BoostLifecycleListener lifecycleListener;

        public ConfigBuilder(Application app, INativeRouter router) {
            mApp = app;
            mRouter = router;
        }

        public ConfigBuilder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public ConfigBuilder whenEngineStart(int whenEngineStart) {
            this.whenEngineStart = whenEngineStart;
            return this;
        }

        public ConfigBuilder renderMode(FlutterView.RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public ConfigBuilder lifecycleListener(BoostLifecycleListener lifecycleListener) {
            this.lifecycleListener = lifecycleListener;
            return this;
        }

        public Platform build() {
            Platform platform = new Platform() {
                @Override
                public Application getApplication() {
                    return mApp;
                }

                @Override
                public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
                    mRouter.openContainer(context, url, urlParams, requestCode, exts);
                }

                @Override
                public int whenEngineStart() {
                    return whenEngineStart;
                }

                @Override
                public FlutterView.RenderMode renderMode() {
                    return renderMode;
                }

                @Override
                public boolean isDebug() {
                    return isDebug;
                }
            };
            platform.lifecycleListener = lifecycleListener;
            return platform;
        }
    }
}
