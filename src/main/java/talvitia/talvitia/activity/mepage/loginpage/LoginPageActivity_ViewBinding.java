/*
 * Connects the views of the login layout to LoginPageActivity's fields and sends clicks on seven
 * of them to its onViewClicked. The constructor looks up each view from the given root, checks its
 * type and, for clickable ones, keeps the view in a field and attaches a debouncing listener.
 * unbind reverses this: it clears the activity's view fields, detaches every listener and drops
 * the target. It may run only once, because a second call throws.
 */
package talvitia.talvitia.activity.mepage.loginpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import talvitia.talvitia.R;

public class LoginPageActivity_ViewBinding<T extends LoginPageActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these view fields keeps a clicked view only so that unbind can remove its listener
   * later.
   */
  private View view2131297648;

  private View view2131297781;

  private View view2131297960;

  private View view2131297961;

  private View view2131297870;

  private View view2131297622;

  private View view2131297748;

  @UiThread
  public LoginPageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so a failed lookup states which binding
    // broke.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view2131297648 = view;
    // The debouncing listener ignores clicks that follow each other too quickly, so a double tap
    // does not, for example, start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views get no click listener, so no view field is kept for them.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onViewClicked'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    view2131297748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    view2131297870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_QQ, "field 'tvQQ' and method 'onViewClicked'");
    target.tvQQ = Utils.castView(view, R.id.tv_QQ, "field 'tvQQ'", TextView.class);
    view2131297622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin, "field 'tvWeixin' and method 'onViewClicked'");
    target.tvWeixin = Utils.castView(view, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
    view2131297961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weibo, "field 'tvWeibo' and method 'onViewClicked'");
    target.tvWeibo = Utils.castView(view, R.id.tv_weibo, "field 'tvWeibo'", TextView.class);
    view2131297960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_third = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'll_third'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because this.target is cleared at the end.
    T target = this.target;
    // Guards against a second unbind, when the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.tvBack = null;
    target.ivLogo = null;
    target.etAccount = null;
    target.etPassword = null;
    target.tvForgetPwd = null;
    target.tvLogin = null;
    target.tvRegister = null;
    target.tvQQ = null;
    target.tvWeixin = null;
    target.tvWeibo = null;
    target.ll_third = null;

    // Each listener holds the target, so it is detached before its view reference is dropped.
    view2131297648.setOnClickListener(null);
    view2131297648 = null;
    view2131297748.setOnClickListener(null);
    view2131297748 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131297870.setOnClickListener(null);
    view2131297870 = null;
    view2131297622.setOnClickListener(null);
    view2131297622 = null;
    view2131297961.setOnClickListener(null);
    view2131297961 = null;
    view2131297960.setOnClickListener(null);
    view2131297960 = null;

    // Clearing the target releases the activity and makes any later unbind call throw.
    this.target = null;
  }
}
