/*
 * Drives LEDFlashingService under Robolectric: each test starts it with an intent like TestLEDs
 * sends, then sends screen-off and screen-on broadcasts and advances the main looper so the
 * service's reactions and timed steps run. What the service lights is read back as the
 * notification posted under id 3 in the shadow NotificationManager. Together the tests fix its
 * rules: light only while the screen is off, nothing without extras, a disco color change every
 * 500 ms, and a self-stop after thirty minutes.
 */
package com.mellatra.ledtester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LEDFlashingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service with an intent like the ones TestLEDs sends. */
    private ServiceController<LEDFlashingService> start(Intent extras) {
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1, so the intent's extras reach the service as a startService call would deliver
        // them.
        return Robolectric.buildService(LEDFlashingService.class, extras).create().startCommand(0, 1);
    }

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery on the main looper; idling it runs the receiver
        // before the test reads the notification.
        ShadowLooper.idleMainLooper();
    }

    private Notification led() {
        // Null here means the service has no light showing under id 3.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
    }

    @Test
    public void fixedColorLightsWhileTheScreenIsOff() {
        start(new Intent().putExtra("color", Color.RED));
        // Starting alone shows nothing; the light waits for the screen to go off.
        assertNull(led());
        screen(Intent.ACTION_SCREEN_OFF);
        Notification light = led();
        assertEquals(Color.RED, light.ledARGB);
        // Only FLAG_SHOW_LIGHTS is set, with 3000 ms on and 100 ms off, so the LED stays lit
        // almost without a break.
        assertEquals(Notification.FLAG_SHOW_LIGHTS, light.flags);
        assertEquals(3000, light.ledOnMS);
        assertEquals(100, light.ledOffMS);
        screen(Intent.ACTION_SCREEN_ON);
        assertNull(led());
    }

    @Test
    public void noExtrasShowsNothing() {
        start(new Intent());
        screen(Intent.ACTION_SCREEN_OFF);
        assertNull(led());
    }

    @Test
    public void discoCyclesNineColorsUntilTheScreenIsOn() {
        start(new Intent().putExtra("discoMode", true));
        screen(Intent.ACTION_SCREEN_OFF);
        // Nine colors and then blue again: the tenth check proves the cycle wraps to its start
        // after 9 × 500 = 4500 ms.
        int[] cycle = {Color.BLUE, Color.RED, Color.GREEN, Color.MAGENTA, Color.CYAN, 0xFFFFA500, 0xFF800080,
                Color.WHITE, Color.YELLOW, Color.BLUE};
        for (int color : cycle) {
            assertEquals(color, led().ledARGB);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        screen(Intent.ACTION_SCREEN_ON);
        // One more 500 ms step after screen-on proves no pending color change posts the light
        // again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(led());
    }

    @Test
    public void stopsItselfAfterThirtyMinutesAndClearsTheLedOnDestroy() {
        ServiceController<LEDFlashingService> service = start(new Intent().putExtra("color", Color.GREEN));
        screen(Intent.ACTION_SCREEN_OFF);
        // 30 × 60 × 1000 − 1 = 1,799,999 ms is one millisecond short of the limit, so the service
        // must still be running; the next millisecond reaches 1,800,000 and it stops itself.
        ShadowLooper.idleMainLooper(30 * 60 * 1000 - 1, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(led());
        // After destroy a new screen-off lights nothing, so the service no longer reacts to the
        // broadcast once destroyed.
        screen(Intent.ACTION_SCREEN_OFF);
        assertNull(led());
    }
}
