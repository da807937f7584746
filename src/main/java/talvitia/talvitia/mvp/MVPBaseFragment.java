/*
 * Base fragment with the same presenter setup as the activity base, but tied to the fragment's
 * view. Views and the presenter are made in onCreateView, initData runs once the view exists, and
 * onDestroyView detaches the presenter and unbinds the views. The int fields are left for
 * subclasses to fill.
 */
package talvitia.talvitia.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends Fragment implements BaseView {
    public T mPresenter;
    private Unbinder unbinder;
    /** Page fields of the paper fragments. */
    protected int position;
    protected int questionnumber;
    protected int questionsort;
    protected int qstId;
    protected int favoritesId;
    protected int index;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is made each time the view is created, so state held in it does not
        // survive the view being destroyed and rebuilt.
        mPresenter = PresenterMaker.make(this, MVPBaseFragment.class);
        mPresenter.attachView((V) this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs in onViewCreated, so getView() is non-null inside initData.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) mPresenter.detachView();
        if (unbinder != null) unbinder.unbind();
    }

    public abstract int getLayoutId();

    public abstract void initData();
}
