/*
 * Subscribes an RxJava observable under the app's threading rule, so request code only builds
 * observables and screen code gets its callbacks on the main thread.
 */
package com.velrivel.android.consumer.api.services;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VelrivelService {

    /**
     * Runs the request off the main thread and delivers its result, or its failure as a
     * VelrivelError, on the main thread. Unsubscribing drops a result still to come.
     */
    public static <T> Subscription service(Observable<T> observable, Action1<T> onSuccess, Action1<VelrivelError> onError) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                .subscribe(onSuccess, throwable -> onError.call(new VelrivelError(throwable.toString())));
    }
}
