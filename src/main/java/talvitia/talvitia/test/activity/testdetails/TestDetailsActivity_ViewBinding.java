/*
 * Binds a TestDetailsActivity's view fields to views looked up by id under a source view, and
 * sends taps on seven of them to the activity's single onViewClicked method. Each lookup is
 * required, so a missing view or one of the wrong type makes the constructor throw instead of
 * leaving a null field. The seven clickable views are also kept in private fields so that unbind
 * can later clear their listeners. unbind nulls every bound field, detaches those listeners and
 * drops the target, so a second call throws.
 */
package talvitia.talvitia.test.activity.testdetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import talvitia.talvitia.R;
import talvitia.talvitia.test.view.ScrollChangedScrollView;
import talvitia.talvitia.view.NoScrollListView;
import talvitia.talvitia.view.TestRecyclerView;

/**
 * The type parameter lets the constructor write straight into the target's fields and call its
 * handler without casting.
 */
public class TestDetailsActivity_ViewBinding<T extends TestDetailsActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null target means the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Holds the clickable view whose listener is set in the constructor, so unbind can remove it;
   * the next six fields follow the same pattern.
   */
  private View view2131296899;

  private View view2131296912;

  private View view2131296996;

  private View view2131296788;

  private View view2131296454;

  private View view2131296456;

  private View view2131296455;

  /**
   * Must run on the UI thread because it sets listeners on views; source is the root that every id
   * is searched under.
   */
  @UiThread
  public TestDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each view that needs both a field and a click listener.
    View view;
    // The description string only feeds the exception message raised when the id is not found
    // under source.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296899 = view;
    // The debouncing listener ignores taps that arrive before its posted re-enable runs, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler with itself as the argument, so the activity
        // must tell them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    view2131296912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view2131296996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a listener are found and cast in one call, and no reference to them is kept
    // here.
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.testTitleContent = Utils.findRequiredViewAsType(source, R.id.test_title_content, "field 'testTitleContent'", TextView.class);
    target.tvExaminationType = Utils.findRequiredViewAsType(source, R.id.tv_examination_type, "field 'tvExaminationType'", TextView.class);
    target.tvExaminationDifficult = Utils.findRequiredViewAsType(source, R.id.tv_examination_difficult, "field 'tvExaminationDifficult'", TextView.class);
    target.tvExaminationTime = Utils.findRequiredViewAsType(source, R.id.tv_examination_time, "field 'tvExaminationTime'", TextView.class);
    target.tvExaminationBuy = Utils.findRequiredViewAsType(source, R.id.tv_examination_buy, "field 'tvExaminationBuy'", TextView.class);
    target.tvExaminationNumber = Utils.findRequiredViewAsType(source, R.id.tv_examination_number, "field 'tvExaminationNumber'", TextView.class);
    target.tvTestTime = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'tvTestTime'", TextView.class);
    target.tvExaminationTimushu = Utils.findRequiredViewAsType(source, R.id.tv_examination_timushu, "field 'tvExaminationTimushu'", TextView.class);
    target.tvExaminationName = Utils.findRequiredViewAsType(source, R.id.tv_examination_name, "field 'tvExaminationName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_information_test, "field 'ibInformationTest' and method 'onViewClicked'");
    target.ibInformationTest = Utils.castView(view, R.id.ib_information_test, "field 'ibInformationTest'", ImageButton.class);
    view2131296788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTestPrice = Utils.findRequiredViewAsType(source, R.id.tv_test_price, "field 'tvTestPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_test_buy, "field 'btTestBuy' and method 'onViewClicked'");
    target.btTestBuy = Utils.castView(view, R.id.bt_test_buy, "field 'btTestBuy'", Button.class);
    view2131296454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_test_random, "field 'btTestRandom' and method 'onViewClicked'");
    target.btTestRandom = Utils.castView(view, R.id.bt_test_random, "field 'btTestRandom'", Button.class);
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_test_last, "field 'btTestLast' and method 'onViewClicked'");
    target.btTestLast = Utils.castView(view, R.id.bt_test_last, "field 'btTestLast'", Button.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvRecommendTest = Utils.findRequiredViewAsType(source, R.id.lv_recommend_test, "field 'lvRecommendTest'", NoScrollListView.class);
    target.recyclerviewTest = Utils.findRequiredViewAsType(source, R.id.recyclerview_test, "field 'recyclerviewTest'", TestRecyclerView.class);
    // These two are bound as plain View, so no cast is done and any view type under these ids is
    // accepted.
    target.viewRvTop = Utils.findRequiredView(source, R.id.view_rv_top, "field 'viewRvTop'");
    target.viewTestDetails = Utils.findRequiredView(source, R.id.view_test_details, "field 'viewTestDetails'");
    target.lvContentTest = Utils.findRequiredViewAsType(source, R.id.lv_content_test, "field 'lvContentTest'", NoScrollListView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tvTestRecommended = Utils.findRequiredViewAsType(source, R.id.tv_test_recommended, "field 'tvTestRecommended'", TextView.class);
    target.tvFloorPrice = Utils.findRequiredViewAsType(source, R.id.tv_floor_price, "field 'tvFloorPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.llBargaining = Utils.findRequiredViewAsType(source, R.id.ll_bargaining, "field 'llBargaining'", LinearLayout.class);
    target.tvIntroduceTest = Utils.findRequiredViewAsType(source, R.id.tv_introduce_test, "field 'tvIntroduceTest'", TextView.class);
    // The container is cast to ScrollChangedScrollView; the binding fails if the layout puts a
    // different view type under this id.
    target.anchorBodyContainer = Utils.findRequiredViewAsType(source, R.id.anchor_bodyContainer, "field 'anchorBodyContainer'", ScrollChangedScrollView.class);
  }

  /**
   * Subclasses that override unbind must call this version so the fields and listeners below are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call finds the target already nulled and fails here instead of touching views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields stops the activity from holding views after unbind.
    target.ivBack = null;
    target.ivCollection = null;
    target.ivShare = null;
    target.tvCenter = null;
    target.testTitleContent = null;
    target.tvExaminationType = null;
    target.tvExaminationDifficult = null;
    target.tvExaminationTime = null;
    target.tvExaminationBuy = null;
    target.tvExaminationNumber = null;
    target.tvTestTime = null;
    target.tvExaminationTimushu = null;
    target.tvExaminationName = null;
    target.ibInformationTest = null;
    target.tvTestPrice = null;
    target.btTestBuy = null;
    target.btTestRandom = null;
    target.btTestLast = null;
    target.lvRecommendTest = null;
    target.recyclerviewTest = null;
    target.viewRvTop = null;
    target.viewTestDetails = null;
    target.lvContentTest = null;
    target.tabLayout = null;
    target.tvTestRecommended = null;
    target.tvFloorPrice = null;
    target.tvOriginalPrice = null;
    target.llBargaining = null;
    target.tvIntroduceTest = null;
    target.anchorBodyContainer = null;

    // Removing each listener drops the anonymous listener, which captures the target, from the
    // view.
    view2131296899.setOnClickListener(null);
    view2131296899 = null;
    view2131296912.setOnClickListener(null);
    view2131296912 = null;
    view2131296996.setOnClickListener(null);
    view2131296996 = null;
    view2131296788.setOnClickListener(null);
    view2131296788 = null;
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;

    // Cleared last so the null check above only trips on a later call.
    this.target = null;
  }
}
