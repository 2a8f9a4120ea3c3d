/*
 * Shows the sample packs listed in a bundled JSON asset and passes the user's pick back to whoever
 * started this screen. onCreate sets a canceled result first, then fills the RecyclerView from the
 * asset. Tapping a row opens SamplePackDetailActivity with request code 100. When that screen
 * returns a SAMPLE_MODEL string, onActivityResult copies it into this activity's own intent and
 * finishes with RESULT_OK, so the chosen model travels back through both screens.
 */
package pl.talvitra.drumpad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import pl.talvitra.drumpad.models.SamplePackLibraryModel;
import pl.talvitra.drumpad.models.SamplePackModel;

public class SamplePackListActivity extends AppCompatActivity {
    @BindView(R.id.sample_pack_list)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_pack_list);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setTitle(getTitle());
        loadSamplePacks();
        // Canceled is the default result, so leaving with back or the toolbar home button reports
        // no choice; only onActivityResult replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen like back, keeping the canceled result.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses sample_packs_library.json from the assets with Gson and attaches an adapter over its
     * packs. If opening or reading the asset throws IOException, the trace is printed and no
     * adapter is set, so the list stays empty.
     */
    private void loadSamplePacks() {
        Gson gson = new Gson();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("sample_packs_library.json")));

            SamplePackLibraryModel samplePackLibrary = gson.fromJson(reader, SamplePackLibraryModel.class);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(new SamplePackAdapter(this, samplePackLibrary.getSamplePacks()));

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 matches the request started by the row click listener; other codes, a non-OK
        // result, or a missing SAMPLE_MODEL leave this screen open.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.hasExtra("SAMPLE_MODEL")) {
            // The chosen model is written into this activity's own intent, which then serves as
            // the result data for the screen that started this one.
            getIntent().putExtra("SAMPLE_MODEL", data.getStringExtra("SAMPLE_MODEL"));
            setResult(RESULT_OK, getIntent());
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static class SamplePackAdapter extends RecyclerView.Adapter<SamplePackAdapter.SamplePackViewHolder> {

        private final List<SamplePackModel> samplePacks;
        private final SamplePackListActivity activity;


        SamplePackAdapter(SamplePackListActivity activity, List<SamplePackModel> samplePacks) {
            this.samplePacks = samplePacks;
            this.activity = activity;
        }


        @Override
        public SamplePackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sample_pack_list_content, parent, false);
            return new SamplePackViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SamplePackViewHolder holder, int position) {
            holder.categoryNameView.setText(samplePacks.get(position).getSamplePackName());
            // The pack name is stored as the row's tag because the single shared click listener
            // reads it back to know which pack was tapped.
            holder.itemView.setTag(samplePacks.get(position).getSamplePackName());
            holder.itemView.setOnClickListener(mOnClickListener);
        }

        @Override
        public int getItemCount() {
            return samplePacks.size();
        }

        /**
         * One listener serves every row and learns the row only from the view tag set in
         * onBindViewHolder.
         */
        private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String samplePackName = (String) view.getTag();
                Intent intent = new Intent(activity, SamplePackDetailActivity.class);
                intent.putExtra("CATEGORY_NAME", samplePackName);
                // SAMPLE_POSITION is forwarded only when this screen received it, so the detail
                // screen can tell whether a target position was given.
                if (activity.getIntent().hasExtra("SAMPLE_POSITION")) {
                    intent.putExtra("SAMPLE_POSITION", activity.getIntent().getIntExtra("SAMPLE_POSITION", 0));
                }
                activity.startActivityForResult(intent, 100);
            }
        };

        class SamplePackViewHolder extends RecyclerView.ViewHolder {
            final TextView categoryNameView;

            SamplePackViewHolder(View view) {
                super(view);
                categoryNameView = view.findViewById(R.id.category_name);

            }

        }
    }
}
