/*
 * Holds one queued send and how many of its bytes TcpClient has buffered so far.
 */
package com.talsanor.fz.chat.tcp;

import java.util.concurrent.FutureTask;

class WriteOperation<V> {
	/**
	 * 写入的数据值
	 */
	byte[] data;
	/**
	 * 回调FutureTask
	 */
	FutureTask<V> futureTask;
	/**
	 * 写索引
	 */
	int writeIndex;

}
