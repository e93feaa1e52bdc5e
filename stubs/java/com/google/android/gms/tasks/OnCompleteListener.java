/*
 * Stand-in for Play services' OnCompleteListener (com.google.android.gms.tasks, not served here):
 * called once a Task has finished.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
	void onComplete(Task<TResult> task);
}
