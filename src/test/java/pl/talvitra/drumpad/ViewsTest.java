package pl.talvitra.drumpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    private SquareView pad() {
        SquareView pad = new SquareView(context);
        pad.layout(0, 0, 100, 100);
        pad.setOnActionListener(new SquareView.SquareViewListener() {
            public void onRelease() { calls.add("release"); }
            public void onPress(float strength) { calls.add("press " + strength); }
        });
        return pad;
    }

    private static MotionEvent event(int action, int pointers, float x, float pressure) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].setAxisValue(MotionEvent.AXIS_X, x);
            coords[i].setAxisValue(MotionEvent.AXIS_PRESSURE, pressure);
        }
        return MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void strengthIsRelativeToTheHardestPressSoFar() {
        SquareView pad = pad();
        pad.onTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 50, 0.8f));
        pad.onTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 50, 0.4f));
        pad.onTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 50, 1f));
        assertEquals(List.of("press 1.0", "press 0.5", "press 1.0"), calls);
        assertTrue(pad.isPressed());
    }

    @Test
    public void releaseOnLastPointerUpCancelOrSlidingOut() {
        SquareView pad = pad();
        pad.onTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 50, 1f));
        pad.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP, 2, 50, 1f));
        pad.onTouchEvent(event(MotionEvent.ACTION_MOVE, 1, 60, 1f));
        assertEquals(List.of("press 1.0"), calls);
        pad.onTouchEvent(event(MotionEvent.ACTION_UP, 1, 50, 1f));
        assertEquals(List.of("press 1.0", "release"), calls);
        assertFalse(pad.isPressed());

        pad.onTouchEvent(event(MotionEvent.ACTION_CANCEL, 1, 50, 1f));
        pad.onTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 50, 1f));
        pad.onTouchEvent(event(MotionEvent.ACTION_MOVE, 1, 150, 1f));
        assertEquals(List.of("press 1.0", "release", "release", "press 1.0", "release"), calls);
        assertFalse(pad.isPressed());
    }

    @Test
    public void heightFollowsWidth() {
        SquareView pad = new SquareView(context);
        pad.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(120, pad.getMeasuredHeight());
    }

    @Test
    public void textViewsDrawInTheBundledFonts() {
        assertNotEquals(Typeface.DEFAULT, new TextViewLight(context).getTypeface());
        assertNotEquals(Typeface.DEFAULT, new TextViewThin(context).getTypeface());
    }
}
