/*
 * Base fragment that loads its data lazily. onCreateView inflates the layout, binds views with
 * ButterKnife and calls initView. lazyLoad then runs once per created view, on whichever of
 * onCreateView or setUserVisibleHint first finds the view ready and the page visible. Subclasses
 * supply the layout id, view setup and loading.
 */
package talvitia.talvitia.test.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 懒加载：视图建好后 initView，页面第一次对用户可见时 lazyLoad 一次
 */
public abstract class BaseLazyFragment extends Fragment {
    protected Context mContext;
    private Unbinder unbinder;
    private boolean isPrepared;
    private boolean isLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        isPrepared = true;
        // Reset with each new view, so a recreated view loads its data again.
        isLoaded = false;
        tryLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; isPrepared is false then, and loading waits
        // until onCreateView.
        tryLoad();
    }

    private void tryLoad() {
        if (isPrepared && getUserVisibleHint() && !isLoaded) {
            // Set before lazyLoad so that repeated visibility changes do not load again.
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbinding so later visibility changes cannot load into views that are no
        // longer bound.
        isPrepared = false;
        unbinder.unbind();
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    protected abstract void lazyLoad();
}
