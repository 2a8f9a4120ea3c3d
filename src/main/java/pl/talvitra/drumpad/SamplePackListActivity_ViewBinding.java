/*
 * Binds the two views that SamplePackListActivity marks with BindView and clears them again. The
 * constructor looks up the RecyclerView and Toolbar by id and assigns them to the activity's
 * fields. unbind sets those fields to null.
 */
package pl.talvitra.drumpad;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SamplePackListActivity_ViewBinding implements Unbinder {
  private SamplePackListActivity target;

  public SamplePackListActivity_ViewBinding(SamplePackListActivity samplePackListActivity, View view) {
    this.target = samplePackListActivity;
    samplePackListActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.sample_pack_list, "field 'recyclerView'", RecyclerView.class);
    samplePackListActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SamplePackListActivity samplePackListActivity = this.target;
    // After the first unbind the target is null, so any later call returns at once.
    if (samplePackListActivity == null) {
      return;
    }
    this.target = null;
    samplePackListActivity.recyclerView = null;
    samplePackListActivity.toolbar = null;
  }
}
