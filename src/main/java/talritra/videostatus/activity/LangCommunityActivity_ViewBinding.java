/*
 * Fills the single RecyclerView field of LangCommunityActivity from its layout, and clears it on
 * unbind.
 */
package talritra.videostatus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import talritra.videostatus.R;

public class LangCommunityActivity_ViewBinding implements Unbinder {
  private LangCommunityActivity target;

  @UiThread
  public LangCommunityActivity_ViewBinding(LangCommunityActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LangCommunityActivity_ViewBinding(LangCommunityActivity target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is missing or is not a RecyclerView.
    target.rv_lang = Utils.findRequiredViewAsType(source, R.id.rv_lang, "field 'rv_lang'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LangCommunityActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_lang = null;
  }
}
