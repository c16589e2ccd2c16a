/*
 * Each instance owns a separate cached pool that creates threads on demand and reuses idle ones.
 */
package com.talsanor.fz.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台线程池
 */
public class ThreadPool {

	private ExecutorService executor = Executors.newCachedThreadPool();

	public Future<?> submit(Runnable runnable) {
		// An exception thrown by the runnable is kept in the returned Future rather than thrown
		// here.
		return executor.submit(runnable);
	}
}
