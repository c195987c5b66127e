/*
 * Wraps a Retrofit call so it can run directly (blocking, by callback or through RxJava) or be
 * handed to the persistent request queue through the runner held by QueueProcessorService. Every
 * entry point first rejects a call that is canceled or already executed. isExecuted also counts a
 * queued call as executed, so one instance serves exactly one path. The secure flag and response
 * type are only passed on to the queue, and cancel reaches both the live delegate and any queued
 * copy by its uuid.
 */
package com.zallavia.network.v3.queue;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;
import com.zallavia.network.v3.resource.RetryPolicy;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposables;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QueueCall<T> implements Cloneable {

    private static final String TAG = QueueCall.class.getSimpleName();
    private final Call<T> delegate;
    private final boolean secure;
    private final Type responseType;
    private boolean canceled = false;
    /**
     * Uuid returned by the queue once enqueue succeeds; non-null marks the call as executed and
     * lets cancel find the queued row.
     */
    private String requestUuid = null;

    public QueueCall(Call<T> delegate, boolean secure, Type responseType) {
        this.delegate = delegate;
        this.secure = secure;
        this.responseType = responseType;
    }

    /**
     * Blocking run on the calling thread. Checks go canceled, then executed, then offline, so a
     * canceled call reports cancellation even when offline; the optional timeout is applied just
     * before the delegate executes.
     */
    public Response<T> execute() throws IOException {
        if (isCanceled()) throw new RuntimeException("Cannot execute a canceled call");
        if (isExecuted()) throw new RuntimeException("Cannot execute call more than once");
        if (!NetworkUtils.isOnline(Common.getContext())) throw new NetworkUtils.NoInternetConnectionException();
        setCustomTimeoutIfNeeded();
        return delegate.execute();
    }

    /**
     * Reads a JSON retry policy from the CUSTOM_RETRY_POLICY request header and, unless it asks
     * for the default timeout, sets this call's timeout to its request timeout in milliseconds.
     * Any parse failure is only logged, leaving the client's timeout in place.
     */
    private void setCustomTimeoutIfNeeded() {
        try {
            String retryPolicyString = delegate.request().header("CUSTOM_RETRY_POLICY");
            if (!TextUtils.isEmpty(retryPolicyString)) {
                ObjectMapper objectMapper = new ObjectMapper();
                RetryPolicy retryPolicy = objectMapper.readValue(retryPolicyString, RetryPolicy.class);
                if (!retryPolicy.isDefaultTimeout()) {
                    delegate.timeout().timeout(retryPolicy.getRequestTimeout(), TimeUnit.MILLISECONDS);
                }
            }
        } catch (Exception e) {
            Mlog.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    public void execute(final Context context, final ResponseHandler<T> responseHandler) {
        if (isCanceled()) throw new RuntimeException("Cannot execute a canceled call");
        if (isExecuted()) throw new RuntimeException("Cannot execute call more than once");
        if (!NetworkUtils.isOnline(context)) {
            responseHandler.onFailure(new NetworkUtils.NoInternetConnectionException(), context);
            return;
        }

        delegate.enqueue(new Callback<T>() {
            public void onResponse(@NonNull Call<T> ignore, @NonNull Response<T> response) {
                responseHandler.onResponse(response, context);
            }

            public void onFailure(@NonNull Call<T> ignore, @NonNull Throwable t) {
                responseHandler.onFailure(t, context);
            }
        });
    }

    /**
     * Defers the blocking execute until subscription, so the checks and the network call run on
     * the subscribing scheduler, and thrown exceptions, including the offline one, reach the
     * observer as onError.
     */
    public Single<Response<T>> executeRx() {
        return Single.fromCallable(this::execute);
    }

    @Deprecated
    public Single<Response<T>> executeAsync() {
        return new Single<Response<T>>() {
            // The canceled and executed checks run per subscription rather than when the Single is
            // built, and are reported through onError instead of being thrown.
            @Override
            protected void subscribeActual(final SingleObserver<? super Response<T>> observer) {
                observer.onSubscribe(Disposables.fromAction(delegate::cancel));

                if (isCanceled()) {
                    observer.onError(new RuntimeException("Cannot execute a canceled call"));
                    return;
                }

                if (isExecuted()) {
                    observer.onError(new RuntimeException("Cannot execute call more than once"));
                    return;
                }

                delegate.enqueue(new Callback<T>() {
                    public void onResponse(@NonNull Call<T> ignore, @NonNull Response<T> response) {
                        observer.onSuccess(response);
                    }

                    public void onFailure(@NonNull Call<T> ignore, @NonNull Throwable t) {
                        observer.onError(t);
                    }
                });
            }
        };
    }

    public void executeAsyncWithFallback(final Class<? extends ResponseHandler<T>> responseHandler, final Context context) {
        if (isCanceled()) throw new RuntimeException("Cannot execute a canceled call");
        if (isExecuted()) throw new RuntimeException("Cannot execute call more than once");

        delegate.enqueue(new Callback<T>() {
            public void onResponse(@NonNull Call<T> ignore, @NonNull Response<T> response) {
                handleInitialResponse(responseHandler, response, null, context);
            }

            public void onFailure(@NonNull Call<T> ignore, @NonNull Throwable t) {
                handleInitialResponse(responseHandler, null, t, context);
            }
        });
    }

    /**
     * Classifies the first attempt with fallbackResult from the raw response or the throwable.
     * Blocking and recoverable errors are passed to enqueue with the handler class; any exception
     * from that goes to a new handler instance's onFailure. Other results create a handler and
     * deliver the response, which is null when the attempt failed. Instantiation failures are only
     * logged.
     */
    private void handleInitialResponse(final Class<? extends ResponseHandler<T>> responseHandler, @Nullable Response<T> response, @Nullable Throwable t, Context context) {
        try {
            switch (ResponseHandlerResult.fallbackResult(response == null ? null : response.raw(), t)) {
                case BLOCKING_ERROR:
                case RECOVERABLE_ERROR:
                    try {
                        enqueue(responseHandler);
                    } catch (Exception e) {
                        try {
                            responseHandler.newInstance().onFailure(e, context);
                        } catch (IllegalAccessException | InstantiationException e1) {
                            Mlog.e(TAG, "Error instantiating response handler: ", e1);
                        }
                    }
                    break;
                case SUCCESS:
                case CONTINUE_PROCESSING:
                case FATAL_ERROR:
                    responseHandler.newInstance().onResponse(response, context);
                    break;
            }
        } catch (IllegalAccessException | InstantiationException e) {
            Mlog.e(TAG, "Error instantiating response handler: ", e);
        }
    }

    /**
     * Hands the request, secure flag, response type and handler classes to the queue runner and
     * keeps the returned uuid for isExecuted and cancel. QueueProcessorService.init must have run
     * first, since the runner is read from there.
     */
    @SafeVarargs
    public final String enqueue(Class<? extends ResponseHandler<T>>... responseHandlers) throws Exception {
        if (isCanceled()) throw new RuntimeException("Cannot execute a canceled call");
        if (isExecuted()) throw new RuntimeException("Cannot execute call more than once");

        requestUuid = QueueProcessorService.getQueueRunner().runThroughQueue(secure, delegate, responseType, responseHandlers);
        return requestUuid;
    }

    public boolean isExecuted() {
        return delegate.isExecuted() || requestUuid != null;
    }

    /**
     * Marks the call canceled even if nothing is running. When the call was queued, it also asks
     * the queue to drop the row and stop a matching in-flight request.
     */
    public void cancel() {
        canceled = true;
        delegate.cancel();
        if (requestUuid != null) {
            QueueProcessorService.getQueueRunner().cancel(requestUuid);
        }
    }

    public boolean isCanceled() {
        return delegate.isCanceled() || canceled;
    }

    /**
     * The copy wraps a cloned delegate with the same secure flag and type but no uuid and no
     * cancel flag, so it can be executed once more.
     */
    public QueueCall<T> clone() {
        return new QueueCall<>(delegate.clone(), secure, responseType);
    }

    public Request request() {
        return delegate.request();
    }
}
