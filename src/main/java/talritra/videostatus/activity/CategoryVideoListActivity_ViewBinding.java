/*
 * Fills the three view fields of CategoryVideoListActivity from its layout, and clears them again
 * on unbind. One constructor does all the lookups, and unbind undoes them.
 */
package talritra.videostatus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import talritra.videostatus.R;

public class CategoryVideoListActivity_ViewBinding implements Unbinder {
  private CategoryVideoListActivity target;

  @UiThread
  public CategoryVideoListActivity_ViewBinding(CategoryVideoListActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryVideoListActivity_ViewBinding(CategoryVideoListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or belongs to a view of
    // another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_empty_view = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tv_empty_view'", TextView.class);
    target.rv_video = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rv_video'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryVideoListActivity target = this.target;
    // A second unbind throws, since the first one sets target to null. Nulling the fields drops
    // the activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.tv_empty_view = null;
    target.rv_video = null;
  }
}
