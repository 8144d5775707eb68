package com.solverex.seller.task;

import java.util.Observable;

/**
 * 用Observable来连接的，传递taskKey对象，通过equals判断
 *
 */
public class TaskNotifier extends Observable {
    /**
     * taskKey == broadcastTaskKey即可广播
     *
     * @param broadcastTaskKey
     */
    public void broadcastCancel(Integer broadcastTaskKey) {
        // setChanged is required first; without it notifyObservers does nothing.
        setChanged();
        // Every registered task compares this key with its own and cancels itself on a match.
        notifyObservers(broadcastTaskKey);
    }

    /**
     * Cancels the running task registered under this key.
     */
    public void cancelTask(int taskKey) {
        broadcastCancel(Integer.valueOf(taskKey));
    }

}
