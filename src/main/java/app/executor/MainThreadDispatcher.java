/*
 * Bundles three ways of running work. handler posts to the main looper, mainExecutor routes
 * execute() to that handler through DelegatingExecutor mode 0, and dispatcher exposes the wrapped
 * executor as a coroutine dispatcher. handler is assigned first, before mainExecutor, which reads
 * it through this.
 */
package app.executor;

import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

import app.work.progress.ProgressExecutorService;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

public final class MainThreadDispatcher implements EntityInsertAdapter {
    public MainThreadDispatcher(ExecutorService executor) {
        this.handler = new Handler(Looper.getMainLooper());
        ProgressExecutorService progressExecutorService = new ProgressExecutorService(executor);
        this.executorService = progressExecutorService;
        DelegatingExecutor delegatingExecutor = new DelegatingExecutor(this, 0);
        this.mainExecutor = delegatingExecutor;
        // dispatcher and executorService share one ProgressExecutorService, so coroutine work and
        // direct submissions pass through the same wrapper.
        this.dispatcher = ExecutorsKt.from(progressExecutorService);
    }

    public final ExecutorCoroutineDispatcher dispatcher;
    public final DelegatingExecutor mainExecutor;
    public final ProgressExecutorService executorService;
    public final Handler handler;
}
