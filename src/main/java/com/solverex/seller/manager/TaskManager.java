package com.solverex.seller.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background jobs such as uploads one after another on a single worker thread.
 */
public class TaskManager {
    private static TaskManager instance;
    /**
     * A single thread runs tasks in the order they were added, never in parallel, so a slow task
     * delays the rest.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskManager() {
    }

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
