/*
 * Binds BaiJiaYunLocalPlayActivity's three view fields to their views by id when constructed, and
 * clears them again in unbind.
 */
package talvitia.talvitia.baijiayun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baijiahulian.player.BJPlayerView;

import talvitia.talvitia.R;

public class BaiJiaYunLocalPlayActivity_ViewBinding<T extends BaiJiaYunLocalPlayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaiJiaYunLocalPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and typed. A missing id or a wrong view class throws before all of
    // the activity's fields are set.
    target.localBjVideo = Utils.findRequiredViewAsType(source, R.id.local_bj_video, "field 'localBjVideo'", BJPlayerView.class);
    target.playAllLayout = Utils.findRequiredViewAsType(source, R.id.playAllLayout, "field 'playAllLayout'", RelativeLayout.class);
    target.topProgressbar = Utils.findRequiredViewAsType(source, R.id.top_progressbar, "field 'topProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException;
    // target is cleared last to mark this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.localBjVideo = null;
    target.playAllLayout = null;
    target.topProgressbar = null;

    this.target = null;
  }
}
