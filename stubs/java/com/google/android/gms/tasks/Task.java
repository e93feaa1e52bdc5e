/*
 * Stand-in for Play services' Task (com.google.android.gms.tasks, not served here): the result of
 * an asynchronous call, handed to its completion listeners on the main thread as the real one is.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
	private final TResult _result;
	private final Exception _exception;

	Task(TResult result, Exception exception) {
		_result = result;
		_exception = exception;
	}

	/** A finished task: its result, or the exception it failed with. */
	public static <T> Task<T> finished(T result, Exception exception) {
		return new Task<T>(result, exception);
	}

	public boolean isSuccessful() {
		return _exception == null;
	}

	public TResult getResult() {
		// This gives the stored result even when the task failed, while Play services' getResult
		// throws RuntimeExecutionException then.
		return _result;
	}

	public Exception getException() {
		return _exception;
	}

	public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Task.this);
			}
		});
		return this;
	}
}
