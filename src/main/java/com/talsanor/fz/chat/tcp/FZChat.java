/*
 * Concrete chat connection, with static helpers that manage one shared EventLoop, the current
 * connection and its heartbeat timer. connectSocket builds a fresh loop, connection and timer when
 * no loop is running. On connect, the connection starts receiving and sends a login message. On
 * disconnect, it schedules a reconnect after 5 seconds, up to 11 attempts, then shuts down the
 * reconnect executor and stops the heartbeat. Every received message is passed to each handler in
 * XZMessageHandlerFactory.
 */
package com.talsanor.fz.chat.tcp;

import com.talsanor.fz.UIApplication;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.Utils;

import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 聊天服务器的TCP连接
 *
 */
public   class FZChat extends AbstractFZChat {
	/**
	 * 配合EventLoop
	 */
	private final EventLoop c;
	//当前连接
	private static AbstractFZChat fzChat;
	/**
	 * 重连线程池
	 */
	private final ScheduledExecutorService scheduledExecutorService;
	
	/**
	 * 心跳计时
	 */
	private static SocketTimeTask socketTimeTask;
	private static EventLoop eventLoop = new EventLoop();
	/**
	 * 重连次数
	 */
	private static int count = 0;
	/**
	 * A single daemon thread runs only the delayed reconnect tasks, so it does not keep the JVM
	 * alive.
	 */
	public FZChat(EventLoop c) {
		this.c = c;
		scheduledExecutorService = Executors.newScheduledThreadPool(1,new ThreadFactory() {
			
			@Override
			public Thread newThread(Runnable r) {
				Thread thread;
				if(r!=null)
				 thread = new Thread(r);
				else 
					thread = new Thread();
				thread.setDaemon(true);//守护线程
				return thread;
			}
		});
	}
	
	@Override
	void onConnected() {
		
		Logs.i("msg=============>", "建立连接");
		// Resetting the counter gives a later drop a full set of retries.
		count = 0;
		beginRecive();//开始接受数据
		
	     // The login goes through the static current connection, which is this object when it was
	     // created by connectSocket.
	     if(FZChat.fzChat!=null&&Utils.isNetworkAvailable(UIApplication.context)){
	    	   FZChat.fzChat.send(MessageData.login());
	     }
	}

	@Override
	void disConnected(Throwable th) {
		Logs.i("msg=============>", "连接断开");
		//最大重连11次
		if(count<11){
			final FZChat chat = this;
			scheduledExecutorService.schedule(new Runnable() {
				@Override
				public void run() {
					c.connect(chat);
					count++;
				}
			}, 5, TimeUnit.SECONDS);
		}else{
	     scheduledExecutorService.shutdown();//关闭重连线程池
	     socketTimeTask.stopTimer();
		}
	}

	@Override
	void uncaughtException(Throwable e) {
		
	}


	@Override
	protected void dispatch(Message msg) {
		final Set<XZMessageHandler> msgHandlerList;
    	// Handlers run on the EventLoop thread, in the set's iteration order, and their boolean
    	// results are ignored.
    	msgHandlerList=	XZMessageHandlerFactory.getHandler();
    	for(XZMessageHandler msgHandler:msgHandlerList)
		   msgHandler.handler(msg);
	}
	
	/**
     * 连接聊天服务器
     */
    public static void connectSocket(){
        try {
            //需要判断网络
            if (!Utils.isNetworkAvailable(UIApplication.context))
                return;
            // A running loop makes this a no-op; the initial static loop was never started, so
            // isStop is true and the first call builds everything.
            if (eventLoop == null || eventLoop != null && eventLoop.isStop()) {
                Logs.i("Socket init:", "------------");
                if(socketTimeTask != null)
                    socketTimeTask.stopTimer();
                // After shutdown the old connection's executor rejects new reconnect tasks.
                if(fzChat instanceof FZChat)
                    ((FZChat) fzChat).scheduledExecutorService.shutdown();
                eventLoop = new EventLoop();
                // The loop must be started before connect, which uses its selector.
                eventLoop.start(false);
                fzChat = new FZChat(eventLoop);
                eventLoop.connect(fzChat);
                if(UIApplication.context != null){
                    socketTimeTask = new SocketTimeTask(UIApplication.context,fzChat);
                }
                socketTimeTask.restartTimer();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void disConnectSocket(){
        if(eventLoop != null){
            try {
                eventLoop.stop();
                // Nulling the loop lets the next connectSocket call build a new one.
                eventLoop = null;
                if(socketTimeTask != null)
                    socketTimeTask.stopTimer();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
