/*
 * Splits the TCP stream from the configured chat server into messages by alternating two reads: a
 * fixed 14-byte head, then a body whose length is taken from that head. The two reads share
 * headBuffer, so the body step re-reads the head that the head step left there. Each finished body
 * becomes a Message handed to the subclass's dispatch, and readHead queues the next head read.
 * Outgoing messages are encoded by msg2bytes and put on TcpClient's send queue.
 */
package com.talsanor.fz.chat.tcp;

import com.talsanor.config.ServerHost;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 逻辑 <br>
 * <li>作为一个连接的TcpClient</li> <br>
 * <li>接受消息或者TAG,然后将其转发给</li> <br>
 * <li>dispatch,</li>
 * 
 */
public abstract class AbstractFZChat extends TcpClient {
	/**
	 * 读,用于表示读头或者读内容的 TAG
	 */
	private static final long READ_TAG_HEAD = 0L;
	private static final long READ_TAG_BODY = 1L;
	/**
	 * 服务器HOST 和 端口
	 */
	private static final String host = ServerHost.TCPSERVER;
	private static final int port = ServerHost.TCPPORT;
	
	/**
	 * 消息头长度
	 */
	private static final int HEAD_LEN = 14;
	/**
	 * 是否接收数据
	 */
	private boolean isRecv = false;
	
	/**
	 * 头数据
	 */
	private final ByteBuffer headBuffer = ByteBuffer.allocate(HEAD_LEN);

	
	public AbstractFZChat() {
		//调用父类
		super(host, port);
	}
	/**
	 * 开始接收数据
	 */
	protected void beginRecive() {
		// Only the first call on an object queues a head read; after that the body branch queues
		// every later head read itself.
		if(!isRecv){
			
			readHead();
			isRecv = true;
		}    
	}

	@Override
	void reciveDataWithTag(byte[] data, long tag) {
		
		if (tag == READ_TAG_HEAD) {
			// 头
			System.out.println("---------------------- "+data.length+"     "+headBuffer.remaining());
			// readHead cleared headBuffer and asked for exactly HEAD_LEN bytes, so data fills it
			// and the flip sets the limit to 14.
			headBuffer.put(data);// head
			((Buffer) headBuffer).flip();
			byte[] fix = new byte[3];
			headBuffer.get(fix);// fix,
			// The first three head bytes must be the ASCII marker "XZM"; any other packet throws
			// out of the IO thread's handler.
			if (!"XZM".equals(new String(fix))) {
				throw new IllegalArgumentException("不支持的TAG " + new String(fix) + " ,包错误!");
			}
			((Buffer) headBuffer).position(10);
			int len = headBuffer.getInt();
			if (len < 0) {
				throw new IllegalArgumentException("不支持的长度 " + len + " ,包错误!");
			}
			// For example, a length field of 120 queues a 120-byte read tagged READ_TAG_BODY, and
			// its data comes back through the else branch.
			readData(len, READ_TAG_BODY);// 读取内容
		} else if (tag == READ_TAG_BODY) {
			// body
			((Buffer) headBuffer).position(0);
			// 信息头
			byte[] fix = new byte[3];
			headBuffer.get(fix);// fix
			short msgID = headBuffer.getShort();// messageID
			byte encryptType = headBuffer.get();// encryptType
			int responseType = headBuffer.getInt();// responseType
			int len = headBuffer.getInt();// length

			// 信息内容
			Message msg = new Message(fix, msgID, encryptType, responseType, (short) 0, len, data);
			// 转发消息,包括内容
			dispatch(msg);
			// 重新设置读取头
			readHead();
		}
	}
	
	
	/**
	 * The returned Future completes when TcpClient has taken all the encoded bytes of the message.
	 */
	public Future<?> send(Message msg){
		return send(msg2bytes(msg));
	}
	
	public Future<?> send(Message msg,Runnable callable){
		return send(msg2bytes(msg),callable);
	}
	public <V>  Future<V> send(Message msg,Callable<V> callable){
		return send(msg2bytes(msg),callable);
	}
	/**
	 * 读取头
	 */
	private void readHead() {
		((Buffer) headBuffer).clear();
		readData(HEAD_LEN, READ_TAG_HEAD);
	}


	protected abstract void dispatch(Message msg);

	// ---------- 编码
	/**
	 * Message 转化为bytes
	 * 
	 * @param msg
	 * @return
	 */
	private byte[] msg2bytes(Message msg) {
		// The outgoing head is 3+2+1+4+2+4 = 16 bytes, so a 20-byte body gives a 36-byte packet;
		// getData() must not be longer than getBodyLength(), or put throws
		// BufferOverflowException.
		ByteBuffer buffer = ByteBuffer.allocate(msg.getBodyLength() + 3 + 2 + 1 + 4 + 2 + 4);
		buffer.put(msg.getTag());// tag
		buffer.putShort(msg.getMsgID());// messageId
		buffer.put(msg.getEncryptType());// encryptType
		buffer.putInt(msg.getRequestType());// requestType
		buffer.putShort(msg.getClientVersion());// clientVersion
		buffer.putInt(msg.getBodyLength());// bodyLenghth
		buffer.put(msg.getData());
		return buffer.array();
	}

}
