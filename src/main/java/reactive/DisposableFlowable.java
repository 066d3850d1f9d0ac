/*
 * Lets a Flowable subclass return a Disposable: subscribeDisposable passes a ConnectConsumer to
 * the subclass's subscribeTo and returns the Disposable that the consumer stored.
 */
package reactive;

import io.reactivex.Flowable;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.ConnectConsumer;

public abstract class DisposableFlowable<T> extends Flowable<T> {

    public final Disposable subscribeDisposable() {
        ConnectConsumer subscriber = new ConnectConsumer();
        // The field is read straight after this call, so it is null unless subscribeTo calls the
        // consumer before it returns.
        this.subscribeTo(subscriber);
        return subscriber.disposable;
    }

    public abstract void subscribeTo(Consumer<? super Disposable> subscriber);
}
