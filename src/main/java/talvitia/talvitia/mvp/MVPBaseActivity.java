/*
 * Base activity that builds its presenter by reflection from its second type argument, binds
 * views, attaches itself as the view and then calls initData; the presenter is detached in
 * onDestroy.
 */
package talvitia.talvitia.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends AppCompatActivity implements BaseView {
    public T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because subclasses call into mPresenter there; the presenter
        // type is read from the subclass's generic superclass.
        mPresenter = PresenterMaker.make(this, MVPBaseActivity.class);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The unchecked cast relies on the subclass implementing V.
        mPresenter.attachView((V) this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.detachView();
    }

    public void replaceFragment(int containerId, Fragment f) {
        // commitAllowingStateLoss lets the replace run even after state has been saved, in which
        // case the change can be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(containerId, f).commitAllowingStateLoss();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();
}
