/*
 * Posts form-encoded parameters to a URL and passes the response stream to a PullXmlHandler, which
 * turns it into a typed result. getInputStream does the HTTP work with 20-second connect and read
 * timeouts, and returns a buffered body only for status 200. The parsePullXml overloads differ on
 * a missing stream. The first returns null without calling the handler when getInputStream returns
 * null, but if getInputStream throws, every overload calls the handler with a null stream. One
 * shared instance is exposed through getInstance.
 */
package com.talsanor.fz.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class NetWorkUtil {

	private static final NetWorkUtil instance = new NetWorkUtil();
	private NetWorkUtil() { }
	public static NetWorkUtil getInstance() { 
		return instance; 
	}
	
	public <T> T parsePullXml(String webservice, List<NameValuePair> params, PullXmlHandler<T> pullXmlHandler, String method){
		InputStream inputStream = null;
		
		try {
			inputStream = getInputStream(webservice,params);
			// A null return skips the handler. An exception bypasses this check, so the handler
			// below receives null.
			if(inputStream==null)return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return pullXmlHandler.handle(inputStream,method);
	}  
	
	/**
	 * Unlike the first overload, the handler is called even when no stream came back.
	 */
	public <T> T parsePullXml(String webservice, List<NameValuePair> params, PullXmlHandler<T> pullXmlHandler, String method,int pageIndex){
		InputStream inputStream = null;
		try { 
			inputStream = getInputStream(webservice,params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return pullXmlHandler.handle(inputStream,method);
	}
	

	
	/**
	 * Parses a stream the caller already holds, with no network call.
	 */
	public <T> T parsePullXml(InputStream inputStream, PullXmlHandler<T> pullXmlHandler, String method){
		return pullXmlHandler.handle(inputStream,method);
	} 
	
	private InputStream getInputStream(String webServie,List<NameValuePair> paramList) throws UnsupportedEncodingException,ClientProtocolException, IOException {
		HttpPost request = new HttpPost(webServie);
		// The parameters are sent as a UTF-8 form body.
		request.setEntity(new UrlEncodedFormEntity(paramList, HTTP.UTF_8));
		request.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT,20000);
		request.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 20000);
		request.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
		// Logs the full request before it is sent.
		Const.getRequestPath(request,paramList);
		HttpResponse response = null;
		// A new client for each call, shut down in the finally block below.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// These three leave response null, which leads to the null return. Other I/O errors
			// propagate to the caller.
			try {
				response = client.execute(request);
			} catch (NoHttpResponseException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// Any status other than 200 gives null. On success the content is buffered and returned
			// as a stream for the handler to read.
			if (response != null&&response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Buffering reads the body before the finally block shuts down the connection
				// manager, so the returned stream stays readable afterwards.
				return new BufferedHttpEntity(response.getEntity()).getContent();
			} else {
				if (response != null && response.getEntity() != null) {
					// Releases any unread body of a non-200 reply.
					response.getEntity().consumeContent();
				}
				return null;
			}
		} finally {
			// Runs on every path, including the successful return.
			client.getConnectionManager().shutdown();
		}
	}
}
