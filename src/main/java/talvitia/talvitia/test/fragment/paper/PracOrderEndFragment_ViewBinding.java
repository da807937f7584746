/*
 * Binds the rv_content RecyclerView of a PracOrderEndFragment when it is constructed and sets the
 * field back to null in unbind, so the fragment must not use rv_content after unbinding.
 */
package talvitia.talvitia.test.fragment.paper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import talvitia.talvitia.R;

public class PracOrderEndFragment_ViewBinding<T extends PracOrderEndFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PracOrderEndFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_content = null;

    this.target = null;
  }
}
