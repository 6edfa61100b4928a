/*
 * Binds sixteen views of a VideoPlayActivity layout to that activity's fields, and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view, so the
 * content view must already be set. The two-argument constructor searches any root view the caller
 * supplies. Each lookup goes through Utils.findRequiredViewAsType, which throws if the id is
 * absent or the view has another class; the quoted field name only labels that error. unbind
 * undoes every assignment and works once per binding object.
 */
package talritra.videostatus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.gms.ads.AdView;

import talritra.videostatus.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it becomes null in unbind, which is how a repeated
     * unbind is detected.
     */
    private VideoPlayActivity target;

    @UiThread
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
        // Delegates with the decor view as search root, so any view in the window's hierarchy can
        // be found, not only those under the content frame.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
        this.target = target;

        // The order of these lookups does not matter, but every id must exist in the layout or
        // construction fails part-way, leaving earlier fields set.
        target.adviewbottom = Utils.findRequiredViewAsType(source, R.id.adviewbottom, "field 'adviewbottom'", AdView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_subcat = Utils.findRequiredViewAsType(source, R.id.tv_subcat, "field 'tv_subcat'", TextView.class);
        target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", ImageView.class);
        target.iv_done = Utils.findRequiredViewAsType(source, R.id.iv_done, "field 'iv_done'", ImageView.class);
        target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
        target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
        target.ll_whatsapp = Utils.findRequiredViewAsType(source, R.id.ll_whatsapp, "field 'll_whatsapp'", LinearLayout.class);
        target.ll_facebook = Utils.findRequiredViewAsType(source, R.id.ll_facebook, "field 'll_facebook'", LinearLayout.class);
        target.ll_messenger = Utils.findRequiredViewAsType(source, R.id.ll_messenger, "field 'll_messenger'", LinearLayout.class);
        target.ll_instagram = Utils.findRequiredViewAsType(source, R.id.ll_instagram, "field 'll_instagram'", LinearLayout.class);
        target.ll_hike = Utils.findRequiredViewAsType(source, R.id.ll_hike, "field 'll_hike'", LinearLayout.class);
        target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
        target.player_view = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'player_view'", SimpleExoPlayerView.class);
        target.rv_related_video = Utils.findRequiredViewAsType(source, R.id.rv_related_video, "field 'rv_related_video'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local and nulled before the views are cleared, so a second call
        // finds null and throws at the next line.
        VideoPlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is reset here; a field added there needs a
        // matching line here, or the activity keeps that view after unbind.
        target.adviewbottom = null;
        target.tv_title = null;
        target.tv_subcat = null;
        target.iv_download = null;
        target.iv_done = null;
        target.rl_progress = null;
        target.progress_bar = null;
        target.tv_progress = null;
        target.ll_whatsapp = null;
        target.ll_facebook = null;
        target.ll_messenger = null;
        target.ll_instagram = null;
        target.ll_hike = null;
        target.ll_link = null;
        target.player_view = null;
        target.rv_related_video = null;
    }
}
