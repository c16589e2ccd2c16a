/*
 * Turns a server result string such as "#200" into an empty Message posted to a Handler supplied
 * by the caller, and the caller's handleMessage reacts to its what code. The MSG_ARG constants are
 * those what codes. sendResultHandler compares the string against fixed codes in order. A success
 * picks its message from pos, a listed error code picks a fixed message, and a null result means
 * there was no server reply. Codes that are not listed post nothing, as do several listed groups,
 * so the caller gets no callback for them.
 */
package com.talsanor.fz.util;

import android.os.Handler;

/**
 * Although the class extends Handler, messages go to the handler argument and not to this
 * instance.
 */
public class ResultHandler extends Handler{
	
	public 	static final int MSG_ARG_NETWORK_ERROR = 1;
	public static final int MSG_ARG_NOT_DATA = 2;
	public static final int MSG_ARG_UPDATE_DATA_COMMENT = 3;
	public static final int MSG_ARG_REQUEST_OK = 4;
	public static final int MSG_ARG_UPDATE_TRACK_DATA = 5;
	public static final int MSG_ARG_UPDATE_DATA_ALL =  6;
	public static final int MSG_ARG_UPDATE_DATA=8;
	public static final int MSG_ARG_UNLOGIN=9;
	public static final int MSG_ARG_REQUEST_ERROR=10;
	public static final int MSG_ARG_PARAMS_ERR=11;
	public static final int MSG_ARG_NO_LOCATION=12;
	public static final int MSG_ARG_PHOTO_DELETED=14;
	
	/**
	 * 群不存在或者已经删除-422
	 */
	public static final int MSG_ARG_GROUP_NOEXIST=15;
	
	/***
	 * 密码不正确等-210
	 */
	public static final int MSG_ARG_LOGIN_ERROR=16;
	
	/***
	 * 好友关系不存在
	 */
	public static final int MSG_ARG_FRI_NOTEXIST=17;
	/***
	 * 非管理员
	 */
	public static final int MSG_ARG_NO_ADMIN=18;
	/***
	 * 客户端的请求非法
	 */
	public static final int MSG_ARG_INVALID_REQUEST=19; 
	/***
	 * 更新发现页面
	 */
	public static final int MSG_ARG_UPDATE_DISCOVER_DATA=20;
	/***
	 *昵称已存在
	 */
	public static final int MSG_ARG_NICKNAME_EXIST=307; 
	/***
	 * 作品不存在
	 */
	public static final int MSG_ARG_POST_NOT_EXIST = 21;
	  /**
	   * pos matters only for "#200" and for null results. For example, "#200" with pos 3 posts
	   * MSG_ARG_UPDATE_DATA_COMMENT (3), with pos 4 it posts MSG_ARG_UPDATE_TRACK_DATA (5), and
	   * with pos 7 it posts MSG_ARG_REQUEST_OK (4). The method is synchronized on this instance,
	   * so callers that share it post one at a time.
	   */
	  public synchronized void sendResultHandler(String result,Handler handler,int pos)
      {
          if(result!=null)
          {
              	// Matching is exact and case-sensitive, so "200" without the hash, or a code with
              	// extra spaces, posts nothing.
              	if("#200".equals(result))//success 
              	{
              		// pos 0 asks for the full-refresh message; any pos other than 0, 3 and 4 falls
              		// back to the plain success message.
              		if(pos==0)
              			handler.sendEmptyMessage(MSG_ARG_UPDATE_DATA_ALL);
              		else if(pos==3)
              			handler.sendEmptyMessage(MSG_ARG_UPDATE_DATA_COMMENT);
                    else if(pos == 4)
                    	handler.sendEmptyMessage(MSG_ARG_UPDATE_TRACK_DATA);
              		else handler.sendEmptyMessage(MSG_ARG_REQUEST_OK);//成功
              	}
              	else if("#210".equals(result))
              	{
              		handler.sendEmptyMessage(MSG_ARG_LOGIN_ERROR);;
              	}
              	else if("#211".equals(result))
              	{
              		handler.sendEmptyMessage(MSG_ARG_UNLOGIN);
              	}
              	else if("#212".equals(result) || "#425".equals(result)
              			|| "#214".equals(result) || "#215".equals(result)
              			|| "#220".equals(result) || "#221".equals(result))
              	{
              		// these codes send no message
              	}
              	else if("#222".equals(result))
              	{
              		handler.sendEmptyMessage(MSG_ARG_FRI_NOTEXIST);
              	}
              	else if("#230".equals(result)
              			|| "#231".equals(result)
              			|| "#232".equals(result)
              			|| "#233".equals(result)
              			|| "#234".equals(result))
              	{
              		// these codes send no message
              	}
              	else if("#311".equals(result))
              	{
              		handler.sendEmptyMessage(MSG_ARG_NOT_DATA);
              	}
              	else if("#410".equals(result))
              	{
              		handler.sendEmptyMessage(MSG_ARG_REQUEST_ERROR);
              	}
              	else if("#411".equals(result))
              	{
              		handler.sendEmptyMessage(MSG_ARG_PARAMS_ERR);
              	}
              	else if("#412".equals(result) || "#413".equals(result))
              	{
              		// these codes send no message
              	}
              	else if("#500".equals(result))
              	{
              		handler.sendEmptyMessage(MSG_ARG_NETWORK_ERROR);
              	}
              	else if("#510".equals(result) || "#511".equals(result))
              	{
              		// these codes send no message
              	}
              	else if("#417".equals(result))
              	{
              		handler.sendEmptyMessage(MSG_ARG_PHOTO_DELETED);
              	}
              	else if("#422".equals(result))
              	{
              		handler.sendEmptyMessage(MSG_ARG_GROUP_NOEXIST);
              	}
              	else if("#429".equals(result))
              	{
              		handler.sendEmptyMessage(MSG_ARG_INVALID_REQUEST);
              	}
              	else if("#217".equals(result))
          		{
          		   handler.sendEmptyMessage(MSG_ARG_NO_ADMIN);
          		}
				else if ("#513".equals(result)) {
					handler.sendEmptyMessage(MSG_ARG_INVALID_REQUEST);
				}
				else if ("#420".equals(result)) {
					handler.sendEmptyMessage(MSG_ARG_NICKNAME_EXIST);
				}
				else if ("#434".equals(result)) {
					handler.sendEmptyMessage(MSG_ARG_POST_NOT_EXIST);
				}
          } else {
        	  //没有连接服务端
        	  if(pos != -1) {
        		  handler.sendEmptyMessage(MSG_ARG_NETWORK_ERROR);
        	  } else {
        		  handler.sendEmptyMessage(MSG_ARG_NO_LOCATION);
        	  }
        	  
          }
      }
}
