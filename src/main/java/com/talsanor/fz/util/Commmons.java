/*
 * A single instance created at class load; submit passes runnables to its one ThreadPool, so every
 * caller shares that pool.
 */
package com.talsanor.fz.util;

/**
 * 公共的单例模式的类
 * 
 * 例如所有只需要被实例化一次的对象皆可放进来
 */

public class Commmons {
	
	public  static final Commmons commons = new Commmons();
	
	public static Commmons getIntances(){
		return commons;
	}
	
	private ThreadPool threadPool = new ThreadPool();
	
	public ThreadPool getThreadPool() {
		return threadPool;
	}

	public void submit(Runnable runnable){
		threadPool.submit(runnable);
	}
	
}
