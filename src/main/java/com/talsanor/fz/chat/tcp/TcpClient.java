/*
 * Models a non-blocking socket endpoint driven by EventLoop. Any thread queues writes with send
 * and reads with readData, each with a FutureTask that runs once its bytes are fully taken or
 * received. The IO thread calls read and write, which move bytes between the channel, two fixed
 * 512-byte buffers and the head of each queue in order. Each completed read is handed to
 * reciveDataWithTag with its tag. needRead and needWrite tell the loop which interest ops to keep.
 * selectionKey is set by the loop after registration and is null otherwise, in which case queued
 * operations wait for the loop's own interest check.
 */
package com.talsanor.fz.chat.tcp;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public abstract class TcpClient {

	/**
	 * 空的runnable
	 */
	private static final Runnable EMPTY_RUN = new Runnable() {

		@Override
		public void run() {
		}
	};
	private String host;
	private int port;
	/**
	 * 读数据buffer
	 */
	private ByteBuffer readBuf = ByteBuffer.allocate(512);
	/**
	 * 写数据buffer
	 */
	private ByteBuffer writeBuf = ByteBuffer.allocate(512);
	/**
	 * 写操作队列
	 */
	private Queue<WriteOperation> writeOperationQueue = new ConcurrentLinkedQueue<WriteOperation>();
	/**
	 * 读取操作队列
	 */
	private Queue<ReadOperation> readOperationQueue = new ConcurrentLinkedQueue<ReadOperation>();

	/**
	 * 当前写入数据
	 */
	private WriteOperation currentWriteOperation;
	/**
	 * 当前读取数据
	 */
	private ReadOperation currentReadOperation;

	private SelectionKey selectionKey;

	public TcpClient(String host, int port) {
		super();
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
	
	
	/**
	 * 判定是否需要 write
	 * @return
	 */
	final boolean needWrite(){
		// Work is pending if operations are queued, one is part-way through, or buffered bytes are
		// still unsent.
		return !writeOperationQueue.isEmpty()||currentWriteOperation!=null||writeBuf.position()>0;
	}
	/**
	 * 判定是否需要 read
	 * @return
	 */
	final boolean needRead(){
		return !readOperationQueue.isEmpty()||currentReadOperation!=null;
	}

	/**
	 * 发送(写数据)
	 * 
	 * @param data
	 *            写入的数据
	 * @return 写入完成的 Future
	 */
	public final Future<Void> send(byte[] data) {
		return send(data,EMPTY_RUN);
	}
	
	public final Future<Void> send(byte[] data,Runnable callable){
		  WriteOperation operation = new WriteOperation();
	      operation.data = data;
	      // The task runs when the last byte has been buffered, and its Future yields null.
	      operation.futureTask = new FutureTask<Void>(callable, null);
		  writeOperationQueue.add(operation);
		  // If the client is registered, add write interest and wake the selector so the IO thread
		  // sees the new data.
		  if(selectionKey!=null){
			  selectionKey.interestOps(selectionKey.interestOps() | SelectionKey.OP_WRITE);
			  selectionKey.selector().wakeup();
		  }
		  return operation.futureTask;
		
	}
	/**
	 * return FutureTask<V>
	 * @param data
	 * @param callable
	 * @return
	 */
	public final <V> Future<V> send(byte[] data,Callable<V> callable){
		  WriteOperation operation = new WriteOperation();
	      operation.data = data;
	     
	      operation.futureTask = new FutureTask<V>(callable);
		  writeOperationQueue.add(operation);
		  if(selectionKey!=null){
			  selectionKey.interestOps(selectionKey.interestOps() | SelectionKey.OP_WRITE);
			  selectionKey.selector().wakeup();
		  }
		  return operation.futureTask;
	}
	
	/**
	 * 通过readOptions 放入队列中
	 * length 读取的长度
	 * tag 完成时候回调标志
	 *  futureTask 完成时的回调
	 * @param length
	 * @param tag
	 * @return
	 */
	public final Future<Void> readData(int length,long tag){
		  return readData(length,tag,EMPTY_RUN);
	}
	
	
	/**
	 * @param length
	 * @param tag
	 * @param callable
	 * @return
	 */
	public final <T> Future<T> readData(int length,long tag,Callable<T> callable){
		        ReadOperation operation = new ReadOperation();
		        // The array starts at min(length, 512) and read1 grows it; a 2000-byte read starts
		        // at 512.
		        operation.data = new byte[Math.min(length, readBuf.capacity())];
		        operation.length = length;
		        operation.tag = tag;
		        operation.futureTask = new FutureTask<T>(callable);
		        readOperationQueue.add(operation);
			    if(selectionKey!=null)
			    {
			    	selectionKey.interestOps(selectionKey.interestOps()|SelectionKey.OP_READ);
			    	selectionKey.selector().wakeup();
			    }
			    
			    return  operation.futureTask;
	}
	
	
	public final Future<Void> readData(int length,long tag,Runnable runnable){
		   ReadOperation operation = new ReadOperation();
	       operation.data = new byte[Math.min(length, readBuf.capacity())];
	       operation.length = length;
	       operation.tag = tag;
	       operation.futureTask = new FutureTask<Void>(runnable,null);
	       readOperationQueue.add(operation);
		   if(selectionKey!=null)
		   {
		    	selectionKey.interestOps(selectionKey.interestOps()|SelectionKey.OP_READ);
		    	selectionKey.selector().wakeup();
		    }
		    
		    return  operation.futureTask;
	}
	
	/**
	 * 读取数据时包括
	 * 
	 * @param data
	 * @param tag
	 *            标志符
	 */
	abstract void reciveDataWithTag(byte[] data, long tag);

	final void setSelectionKey(SelectionKey selectionKey) {
		this.selectionKey = selectionKey;
	}

	/**
	 * 读取服务器数据
	 * 
	 * @throws IOException
	 */
	final int read(SocketChannel channel) throws IOException {
		int readBytes = 0;
		do {
			// Reads until the channel gives 0 or -1, consuming after each read; the last count is
			// returned, so -1 signals end of stream to EventLoop.
			readBytes = channel.read(readBuf);
			// read1 compacts, so a position above 0 means leftover bytes; this loop repeats only
			// while another operation is queued, such as the body read queued by
			// reciveDataWithTag.
			do {
				((Buffer) readBuf).flip();
				read1();
			} while (readBuf.position() > 0 && needRead());
		} while (readBytes > 0);
		return readBytes;
	}

	private void read1() {
		while (true) {
			// Takes the next queued operation and drops cancelled ones until a live one or none is
			// found.
			if (currentReadOperation == null) {
				currentReadOperation = readOperationQueue.poll();
			} else {
				break;
			}
			if (currentReadOperation != null) {
				// 判断是否去取消
				if (currentReadOperation.futureTask.isCancelled()) {
					//直接跳过
					currentReadOperation = null;
				}
			} else {
				// 如果未读取
				if (!needRead() && selectionKey != null) {
					// (&)代表去除
					selectionKey.interestOps(selectionKey.interestOps() & ~SelectionKey.OP_READ);
				}
				// With no operation, leftover bytes are kept for a later readData.
				readBuf.compact();
				// 退出
				return;
			}
		}

		// 读取到数据中
		byte[] data = currentReadOperation.data;
		// 已经读取数据的位置
		int readIndex = currentReadOperation.readIndex;
		// 随已收到的数据扩展存储空间
		if (data.length - readIndex < readBuf.remaining() && data.length < currentReadOperation.length) {
			long wanted = Math.max(2L * data.length, (long) readIndex + readBuf.remaining());
			data = Arrays.copyOf(data, (int) Math.min((long) currentReadOperation.length, wanted));
			currentReadOperation.data = data;
		}
		// 需要读取数据的长度,读取两种类型数据,buffer小于需要读取与 大于
		int readLen = Math.min(data.length - readIndex, readBuf.remaining());
		// 读取数据
		readBuf.get(data, readIndex, readLen);
		currentReadOperation.readIndex += readLen;
		// Growth is capped at length, so a completed operation's array has exactly length bytes.
		if (currentReadOperation.readIndex == currentReadOperation.length) {
			// 读取完成回调
			currentReadOperation.futureTask.run();
			// The tag handler runs after the Future completes and may queue the next read, which
			// needRead then sees, so read interest is kept.
			reciveDataWithTag(data, currentReadOperation.tag);
			// 已经读头
			currentReadOperation = null;
			if (!needRead() && selectionKey != null) {
				// (&)代表去除
				selectionKey.interestOps(selectionKey.interestOps() & ~SelectionKey.OP_READ);
			}
		}
		readBuf.compact();

	}

	/**
	 * 向服务端写数据
	 * 
	 * @param channel
	 * @throws IOException
	 */
	final void write(SocketChannel channel) throws IOException {
		// Fills writeBuf from the current operation and sends it. When the buffer empties, it
		// refills. When the channel accepts 0 bytes, the socket is full and the method returns to
		// wait for the next writable event.
		outer: for (;;) {
			// 获取下一个写入数据
			if (!needWrite()) {
				return;
			}
			// true means there is nothing buffered and no operation to take.
			boolean end = fillWriteBuffer();
			if (end) {
				return;
			}
			try {
				do {
					// continue outer runs the finally block first, so the operation is completed
					// and the buffer compacted before refilling.
					if (!writeBuf.hasRemaining()) {
						// 已全部写出,继续下一段数据
						continue outer;
					}
				} while (channel.write(writeBuf) != 0);
			} finally {
				// writeIndex counts bytes copied into writeBuf, so an operation completes once all
				// its bytes are buffered, even if some are still unsent after a zero-byte write.
				if (currentWriteOperation != null && currentWriteOperation.writeIndex == currentWriteOperation.data.length) {
					// 写入完成
					currentWriteOperation.futureTask.run();
					currentWriteOperation = null;
				}
				// Compacting returns the buffer to fill mode, with unsent bytes at the front where
				// needWrite sees them.
				writeBuf.compact();
			}
			// 写入返回0,通道已满
			return;
		}
	}

	/**
	 * 数据填充
	 * 
	 * @return
	 */
	private boolean fillWriteBuffer() {
		while (true) {
			// Takes the next queued operation and skips cancelled ones.
			if (currentWriteOperation == null) {
				currentWriteOperation = writeOperationQueue.poll();
			} else {
				break;
			}
			if (currentWriteOperation != null) {
				// 判断是否去取消
				if (currentWriteOperation.futureTask.isCancelled()) {
					currentWriteOperation = null;
				}
			} else {
				// With no operation, only leftover bytes from an earlier pass remain; they are
				// flipped for sending, or true is returned if there are none.
				if (writeBuf.position() == 0) {
					return true;
				}
				((Buffer) writeBuf).flip();
				return false;
			}
		}

		// 写入数据
		byte[] data = currentWriteOperation.data;
		// 需要写入数据长度
		int writeLen = data.length - currentWriteOperation.writeIndex;
		// Copies at most the free space: a 1000-byte send into an empty buffer copies 512 bytes
		// and leaves writeIndex at 512.
		writeLen = Math.min(writeLen, writeBuf.remaining());
		// 写入数据
		writeBuf.put(data, currentWriteOperation.writeIndex, writeLen);
		currentWriteOperation.writeIndex += writeLen;
		((Buffer) writeBuf).flip();
		return false;
	}

	/**
	 * 异常处理
	 * 
	 * @param th
	 */
	abstract void uncaughtException(Throwable th);

	/**
	 * 连接
	 */
	abstract void onConnected();

	/**
	 * 断开连接
	 */
	abstract void disConnected(Throwable e);
	
}
