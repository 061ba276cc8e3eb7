/*
 * Raises an exception through the default handler, then starts WelcomeActivity with the guide
 * marked as seen. It expects an upload service intent whose folder holds exactly one log file,
 * runs that service, and waits until the stub server stores one crash log with the exception text
 * and the folder is empty.
 */
package com.lanlador.parents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.common.crash.UploadIntentService;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.parents.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class CrashTest extends ServerTest {

    @Test
    public void crashIsLoggedAndUploadedAtTheNextStart() {
        // The handler is called directly, not by throwing, so the test thread survives.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // Marking the guide as seen takes the start path that starts the upload service, not the
        // guide.
        SharedPreferencesUtils.setBoolean("first_guide", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadIntentService.class.getName(), upload.getComponent().getClassName());
        File folder = new File(upload.getStringExtra("filePath"));
        assertEquals(1, folder.listFiles().length);

        // startCommand runs the service's work, which posts the log to the stub server.
        Robolectric.buildIntentService(UploadIntentService.class, upload).create().startCommand(0, 1);
        waitFor(() -> server.table("crashLogs").size() == 1);
        assertTrue(((JSONObject) server.table("crashLogs").get(0)).getString("text").contains("IllegalStateException: boom"));
        waitFor(() -> folder.listFiles().length == 0);
    }
}
