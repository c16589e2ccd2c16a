/*
 * Builds the in-memory template groups from stored scene records. On first use, when no scene is
 * stored under id "1", it copies sticker.zip from assets into the emoji folder and unzips it. It
 * then stores a default scene that points at the unzipped folder and its JSON file, and parses all
 * stored scenes. Parsing turns each scene's JSON into a TemplateBase, prefixes its root and every
 * item image and thumb with the scene folder, and deletes scenes whose file reads empty.
 * getTemplateBaseData returns groups in stored-scene order by looking them up in the map, so one
 * of the init methods must run first.
 */
package com.talsanor.fz.ui.publish.template;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talsanor.fz.UIApplication;
import com.talsanor.fz.db.service.TemplateDBService;
import com.talsanor.fz.util.FileUtil;
import com.talsanor.fz.util.ImageFileCache;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.util.ZipUtils;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.template.Scenes;
import com.talsanor.fz.vo.template.Template;
import com.talsanor.fz.vo.template.TemplateBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateData {

	/**
	 * Filled by initTemplateBaseData and read by getTemplateBaseData. Its keys are scene JSON
	 * paths, and a repeated path replaces the earlier group.
	 */
	public static Map<String, TemplateBase> templateMaps = new LinkedHashMap<String, TemplateBase>();

	/**
	 * 拷贝assets目录下的模板到模板目录下
	 */
	public static void initTemplateDefaultData() {
		try {
			TemplateDBService templateService = new TemplateDBService(UIApplication.context);
			// Id "1" is the id set by initDefaultScenes, so once that scene is stored no copy or
			// unzip happens again.
			Scenes scenesTemp = (Scenes) templateService.commonGetObjectData(50, "1", Customer.talsanorId);
			if(scenesTemp == null) {
				File file = new File(ImageFileCache.getBaseDirectory() + "/emoji/");
				if(!file.exists()) {
					file.mkdirs();
				}
				FileUtil.retrieveZipFromAssets(UIApplication.context, "sticker.zip", file.getPath()+"/sticker.zip");
				String zipTemplateFolderPath = file.getPath() + "/sticker";
				long len = ZipUtils.UnZipFolder(zipTemplateFolderPath + ".zip", zipTemplateFolderPath);//解压
				// A non-positive length stores nothing, so the next call tries the copy and unzip
				// again.
				if (len > 0) {
					Scenes scenes = initDefaultScenes();//初始化默认的模板表情场景
					if(scenes != null) {
						scenes.setBaseTempPath(zipTemplateFolderPath);//持久化解压目录
						scenes.setLocalTempFilePath(zipTemplateFolderPath + "/ilv.maps.info");//解析json
						templateService.commonInsertSafeData(50, Customer.talsanorId,
								SerializeUtil.serializeObject(scenes), scenes.getId() + "",
								System.currentTimeMillis());
						initTemplateBaseData();
					}
				}
			} else {
				initTemplateBaseData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static Scenes initDefaultScenes() {
		Scenes scenes = new Scenes();
		scenes.setDescription("在无聊的日常中用逗比的方式战斗吧！");
		scenes.setName("格斗风格");
		scenes.setId(1);
		scenes.setCreateDt(System.currentTimeMillis()+"");
		return scenes;
	}
	

	/**
	 * Each call parses every scene again and overwrites its map entry with a newly parsed group.
	 */
	public static void initTemplateBaseData() {
		TemplateDBService templateService = new TemplateDBService(UIApplication.context);
		List<Scenes> scenesList = (List<Scenes>) templateService.commonGetData(50, Customer.talsanorId);
		if(scenesList != null) {
			for(int i=0; i<scenesList.size(); i++) {
				Scenes scenes = scenesList.get(i);
				try {
					String jsonStr = Utils.readSdcardFile(UIApplication.context, scenes.getLocalTempFilePath());
					if(!TextUtils.isEmpty(jsonStr)) {
						TemplateBase templateBase = JSON.parseObject(jsonStr, TemplateBase.class);//解析模板json
						// Example: base folder /x/sticker and JSON root "a" give "/x/sticker/a".
						templateBase.setRoot(scenes.getBaseTempPath() + "/" + templateBase.getRoot());
						setTemplateData(scenes.getBaseTempPath(), templateBase);
						templateMaps.put(scenes.getLocalTempFilePath(), templateBase);
					} else {
						// A scene whose file reads empty is removed from the store, so it is not
						// listed again.
						templateService.commonDeleteData(50, scenes.getId() + "", Customer.talsanorId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 设置item项的data数据
	 */
	public static void setTemplateData(String root, TemplateBase templateBase){
		// The group must have a non-null item list. Each call prepends the root again, so the same
		// group must be passed only once.
		if(templateBase != null) {
			List<Template> templateList = templateBase.getItems();
			for(int i=0;i<templateList.size();i++){
				Template template = templateList.get(i);
				template.setImage(root + "/" + template.getImage());
				template.setThumb(root + "/" + template.getThumb());
			}
		}
	}
	
	/**
	 * 获取模板数据
	 */
	public static List<TemplateBase> getTemplateBaseData() {
		// A scene with no parsed group adds a null entry, so the size always equals the stored
		// scene count; TemplateContainerView null-checks its entries.
		List<TemplateBase> tempBaseList = new ArrayList<TemplateBase>();
		TemplateDBService templateService = new TemplateDBService(UIApplication.context);
		List<Scenes> scenesList = (List<Scenes>) templateService.commonGetData(50, Customer.talsanorId);
		if(scenesList != null) {
			for(Scenes scenes : scenesList) {
				TemplateBase templateBase = templateMaps.get(scenes.getLocalTempFilePath());
				tempBaseList.add(templateBase);
			}
		}
		return tempBaseList;
	}
	
	/**
	 * 获取历史模板数据
	 */
	public static List<Template> getHistoryTemplateBaseData() {
		TemplateDBService templateService = new TemplateDBService(UIApplication.context);
		// The store result is returned as is and may be null.
		List<Template> tempHisList = (List<Template>) templateService.commonGetData(57, Customer.talsanorId);
		return tempHisList;
	}
	
	/**
	 * 把assets下面的图片拷贝到目标文件夹下
	 * 
	 * @throws IOException
	 */
	public static void copyTemplateData(Context context, String outPath) throws IOException {
		
		OutputStream myOutput = null;
		InputStream myInput = null;
		try {
			myOutput = new FileOutputStream(outPath + "/sticker.zip");
			myInput = context.getAssets().open("sticker.zip");

			if (myInput != null) {
				// Copies in 1024-byte chunks until read returns a value of 0 or less.
				byte[] buffer = new byte[1024];

				int length = myInput.read(buffer);
				while (length > 0) {
					myOutput.write(buffer, 0, length);
					length = myInput.read(buffer);
				}

				myOutput.flush();
			}
		} finally {
			// Close the streams
			try {
				if (myInput != null) {
					myInput.close();
				}
			} finally {
				if (myOutput != null) {
					myOutput.close();
				}
			}
		}

	}
	
	
	/**
	 * 删除本地对应模板
	 * @param tempPath templatebase的base路径
	 */
	public static void deleteLocalTemplateData(String tempPath) {
		// Deletes depth-first: files first, then each directory after its contents. A null or
		// empty path and a path that does not exist do nothing.
		if(!TextUtils.isEmpty(tempPath)) {
			Logs.i("deleteLocalTemplateData:", tempPath);
			File file = new File(tempPath);
			if(file.isFile()) {
				file.delete();
			}else if(file.isDirectory()){
				File[] files = file.listFiles();
				if(files != null && files.length != 0) {
					for (int i=0; i<files.length; i++) {
						File delFile = files[i];
						Logs.i("delete path:", delFile.getPath());
						deleteLocalTemplateData(files[i].getPath());
					}
					file.delete();
				} else {//删除空目录
					file.delete();
				}
			}
		}
	}

}
