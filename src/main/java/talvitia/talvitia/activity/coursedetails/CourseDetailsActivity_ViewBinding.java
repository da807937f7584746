/*
 * Connects the course details screen's layout to the target activity. Each required view is found
 * in source by id, cast to its field's type and stored in the target. Seven views also get click
 * listeners, and all of them forward to the target's single onViewClicked method. Six of those
 * clickable views are also target fields; the information button is referenced only here. unbind
 * clears every target field, detaches each listener and drops the target, and a second call
 * throws.
 */
package talvitia.talvitia.activity.coursedetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import talvitia.talvitia.R;
import talvitia.talvitia.view.MyViewPage;
import talvitia.talvitia.view.TitleBar;

public class CourseDetailsActivity_ViewBinding<T extends CourseDetailsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  protected T target;

  /**
   * One field per clickable view, kept so unbind can remove each listener after the target's own
   * references have been nulled.
   */
  private View backClickView;
  private View shareClickView;
  private View downloadClickView;
  private View collectionClickView;
  private View playClickView;
  private View buyClickView;
  private View informationClickView;

  @UiThread
  public CourseDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup goes by the id R.id.title_; the field name in quotes appears only in the error
    // message when the view is missing.
    target.title_hide = Utils.findRequiredViewAsType(source, R.id.title_, "field 'title_hide'", TitleBar.class);
    // findRequiredView throws if the id is not in source, so a layout without one of these views
    // fails while the screen is being bound, not later on a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backClickView = view;
    // All seven listeners call the same onViewClicked, which has to branch on the clicked view.
    // Debouncing keeps a rapid repeat tap from reaching it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onViewClicked'");
    target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    downloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one step by findRequiredViewAsType.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    collectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layerImage = Utils.findRequiredViewAsType(source, R.id.layerImage, "field 'layerImage'", ImageView.class);
    target.courseImage = Utils.findRequiredViewAsType(source, R.id.courseImage, "field 'courseImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.playVideostart, "field 'playVideostart' and method 'onViewClicked'");
    target.playVideostart = Utils.castView(view, R.id.playVideostart, "field 'playVideostart'", ImageView.class);
    playClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_course_buy, "field 'btCourseBuy' and method 'onViewClicked'");
    target.btCourseBuy = Utils.castView(view, R.id.bt_course_buy, "field 'btCourseBuy'", Button.class);
    buyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    target.tvCourse111 = Utils.findRequiredViewAsType(source, R.id.tv_course_111, "field 'tvCourse111'", TextView.class);
    target.tvCourseSourPrice = Utils.findRequiredViewAsType(source, R.id.tv_course_sour_price, "field 'tvCourseSourPrice'", TextView.class);
    target.llBargaining = Utils.findRequiredViewAsType(source, R.id.ll_bargaining, "field 'llBargaining'", LinearLayout.class);
    target.tvFloorPrice = Utils.findRequiredViewAsType(source, R.id.tv_floor_price, "field 'tvFloorPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.rlBottomCourse = Utils.findRequiredViewAsType(source, R.id.rl_bottom_course, "field 'rlBottomCourse'", RelativeLayout.class);
    // The field and id names differ here, as they do for nestedScrollView. Binding is by id, so
    // renaming the field alone does not change which view it gets.
    target.rlCourseComment1 = Utils.findRequiredViewAsType(source, R.id.rl_course_comment, "field 'rlCourseComment1'", RelativeLayout.class);
    target.btComments = Utils.findRequiredViewAsType(source, R.id.bt_comments, "field 'btComments'", Button.class);
    target.etComments = Utils.findRequiredViewAsType(source, R.id.et_comments, "field 'etComments'", EditText.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvCourseData = Utils.findRequiredViewAsType(source, R.id.tv_course_data, "field 'tvCourseData'", TextView.class);
    target.tvPurchase = Utils.findRequiredViewAsType(source, R.id.tv_purchase, "field 'tvPurchase'", TextView.class);
    // MyViewPage and TitleBar are the app's own view classes. The cast throws if the layout holds
    // another view type at that id.
    target.viewpageFragment = Utils.findRequiredViewAsType(source, R.id.viewpage_fragment, "field 'viewpageFragment'", MyViewPage.class);
    target.courseTablayout = Utils.findRequiredViewAsType(source, R.id.course_tablayout, "field 'courseTablayout'", TabLayout.class);
    target.courseTitleTab = Utils.findRequiredViewAsType(source, R.id.course_title_tab, "field 'courseTitleTab'", TabLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_course, "field 'nestedScrollView'", NestedScrollView.class);
    // The information button has a click handler but no target field, so informationClickView is
    // its only reference in this class.
    view = Utils.findRequiredView(source, R.id.ib_information, "method 'onViewClicked'");
    informationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind here, before it reaches the click views the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields lets the view hierarchy be released even if the activity object
    // lives on after its layout.
    target.title_hide = null;
    target.ivBack = null;
    target.ivShare = null;
    target.ivDownload = null;
    target.tvTitle = null;
    target.ivCollection = null;
    target.layerImage = null;
    target.courseImage = null;
    target.playVideostart = null;
    target.btCourseBuy = null;
    target.tvCoursePrice = null;
    target.tvCourse111 = null;
    target.tvCourseSourPrice = null;
    target.llBargaining = null;
    target.tvFloorPrice = null;
    target.tvOriginalPrice = null;
    target.rlBottomCourse = null;
    target.rlCourseComment1 = null;
    target.btComments = null;
    target.etComments = null;
    target.tvCourseTitle = null;
    target.tvCourseData = null;
    target.tvPurchase = null;
    target.viewpageFragment = null;
    target.courseTablayout = null;
    target.courseTitleTab = null;
    target.nestedScrollView = null;

    // Each listener captures target, so removing them stops the views from keeping the activity
    // reachable. The order among the seven does not matter.
    backClickView.setOnClickListener(null);
    backClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    collectionClickView.setOnClickListener(null);
    collectionClickView = null;
    playClickView.setOnClickListener(null);
    playClickView = null;
    buyClickView.setOnClickListener(null);
    buyClickView = null;
    informationClickView.setOnClickListener(null);
    informationClickView = null;

    // Set last; from here on any further unbind call throws.
    this.target = null;
  }
}
