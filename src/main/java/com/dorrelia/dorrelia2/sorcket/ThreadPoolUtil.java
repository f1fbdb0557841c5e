package com.dorrelia.dorrelia2.sorcket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the socket clients. The command client keeps one pool thread for good in
 * its receive loop, and the data client connects right after it, so the pool grows a new thread
 * whenever none is idle.
 */
public class ThreadPoolUtil {

	private static ThreadPoolUtil instance;

	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized ThreadPoolUtil getInstance() {
		if (instance == null) {
			instance = new ThreadPoolUtil();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
