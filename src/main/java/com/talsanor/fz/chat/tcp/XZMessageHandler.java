/*
 * Callback that FZChat.dispatch calls for each received message; its result is ignored there.
 */
package com.talsanor.fz.chat.tcp;

/**
 * 所有的Message处理类需要实现此类,
 *
 */
public interface XZMessageHandler {

	boolean handler(Message msg);

}
