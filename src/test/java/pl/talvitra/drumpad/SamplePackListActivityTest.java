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

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import pl.talvitra.drumpad.models.SampleModel;

@RunWith(RobolectricTestRunner.class)
public class SamplePackListActivityTest {

    static RecyclerView laidOutList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.sample_pack_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static String rowText(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.category_name)).getText().toString();
    }

    @Test
    public void listsBundledPacksAndRowStartsDetailForResult() {
        Intent intent = new Intent().putExtra("SAMPLE_POSITION", 2);
        SamplePackListActivity activity = Robolectric.buildActivity(SamplePackListActivity.class, intent).setup().get();
        RecyclerView list = laidOutList(activity);

        assertEquals("Sample packs", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(2, list.getChildCount());
        assertEquals("Acoustic Kit", rowText(list, 0));
        assertEquals("Electronic Kit", rowText(list, 1));

        list.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SamplePackDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        assertEquals("Electronic Kit", started.intent.getStringExtra("CATEGORY_NAME"));
        assertEquals(2, started.intent.getIntExtra("SAMPLE_POSITION", -1));
    }

    @Test
    public void rowClickLeavesOutSamplePositionWhenCallerGaveNone() {
        SamplePackListActivity activity = Robolectric.setupActivity(SamplePackListActivity.class);
        laidOutList(activity).getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Acoustic Kit", started.getStringExtra("CATEGORY_NAME"));
        assertFalse(started.hasExtra("SAMPLE_POSITION"));
    }

    @Test
    public void upArrowLeavesBothScreensCancelled() {
        SamplePackListActivity list = Robolectric.setupActivity(SamplePackListActivity.class);
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());

        Intent intent = new Intent().putExtra("CATEGORY_NAME", "Acoustic Kit");
        SamplePackDetailActivity detail = Robolectric.buildActivity(SamplePackDetailActivity.class, intent).setup().get();
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    @Test
    public void pickedSampleComesBackThroughTheListToItsCaller() {
        Intent detailIntent = new Intent().putExtra("CATEGORY_NAME", "Electronic Kit").putExtra("SAMPLE_POSITION", 3);
        SamplePackDetailActivity detail = Robolectric.buildActivity(SamplePackDetailActivity.class, detailIntent).setup().get();
        RecyclerView samples = laidOutList(detail);
        assertEquals(3, samples.getChildCount());
        assertEquals("Clap", rowText(samples, 0));
        assertEquals("Tom", rowText(samples, 1));

        samples.getChildAt(1).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent picked = shadowOf(detail).getResultIntent();
        SampleModel sample = new Gson().fromJson(picked.getStringExtra("SAMPLE_MODEL"), SampleModel.class);
        assertEquals("Tom", sample.getName());
        assertEquals("http://localhost:8000/tom.wav", sample.getUrl().toString());
        assertEquals(1.2f, sample.getPitch(), 0f);

        Intent listIntent = new Intent().putExtra("SAMPLE_POSITION", 3);
        SamplePackListActivity list = Robolectric.buildActivity(SamplePackListActivity.class, listIntent).setup().get();
        laidOutList(list).getChildAt(1).performClick();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, picked);

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(picked.getStringExtra("SAMPLE_MODEL"), result.getStringExtra("SAMPLE_MODEL"));
        assertEquals(3, result.getIntExtra("SAMPLE_POSITION", -1));
    }
}
