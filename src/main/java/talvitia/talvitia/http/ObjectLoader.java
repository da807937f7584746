/*
 * Moves an Observable's subscription work to the io scheduler and delivers its results on the
 * Android main thread; observe is the hook that presenters call.
 */
package talvitia.talvitia.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ObjectLoader {
    protected <T> Observable<T> observe(Observable<T> observable) {
        return io(observable);
    }

    public static <T> Observable<T> io(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
