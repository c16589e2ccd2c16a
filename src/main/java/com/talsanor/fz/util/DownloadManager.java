/*
 * Loads images into ImageViews with Picasso. Each method treats photoPath as a local file when a
 * file exists at that path, and otherwise loads the string photoPath + photoEndWith. An empty or
 * null path returns at once and leaves the view's current image in place. The other variants add a
 * completion Callback or a CropSquareTransformation.
 */
package com.talsanor.fz.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.talsanor.fz.UIApplication;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class DownloadManager{

	public static final DownloadManager instance;
	public static boolean isAddRequest = false;

	public static DownloadManager getInstance(){
		return instance;
	}
	
	static {
		instance = new DownloadManager();
	}
	/** 直接请求 bitmap：本地文件存在时加载文件，否则加载网络地址 */
    public void requestBitmap( String photoPath, ImageView v, String photoEndWith){
    	if(TextUtils.isEmpty(photoPath)){
    		return ;
    	}
    	File file = new File(photoPath);
    	if(!file.exists()){
    		// Example: no file at "a/b" and photoEndWith ".jpg" loads "a/b.jpg".
    		Picasso
    		.with(UIApplication.context)
    		.load(photoPath + photoEndWith)
    		.into(v);
    	}else{
    		// A local file is loaded as it is; photoEndWith is ignored.
    		Picasso
    		.with(UIApplication.context)
    		.load(file)
    		.into(v);
    	}
    }
    
    /** 直接请求 bitmap，加载完成后回调 */
    public void requestBitmap( String photoPath, ImageView v, String photoEndWith, Callback loadView){
    	if(TextUtils.isEmpty(photoPath)){
    		return ;
    	}
    	File file = new File(photoPath);
    	if(!file.exists()){
    		Picasso
    		.with(UIApplication.context)
    		.load(photoPath + photoEndWith)
    		.into(v, loadView);
    	}else{
    		Picasso
    		.with(UIApplication.context)
    		.load(file)
    		.into(v, loadView);
    	}
    }
    /** 直接请求 bitmap, 参数资源切割成方形*/
    public void requestSquareBitmap( String photoPath, ImageView v, String photoEndWith){
    	if(TextUtils.isEmpty(photoPath)){
    		return ;
    	}
    	File file = new File(photoPath);
    	if(!file.exists()){
    		Picasso
    		.with(UIApplication.context)
    		.load(photoPath + photoEndWith)
    		.transform(new CropSquareTransformation())
    		.into(v);
    	}else{
    		Picasso
    		.with(UIApplication.context)
    		.load(file)
    		.transform(new CropSquareTransformation())
    		.into(v);
    	}
    }

   
}
