/*
 * Starts the HTTP stub and an IM server that reads the same tables, points the app's server
 * setting at them, grants permissions and, if given, stores an account. It then starts
 * WelcomeActivity and, for 20 rounds of real sleep plus looper time, builds whichever activity the
 * app started, keeping the last one built. Finally it prints that screen's class and visible
 * texts, renders its decor view to a PNG, and stops both servers.
 */
package com.lanlador.parents;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.parents.activity.WelcomeActivity;
import com.lanlador.stub.StubServer;
import com.lanlador.stub.im.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command's launcher (README): starts the stub server, then the app in Robolectric from
 * AppApplication and WelcomeActivity as a user would, follows the screens it opens, and prints and
 * saves (target/screen.png) the screen it reaches. Only the start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer server = new StubServer(new File("stubs/server/seed.json"));
        // Without a "port" system property Integer.getInteger falls back to 8080; start returns
        // the port actually bound, which the URLs below use.
        int port = server.start(Integer.getInteger("port", 8080));
        // The IM server reads tables through the HTTP stub's table lookup, so both serve one data
        // set.
        ImServer imServer = new ImServer(server::table);
        // URLS.IM_PORT is the default and is then overwritten with the bound port, so later reads
        // of it see the port actually opened.
        URLS.IM_PORT = imServer.start(Integer.getInteger("imPort", URLS.IM_PORT));
        System.out.println("[start] stub server on http://127.0.0.1:" + port + "/, IM server on port " + URLS.IM_PORT);
        // The app's server setting (ServerConfig) points at this machine's port.
        SharedPreferencesUtils.setString("server_base_url", "http://127.0.0.1:" + port + "/");
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front lets the app's runtime permission checks succeed without any
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // -Daccount=... -Dpassword=...: the account is stored as an earlier login stores it, so
        // WelcomeActivity logs in by itself and opens the main screen.
        if (System.getProperty("account") != null) {
            UserHelper.getInstance().setUserAccount(System.getProperty("account"));
            UserHelper.getInstance().setPassword(System.getProperty("password"));
        }
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Each round gives 200 ms of real time plus up to 500 ms of looper time, so 20 rounds
        // follow the app for about 14 s. getNextStartedActivity yields one intent per call, so a
        // second activity started in the same round is picked up in the next round.
        for (int step = 0; step < 20; step++) {
            // The sleep gives background threads, such as HTTP calls, real time to answer before
            // the looper handles their results.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component are skipped, and the current screen is kept.
            if (next != null && next.getComponent() != null) {
                // Building with the intent passes its extras on to the new screen, as a real start
                // would.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("[start] screen: " + screen.getClass().getName());
        System.out.println("[start] texts: " + texts(root, new ArrayList<>()));
        // Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
        // height if the view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen", "target/screen.png"));
        // getAbsoluteFile gives a relative path such as target/screen.png a parent directory that
        // can be created.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + png.getAbsolutePath());
        imServer.stop();
        server.stop();
    }

    /**
     * Walks the tree depth first and appends each non-empty TextView text in draw order. A view
     * that is not VISIBLE is skipped together with its whole subtree.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
