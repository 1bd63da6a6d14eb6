/*
 * Exercises the TestLEDs activity under Robolectric, built fresh before each test by startApp.
 * Tests press buttons or menu items, then read what the activity asked for from the shadows: the
 * next service started or stopped, the latest toast, the latest dialog, the next activity started.
 * The helpers check that each service intent targets LEDFlashingService, so the tests themselves
 * only check the extras, color as an ARGB int or discoMode as a boolean.
 */
package com.mellatra.ledtester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Menu;
import android.widget.EditText;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestLEDsTest {

    /**
     * Kept beside activity so tests can send a configuration change or run pause, stop and
     * destroy.
     */
    private ActivityController<TestLEDs> controller;
    private TestLEDs activity;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(TestLEDs.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** The intent of the next service start, checked to be for LEDFlashingService. */
    private Intent started() {
        // Each call takes the next queued start, so a second call sees the next one; with none
        // left it returns null and the getComponent call then throws.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(LEDFlashingService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertServiceStopped() {
        Intent intent = shadowOf(activity).getNextStoppedService();
        assertEquals(LEDFlashingService.class.getName(), intent.getComponent().getClassName());
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private void assertHexBoxKeepsSix() {
        EditText box = activity.findViewById(R.id.customcolorbox);
        // Eight characters go in and six remain, so the box enforces a six-character limit.
        box.setText("ff8800aa");
        assertEquals("ff8800", box.getText().toString());
    }

    @Test
    public void mainScreenOpensWithSixCharacterHexBox() {
        // TextView01, not the hex box, holds the focus when the screen opens.
        assertTrue(activity.findViewById(R.id.TextView01).isFocused());
        assertHexBoxKeepsSix();
    }

    @Test
    public void colorButtonsStartTheServiceWithTheirColor() {
        // Each row pairs a button id with its expected ARGB color; orange and purple have no Color
        // constant, so they are written out as 0xFFFFA500 and 0xFF800080.
        int[][] buttons = {{R.id.BtnGreen, Color.GREEN}, {R.id.BtnRed, Color.RED}, {R.id.BtnBlue, Color.BLUE},
                {R.id.BtnYellow, Color.YELLOW}, {R.id.BtnOrange, 0xFFFFA500}, {R.id.BtnCyan, Color.CYAN},
                {R.id.BtnWhite, Color.WHITE}, {R.id.BtnMagenta, Color.MAGENTA}, {R.id.BtnPurple, 0xFF800080}};
        for (int[] button : buttons) {
            click(button[0]);
            assertEquals(button[1], started().getIntExtra("color", 0));
            // Masking with 0xFFFFFF drops the alpha byte: red, 0xFFFF0000, becomes ff0000, so the
            // toast must end with "Color#: ff0000".
            assertTrue(toast().endsWith(String.format("Color#: %06x", button[1] & 0xFFFFFF)));
        }
    }

    @Test
    public void customTakesSixHexDigitsOnly() {
        EditText box = activity.findViewById(R.id.customcolorbox);
        box.setText("ff8800");
        click(R.id.BtnCustom);
        // The six digits gain full alpha, so ff8800 arrives as 0xFFFF8800.
        assertEquals(0xFFFF8800, started().getIntExtra("color", 0));
        assertTrue(toast().endsWith("ff8800"));
        for (String wrong : new String[] {"", "ff88zz"}) {
            box.setText(wrong);
            click(R.id.BtnCustom);
            // The valid start was already taken by started() above, so null proves the empty and
            // non-hex inputs started nothing.
            assertNull(shadowOf(activity).getNextStartedService());
            assertTrue(toast().startsWith("Hex code must be 6 characters"));
        }
    }

    @Test
    public void chooseColorSendsThePickedColorAndReusesTheDialog() {
        click(R.id.ChooseColor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HoloColorPickerDialog && dialog.isShowing());
        ColorPicker picker = dialog.findViewById(R.id.picker);
        picker.setColor(Color.BLUE);
        dialog.findViewById(R.id.selectcolor).performClick();
        // The extra must equal the color the picker itself reports after setColor.
        assertEquals(picker.getColor(), started().getIntExtra("color", 0));
        assertFalse(dialog.isShowing());
        // Selecting dismissed the dialog; a second click must show the same instance again, not
        // build a new one.
        click(R.id.ChooseColor);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void discoStartsTheServiceInDiscoMode() {
        click(R.id.BtnDisco);
        assertTrue(started().getBooleanExtra("discoMode", false));
        assertTrue(toast().startsWith("Disco mode started"));
    }

    @Test
    public void stopStopsTheService() {
        click(R.id.StopButton);
        assertServiceStopped();
        assertEquals("LED's stopped", toast());
    }

    @Test
    public void menuShowsHintsAboutAndOtherApps() {
        // A RoboMenu lets the test inflate the options menu directly and find its items by id.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.help));
        // Help and about each open an alert dialog whose message is the matching string resource.
        assertEquals(activity.getText(R.string.Hints), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        activity.onOptionsItemSelected(menu.findItem(R.id.about));
        assertEquals(activity.getText(R.string.about), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        activity.onOptionsItemSelected(menu.findItem(R.id.OtherApps));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://search?q=pub:examplepub", store.getDataString());
        // FLAG_ACTIVITY_NO_HISTORY keeps the store page off the back stack.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    }

    @Test
    public void configurationChangeKeepsTheButtonsWorking() {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // assertSame passes only if the activity handles the orientation change itself instead of
        // being recreated, so the buttons and the hex limit are checked on that same instance.
        assertSame(activity, controller.get());
        click(R.id.BtnRed);
        assertEquals(Color.RED, started().getIntExtra("color", 0));
        assertHexBoxKeepsSix();
    }

    @Test
    public void leavingTheAppStopsTheService() {
        // Leaving through pause, stop and destroy must end with a stopService call for
        // LEDFlashingService.
        controller.pause().stop().destroy();
        assertServiceStopped();
    }
}
