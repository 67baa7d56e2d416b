/*
 * Robolectric tests for the Black and White watch faces. Each face is built through an
 * ActivityController. awaitTick runs the main looper until a tick lands in the current second, and
 * returns that time. The tests then check that the hand rotations and date texts match that time,
 * that the stub picks its layout from the screen shape, and that the second dot hides while the
 * face is paused. They also check that ticks stop after destroy and that lifecycle calls made
 * before the stub inflates leave the null views alone.
 */
package com.evnorex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FacesTest {

    @Test
    public void blackFaceTicks() throws Exception {
        ActivityController<Black> controller = Robolectric.buildActivity(Black.class).setup();
        Black black = controller.get();
        assertTicks(black.hourPointer, black.hourPointer2, black.minuteDial, black.secondDot,
                black.dateTV, black.monthTV, black.dayTV);
        assertFonts(black.semibold, black.light, black.dateTV, black.monthTV, black.dayTV);
        // The face is torn down first, so any tick seen after this point would come from a
        // callback that outlived it.
        controller.pause().stop().destroy();
        assertStopsTicking(black.secondDot);
    }

    @Test
    public void whiteFaceTicks() throws Exception {
        ActivityController<White> controller = Robolectric.buildActivity(White.class).setup();
        White white = controller.get();
        assertTicks(white.hourPointer, white.hourPointer2, white.minuteDial, white.secondDot,
                white.dateTV, white.monthTV, white.dayTV);
        assertFonts(white.semibold, white.light, white.dateTV, white.monthTV, white.dayTV);
        controller.pause().stop().destroy();
        assertStopsTicking(white.secondDot);
    }

    @Test
    public void stubInflatesTheLayoutOfTheScreenShape() {
        assertEquals("rect", shape(Black.class));
        assertEquals("rect", shape(White.class));
        // The added round qualifier makes the configuration report a round screen, so faces built
        // after this inflate their roundLayout.
        RuntimeEnvironment.setQualifiers("+round");
        assertEquals("round", shape(Black.class));
        assertEquals("round", shape(White.class));
    }

    @Test
    public void secondDotHidesWhilePaused() {
        ActivityController<Black> black = Robolectric.buildActivity(Black.class).setup();
        black.pause();
        assertEquals(View.INVISIBLE, black.get().secondDot.getVisibility());
        black.resume();
        assertEquals(View.VISIBLE, black.get().secondDot.getVisibility());

        ActivityController<White> white = Robolectric.buildActivity(White.class).setup();
        white.pause();
        assertEquals(View.INVISIBLE, white.get().secondDot.getVisibility());
        white.resume();
        assertEquals(View.VISIBLE, white.get().secondDot.getVisibility());
    }

    @Test
    public void pauseAndResumeBeforeTheStubInflatesLeaveTheViewsAlone() {
        // Without the visible() step that setup() adds, the window is not measured, so the stub
        // never inflates and the view fields stay null through pause and resume.
        ActivityController<Black> black = Robolectric.buildActivity(Black.class)
                .create().start().resume().pause().resume();
        assertNull(black.get().secondDot);
        ActivityController<White> white = Robolectric.buildActivity(White.class)
                .create().start().resume().pause().resume();
        assertNull(white.get().secondDot);
    }

    /** HOUR is the 12-hour field, so in the afternoon the pointers stay below 360 degrees. */
    @Test
    public void anglesFollowTheTwelveHourClock() throws Exception {
        // The default zone is global to the JVM, so it is put back in the finally block to keep
        // other tests unaffected.
        TimeZone saved = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks an offset in -12..11 that puts local time at hour 15. For example, UTC hour 20
        // gives floorMod(7, 24) - 12 = -5, so local time is 20 - 5 = 15 and the zone id is
        // "GMT-05:00".
        int offset = Math.floorMod(15 - utcHour + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            Black black = Robolectric.buildActivity(Black.class).setup().get();
            Calendar c = awaitTick(black.secondDot);
            assertTrue(c.get(Calendar.HOUR_OF_DAY) >= 12);
            // At 15:xx the HOUR field is 3, so the pointer must read 90 degrees, not the 450 that
            // HOUR_OF_DAY would give.
            assertEquals(c.get(Calendar.HOUR) * 30f, black.hourPointer.getRotation(), 0f);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static String shape(Class<? extends Activity> face) {
        Activity activity = Robolectric.buildActivity(face).setup().get();
        // The stub inflates the chosen layout as its only child, and the tag on that root names
        // the shape.
        return (String) ((android.view.ViewGroup) activity.findViewById(R.id.watch_view_stub))
                .getChildAt(0).getTag();
    }

    private static void assertTicks(ImageView hour, ImageView hour2, ImageView minute,
            ImageView second, TextView date, TextView month, TextView day) throws Exception {
        Calendar c = awaitTick(second);
        // HOUR runs 0..11, so the hour pointers take 0..330 degrees in 30-degree steps.
        float hourDeg = c.get(Calendar.HOUR) * 30;
        assertEquals(hourDeg, hour.getRotation(), 0f);
        assertEquals(hourDeg, hour2.getRotation(), 0f);
        // The minute dial turns against the hour hand. At 3:20 the expected rotation is 90 - 120 =
        // -30.
        assertEquals(hourDeg - c.get(Calendar.MINUTE) * 6, minute.getRotation(), 0f);
        assertEquals(c.get(Calendar.SECOND) * 6f, second.getRotation(), 0f);
        assertEquals(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), date.getText().toString());
        // The month and weekday texts are compared as US-locale uppercase, so "MMM" for January
        // must read "JAN".
        assertEquals(format("MMM", c), month.getText().toString());
        assertEquals(format("EEEE", c), day.getText().toString());
    }

    private static void assertFonts(Typeface semibold, Typeface light, TextView date,
            TextView month, TextView day) {
        assertEquals(semibold, date.getTypeface());
        assertEquals(light, month.getTypeface());
        assertEquals(light, day.getTypeface());
    }

    /** Once the face is destroyed, no tick reaches its views. */
    private static void assertStopsTicking(View secondDot) throws InterruptedException {
        // Lets any callback posted before destroy run now, so that it cannot overwrite the -1
        // marker set below.
        Thread.sleep(50);
        shadowOf(getMainLooper()).idle();
        secondDot.setRotation(-1);
        // Waits past one full second, so a tick still scheduled at a one-second period would have
        // become due before the next idle.
        Thread.sleep(1100);
        shadowOf(getMainLooper()).idle();
        assertEquals(-1f, secondDot.getRotation(), 0f);
    }

    private static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime()).toUpperCase(Locale.US);
    }

    /**
     * Runs the main looper until a tick has set the second dot within one second of the clock,
     * and returns that time.
     */
    private static Calendar awaitTick(View secondDot) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // The rotation -1 is a marker that a tick can't write, since seconds give 0..354
            // degrees.
            secondDot.setRotation(-1);
            Calendar before = Calendar.getInstance();
            shadowOf(getMainLooper()).idle();
            long after = System.currentTimeMillis();
            // Accepts only when the clock read before and after idling falls in the same second,
            // so the returned time matches what the tick used. Otherwise it retries every 25 ms,
            // up to 200 times.
            if (secondDot.getRotation() != -1 && before.getTimeInMillis() / 1000 == after / 1000) {
                return before;
            }
            Thread.sleep(25);
        }
        fail("the face did not tick");
        return null;
    }
}
