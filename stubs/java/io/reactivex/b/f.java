/* Stand-in under the short name the meeting module's files use for RxJava's Consumer. */
package io.reactivex.b;

public interface f<T> extends io.reactivex.functions.Consumer<T> {
}
