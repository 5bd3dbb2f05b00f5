/* Stand-in under the short name the meeting module's files use for RxJava's Disposable. */
package io.reactivex.disposables;

public interface b extends Disposable {
}
