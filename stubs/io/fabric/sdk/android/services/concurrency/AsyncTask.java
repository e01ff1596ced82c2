// Stand-in for io.fabric.sdk.android.services.concurrency.AsyncTask (Fabric), not served by Maven Central: the app
// only uses its shared THREAD_POOL_EXECUTOR, here the platform AsyncTask's pool.
package io.fabric.sdk.android.services.concurrency;

import java.util.concurrent.Executor;

/**
 * Fabric's AsyncTask; only its executor is used.
 *
 * @param <Params>   parameter type
 * @param <Progress> progress type
 * @param <Result>   result type
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

    /** A pool that runs tasks in parallel. */
    public static final Executor THREAD_POOL_EXECUTOR = android.os.AsyncTask.THREAD_POOL_EXECUTOR;
}
