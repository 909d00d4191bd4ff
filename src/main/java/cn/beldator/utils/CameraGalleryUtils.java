/*
 * Drives image capture and selection through startActivityForResult with three fixed request
 * codes, and turns the results into image paths. startCamera calls init to build the shared static
 * fileUri for temp.jpg on external storage, and asks the camera to write there. The four-argument
 * getBitmapFromCG sends camera and gallery images to the crop activity, then saves the cropped
 * bitmap through compressImg. The three-argument overload only resolves a path, which the
 * Context-taking compressImg can turn back into a saved JPEG.
 */
package cn.beldator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraGalleryUtils {
	//拍照
	public static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	//打开相册
	public static final int PHOTO_REQUEST_GALLERY = 2;
	//取拍照剪切后的图片
	public static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Matches Activity.RESULT_OK; only camera results are checked against it, while gallery and
	 * crop results are accepted with any result code.
	 */
	private static final int RESULT_OK = -1;
	/**
	 * Camera output URI; it stays null until init runs, which startCamera does on each launch.
	 */
	private static Uri fileUri;
	public static final String FACE_CARD = "face_card.jpg";
	public static final String BACK_CARD = "back_card.jpg";
	public static final String HEAD = "head.jpg";
	public static final String SHARE_IMG = "share_img.jpg";
	/**
	 * Reset to empty at the start of each four-argument getBitmapFromCG call, so that call returns
	 * empty unless its crop branch saved a file.
	 */
	private static String headPath;



	public static void init(Context context) {
		if (Build.VERSION.SDK_INT>23) {
			fileUri = FileProvider.getUriForFile(context, "com.dailu.yicaile.fileprovider", new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "temp.jpg"));
		}else{
			fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "temp.jpg"));
		}
	}
	
	/**
	 * Camera and gallery results only launch cropping and return empty; the later
	 * PHOTO_REQUEST_CUT result returns the saved head.jpg path. For example, a camera result of
	 * RESULT_OK with null data crops fileUri. The crop result that follows, carrying a data extra,
	 * then yields the YCLCP/head.jpg path, or empty if the extras are missing or storage is
	 * unmounted.
	 */
	public static String getBitmapFromCG(Activity activity,int requestCode,int resultCode,Intent data){
		Log.e("bbb","进入方法");
		headPath = "";
        switch (requestCode) {
        	case PHOTO_REQUEST_TAKEPHOTO :
				if (resultCode == RESULT_OK) {
				    Log.e("bbb","11111");
					if (data != null) {
						Log.e("bbb","22222");
						if (data.getData()!=null) {
							Log.e("bbb","33333");
							startPhotoZoom(activity,data.getData());
						}
						
					}else{
						// A null Intent means the camera wrote to EXTRA_OUTPUT, so the image is
						// read back from fileUri.
						Log.e("bbb","4444");
						startPhotoZoom(activity,fileUri);
					}
				}
				break;
			case PHOTO_REQUEST_GALLERY :
				if (data != null) {
					if (data.getData()!=null) {
						Log.e("bbb","55555");
						startPhotoZoom(activity,data.getData());
					}
				}
				break;

			case PHOTO_REQUEST_CUT :
				if (null != data) {  
	                Bundle bundle = data.getExtras();  
	                if (bundle != null) {  
	                    Bitmap bitmap = (Bitmap) bundle.getParcelable("data"); // get bitmap
	                    // Because the file name is fixed, each crop overwrites the previous
	                    // head.jpg.
	                    headPath = compressImg(bitmap,HEAD);
	                } 
	  
	            }  
				break;
			default :
        }
        return headPath;
    }

	/**
	 * Gallery results fall back to fileUri when data is null, unlike the camera branch, which also
	 * needs RESULT_OK. Returns Uri.getPath, for example /external/images/media/42 for a media
	 * content URI, or empty when nothing resolved, as for a cancelled camera result or
	 * PHOTO_REQUEST_CUT.
	 */
	public static String getBitmapFromCG(int requestCode, int resultCode, Intent data){
	    Uri path = null;
		switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO :
				if (resultCode == RESULT_OK) {
					if (data != null) {
						if (data.getData()!=null) {

							path = data.getData();
						}

					}else{

						path = fileUri;
					}
				}
				break;
			case PHOTO_REQUEST_GALLERY :
				if (data != null) {
					if (data.getData()!=null) {

						path = data.getData();
					}
				}else{
					path = fileUri;
				}

				break;
			case PHOTO_REQUEST_CUT :
				break;
			default :
		}
		return path == null ? "" : path.getPath();
	}
	
	/**
	 * Whenever storage is mounted, the bitmap is recycled before returning, so callers must not
	 * reuse it. Empty is returned when storage is unmounted or the file cannot be opened.
	 */
	public static String compressImg(Bitmap bitmap, String fileName) {
		String pictureUrl = "";
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File imgFile = new File(Environment.getExternalStorageDirectory(),"YCLCP");
			if (!imgFile.exists()) {
				imgFile.mkdir();
			}

			FileOutputStream fos = null;
			ByteArrayOutputStream os = null;
			os = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			File file = new File(imgFile.getPath() + File.separatorChar, fileName);
			try {
				fos = new FileOutputStream(file);
				fos.write(os.toByteArray(), 0, os.toByteArray().length);
				fos.flush();
			} catch (FileNotFoundException e) {
				// file could not be opened; no path is returned
				e.printStackTrace();
				bitmap.recycle();
				return pictureUrl;
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					if (os != null)
					os.close();
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			bitmap.recycle();
			pictureUrl = file.getPath();
		}
		return pictureUrl;
	}

	public static String compressImg(Context context, String imgPath, String headName) {
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
		if(bitmap==null){
			Uri uri = Uri.parse("content://media" + imgPath);
			String minePath = getRealPathFromUri(context, uri);
			imgPath = minePath;
		}else{
			bitmap.recycle();
		}
		Bitmap photoBm = CompressBitmapUtils.compressBitmap(imgPath,
				480, 1024, 100);
		return compressImg(photoBm, headName);

	}

	/**
	 * Reads the MediaStore DATA column from the first row the URI matches; getColumnIndexOrThrow
	 * throws if that column is absent, and the cursor is closed in finally even when a step
	 * throws.
	 */
	public static String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * init runs on every launch so that fileUri matches the current API level before it is sent as
	 * EXTRA_OUTPUT.
	 */
	public static void startCamera(Activity activity) {  
        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
		if (Build.VERSION.SDK_INT> Build.VERSION_CODES.M) {
			camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
		init(activity);
		Log.e("bbb", "fileUri:" + fileUri);
		camera.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
        activity.startActivityForResult(camera, PHOTO_REQUEST_TAKEPHOTO);  
    } 
	
	/**
	 * The picked image's URI comes back as the result Intent's data, which both getBitmapFromCG
	 * overloads read.
	 */
	public static void startGallery(Activity activity) {  
		Intent gallery = new Intent(Intent.ACTION_PICK, null);
		if (Build.VERSION.SDK_INT> Build.VERSION_CODES.M) {
			gallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			gallery.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
        gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
                "image/*");  
        activity.startActivityForResult(gallery, PHOTO_REQUEST_GALLERY);  
    }  
	
	/**
	 * The result always returns under PHOTO_REQUEST_CUT, with the cropped bitmap in the data extra
	 * because return-data is set.
	 */
	private static void startPhotoZoom(Activity activity,Uri uri) {  
        Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 5);
        // A ratio of 5 : 3 matches the 400 : 240 output size.
        intent.putExtra("aspectY", 3);
        // outputX outputY 是裁剪图片宽高  
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
	
	/**
	 * Writes head.jpg into the same YCLCP folder that compressImg uses, and stores its path in
	 * headPath; nothing happens when storage is unmounted.
	 */
	private static void saveBitmap(Bitmap bitmap) {
		// 如果手机已插入sd卡,则进行下列操作
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File imgFile = new File(Environment.getExternalStorageDirectory(),"YCLCP");
			if (!imgFile.exists()) {
				imgFile.mkdir();
			}
			try {
				headPath = imgFile.getPath() + "/" + HEAD;
				FileOutputStream fout = new FileOutputStream(headPath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	 
}
