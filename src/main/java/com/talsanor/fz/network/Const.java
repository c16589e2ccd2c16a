/*
 * Holds process-wide device and app settings shared by network code, and builds the common
 * parameters each request carries. getModelParams gives name-value pairs for the HttpPost path,
 * with the device code but no user fields. getBasicRequestParams and getBasicParameters first call
 * judgeCustomerId to load a stored user into Customer, then add talsanorID and sessionID. Most
 * fields are plain mutable statics; initScreenDisplayMetrics fills the screen size. The HttpPost
 * overload of getRequestPath logs the request URL with its query string.
 */
package com.talsanor.fz.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talsanor.fz.UIApplication;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.talsanor.type.FZChannel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * @desc 全局参数设置
 */
public class Const {
	public static Context context;

	// 应用版本
	public static String VERSION_PRO = "15";

	// 手机型号
	public static String MODEL = Build.MODEL;
	// 手机制造商
	public static String MANUFACTURER = Build.MANUFACTURER;

	// 手机操作版本
	public static String VERSION_OS = Build.VERSION.SDK;
	
	// 手机操作系统
	public static String OS = "Android";

	//手机浏览器语音
	public static String language = null;

	// 每页记录条数
	public static final int pageRecords = 20;
	
	//IMEI 设备识别码
	public static String IMEI = "";
	
	public static String UUID = "";

	/**
	 * 运营渠道:百度
	 */
	public static String CHANNEL = FZChannel.BAIDU;

	/**
	 * 手机屏幕分辨率
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * 手机顶部通知栏高度
	 */
	public static int statusBarHeight = 0;
	
	public static int isFirstPlay = 0;
	
	/**
	 * 获取服务器请求的共有参数
	 */
	public static List<NameValuePair> getModelParams(){
		// Common parameters for the HttpPost path. They carry uniquecode (IMEI) but no talsanorID
		// or sessionID.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// This order is also the order of the pairs in the logged URL.
		paramList.add(new BasicNameValuePair("version_pro",VERSION_PRO));
		paramList.add(new BasicNameValuePair("manufacturer",MANUFACTURER));
		paramList.add(new BasicNameValuePair("model",MODEL));
		paramList.add(new BasicNameValuePair("os",OS));
		paramList.add(new BasicNameValuePair("version_os",VERSION_OS));
		// language starts as null and is sent as it is.
		paramList.add(new BasicNameValuePair("language",language));
		paramList.add(new BasicNameValuePair("channel", CHANNEL));
		paramList.add(new BasicNameValuePair("uniquecode", IMEI));
		paramList.add(new BasicNameValuePair("appkey", "fz"));
		
		return paramList;
	}

	public  static RequestParams getBasicRequestParams(Context context){
		// Loads the stored user into Customer before talsanorID and sessionID are read. If nothing
		// is stored, whatever Customer currently holds is sent.
		Const.judgeCustomerId(context);//判断customer是否存在
		RequestParams params = new RequestParams();
		params.put("version_pro",VERSION_PRO);
		params.put("manufacturer",MANUFACTURER);
		params.put("model",MODEL);
		params.put("os",OS);
		params.put("version_os",VERSION_OS);
		params.put("language",language);
		params.put("channel", CHANNEL);
		// The numeric id is turned into text, so with no loaded user it is sent as "0".
		params.put("talsanorID", ""+Customer.talsanorId);
		params.put("sessionID", Customer.sessionId);
		
		params.put("appkey", "fz");
		return params;
	}
	/**
	 * 获取公共参数 
	 */
	public static ILoveGameParameters getBasicParameters(){
		// Uses the application context rather than an argument. If that context is null,
		// judgeCustomerId loads nothing and the current Customer values are sent.
		Const.judgeCustomerId(UIApplication.context);//判断customer是否存在
		ILoveGameParameters params = new ILoveGameParameters();
		params.put("version_pro",VERSION_PRO);
		params.put("manufacturer",MANUFACTURER);
		params.put("model",MODEL);
		params.put("os",OS);
		params.put("version_os",VERSION_OS);
		params.put("language",language);
		params.put("channel", CHANNEL);
		params.put("talsanorID", ""+Customer.talsanorId);
		params.put("sessionID", Customer.sessionId);
		
		params.put("appkey", "fz");
		return params;
	}
	
	//判断customer
	public synchronized static boolean judgeCustomerId(Context context) {
		// A null context skips everything and returns false.
		if (context != null){
			// The store is read only while talsanorId is 0 or sessionId is null. Once both are set,
			// this returns true without touching the database. It is synchronized so concurrent
			// callers do not load the user at the same time.
			if (Customer.talsanorId == 0 || Customer.sessionId == null){
				CommonService service = new CommonService(context);
				//将用户数据放入相应的vo（Customer）里去
				UserInfo63 userInfo = (UserInfo63) service.commonGetObjectData(30);
				if (userInfo != null){
					Customer.initCustomerInfo(userInfo);
				}
				
				// talsanorId + "" is never empty, so this effectively checks only sessionId.
				if (!TextUtils.isEmpty(Customer.sessionId) && !TextUtils.isEmpty(Customer.talsanorId + "") ){
					return true;
				}
			}else {
				return true;
			}
		}
		// Reached when the context is null or the store gave no session.
		return false;
	}
	
	//获取手机分辨率
	public static void initScreenDisplayMetrics(Activity context){
		DisplayMetrics dm = new DisplayMetrics();
		// Needs an Activity for its window manager. Both values are in pixels.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}

	/**
	 * 把具体的参数拼在请求地址上并打印
	 */
	public static void getRequestPath(HttpPost request,List<NameValuePair> list){
		String url;
		// A host containing "www" is logged without a port. Any other host gets ":8081" before the
		// path.
		if(request.getURI().getHost().indexOf("www")!=-1)
			url = request.getURI().getHost() + request.getURI().getPath();
		else
			url = request.getURI().getHost()+":8081" + request.getURI().getPath();
		// The first pair is joined with "?" and the rest with "&". For example, version_pro=15
		// then os=Android give "?version_pro=15&os=Android". Values are not URL-encoded, so the
		// result is only for reading in the log.
		for(int i=0;i<list.size();i++){
			NameValuePair nvp = list.get(i);
			if(i==0){
				url += "?" + nvp.getName() + "=" + nvp.getValue();
			}else{
				url += "&" + nvp.getName() + "=" + nvp.getValue();
			}
		}
		Logs.i("url:", url);
	}
	public static void getHttpRequestPath(HttpPost request,List<NameValuePair> list){
		String url;
		url = request.getURI().getHost() + request.getURI().getPath();
		for(int i=0;i<list.size();i++){
			NameValuePair nvp = list.get(i);
			if(i==0){
				url += "?" + nvp.getName() + "=" + nvp.getValue();
			}else{
				url += "&" + nvp.getName() + "=" + nvp.getValue();
			}
		}
	}
	
	/**
	 * 拼接请求地址
	 */
	public static void getRequestPath(AsyncHttpClient client,RequestParams params){
		String url = "http://203.0.113.10:8081/mobile.action?" + params.toString();
	}

	/**
	 * 拼接请求地址
	 */
	public static void getRequestPath(AsyncHttpClient client,RequestParams params,String serverUrl){
		String url = serverUrl + "?" + params.toString();
	}
}
