/*
 * Butter Knife binding that fills the fragment's eleven view fields from the inflated layout and
 * sends taps on iv_packup and iv_note_edit_parsing to onViewClicked. The constructor looks up each
 * view by id, and unbind nulls those fields, removes both click listeners and drops the target.
 */
package talvitia.talvitia.test.fragment.paper.comprehensive_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import talvitia.talvitia.R;
import talvitia.talvitia.view.PullView;

public class ComprehensiveOrderFragment_ViewBinding<T extends ComprehensiveOrderFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners; the note edit button has no
   * field in the fragment, so this is its only reference.
   */
  private View ivPackupView;
  private View ivNoteEditParsingView;

  @UiThread
  public ComprehensiveOrderFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is absent from the layout or the view is not of
    // the given type.
    target.wv_qst_content = Utils.findRequiredViewAsType(source, R.id.wv_qst_content, "field 'wv_qst_content'", WebView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pullView, "field 'pullView'", PullView.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", TextView.class);
    target.tvTestPoint = Utils.findRequiredViewAsType(source, R.id.tv_test_point, "field 'tvTestPoint'", TextView.class);
    // The field layout_parsing is bound to the id layout_parsing1.
    target.layout_parsing = Utils.findRequiredViewAsType(source, R.id.layout_parsing1, "field 'layout_parsing'", LinearLayout.class);
    View view;
    // iv_packup is both a field and a click target, so it is found once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_packup, "field 'ivPackup' and method 'onViewClicked'");
    target.ivPackup = Utils.castView(view, R.id.iv_packup, "field 'ivPackup'", ImageView.class);
    ivPackupView = view;
    // DebouncingOnClickListener ignores a tap that arrives while the previous one is still being
    // handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCorrectAnswer = Utils.findRequiredViewAsType(source, R.id.tv_correct_answer, "field 'tvCorrectAnswer'", TextView.class);
    target.tvYourAnswer = Utils.findRequiredViewAsType(source, R.id.tv_your_answer, "field 'tvYourAnswer'", TextView.class);
    target.text_correct_answer = Utils.findRequiredViewAsType(source, R.id.text_correct_answer, "field 'text_correct_answer'", TextView.class);
    target.text_your_answer = Utils.findRequiredViewAsType(source, R.id.text_your_answer, "field 'text_your_answer'", TextView.class);
    // The note edit button is looked up only for its click listener; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.iv_note_edit_parsing, "method 'onViewClicked'");
    ivNoteEditParsingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wv_qst_content = null;
    target.rv_content = null;
    target.pullView = null;
    target.etNote = null;
    target.tvTestPoint = null;
    target.layout_parsing = null;
    target.ivPackup = null;
    target.tvCorrectAnswer = null;
    target.tvYourAnswer = null;
    target.text_correct_answer = null;
    target.text_your_answer = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes after unbind.
    ivPackupView.setOnClickListener(null);
    ivPackupView = null;
    ivNoteEditParsingView.setOnClickListener(null);
    ivNoteEditParsingView = null;

    this.target = null;
  }
}
