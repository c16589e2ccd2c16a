/*
 * Helpers that get photos from the camera or the gallery and turn them into smaller bitmaps.
 * Camera captures and saveBitmap both write into a per-customer folder under LOCAL_THUMBNAIL_PATH,
 * with names built from RandomFile.toBase36 of the customer id and of the current time. Each
 * resize method first reads only the bounds, picks an inSampleSize, decodes, scales to a target
 * size, can mirror, then rotates, recycling the pre-rotation bitmap when rotation made a new one.
 * For file photos the angle comes from the EXIF orientation. Other helpers list MediaStore image
 * paths and re-encode files as JPEG.
 */
package com.talsanor.fz.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.vo.Customer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CameraOrLibrary {
	
	/**
	 * Set by each jumpToCamera call to the latest capture's file name without folder or extension.
	 */
	public static String cameraPhotoName;
	/**
	 * Request codes callers can pass as requestResult to tell the results apart.
	 */
	public static int CAMERA = 10001;
	public static int LIBRARY = 10002;
	public static int RETRYCAMERA = 10003;	//再次拍摄
	public static int RETRYLIBRARY = 10004;		//再次选择
	
	/**
	 * 调用相机返回相机的路径及文件名
	 * @param mContext
	 * @param requestResult
	 * @return
	 */
	public static String jumpToCamera(Activity mContext ,int requestResult) {
		cameraPhotoName = RandomFile.toBase36(Customer.talsanorId)+RandomFile.toBase36(System.currentTimeMillis());
		String photoPath = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/";
		File fileDir = new File(photoPath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// 照相
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(fileDir,cameraPhotoName+".jpg");
		String fileSrc = file.getAbsolutePath();
		Uri uri = Uri.fromFile(file);
		intentFromCapture.putExtra("orientation", 0);
		// Asks the camera app to write the full image to this file; the returned path is where to
		// read it afterwards, for example with getCameraBitmap.
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		mContext.startActivityForResult(intentFromCapture, requestResult);
		return fileSrc;
	}
	/**
	 * 调用图库
	 * @param mContext
	 * @param requestResult
	 */
	public static void jumpToLibrary(Activity mContext, int requestResult) {
		Intent intent = new Intent();
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Accepts any image type; the chosen image comes back as a content Uri in the result
		// Intent, which getLibraryBitmap can decode.
		intent.setType("image/*");
		/* 取得相片后返回本画面 */
		mContext.startActivityForResult(intent, requestResult);
	}
	
		/**
	     * 改变相机 bitmap 的大小&方向
	     * @param bytes
	     * @param angle
	     * @param isReversal 是否反转
	     * @return
	     */
	    public static Bitmap reduceCameraBitmap(byte[] bytes, int angle, boolean isReversal){

	    	 BitmapFactory.Options opt = new BitmapFactory.Options();
	         opt.inJustDecodeBounds = true; //只读取图片尺寸

	         // With inJustDecodeBounds set, no bitmap is returned, but outWidth and outHeight are
	         // filled.
	         BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
	         int width = opt.outWidth, height = opt.outHeight;
	         
	         Log.i("=========>", width + "--------" + height);

	        // 设置缩放后应该到达的图片宽度
	        int newHeight = 0, newWidth = 0;
	        
	        float beLongWidth = 0, beShortWidth = 0;
	        
	        int changeWidth = 0, changeHeight = 0;
			// Landscape example, 4000x3000 with screenWidth 1080: changeHeight = 1080*4000/3000 =
			// 1440, both factors are about 2.78 so be = 2, and the integer divisor 4000/1080 = 3
			// gives a 1333x1000 target.
			if(width > height) {
				if(width > Const.screenWidth) {
					changeWidth = Const.screenWidth;
					changeHeight = (int) ((float) (Const.screenWidth * width) / height);
					beLongWidth = (float) width / changeHeight;
					beShortWidth = (float) height / changeWidth;
					newWidth = width / (width / changeWidth);
					newHeight = height / (width / changeWidth);
				} else {
					beLongWidth = 1; beShortWidth = beLongWidth;
					newHeight = height; newWidth = width;
				}
				
				
			} else {
				// Portrait example, 1080x1920: changeHeight = 1137 and be = 1, but the integer
				// divisor 1080/640 = 1 keeps the 1080x1920 target.
				if(width > 960) {
					changeWidth = 640;
					changeHeight = (int) ((float) (height * 640) / width);
					beLongWidth = width / 640.0f;
					beShortWidth = (float) height / changeHeight;
					newWidth = width / (width / changeWidth);
					newHeight = height / (width / changeWidth);
				} else {
					beLongWidth = 1; beShortWidth = beLongWidth;
					newHeight = height; newWidth = width;
				}
			}
	       
	        opt.inJustDecodeBounds = false;
	        
	        //用于压缩图片的因子
	        int be = (int)Math.max(beLongWidth, beShortWidth) ;
	        opt.inSampleSize = be;
	        
	        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);

	        // Resizes the subsampled decode to the exact target computed above.
	        Bitmap newBitmap = Bitmap.createScaledBitmap(decoded,newWidth , newHeight, true);
	        if(isReversal) {
	        	newBitmap = convertBmp(newBitmap);
	        }
	        Bitmap bt = rotaingImage(newBitmap, angle);
	        // Recycles only when rotation produced a different object, so the returned bitmap is
	        // never the recycled one.
	        if (bt != newBitmap) {
	        	newBitmap.recycle();
	        }
	        return bt;
	    }
	    
	    /** 前置摄像头图片压缩  **/
	    public static Bitmap reduceFrontCameraBitmap(byte[] bytes, int angle, boolean isReversal){

	    	 BitmapFactory.Options opt = new BitmapFactory.Options();
	         opt.inJustDecodeBounds = true; //只读取图片尺寸

	         BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
	         int width = opt.outWidth, height = opt.outHeight;

	        // 设置缩放后应该到达的图片宽度
	        int newHeight = 0, newWidth = 0;
	        
	        float beLongWidth = 0, beShortWidth = 0;
	        
	        int changeWidth = 0, changeHeight = 0;
			if(width > height) {
				if(width > Const.screenWidth) {
					changeWidth = Const.screenWidth;
					changeHeight = (int) ((float) (Const.screenWidth * width) / height);
					beLongWidth = (float) width / changeHeight;
					beShortWidth = (float) height / changeHeight;
					newWidth = width / (width / changeWidth);
					newHeight = height / (width / changeWidth);
				} else {
					beLongWidth = 1; beShortWidth = beLongWidth;
					newHeight = height; newWidth = width;
				}
				
				
			} else {
				// The portrait threshold here is 640 rather than 960, so portrait frames 641 to
				// 960 px wide also go through the factor calculation.
				if(width > 640) {
					changeWidth = 640;
					changeHeight = (int) ((float) (height * 640) / width);
					beLongWidth = width / 640.0f;
					beShortWidth = (float) height / changeHeight;
					newWidth = width / (width / changeWidth);
					newHeight = height / (width / changeWidth);
				} else {
					beLongWidth = 1; beShortWidth = beLongWidth;
					newHeight = height; newWidth = width;
				}
			}
	       
	        opt.inJustDecodeBounds = false;
	        
	        //用于压缩图片的因子
	        int be = (int)Math.max(beLongWidth, beShortWidth) ;
	        opt.inSampleSize = be;
	        
	        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);

	        Bitmap newBitmap = Bitmap.createScaledBitmap(decoded,newWidth , newHeight, true);
	        if(isReversal) {
	        	newBitmap = convertBmp(newBitmap);
	        }
	        Bitmap bt = rotaingImage(newBitmap, angle);
	        if (bt != newBitmap) {
	        	newBitmap.recycle();
	        }
	        return bt;
	    }
	    
	    /**
	     * 图片左右镜像翻转
	     * @param bmp
	     * @return
	     */
	    private static Bitmap convertBmp(Bitmap bmp){
	         int w = bmp.getWidth();
	         int h = bmp.getHeight();

	         Matrix matrix = new Matrix();
	         matrix.postScale(-1,1);   //镜像水平翻转
	        // Scale -1 on x mirrors left to right; a new bitmap is returned and the source is left
	        // as it is.
	        Bitmap convertBmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
	         return convertBmp;
	    }

	/**
	 * 将拍摄的照片生成位图
	 */
	public static Bitmap getCameraBitmap(String cameraPath) {

	        // 获取这个图片的宽和高，此处只解码尺寸
	        BitmapFactory.Options opt = new BitmapFactory.Options();
	        opt.inJustDecodeBounds = true; //只读取图片尺寸
	        // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
	        opt.inPreferredConfig = Bitmap.Config.RGB_565;

	        BitmapFactory.decodeFile(cameraPath, opt);
	        int width = opt.outWidth, height = opt.outHeight;


	        // 设置缩放后应该到达的图片宽度
	        int newHeight = 0, newWidth = 0;
	        float beLongWidth = 0, beShortWidth = 0;
	        int changeWidth = 0, changeHeight = 0;
			// The short side is capped at 640. Example 4000x3000: changeWidth = 4000*640/3000 =
			// 853, both factors are about 4.69 so be = 4, about 1000x750 is decoded, then scaled
			// to 853x640.
			if(width > height) {
				if(height > 640) {
					changeHeight = 640;
					changeWidth = (int) ((float) (width * 640) / height);
					beLongWidth = (float) width / changeWidth;
					beShortWidth = height / 640.0f;
					newWidth = changeWidth;
					newHeight = changeHeight;
				} else {
					beLongWidth = 1; beShortWidth = beLongWidth;
					newHeight = height; newWidth = width;
				}
				
				
			} else {
				if(width > 640) {
					changeWidth = 640;
					changeHeight = (int) ((float) (height * 640) / width);
					beLongWidth = width / 640.0f;
					beShortWidth = (float) height / changeHeight;
					newWidth = changeWidth;
					newHeight = changeHeight;
				} else {
					beLongWidth = 1; beShortWidth = beLongWidth;
					newHeight = height; newWidth = width;
				}
			}
	       
	        opt.inJustDecodeBounds = false;
	        
	        //用于压缩图片的因子
	        int be = (int)Math.max(beLongWidth, beShortWidth) ;
	        opt.inSampleSize = be;

	        Bitmap decoded = BitmapFactory.decodeFile(cameraPath, opt);

	        Bitmap newBitmap = Bitmap.createScaledBitmap(decoded,newWidth , newHeight, true);
	        // Uses the EXIF angle, so a photo stored sideways is turned upright; the angle is 0
	        // when the tag is missing or unreadable.
	        Bitmap bt = rotaingImage(newBitmap, readPhotoDegree(cameraPath));
	        if (bt != newBitmap) {
	        	newBitmap.recycle();
	        }

			return bt;
	}
	
	/**
	 * Decodes the whole stream without subsampling, then caps the short side at 640. A portrait
	 * 1200x1600 becomes 640x853. Returns null if the Uri can't be opened or decoded, or if memory
	 * runs out.
	 */
	public static Bitmap getLibraryBitmap(ContentResolver resolver, Uri uri) {
    	Bitmap bitmap = null;
		try {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			option.inPurgeable = true;
			option.inInputShareable = true;
			option.inScaled = true; 
			
			option.inJustDecodeBounds = false;
			InputStream in = resolver.openInputStream(uri);
			try {
				bitmap = BitmapFactory.decodeStream(
						in, null, option);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			if(bitmap == null) {
				return null;
			}

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int w, h;
			if (width > height) {	// 宽大于高，
				if (height > 640) { // if the image is bigger then 640
									// deal with it
					w = (int) ((float) (width * 640) / height);
					bitmap = Bitmap.createScaledBitmap(bitmap, w, 640,
							true);
				}

			} else {
				if(width > 640) {
					h = (int) ((float) (height * 640) / width);
					bitmap = Bitmap.createScaledBitmap(bitmap, 640, h,
							true);
				}
			}
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// Asks for a garbage collection and falls through to return null.
			System.gc();
		} 
		return null;
    }
	
	/**
	 * 获取图片的旋转角度
	 * @param path
	 * @return
	 */
	private static int readPhotoDegree(String path){
		// Only the three pure rotation tags map to an angle; a missing tag, mirrored or transposed
		// values, and read errors all give 0.
		int readDegree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);	//拍照方向

			switch (degree) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				readDegree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				readDegree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				readDegree = 270;
				break;
			default :
				break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return readDegree;
	}
	
	/**
	 * 读取照片中的经纬度
	 * @param path
	 * @return
	 */
	public static float[] readPhotoLngLag(String path){
		// Stays {0, 0} when the photo has no GPS tags, because the boolean from getLatLong is not
		// checked; null is returned only when the file can't be read.
		float [] lagLng = new float[2];
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			exifInterface.getLatLong(lagLng);	//经纬度
		} catch (IOException e) {
			e.printStackTrace();
			lagLng = null;
		}
		return lagLng;
	}
	
	/** 根据照片方向调整图片角度 */
	public static Bitmap rotaingImage(Bitmap originBitmap, int angle) {
		// On OutOfMemoryError it requests a collection and retries once; a second OutOfMemoryError
		// reaches the caller.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		Bitmap resizedBitmap = null;

		try {
			resizedBitmap = Bitmap.createBitmap(originBitmap, 0, 0,
					originBitmap.getWidth(), originBitmap.getHeight(), matrix,
					true);
		} catch (OutOfMemoryError e) {
			System.gc();
			resizedBitmap = Bitmap.createBitmap(originBitmap, 0, 0,
					originBitmap.getWidth(), originBitmap.getHeight(),
					matrix, true);
		}
		return resizedBitmap;
	} 
	
	/**
	 * 将bitmap保存在本地，返回文件名
	 */
	public static String saveBitmap(Bitmap bitmap){
		// Same naming scheme and folder as jumpToCamera; the bare name is returned, without folder
		// or ".jpg".
		String fileName = RandomFile.toBase36(Customer.talsanorId)+RandomFile.toBase36(System.currentTimeMillis());
		String photoPath = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/";
		File fileDir = new File(photoPath);
		String filePath = photoPath+fileName+".jpg";
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		FileOutputStream fos = null;
		try {

			fos = new FileOutputStream(filePath);
			// JPEG at quality 85; the bitmap is recycled here, so the caller must not draw it
			// afterwards. fileName is returned even if the write fails.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos); 
			bitmap.recycle();
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileName;
	}
	
	/** 获取图库中所有图片的路径 */
	public static ArrayList<String> getThumbnails(Context context) {
		ArrayList<String> photoList = new ArrayList<String>();
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATA,
        };
 
        // content:// style URI for the "primary" external storage volume
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        
 
        // Make the query.
        ContentResolver cr = context.getContentResolver();
        // No selection or sort order, so every external image row is read in whatever order the
        // provider returns.
        Cursor cur = cr.query(images, 
                projection, // Which columns to return
                null,       // Which rows to return (all rows)
                null,       // Selection arguments (none)
                null        // Ordering
                );
 
        cur.getCount();
        if (cur.moveToFirst()) {
            String filePath;

            // Get the column index of the image path
            int columnIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                // Get the data (path) of the column
                filePath = cur.getString(columnIndex);
                photoList.add(filePath);
            } while (cur.moveToNext());
        }
        cur.close();
		return photoList;
    }

	/**
	 * Decodes the file and rewrites it as a JPEG at quality 60 beside it, with the extension
	 * replaced: "/a/b.png" becomes "/a/b.jpg". Returns "" when the file can't be decoded, or when
	 * the path has no dot, since substring(0, -1) throws and the exception is caught before str
	 * changes.
	 */
	public static String convertPicPath(String path){
		String str = "";
		try {
			Bitmap bm = BitmapFactory.decodeFile(path);
			Logs.i("phtoPath",path);
			if (bm == null) {
				return str;
			}
			str = path.substring(0, path.lastIndexOf("."));
			str += ".jpg";
			Logs.i("phtoPath",str);
			str = modifyImage(str, bm, 60);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 对图片进行压缩并保存到指定路径
	 * 
	 * @param srcImgPath
	 *            图片保存的路径
	 * @param bitmap
	 *            需要保存的图片的Bitmap
	 * @param quality
	 *            图片质量 取值范围[0,100]，100表示质量最高
	 * @return
	 */
	public static String modifyImage(String srcImgPath, Bitmap bitmap,
			int quality) {
		// Always returns srcImgPath, even when writing fails, and always recycles the bitmap in
		// finally.
		String saveImagePath = srcImgPath;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(saveImagePath));
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				out.flush();
				out.close();
			}
			return saveImagePath;
		} catch (Exception e) {
			e.printStackTrace();
			return saveImagePath;
		}finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}
}
