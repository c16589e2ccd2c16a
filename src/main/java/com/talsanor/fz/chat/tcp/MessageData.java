/*
 * Builds the two requests the client sends: login, with request type 1 and a JSON body of session,
 * user and device fields, and check, with type 2 and an empty body, which SocketTimeTask sends as
 * a heartbeat.
 */
package com.talsanor.fz.chat.tcp;

import android.util.Log;

import com.talsanor.fz.network.Const;
import com.talsanor.fz.vo.Customer;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageData {
	/**
	 * 当连接成功时候进行登录注册
	 * @return
	 */
	public static Message login(){
		Message msg = null;
		try {
			Log.i("===========>","------"+Customer.talsanorId);
			JSONObject user = new JSONObject();
			user.put("sessionID", Customer.sessionId);
			user.put("talsanorID", Customer.talsanorId);
			user.put("manufacturer", Const.MANUFACTURER);
			user.put("model", Const.MODEL);
			user.put("os", Const.OS);
			user.put("osVersion", Const.VERSION_OS);
			user.put("pid", "1");
			msg = new Message(1, user.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
	/**
	 * 检测
	 * @return
	 */
	public static Message check(){
		Message msg = null;
		// An empty body encodes to a 16-byte packet that is all head.
		msg = new Message(2, new byte[0]);
		return msg;
	}
}
