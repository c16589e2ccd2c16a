/*
 * Keeps one static set of message handlers, which FZChat.dispatch iterates for every received
 * message. Adding, removing and clearing all change that same set, so registration takes effect
 * for the next message.
 */
package com.talsanor.fz.chat.tcp;

import java.util.HashSet;
import java.util.Set;

/**
 * 订阅 或者取消订阅
 *
 */
public class XZMessageHandlerFactory {

	private static Set<XZMessageHandler> msgHandler = new HashSet<XZMessageHandler>();

	/**
	 * 获取消息处理的监听器
	 * 
	 * @return
	 */
	public static Set<XZMessageHandler> getHandler(){
		// Returns the live set; a handler that adds or removes handlers while dispatch iterates
		// can make the iterator throw ConcurrentModificationException.
		return msgHandler;
	}
	/**
	 * 移除所有的消息监听器
	 */
	public static void removeAllMessageHandler() {
		msgHandler.clear();
	}
	/**
	 * 加入监听器
	 * @param handler
	 */
	public static void addMessageHandler(XZMessageHandler handler) {
		if (null != handler) {
			// A set's add keeps an existing equal element, so removing first makes this instance
			// replace it.
			removeMessageHandler(handler);
			msgHandler.add(handler);
		}
	}
	/**
	 * 移除一个某个监听器
	 * @param handler
	 */
	public static void removeMessageHandler(XZMessageHandler handler) {
		if (null != handler) {
			msgHandler.remove(handler);
		}
	}
	/**
	 * 判断某个监听器是否已加入
	 * @param handler
	 * @return
	 */
	public static boolean getMessageHandler(XZMessageHandler handler) {
		if (null != msgHandler) {
			// Membership uses the handler's equals and hashCode.
			if (msgHandler.contains(handler))
				return true;
		}
		return false;
	}

}
