/*
 * Extension helpers for RxJava 2 types. Each applyIoScheduler variant subscribes on the io
 * scheduler and delivers results on the Android main thread, so upstream work runs off the UI
 * thread while downstream observers can update views. addTo registers a Disposable in a
 * CompositeDisposable so that it can be disposed together with the others.
 */
package com.zallavia.common.helpers

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.applyIoScheduler(): Observable<T> = this
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.applyIoScheduler(): Flowable<T> = this
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.applyIoScheduler(): Single<T> = this
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

fun <T> Maybe<T>.applyIoScheduler(): Maybe<T> = this
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

fun Completable.applyIoScheduler(): Completable = this
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

/**
 * Returns the result of add, which is false when the composite is already disposed; in that case
 * RxJava disposes this Disposable immediately.
 */
fun Disposable.addTo(disposables: CompositeDisposable) = disposables.add(this)
