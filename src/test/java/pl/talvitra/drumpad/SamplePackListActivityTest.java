package pl.talvitra.drumpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SamplePackListActivityTest {

    static RecyclerView laidOutList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.sample_pack_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void listsBundledPacksAndRowStartsDetailForResult() {
        Intent intent = new Intent().putExtra("SAMPLE_POSITION", 2);
        SamplePackListActivity activity = Robolectric.buildActivity(SamplePackListActivity.class, intent).setup().get();
        RecyclerView list = laidOutList(activity);

        assertEquals("Sample packs", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(2, list.getChildCount());
        assertEquals("Acoustic Kit", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SamplePackDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Electronic Kit", started.intent.getStringExtra("CATEGORY_NAME"));
        assertEquals(2, started.intent.getIntExtra("SAMPLE_POSITION", -1));

        activity = Robolectric.setupActivity(SamplePackListActivity.class);
        laidOutList(activity).getChildAt(0).performClick();
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("SAMPLE_POSITION"));
    }

    @Test
    public void upArrowLeavesBothScreensCancelled() {
        Intent intent = new Intent().putExtra("CATEGORY_NAME", "Acoustic Kit");
        for (Activity activity : new Activity[] {Robolectric.setupActivity(SamplePackListActivity.class),
                Robolectric.buildActivity(SamplePackDetailActivity.class, intent).setup().get()}) {
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }
}
