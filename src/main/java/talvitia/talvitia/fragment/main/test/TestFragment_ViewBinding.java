/*
 * Connects TestFragment to its inflated layout: the constructor finds each required view by id,
 * casts it to the field's type and stores it in the target, and gives the nine clickable views a
 * debouncing listener that forwards to target.onViewClicked. Each clickable view is also kept in
 * its own field so unbind can detach its listener. unbind clears every bound field and listener
 * and then the target, so a second call throws IllegalStateException.
 */
package talvitia.talvitia.fragment.main.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import talvitia.talvitia.R;
import talvitia.talvitia.view.NoScrollListView;

public class TestFragment_ViewBinding<T extends TestFragment> implements Unbinder {
    /**
     * Fragment receiving the bound views; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * Each of the nine View fields holds one clickable view from the constructor so that unbind
     * can remove that view's listener.
     */
    private View view2131297129;

    private View view2131296929;

    private View view2131297004;

    private View view2131296954;

    private View view2131296965;

    private View view2131297052;

    private View view2131297006;

    private View view2131296927;

    private View view2131296928;

    /**
     * Every listed id must exist in source: findRequiredView throws with the description string,
     * naming the field and method, when one is missing, and castView throws when the view has
     * another type.
     */
    @UiThread
    public TestFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_text_qihuan, "field 'llTextQihuan' and method 'onViewClicked'");
        target.llTextQihuan = Utils.castView(view, R.id.ll_text_qihuan, "field 'llTextQihuan'", LinearLayout.class);
        view2131297129 = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
        // double tap does not run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views without a click handler are found and cast in one step and get no listener field.
        target.tvTextQihuan = Utils.findRequiredViewAsType(source, R.id.tv_text_qihuan, "field 'tvTextQihuan'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_main_srarch, "field 'ivMainSrarch' and method 'onViewClicked'");
        target.ivMainSrarch = Utils.castView(view, R.id.iv_main_srarch, "field 'ivMainSrarch'", ImageView.class);
        view2131296954 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_news, "field 'ivNews' and method 'onViewClicked'");
        target.ivNews = Utils.castView(view, R.id.iv_news, "field 'ivNews'", ImageView.class);
        view2131296965 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_examination, "field 'ivExamination' and method 'onViewClicked'");
        target.ivExamination = Utils.castView(view, R.id.iv_examination, "field 'ivExamination'", ImageView.class);
        view2131296927 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_topic_libray, "field 'ivTopicLibray' and method 'onViewClicked'");
        target.ivTopicLibray = Utils.castView(view, R.id.iv_topic_libray, "field 'ivTopicLibray'", ImageView.class);
        view2131297006 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_test_pass, "field 'ivTestPass' and method 'onViewClicked'");
        target.ivTestPass = Utils.castView(view, R.id.iv_test_pass, "field 'ivTestPass'", ImageView.class);
        view2131297004 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_examination_package, "field 'ivExaminationPackage' and method 'onViewClicked'");
        target.ivExaminationPackage = Utils.castView(view, R.id.iv_examination_package, "field 'ivExaminationPackage'", ImageView.class);
        view2131296928 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.lvTestHot = Utils.findRequiredViewAsType(source, R.id.lv_test_hot, "field 'lvTestHot'", NoScrollListView.class);
        target.tvTestAll = Utils.findRequiredViewAsType(source, R.id.tv_test_all, "field 'tvTestAll'", TextView.class);
        target.recyclerviewTest = Utils.findRequiredViewAsType(source, R.id.recyclerview_test, "field 'recyclerviewTest'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_all_test, "field 'llAllTest' and method 'onViewClicked'");
        target.llAllTest = Utils.castView(view, R.id.ll_all_test, "field 'llAllTest'", LinearLayout.class);
        view2131297052 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rlInformation = Utils.findRequiredViewAsType(source, R.id.rl_information, "field 'rlInformation'", RelativeLayout.class);
        target.lvTestNew = Utils.findRequiredViewAsType(source, R.id.lv_test_new, "field 'lvTestNew'", NoScrollListView.class);
        target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
        // iv_examination_timeed has no field in the fragment; its view is kept here only for its
        // listener, and onViewClicked maps it to the examTimed list.
        view = Utils.findRequiredView(source, R.id.iv_examination_timeed, "method 'onViewClicked'");
        view2131296929 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Meant to run once per binding; an override must call this one, as the CallSuper annotation
     * marks.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so this stops the bindings from being
        // cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fragment's view fields stops it from holding the old layout after its views
        // are destroyed.
        target.llTextQihuan = null;
        target.tvTextQihuan = null;
        target.ivMainSrarch = null;
        target.ivNews = null;
        target.tvCenter = null;
        target.ivExamination = null;
        target.ivTopicLibray = null;
        target.ivTestPass = null;
        target.ivExaminationPackage = null;
        target.lvTestHot = null;
        target.tvTestAll = null;
        target.recyclerviewTest = null;
        target.llAllTest = null;
        target.rlInformation = null;
        target.lvTestNew = null;
        target.tvPrompt = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // back into the fragment.
        view2131297129.setOnClickListener(null);
        view2131297129 = null;
        view2131296954.setOnClickListener(null);
        view2131296954 = null;
        view2131296965.setOnClickListener(null);
        view2131296965 = null;
        view2131296929.setOnClickListener(null);
        view2131296929 = null;
        view2131297004.setOnClickListener(null);
        view2131297004 = null;
        view2131297006.setOnClickListener(null);
        view2131297006 = null;
        view2131296927.setOnClickListener(null);
        view2131296927 = null;
        view2131297052.setOnClickListener(null);
        view2131297052 = null;
        view2131296928.setOnClickListener(null);
        view2131296928 = null;

        // Cleared last, since it is the marker the null check at the start of unbind reads.
        this.target = null;
    }
}
