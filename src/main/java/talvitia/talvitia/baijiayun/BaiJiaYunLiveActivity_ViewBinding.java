/*
 * Wires BaiJiaYunLiveActivity's view fields to the views in a layout and routes clicks on twelve
 * of them to the activity's onViewClicked. The constructor looks up each view by id under source,
 * casts it to the field's type and assigns it on target. Clickable views also get a debouncing
 * listener and are kept in private fields. unbind reverses all of this: it clears every field on
 * the activity, detaches the twelve listeners and drops the target, and it can succeed only once
 * per binding.
 */
package talvitia.talvitia.baijiayun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import talvitia.talvitia.R;
import talvitia.talvitia.view.RoundProgress;

public class BaiJiaYunLiveActivity_ViewBinding<T extends BaiJiaYunLiveActivity> implements Unbinder {
    /**
     * The activity being bound. The constructor sets it and unbind clears it; null marks that the
     * bindings are gone.
     */
    protected T target;

    /**
     * Each of these fields keeps one clickable view so that unbind can remove its click listener.
     * Views without a click handler are reachable only through the activity's own fields.
     */
    private View view2131296899;
    private View view2131297654;
    private View view2131296908;
    private View view2131296963;
    private View view2131296981;
    private View view2131296983;
    private View view2131296907;
    private View view2131296962;
    private View view2131297365;
    private View view2131296420;
    private View view2131297361;
    private View view2131296422;

