package pl.talvitra.drumpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/** Starts the app as its launcher, with the sample host stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer host;
    private MainActivity activity;
    private ViewGroup pads;

    @Before
    public void start() throws IOException {
        host = SampleHost.start(SoundPlayerTest.SAMPLES);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.setupActivity(MainActivity.class);
        pads = activity.findViewById(R.id.pads);
    }

    @After
    public void stopHost() {
        host.stop(0);
    }

    private String label(int pad) {
        return ((TextView) pads.getChildAt(pad).findViewById(R.id.pad_name)).getText().toString();
    }

    private void press(int pad, float pressure) {
        pads.getChildAt(pad).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, pressure, 1, 0, 1, 1, 0, 0));
    }

    private String downloaded(String name) {
        return new File(activity.getFilesDir(), name).getAbsolutePath();
    }

    @Test
    public void padsPlayTheirSamplesAndTheMenuSwitchesLayouts() {
        assertEquals(6, pads.getChildCount());
        assertEquals("Kick", label(0));

        press(0, 0.8f);
        assertEquals("0%", label(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kick", label(0));
        ShadowSoundPool pool = SoundPlayerTest.soundPool(ReflectionHelpers.getField(activity, "soundPlayer"));
        pool.notifyPathLoaded(downloaded("kick.wav"), true);
        assertTrue(pool.wasPathPlayed(downloaded("kick.wav")));

        // Half the hardest press so far, at the sample's volume of 80.
        press(0, 0.4f);
        ShadowSoundPool.Playback playback = pool.getPathPlaybacks(downloaded("kick.wav")).get(1);
        assertEquals(0.4f, playback.leftVolume, 0.001f);
        assertEquals(1f, playback.rate, 0f);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_switch_layout));
        assertEquals(3, pads.getChildCount());
        assertEquals("Low Tom", label(0));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_switch_layout));
        assertEquals("Kick", label(0));
    }

    @Test
    public void samplePickedThroughTheBrowserLandsOnTheLastPressedPad() {
        press(2, 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_pick_sample));
        Intent listIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, listIntent.getIntExtra("SAMPLE_POSITION", -1));

        SamplePackListActivity list = Robolectric.buildActivity(SamplePackListActivity.class, listIntent).setup().get();
        SamplePackListActivityTest.laidOutList(list).getChildAt(1).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        SamplePackDetailActivity detail = Robolectric.buildActivity(SamplePackDetailActivity.class, detailIntent).setup().get();
        SamplePackListActivityTest.laidOutList(detail).getChildAt(1).performClick();
        shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(activity).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertEquals("Tom", label(2));
        press(2, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(downloaded("tom.wav")).exists());
    }
}
