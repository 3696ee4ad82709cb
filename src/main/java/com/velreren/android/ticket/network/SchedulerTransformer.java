/*
 * Supplies a reusable transformer that moves an Observable's subscription work onto the IO
 * scheduler and delivers its items on the Android main thread.
 */
package com.velreren.android.ticket.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformer {
    public static <T> ObservableTransformer<T, T> create () {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The subscribeOn nearest the source wins, so upstream work runs on IO. The later
                // main-thread subscribeOn only decides where the doOnSubscribe callback runs, and
                // disposal happens on IO.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
