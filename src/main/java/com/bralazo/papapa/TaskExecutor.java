/*
 * Process-wide executor. getInstance creates the single instance lazily under the class lock, and
 * every execute call shares its fixed pool of five threads, so tasks beyond five wait in the
 * pool's queue.
 */
package com.bralazo.papapa;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 *         任务执行单例类
 */
public final class TaskExecutor {

    private static TaskExecutor instance = null;

    private Executor executor = null;

    private TaskExecutor() {
        this.executor = Executors.newFixedThreadPool(5);
    }

    public final static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }

        return instance;
    }

    public final void execute(Runnable command) {
        executor.execute(command);
    }

}
