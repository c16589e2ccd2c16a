package com.talsanor.fz.chat.tcp;

import java.util.concurrent.FutureTask;

class ReadOperation<V> {
	/**
	 * 读取数据
	 */
	byte[] data;
	/**
	 * 已经读取数据的索引
	 */
	int readIndex;
	/**
	 * 需要读取数据的总长度
	 */
	int length;
	/**
	 * 标识
	 */
	long tag;
	/**
	 * 通过监听 FutureTask的方法,我们可以监听数据
	 * 通过回调方法,我们可以通知监听者FutureTask完成
	 */
	FutureTask<V> futureTask;
	
}
