// Stands in for the obfuscated reactive library's stream type: a thin adapter over RxJava 1 (rx.Observable).
package l50;

import p50.b_2;
import p50.d_2;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;

/** k = just, y = subscribeOn, m = map, p = observeOn, x = subscribe. */
public final class e_2<T> {
    private final Observable<T> source;

    private e_2(Observable<T> source) {
        this.source = source;
    }

    public static <T> e_2<T> k(T value) {
        return new e_2<>(Observable.just(value));
    }

    public e_2<T> y(Scheduler scheduler) {
        return new e_2<>(source.subscribeOn(scheduler));
    }

    public <R> e_2<R> m(d_2<? super T, ? extends R> mapper) {
        return new e_2<R>(source.map(mapper::a));
    }

    public e_2<T> p(Scheduler scheduler) {
        return new e_2<>(source.observeOn(scheduler));
    }

    public Subscription x(b_2<? super T> action) {
        return source.subscribe(action::a);
    }
}
