/*
 * Sends the push library's click broadcast to the app's own package, with a custom_content JSON
 * holding entityId LV001. It then idles the main looper so the receiver runs, and checks that the
 * sticky PushOpenPageEvent carries that id.
 */
package com.lanlador.notification;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanlador.bus.event.PushOpenPageEvent;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void tappedNotificationPostsThePageItOpens() {
        Intent tap = new Intent(XGPushBaseReceiver.ACTION_CLICKED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("title", "请假审批")
                .putExtra("custom_content", "{\"entityId\":\"LV001\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(tap);
        ShadowLooper.idleMainLooper();
        // removeStickyEvent returns the event and also clears it, so it does not linger for later
        // tests in the same JVM; if none was posted it returns null and this line throws.
        assertEquals("LV001", EventBus.getDefault().removeStickyEvent(PushOpenPageEvent.class).getEntityId());
    }
}
