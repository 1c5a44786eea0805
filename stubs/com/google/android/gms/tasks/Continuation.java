// Stand-in for the Play services Continuation: work that runs on a finished Task.
package com.google.android.gms.tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
