// Stands in for the obfuscated reactive library's Action1 (rx.functions.Action1 of RxJava 1).
package p50;

public interface b_2<T> {
    void a(T result);
}
