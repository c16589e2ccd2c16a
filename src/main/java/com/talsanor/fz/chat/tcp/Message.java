/*
 * Holds one packet's fields in wire order: a 3-byte marker, 2-byte id, 1-byte encryption type,
 * 4-byte request type, 2-byte client version, 4-byte body length and the body. The two-argument
 * constructor fills in the marker "XZM", the next id, encryption 0, version 1 and the body's
 * length. AbstractFZChat.msg2bytes encodes these fields, and received messages are built with
 * clientVersion 0.
 */
package com.talsanor.fz.chat.tcp;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * tcp通信的消息包
 * <li>1 3byte标识位<br>
 * <li>2 2 byte messageID<br>
 * <li>3 1 byte encryptType<br>
 * <li>4 4 byte responseType<br>
 * <li>5 2 byte clientVersion<br>
 * <li>6 4  byte bodyLength<br>
 * <li>7 [length] content<br>
 * 
 */
public class Message {

	private byte[] tag;// 标识位
	// 2 byte
	private short msgID;
	//1 byte
	private byte encryptType;
	private static final byte CURRENT_ENCRYPT_TYPE = 0x00;
	//4 byte
	private int requestType;
	private static final short CURRENT_VERSION = 1;
	//2 byte
	private short clientVersion;
	//4 byte
	private int bodyLength;
	private byte[] data;

	
	public Message() {
		
	}
	public Message(int requestType, byte[] body) {
		// body must be non-null, since bodyLength is read from body.length.
		this("XZM".getBytes(), buildMsgID(), CURRENT_ENCRYPT_TYPE, requestType, CURRENT_VERSION, body.length, body);
	}

	/**
	 * Shared by all messages; atomic, so constructors on different threads get distinct counter
	 * values.
	 */
	private static final AtomicInteger msgIDBuilder = new AtomicInteger();

	private static short buildMsgID() {
		// The cast keeps the low 16 bits: counter 32768 gives -32768, and 65536 gives 0 again.
		return (short) msgIDBuilder.addAndGet(1);
	}
	

	public Message(byte[] tag, short msgID, byte encryptType, int requestType, short clientVersion, int bodyLength,
			byte[] data) {
		this.tag = tag;
		this.msgID = msgID;
		this.encryptType = encryptType;
		// AbstractFZChat passes the responseType read from a received head into this field.
		this.requestType = requestType;
		this.clientVersion = clientVersion;
		this.bodyLength = bodyLength;
		this.data = data;
	}

	public byte[] getTag() {
		return tag;
	}

	public void setTag(byte[] tag) {
		this.tag = tag;
	}

	public short getMsgID() {
		return msgID;
	}

	public void setMsgID(short msgID) {
		this.msgID = msgID;
	}

	public byte getEncryptType() {
		return encryptType;
	}

	public void setEncryptType(byte encryptType) {
		this.encryptType = encryptType;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public short getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(short clientVersion) {
		this.clientVersion = clientVersion;
	}

	public int getBodyLength() {
		return bodyLength;
	}

	public void setBodyLength(int bodyLength) {
		this.bodyLength = bodyLength;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// data must be set, and it is decoded with the platform default charset.
		return "Message{" +
				"tag=" + Arrays.toString(tag) +
				", msgID=" + msgID +
				", encryptType=" + encryptType +
				", requestType=" + requestType +
				", clientVersion=" + clientVersion +
				", bodyLength=" + bodyLength +
				", data=" + new String(data) +
				'}';
	}
}
