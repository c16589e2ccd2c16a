/*
 * Runs one background thread around a Selector and drives every TcpClient handed to it. connect
 * queues the client and wakes the selector; the thread then opens a non-blocking channel,
 * registers it for connect and starts the connection. Each time a key fires, the thread
 * resynchronises read and write interest with the client's pending operations, then calls the
 * client's read, write or connect-completion hooks. start must run before connect, because connect
 * uses the selector. stop closes the selector, which ends the loop.
 */
package com.talsanor.fz.chat.tcp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 在一条线程中通过 Selector 处理所有连接的读写
 */
public class EventLoop {
	private Selector selector;
	/**
	 * Concurrent queue because connect is called from other threads while the IO thread drains it
	 * in addNewConnection.
	 */
	private Queue<TcpClient> queue = new ConcurrentLinkedQueue<TcpClient>();

	/**
	 * 连接
	 * 
	 * @param c
	 */
	public void connect(TcpClient c) {
		queue.add(c);
		// Breaks a blocked select so the loop goes round and registers the new client promptly.
		selector.wakeup();
	}

	/**
	 * 开始
	 * 
	 * @param daemon
	 *            守护线程
	 * @throws IOException
	 */
	public void start(boolean daemon) throws IOException {
		// Each EventLoop opens its selector once; a second start throws.
		if (selector != null) {
			throw new IllegalStateException("已经启动...");
		}
		selector = Selector.open();
		Thread thread = new Thread(new IoTask());
		thread.setDaemon(daemon);
		thread.start();
	}

	/**
	 * 停止
	 * 
	 * @throws IOException
	 */
	public void stop() throws IOException {
		if (selector != null) {
			selector.close();
		}
	}

	public boolean isStop() {
		return (selector == null || !selector.isOpen());
	}

	private class IoTask implements Runnable {

		@Override
		public void run() {
			while (selector.isOpen()) {
				try {
					addNewConnection();
				} catch (IOException e) {
					//如果发生异常则继续
					e.printStackTrace();
					continue;
				}

				try {
					// A wakeup with no ready keys returns 0, which goes back to addNewConnection
					// without handling events.
					if (selector.select() == 0) {
						continue;
					}
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}

				handlerEvent();
			}
		}

		private void handlerEvent() {
			Iterator<SelectionKey> iter = selector.selectedKeys().iterator();
			while (iter.hasNext()) {
				SelectionKey key = iter.next();
				// The selected set is not cleared by the selector, so the key must be removed here
				// or it would be reported again.
				iter.remove();

				SocketChannel sc = (SocketChannel) key.channel();
				TcpClient c = (TcpClient) key.attachment();

				// Interest is re-added here because sends and reads queued from other threads may
				// have arrived since the key was last set.
				if (c.needWrite()) {
					// 需要写
					if ((key.interestOps() & SelectionKey.OP_WRITE) != SelectionKey.OP_WRITE) {
						key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
					}
				}

				if (c.needRead()) {
					// 需要读
					if ((key.interestOps() & SelectionKey.OP_READ) != SelectionKey.OP_READ) {
						key.interestOps(key.interestOps() | SelectionKey.OP_READ);
					}
				}

				try {
					if (key.isReadable()) {
						// 可读
						if (onRead(key, sc, c) == -1) {
							disConnection(key, c, null);
							continue;
						}
					}
					// A pending connect is finished only when the key is not also writable in this
					// pass.
					if (key.isWritable()) {
						// 可写
						onWrite(key, sc, c);
					} else if (key.isConnectable()) {
						// 可连接
						onConnect(key, sc, c);
					}
				} catch (IOException e) {
					// An IOException ends the connection with its cause; any other exception goes
					// to the client and the key stays registered.
					disConnection(key, c, e);
				}catch(Exception exception){
					c.uncaughtException(exception);
				}

			}
		}

		private void disConnection(SelectionKey key, TcpClient c, IOException e) {
			c.disConnected(e);
			key.cancel();
			// Clearing the client's key stops later send or readData calls from touching the
			// cancelled key.
			c.setSelectionKey(null);
		}

		private void onWrite(SelectionKey key, SocketChannel sc, TcpClient c) throws IOException {
			c.write(sc);
			// OP_WRITE is dropped once nothing is left to write, since an idle connected socket is
			// almost always writable and would wake select on every pass.
			if (!c.needWrite()) {
				// 不需要再写
				key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
			}
		}

		private int onRead(SelectionKey key, SocketChannel sc, TcpClient c) throws IOException {
			return c.read(sc);
		}

		private void onConnect(SelectionKey key, SocketChannel sc, TcpClient c) throws IOException {
			// 连接
			sc.finishConnect();// 完成连接
			// Replaces OP_CONNECT with read interest, then adds write interest only if data was
			// queued before the connection finished.
			key.interestOps(SelectionKey.OP_READ);// 设置可读
			c.onConnected();
			if (key != null) {
				if (c.needWrite()) {
					// 需要写
					key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
				}

				if (c.needRead()) {
					// 需要读
					key.interestOps(key.interestOps() | SelectionKey.OP_READ);
				}
			}

		}

		private void addNewConnection() throws IOException {
			try {

				while (!queue.isEmpty()) {
					TcpClient c = queue.poll();
					if (c != null) {
						SocketChannel sc = null;
						try {
							sc = SocketChannel.open();
							sc.configureBlocking(false);
							// Registers before connecting and attaches the client, so the key
							// already exists when the connect event fires.
							SelectionKey register = sc.register(selector, SelectionKey.OP_CONNECT);
							// 设置
							register.attach(c);
							sc.connect(new InetSocketAddress(c.getHost(), c.getPort()));
							c.setSelectionKey(register);
						} catch (Exception e) {
							closeQuietly(sc);
							// Failure closes the half-made channel and reports it through
							// disConnected, where FZChat may schedule a retry.
							c.disConnected(e);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void closeQuietly(SocketChannel sc) {
			if (sc == null) {
				return;
			}
			try {
				sc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
