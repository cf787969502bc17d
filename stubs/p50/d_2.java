// Stands in for the obfuscated reactive library's Func1 (rx.functions.Func1 of RxJava 1).
package p50;

public interface d_2<T, R> {
    R a(T input);
}