    /**
     * Must run on the UI thread. Every lookup is required: a missing id or a view of the wrong
     * class makes the Utils call throw. Binding then stops partway, leaving the fields assigned
     * before that point set.
     */
    @UiThread
    public BaiJiaYunLiveActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The same local is reused for each clickable lookup, because that view is both cast into
        // the activity field and stored here for later listener removal.
        View view;
        // The description string appears only in the exception message when the view is missing,
        // naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131296899 = view;
        // Forwards the clicked view to target.onViewClicked, so the activity tells the controls
        // apart by the view it receives. The debouncing base class ignores clicks that arrive
        // before it has re-enabled itself after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which does the lookup and the
        // cast in one step and keeps no extra reference here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.loadingprogress = Utils.findRequiredViewAsType(source, R.id.loadingprogress, "field 'loadingprogress'", ProgressBar.class);
        target.courseImage = Utils.findRequiredViewAsType(source, R.id.courseImage, "field 'courseImage'", ImageView.class);
        target.playBjyLayout = Utils.findRequiredViewAsType(source, R.id.play_bjy_layout, "field 'playBjyLayout'", RelativeLayout.class);
        target.bjyLiveComments = Utils.findRequiredViewAsType(source, R.id.bjy_live_comments, "field 'bjyLiveComments'", ListView.class);
        // tvButton, like every clickable view that follows, shares the single onViewClicked
        // handler.
        view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
        target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
        view2131297654 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etLiveComments = Utils.findRequiredViewAsType(source, R.id.et_live_comments, "field 'etLiveComments'", EditText.class);
        target.btLiveComments = Utils.findRequiredViewAsType(source, R.id.bt_live_comments, "field 'btLiveComments'", Button.class);
        target.rlLiveComment = Utils.findRequiredViewAsType(source, R.id.rl_live_comment, "field 'rlLiveComment'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_chat, "field 'ivChat' and method 'onViewClicked'");
        target.ivChat = Utils.castView(view, R.id.iv_chat, "field 'ivChat'", ImageView.class);
        view2131296908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_muen_more, "field 'ivMuenMore' and method 'onViewClicked'");
        target.ivMuenMore = Utils.castView(view, R.id.iv_muen_more, "field 'ivMuenMore'", ImageView.class);
        view2131296963 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_paintbrush, "field 'ivPaintBrush' and method 'onViewClicked'");
        target.ivPaintBrush = Utils.castView(view, R.id.iv_paintbrush, "field 'ivPaintBrush'", ImageView.class);
        view2131296981 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_people, "field 'ivPeople' and method 'onViewClicked'");
        target.ivPeople = Utils.castView(view, R.id.iv_people, "field 'ivPeople'", ImageView.class);
        view2131296983 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onViewClicked'");
        target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        view2131296907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mike, "field 'ivMike' and method 'onViewClicked'");
        target.ivMike = Utils.castView(view, R.id.iv_mike, "field 'ivMike'", ImageView.class);
        view2131296962 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rlBottom is a layout container, yet it also forwards its clicks to onViewClicked.
        view = Utils.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom' and method 'onViewClicked'");
        target.rlBottom = Utils.castView(view, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        view2131297365 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlNoRaiseAnds = Utils.findRequiredViewAsType(source, R.id.rl_no_raise_ands, "field 'rlNoRaiseAnds'", RelativeLayout.class);
        // viewLive is declared as a plain View, so findRequiredView alone is enough and no cast is
        // made.
        target.viewLive = Utils.findRequiredView(source, R.id.view_live, "field 'viewLive'");
        target.rvRemoteVideo = Utils.findRequiredViewAsType(source, R.id.rv_remote_video, "field 'rvRemoteVideo'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.bjy_full, "field 'bjyFull' and method 'onViewClicked'");
        target.bjyFull = Utils.castView(view, R.id.bjy_full, "field 'bjyFull'", ImageView.class);
        view2131296420 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.liveBjyPpt = Utils.findRequiredViewAsType(source, R.id.live_bjy_ppt, "field 'liveBjyPpt'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_Progress, "field 'rlProgress' and method 'onViewClicked'");
        target.rlProgress = Utils.castView(view, R.id.rl_Progress, "field 'rlProgress'", RelativeLayout.class);
        view2131297361 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The progress view is the app's RoundProgress class; the cast checks it the same way as
        // the platform widgets.
        target.rpHomeProgerss = Utils.findRequiredViewAsType(source, R.id.rpHomeProgerss, "field 'rpHomeProgerss'", RoundProgress.class);
        view = Utils.findRequiredView(source, R.id.bjy_remove_paint, "field 'bjyRemovePaint' and method 'onViewClicked'");
        target.bjyRemovePaint = Utils.castView(view, R.id.bjy_remove_paint, "field 'bjyRemovePaint'", ImageView.class);
        view2131296422 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Marked CallSuper, so a subclass that overrides unbind must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Reads target once into a local. A null value means unbind already ran, and a second call
        // throws IllegalStateException.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's fields drops its references to the views, so they can be
        // collected even if the activity outlives this layout.
        target.ivBack = null;
        target.tvTitle = null;
        target.loadingprogress = null;
        target.courseImage = null;
        target.playBjyLayout = null;
        target.bjyLiveComments = null;
        target.tvButton = null;
        target.etLiveComments = null;
        target.btLiveComments = null;
        target.rlLiveComment = null;
        target.ivChat = null;
        target.ivMuenMore = null;
        target.ivPaintBrush = null;
        target.ivPeople = null;
        target.ivCamera = null;
        target.ivMike = null;
        target.rlBottom = null;
        target.rlNoRaiseAnds = null;
        target.viewLive = null;
        target.rvRemoteVideo = null;
        target.bjyFull = null;
        target.liveBjyPpt = null;
        target.rlProgress = null;
        target.rpHomeProgerss = null;
        target.bjyRemovePaint = null;

        // Each stored view loses its listener before its reference is dropped, so a late click can
        // no longer reach the unbound activity.
        view2131296899.setOnClickListener(null);
        view2131296899 = null;
        view2131297654.setOnClickListener(null);
        view2131297654 = null;
        view2131296908.setOnClickListener(null);
        view2131296908 = null;
        view2131296963.setOnClickListener(null);
        view2131296963 = null;
        view2131296981.setOnClickListener(null);
        view2131296981 = null;
        view2131296983.setOnClickListener(null);
        view2131296983 = null;
        view2131296907.setOnClickListener(null);
        view2131296907 = null;
        view2131296962.setOnClickListener(null);
        view2131296962 = null;
        view2131297365.setOnClickListener(null);
        view2131297365 = null;
        view2131296420.setOnClickListener(null);
        view2131296420 = null;
        view2131297361.setOnClickListener(null);
        view2131297361 = null;
        view2131296422.setOnClickListener(null);
        view2131296422 = null;

        // Clearing target last marks this binding as used up for the check at the top.
        this.target = null;
    }
}
