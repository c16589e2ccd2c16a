/*
 * Callback base for AsyncHttpClient.download that fixes the target file from a directory and a
 * name and leaves every hook empty for subclasses to override.
 */
package com.talsanor.util.http;

import java.io.File;

/**
 * 文件下载的回调，都在主线程调用；下载的内容写到 dirPath/fileName
 */
public class FileHttpResponseHandler {

	private File file;

	public FileHttpResponseHandler(String dirPath, String fileName) {
		file = new File(dirPath, fileName);
	}

	public File getFile() {
		return file;
	}

	public void onStart() {
	}

	/**
	 * 只有服务器给出 Content-Length 时才调用；speed 为每秒字节数
	 */
	public void onProgress(long totalSize, long currentSize, long speed) {
	}

	/**
	 * 调用时文件已写完
	 */
	public void onSuccess(byte[] binaryData) {
	}

	/**
	 * Receives the exception the download raised.
	 */
	public void onFailure(Throwable error) {
	}
}
