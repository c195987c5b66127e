package com.zallavia.android.base.usecase

import android.os.AsyncTask

import androidx.lifecycle.MutableLiveData

import com.zallavia.common.Mlog

import java.util.concurrent.Executor

abstract class UseCase<in P, R> {

    /**
     * Tasks share the process-wide AsyncTask pool, so long-running use cases compete with other
     * AsyncTask work.
     */
    private val executor: Executor = AsyncTask.THREAD_POOL_EXECUTOR

    /** Executes the use case asynchronously and sets results to [result]
     *
     * @param parameters the input parameters to run the use case with
     * @param result the object's [MutableLiveData] to notify result
     */
    operator fun invoke(parameters: P, result: MutableLiveData<Result<R>>) {
        // This outer catch covers the executor rejecting the task; the error is then posted from
        // the calling thread.
        try {
            executor.execute {
                try {
                    val value = execute(parameters)
                    // postValue delivers on the main thread, and only the latest of several quick
                    // posts may be observed.
                    result.postValue(Result.Success(value))
                } catch (e: Exception) {
                    Mlog.d(javaClass.simpleName, "Execution failed")
                    result.postValue(Result.Error(e))
                }
            }
        } catch (e: Exception) {
            Mlog.d(javaClass.simpleName, "Execution failed")
            result.postValue(Result.Error(e))
        }
    }

    /** Executes the use case synchronously and gets directly the result
     *
     * @param parameters the input parameters to run the use case with
     */
    fun executeNow(parameters: P): Result<R> {
        // Runs on the calling thread, so calling it from the main thread blocks until execute
        // returns.
        return try {
            Result.Success(execute(parameters))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Override this to set the code to be executed.
     */
    @Throws(RuntimeException::class)
    protected abstract fun execute(parameters: P): R

}
