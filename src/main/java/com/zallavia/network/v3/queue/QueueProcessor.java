/*
 * Works through the persisted request queue in request-id order. Each stored entity is rebuilt
 * into an OkHttp request, sent on the plain or secure client, and converted into a Retrofit
 * response. That response goes through the entity's stored response handlers, whose combined
 * verdict sets the entity's status. start runs on the service's job thread, while insertToQueue
 * and remove come from app code. Insertions go through a private single-thread executor, and the
 * in-flight call is shared with remove under callLock. The stop flag lets a pass end after its
 * current entity.
 */
package com.zallavia.network.v3.queue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.db.security.EncryptionHelper;
import com.zallavia.db.security.cipher.Cryptographer;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.JobHelper;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;
import com.zallavia.network.v3.persistence.RequestQueueDao;
import com.zallavia.network.v3.persistence.RequestQueueDatabase;
import com.zallavia.network.v3.persistence.RequestQueueEntity;
import com.zallavia.network.v3.persistence.RequestQueueEntityStatus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class QueueProcessor {

    private static final String TAG = QueueProcessor.class.getSimpleName();
    private final RequestQueueDao requestQueueDao;
    private final OkHttpClient client;
    private final OkHttpClient secureClient;
    private final JacksonConverterFactory converterFactory = JacksonConverterFactory.create();
    private @Nullable
    Cryptographer cryptographer;
    /**
     * In-flight call and its entity's uuid, written only under callLock so remove can cancel
     * exactly the request it names.
     */
    private Call call = null;
    private String callRequestUuid = null;
    /**
     * Checked after each entity; start resets it to false when a pass begins, so a stop issued
     * before a pass is dropped.
     */
    private volatile boolean stop = false;
    private Executor executor;
    private final Object callLock = new Object();

    /**
     * start returns DONE, STOPPED, BLOCKING or NON_BLOCKING; RUNNING is written by the service
     * while a pass is under way.
     */
    public enum QueueProcessorEndState {
        RUNNING,
        DONE,
        STOPPED,
        BLOCKING,
        NON_BLOCKING
    }

    public QueueProcessor(RequestQueueDatabase queueDatabase, OkHttpClient client, OkHttpClient secureClient, @Nullable Cryptographer cryptographer) {
        requestQueueDao = queueDatabase.requestQueueDao();
        this.client = client;
        this.secureClient = secureClient;
        executor = Executors.newSingleThreadExecutor();
        this.cryptographer = cryptographer;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /**
     * One-time migration, gated by EncryptionHelper and a non-null cryptographer. Unencrypted rows
     * are encrypted in place and saved batch by batch until the DAO returns none, then success is
     * recorded so later passes skip it. The loop ends only because saved rows, now flagged
     * encrypted, no longer come back from getAllNonEncryptedRequests.
     */
    private void encryptUpgradeIfNeeded(Context context) {
        if (!EncryptionHelper.INSTANCE.shouldUpgradeQueue(context)) return;
        if (cryptographer == null) return;

        while (true) {
            List<RequestQueueEntity> requests = requestQueueDao.getAllNonEncryptedRequests();
            if (requests.isEmpty()) break;

            for (RequestQueueEntity requestQueueEntity : requests) {
                requestQueueEntity.setBodyEncrypted(true);
                requestQueueEntity.setBody(cryptographer.encrypt(requestQueueEntity.getBody()));
            }
            requestQueueDao.update(requests);
        }

        EncryptionHelper.INSTANCE.markQueueEncryptionSuccess(context);
        return;
    }

    /**
     * Runs one pass and returns how it ended. The walk starts after id 0, and each next lookup
     * uses the last entity's request id, so every non-fatal entity is visited at most once per
     * pass even if it stays queued. Offline or a blocking verdict ends the pass. A recoverable
     * verdict keeps going but makes the result NON_BLOCKING: entities ending SUCCESS, RECOVERABLE,
     * SUCCESS give NON_BLOCKING. Old rows are purged in finally on every exit.
     */
    public QueueProcessorEndState start(Context context) {
        try {
            encryptUpgradeIfNeeded(context);
            RequestQueueEntity queueEntity = requestQueueDao.getFirstNonFatalAfter(0L);
            QueueProcessorEndState queueProcessorEndState = QueueProcessorEndState.DONE;
            stop = false;

            if (queueEntity == null) {
                Mlog.monitor("queueEntity is null");
            }

            Response response = null;
            Exception exception = null;

            while (queueEntity != null) {
                // results of the previous entity must not leak into this one
                response = null;
                exception = null;
                try {
                    //call service
                    //convert response
                    Request req = queueEntity.toRequest(cryptographer);
                    Mlog.monitor("req url: " + req.url());

                    // Checked per entity, so losing connectivity mid-pass halts the queue at the
                    // entity about to be sent and marks it BLOCKING_ERROR.
                    if (!NetworkUtils.isOnline(context)) {
                        Mlog.monitor(TAG + "no internet connection");
                        return getQueueProcessorBlockingErrorState(queueEntity);
                    }

                    okhttp3.Response res = callService(queueEntity, req);

                    response = buildRetrofitResponse(queueEntity, req, res);

                } catch (IOException e) {
                    exception = e;
                    Mlog.e(TAG, "Error executing request: " + queueEntity.toString());
                    Mlog.e(TAG, "error: ", e);
                } catch (Exception e) {
                    exception = e;
                    Mlog.e(TAG, "Could not process response: " + queueEntity.toString());
                    Mlog.e(TAG, "error: ", e);
                }

                try {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                    // Test hook for non-production builds only: a preference delays each entity by
                    // ten seconds.
                    if(Common.isProduction() == false){
                        boolean shouldNetworkBeAsync = preferences.getBoolean("queue_thread_sleep_operation", false);
                        if(shouldNetworkBeAsync) {
                            //*** DEBUG for network async testing - thread to sleep for 10 sec ***//
                            Mlog.i(QueueProcessorService.class.getSimpleName(),"service thread is sleep for 10 seconds");
                            Thread.sleep(10000);
                        }
                    }

                    ResponseHandlerResult result = runResponseHandlers(context, queueEntity, response, exception);
                    switch (result) {
                        case SUCCESS:
                        case CONTINUE_PROCESSING:
                            //all response handlers ended successfully, mark as success
                            queueEntity.setStatus(RequestQueueEntityStatus.SUCCESS);
                            requestQueueDao.update(queueEntity);
                            break;
                        case FATAL_ERROR:
                            //response handler ended with fatal error - mark as fatal
                            queueEntity.setStatus(RequestQueueEntityStatus.FATAL);
                            requestQueueDao.update(queueEntity);
                            FirebaseCrashlytics.getInstance().recordException(new Exception("requestFATAL: "+ queueEntity.toString()));
                            break;
                        case BLOCKING_ERROR:
                            //response handler requests queue halt
                            queueProcessorEndState = getQueueProcessorBlockingErrorState(queueEntity);
                            return queueProcessorEndState;
                        case RECOVERABLE_ERROR:
                            //recoverable error - keep in queue for next run
                            queueEntity.setStatus(RequestQueueEntityStatus.RECOVERABLE_ERROR);
                            requestQueueDao.update(queueEntity);
                            queueProcessorEndState = QueueProcessorEndState.NON_BLOCKING;
                            break;
                    }
                } catch (Exception e) {
                    //mark as fatal and continue
                    Mlog.e(TAG, "Could not process response", e);
                    // A handler or DAO failure marks the entity FATAL so getFirstNonFatalAfter
                    // skips it from now on.
                    queueEntity.setStatus(RequestQueueEntityStatus.FATAL);
                    requestQueueDao.update(queueEntity);
                }

                // Stop is honoured only between entities, after the current entity's status is
                // saved.
                if (stop) {
                    return QueueProcessorEndState.STOPPED;
                }

                queueEntity = requestQueueDao.getFirstNonFatalAfter(queueEntity.getRequestId());
            }

            return queueProcessorEndState;
        } catch (Exception e) {
            Mlog.e(TAG, "Error on queue", e);
            return QueueProcessorEndState.NON_BLOCKING;
        } finally {
            RequestQueueDao.deleteOld(requestQueueDao);
        }
    }

    @NonNull
    private QueueProcessorEndState getQueueProcessorBlockingErrorState(RequestQueueEntity queueEntity) {
        QueueProcessorEndState queueProcessorEndState;
        queueEntity.setStatus(RequestQueueEntityStatus.BLOCKING_ERROR);
        requestQueueDao.update(queueEntity);
        queueProcessorEndState = QueueProcessorEndState.BLOCKING;
        return queueProcessorEndState;
    }

    /**
     * Instantiates each stored handler class in order and feeds it the response, or the exception
     * when there is no response. The first result other than CONTINUE_PROCESSING wins and later
     * handlers never run. If every handler continues, or none could be created, fallbackResult
     * decides from the raw response and exception. Handlers returning CONTINUE_PROCESSING then
     * FATAL_ERROR give FATAL_ERROR.
     */
    private ResponseHandlerResult runResponseHandlers(Context context, RequestQueueEntity queueEntity, @Nullable Response response, @Nullable Throwable exception) {
        ResponseHandlerResult result = ResponseHandlerResult.CONTINUE_PROCESSING;
        for (Class handlerClass : queueEntity.deserializeHandlers()) {
            try {
                ResponseHandler responseHandler = (ResponseHandler) handlerClass.newInstance();
                if (response != null) {
                    result = responseHandler.onResponse(response, context);
                } else {
                    result = responseHandler.onFailure(exception, context);
                }

                if (result != ResponseHandlerResult.CONTINUE_PROCESSING) {
                    break;
                }
            } catch (IllegalAccessException | InstantiationException e) {
                // A handler that cannot be instantiated is skipped and the previous result carries
                // over.
                Mlog.w(TAG, "Could not instantiate response handler", e);
            }
        }

        if (result == ResponseHandlerResult.CONTINUE_PROCESSING) {
            return ResponseHandlerResult.fallbackResult(
                    response != null ? response.raw() : null,
                    exception
            );
        } else {
            return result;
        }
    }

    @NonNull
    private okhttp3.Response callService(RequestQueueEntity queueEntity, Request req) throws IOException {
        okhttp3.Response res;
        synchronized (callLock) {
            call = queueEntity.isSecure() ? secureClient.newCall(req) : client.newCall(req);
            callRequestUuid = queueEntity.getRequestUuid();
        }

        res = FirebasePerfOkHttpClient.execute(call);

        synchronized (callLock) {
            call = null;
            callRequestUuid = null;
        }
        return res;
    }

    @NonNull
    private Response buildRetrofitResponse(RequestQueueEntity queueEntity, Request request, okhttp3.Response response) throws Exception {
        Response retrofitResponse;

        if (response.body() != null) {
            if (response.isSuccessful()) {
                //convert to retrofit Response so it is consistent with execute flow
                retrofitResponse = Response.success(
                        convertResponse(queueEntity.getResponseType(), response.body()),
                        response);
            } else {
                retrofitResponse = Response.error(response.body(), response);
            }
        } else {
            throw new Exception("No response body for request " + request.toString());
        }

        return retrofitResponse;
    }

    public void stop() {
        stop = true;
    }

    @SafeVarargs
    public final <T> String insertToQueue(final Context context, final boolean secure, retrofit2.Call<T> call, Type responseType, Class<? extends ResponseHandler<T>>... responseHandlers) throws Exception {

        final RequestQueueEntity entity = RequestQueueEntity.fromRequest(cryptographer, call.request(), secure, responseType, responseHandlers);
        executor.execute(() -> {
            requestQueueDao.insert(entity);

            JobHelper.INSTANCE.startQueueProcessor(context);
        });

        return entity.getRequestUuid();
    }

    /**
     * Cancels the in-flight call only when it belongs to this uuid, then deletes the stored row.
     */
    public void remove(String requestUuid) {
        synchronized (callLock) {
            if (call != null && callRequestUuid != null && callRequestUuid.equals(requestUuid)) {
                call.cancel();
            }
        }
        requestQueueDao.deleteByUuid(requestUuid);
    }

    /**
     * Loads the response class by its stored name and converts the body with Jackson. A Void type
     * skips conversion and yields null, so bodyless success types still produce a success
     * response.
     */
    private Object convertResponse(String responseClazz, ResponseBody responseBody) throws ClassNotFoundException, IOException {
        Object response = null;
        Class clazz = Class.forName(responseClazz);
        Converter converter;
        if (!clazz.equals(Void.class)) {
            converter = converterFactory.responseBodyConverter(clazz, null, null);
            response = converter.convert(responseBody);
        } else {
            responseBody.close();
        }
        return response;
    }
}
