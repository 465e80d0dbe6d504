/*
 * Runs requests on one process-wide cached thread pool, which reuses idle threads and starts new
 * ones as needed. execute calls markStarted on a BaseRunnable on the caller's thread before
 * queuing it; addRequest and submit make the same call.
 */
package com.lormevio.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's requests on worker threads.
 */
public class RequestManager {

    private static final RequestManager sInstance = new RequestManager();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static RequestManager getInstance() {
        return sInstance;
    }

    public void execute(Runnable request) {
        if (request instanceof BaseRunnable) {
            ((BaseRunnable) request).markStarted();
        }
        mExecutor.execute(request);
    }

    public void addRequest(Runnable request) {
        execute(request);
    }

    public void submit(Runnable request) {
        execute(request);
    }
}
