package pl.talvitra.drumpad;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import pl.talvitra.drumpad.models.SampleModel;
import pl.talvitra.drumpad.models.SamplePackLibraryModel;
import pl.talvitra.drumpad.models.SamplePackModel;

/**
 * Lists the samples of the pack named by CATEGORY_NAME. Tapping one finishes with RESULT_OK and
 * the sample as Gson JSON in SAMPLE_MODEL, on the launching intent, so SAMPLE_POSITION comes back
 * too.
 */
public class SamplePackDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_pack_list);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        String samplePackName = getIntent().getStringExtra("CATEGORY_NAME");
        toolbar.setTitle(samplePackName);
        RecyclerView recyclerView = findViewById(R.id.sample_pack_list);
        recyclerView.setNestedScrollingEnabled(false);
        try (Reader reader = new InputStreamReader(getAssets().open("sample_packs_library.json"))) {
            for (SamplePackModel samplePack : new Gson().fromJson(reader, SamplePackLibraryModel.class).getSamplePacks()) {
                if (samplePack.getSamplePackName().equals(samplePackName)) {
                    recyclerView.setAdapter(new SampleAdapter(this, samplePack.getSamples()));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        setResult(RESULT_CANCELED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    void onSampleSelected(SampleModel sample) {
        getIntent().putExtra("SAMPLE_MODEL", new Gson().toJson(sample));
        setResult(RESULT_OK, getIntent());
        finish();
    }

    static class SampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final SamplePackDetailActivity activity;
        private final List<SampleModel> samples;

        SampleAdapter(SamplePackDetailActivity activity, List<SampleModel> samples) {
            this.activity = activity;
            this.samples = samples;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sample_pack_list_content, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SampleModel sample = samples.get(position);
            ((TextView) holder.itemView.findViewById(R.id.category_name)).setText(sample.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onSampleSelected(sample);
                }
            });
        }

        @Override
        public int getItemCount() {
            return samples.size();
        }
    }
}
