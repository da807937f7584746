/*
 * Holds the attached view in mView, which is null before attach and after detach, and inherits
 * observe for switching threads.
 */
package talvitia.talvitia.mvp;

import talvitia.talvitia.http.ObjectLoader;

public class BasePresenterImpl<V extends BaseView> extends ObjectLoader implements BasePresenter<V> {
    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
