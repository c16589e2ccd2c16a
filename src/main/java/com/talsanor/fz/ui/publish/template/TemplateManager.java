/*
 * Downloads a template archive for a Scenes item, reports progress on that item through its
 * adapter, then unpacks the archive and records where it landed. with() stores the context used
 * for database access and the broadcast, then returns the single shared instance, so it must be
 * called first. On a successful unzip the item is serialized into the database keyed by its id,
 * template data is reloaded and a broadcast announces the change. isTemplateisDownload later
 * checks that record and that the unpacked info file still exists.
 */
package com.talsanor.fz.ui.publish.template;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talsanor.fz.adapter.BaseViewAdapter;
import com.talsanor.fz.db.service.TemplateDBService;
import com.talsanor.fz.util.ImageFileCache;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.util.ZipUtils;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.template.Scenes;
import com.talsanor.util.http.AsyncHttpClient;
import com.talsanor.util.http.FileHttpResponseHandler;

import java.io.File;
import java.io.IOException;

public class TemplateManager {

	public static final int DOWNLOAD_STATUS_START=1;
	public static final int DOWNLOAD_STATUS_DONE=2;
	
	private static Context context;
	private TemplateDBService templateService;
	private static TemplateManager instance = new TemplateManager();
	private String basePath;
	private String fileName;

	public static TemplateManager with(Context context) {
		TemplateManager.context = context;
		return instance;
	}

	/**
	 * Only a non-empty path sets basePath, pointing it at an emoji directory under the image cache
	 * base; the directory is created when missing.
	 */
	private void initDownloadPath(String path,int id) {
		if (!TextUtils.isEmpty(path)) {
			 File file=new File(ImageFileCache.getBaseDirectory()+"/"+"emoji"+"/");
			 if (!file.exists()) {
				 file.mkdirs();
			 }
			 basePath= file.getPath();
		}
	}
	
	public void donwloadTemplate(final Scenes scenes,final BaseViewAdapter mAdapter){
		initDownloadPath(scenes.getPath(),scenes.getId());
		AsyncHttpClient syncHttpClient=new AsyncHttpClient();
		// A server file name is kept only if it resolves inside basePath; otherwise a timestamped
		// zip name is generated.
		if (!TextUtils.isEmpty(scenes.getFileName()) && isInsideBasePath(scenes.getFileName())) {
			fileName=scenes.getFileName();
		}else {
			fileName="fz_template_"+System.currentTimeMillis()+".zip";
		}
		FileHttpResponseHandler fHandler=new FileHttpResponseHandler(basePath, fileName) {

			@Override
			public void onStart() {
				super.onStart();
				scenes.setDownloadStatus(DOWNLOAD_STATUS_START);
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onProgress(long totalSize, long currentSize, long speed) {
				super.onProgress(totalSize, currentSize, speed);
				// The status stays 1 during progress. With 512 of 2048 bytes received, currentSize
				// stores 25.
				if (currentSize>0) {
					scenes.setTotalSize(totalSize);
					// progress in percent
					scenes.setCurrentSize((int)(100*currentSize/totalSize));
					scenes.setDownloadStatus(DOWNLOAD_STATUS_START);
					mAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// The status is 0 on failure, 1 while in progress and 2 when done; each change is
				// pushed to the adapter.
				scenes.setDownloadStatus(0);
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onSuccess(byte[] binaryData) {
				super.onSuccess(binaryData);
				scenes.setDownloadStatus(DOWNLOAD_STATUS_DONE);
				mAdapter.notifyDataSetChanged();
				unZipFolder(getFile(),scenes);
			}
		};
		syncHttpClient.download(scenes.getPath(), fHandler);
	}
	
	/**
	 * Both paths are canonicalized, so "a.zip" resolves to base/a.zip and passes, while "../a.zip"
	 * lands outside and fails. Appending the separator stops a sibling directory such as base2
	 * from matching by prefix. Any IOException counts as outside.
	 */
	private boolean isInsideBasePath(String name) {
		try {
			File base = new File(basePath == null ? "." : basePath).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	private void unZipFolder(File file,Scenes scenes){
		if (file!=null) {
			try {
				// The folder is named after the file minus its extension, so fz_template_7.zip
				// unpacks into basePath/fz_template_7. Paths are stored and the broadcast sent
				// only on a positive unzip result; exceptions are printed and dropped.
				String zipTemplateFolderPath=basePath+"/"+file.getName().replaceAll(".zip", "");
				if(ZipUtils.UnZipFolder(file.getPath(),zipTemplateFolderPath)>0 && scenes != null){
					scenes.setBaseTempPath(zipTemplateFolderPath);
					scenes.setLocalTempFilePath(zipTemplateFolderPath+"/ilv.maps.info");
					if (templateService == null) {
						templateService=new TemplateDBService(context);
					}
					templateService.commonInsertSafeData(50, Customer.talsanorId, SerializeUtil.serializeObject(scenes), scenes.getId()+"", System.currentTimeMillis());
					TemplateData.initTemplateBaseData();
					context.sendBroadcast(new Intent("com.talsanor.action.templateDatabroadcast"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void parserTemplate(){
		
	}
	
	/**
	 * Returns true only when a stored record exists and its info file path is non-empty and
	 * present on disk.
	 */
	public boolean isTemplateisDownload(Scenes scenes){
		if (templateService == null) {
			templateService=new TemplateDBService(context);
		}
		Scenes objectScenes=(Scenes)templateService.commonGetObjectData(50, scenes.getId()+"", Customer.talsanorId);
		if (objectScenes != null) {
			String localTempFile=objectScenes.getLocalTempFilePath();
			if (!TextUtils.isEmpty(localTempFile)) {
				if (new File(localTempFile).exists()) {
					return true;
				}
			}
		}
		return false;
	}

}
