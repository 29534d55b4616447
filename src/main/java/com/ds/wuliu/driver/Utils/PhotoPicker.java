/*
 * Launches the camera, an image picker or a crop screen for the host Activity and hands the chosen
 * image to a BitmapListener, either as a Bitmap or as a File depending on the return type. The
 * host must forward its onActivityResult here. Request codes 1005 (camera), 1006 (gallery) and
 * 1007 (crop) tie each launch to its result branch. When enableCrop(true) is set and noCrop is
 * false, a camera or gallery result goes on to the crop screen first, and only the crop result is
 * delivered. The Activity is held through a SoftReference, so each launch and callback reaches it
 * through activity.get().
 */
package com.ds.wuliu.driver.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.ds.wuliu.driver.Common.Settings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.UUID;

public class PhotoPicker implements IPhotoPicker {
	public static final String MIME_TYPE_IMAGE = "image/*";
	private static final String PHOTO_TEMP_FILE = "Image.jpg";

	/**
	 * The camera writes its output here, and a cropped Bitmap is saved here when the return type
	 * is File. Each cameraPicker and imagePicker call replaces it with a fresh UUID name.
	 */
	protected File imageFile = null;

	private SoftReference<Activity> activity = null;

	/**
	 * Stays false until enableCrop(true), so by default camera and gallery results are delivered
	 * uncropped.
	 */
	private boolean isCrop = false;
	// 用于返回数据获取的监听器
	private BitmapListener mListener = null;
	/**
	 * Set only when a crop result comes back as a file rather than as inline data; read through
	 * getmAfterCropPicFile.
	 */
	private File mAfterCropPicFile = null;
	private ReturnType mReturnType;

	public PhotoPicker(Activity activity) {
		this.activity = new SoftReference<Activity>(activity);
		this.imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID()
				+ ".jpg");
		// Each constructor defaults to Bitmap delivery; setReturnType changes it.
		mReturnType = ReturnType.Bitmap;
	}

	public PhotoPicker(Activity activity, File tempFile) {
		this.activity = new SoftReference<Activity>(activity);
		this.imageFile = tempFile;
		mReturnType = ReturnType.Bitmap;
	}

	// 为true时不执行裁剪
	private boolean noCrop;
	/**
	 * When noCrop is true, every cropPhoto overload does nothing.
	 */
	public PhotoPicker(Activity activity, boolean noCrop) {
		this.activity = new SoftReference<Activity>(activity);
		this.imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID()
				+ ".jpg");
		mReturnType = ReturnType.Bitmap;
		this.noCrop = noCrop;
	}

	@Override
	public void cameraPicker() {
		// A new name on each call means a new capture does not overwrite an earlier image file
		// that a listener may still hold.
		imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (imageFile != null) {
			// The camera writes the full image to this file instead of returning it in the Intent,
			// which is why the 1005 branch reads imageFile and ignores data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		}
		intent.putExtra("android.intent.extra.videoQuality", 1);
		activity.get().startActivityForResult(intent, 1005);
	}

	@Override
	public void imagePicker() {
		imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
		Intent intent = new Intent();
		// From API 19 the document picker is used, and getRealPathFromURI resolves its Uri through
		// DocumentsContract; older versions use GET_CONTENT.
		if (Build.VERSION.SDK_INT >= 19) {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		} else {
			intent.setAction(Intent.ACTION_GET_CONTENT);
		}

		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(MIME_TYPE_IMAGE);
		activity.get().startActivityForResult(intent, 1006);
	}

	public void cropPhoto(String path,int aspectX, int aspectY) {
		if (!noCrop) {
			cropPhoto(Uri.fromFile(new File(path)), aspectX, aspectY);
		}
	}
	
	@Override
	public void cropPhoto(File file,int aspectX, int aspectY) {
		if (!noCrop) {
			cropPhoto(Uri.fromFile(file), aspectX, aspectY);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 取消或失败时不回调
		if (resultCode != Activity.RESULT_OK || activity.get() == null) {
			return;
		}
		switch (requestCode) {
		case 1005:
			// 拍照：相机已把原图写入 imageFile
			if (isCrop && !noCrop) {
				// The one-argument crop asks for inline data, so its result arrives in the 1007
				// branch as a Bitmap.
				cropPhoto(imageFile);
			} else {
				performReturn(imageFile);
			}
			break;
		case 1006:
			// 相册：由返回的 Uri 查出图片文件路径
			if (data == null || data.getData() == null) {
				return;
			}
			String path = getRealPathFromURI(activity.get(), data.getData());
			// A Uri with no matching MediaStore row gives null, and the pick is dropped without a
			// callback.
			if (path == null) {
				return;
			}
			if (isCrop && !noCrop) {
				cropPhoto(new File(path));
			} else {
				performReturn(new File(path));
			}
			break;
		case 1007:
			// 裁切：return-data 为 true 时图片在 "data" 里，否则写在 cropFileName 文件中
			Bitmap cropped = data == null ? null : (Bitmap) data.getParcelableExtra("data");
			if (cropped != null) {
				performReturn(cropped);
			} else if (cropFileName != null) {
				mAfterCropPicFile = new File(Settings.TEMP_PATH, cropFileName);
				performReturn(mAfterCropPicFile);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 裁切图片 方法
	 * 
	 * @param uri
	 */
	public void cropPhoto(Uri uri,int aspectX, int aspectY) {
		if (!noCrop) {
			// A new name is made on each call. The 1007 branch reads this field to find the
			// output, so it must not change before that result arrives.
			cropFileName = UUID.randomUUID() + ".jpg";
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX , aspectY :宽高的比例
			// outputX , outputY : 裁剪图片宽高
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);

			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			// The output keeps the aspect ratio, its longer side 600 pixels.
			intent.putExtra("outputX", 600 * aspectX / Math.max(aspectX, aspectY));
			intent.putExtra("outputY", 600 * aspectY / Math.max(aspectX, aspectY));
			intent.putExtra("return-data", false);
			intent.putExtra("output",
					Uri.fromFile(new File(Settings.TEMP_PATH, cropFileName)));
			// 返回FALSE，上面的设置才有效
			activity.get().startActivityForResult(intent,
					1007);
		}
	}

	/**
	 * 图片选择后裁切图片 方法
	 * 
	 * @param file
	 */
	public void cropPhoto(File file) {
		// Always a 1:1 square of 300 by 300 whatever the source, returned inline in the result
		// Intent.
		if (!noCrop) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(file), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			activity.get()
					.startActivityForResult(intent, 1007);
		}
	}

	public void enableCrop(boolean crop) {
		isCrop = crop;
	}

	/**
	 * 
	 * @param bitmap
	 */
	private void returnBitmap(final Bitmap bitmap) {
		if (mListener == null || activity.get() == null) {
			return;
		}
		// 在UI线程里面回调
		activity.get().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.get() == null) {
					// 以防在此过程中页面被关闭了
					return;
				}
				mListener.getBitmap(bitmap);
			}
		});
	}

	private void returnFile(final File file) {
		if (mListener == null || activity.get() == null) {
			return;
		}
		// 在UI线程里面回调
		activity.get().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.get() == null) {
					// 以防在此过程中页面被关闭了
					return;
				}
				mListener.getFile(file);
			}
		});
	}

	// 返回数据
	private void performReturn(Object ob) {
		// Nothing is delivered without a listener.
		if (activity == null || mListener == null) {
			return;
		}
		if (ob instanceof File) {
			if (mReturnType == ReturnType.Bitmap) {
				// With Bitmap delivery, a File is decoded into a Bitmap before it is handed over.
				returnBitmap(BitmapUtil.getBitmapFromFile((File) ob, 0, 0));

			} else if (mReturnType == ReturnType.File) {
				returnFile((File) ob);
			}
		} else if (ob instanceof Bitmap) {
			if (mReturnType == ReturnType.Bitmap) {
				returnBitmap((Bitmap) ob);
			} else if (mReturnType == ReturnType.File) {
				// With File delivery, an inline crop Bitmap is written into imageFile, and the
				// listener receives that file.
				BitmapUtil.saveBitmapToFile((Bitmap) ob, imageFile);
				returnFile(imageFile);
			}
		}
	}

	@Override
	public void setOnBitmapListener(BitmapListener listener) {
		mListener = listener;
	}

	public File getmAfterCropPicFile() {
		return mAfterCropPicFile;
	}

	/**
	 * Compresses the bitmap as a JPEG at quality 100 into a UUID-named temporary file under
	 * Settings.TEMP_PATH, then renames it onto file. Returns false on an IOException or when the
	 * rename fails.
	 */
	public boolean saveBitmapToFile(Bitmap bitmap, File file) {
		BufferedOutputStream bos = null;
		try {
			// bitmap压缩为100%质量的jpg图
			File tempPicFile = new File(Settings.TEMP_PATH, UUID.randomUUID()
					+ ".jpg");
			tempPicFile.delete();
			file.delete();
			tempPicFile.getParentFile().mkdirs();
			tempPicFile.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(tempPicFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG,
					100, bos);
			bos.flush();
			bos.close();
			bos = null;
			return tempPicFile.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void setReturnType(ReturnType ret) {
		this.mReturnType = ret;
	}

	@SuppressWarnings("deprecation")
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		String path = null;
		if (Build.VERSION.SDK_INT >= 19) {
			// A document id such as "image:42" is split at the colon. The part after it, 42, is
			// then matched against _ID in the external images store.
			String wholeID = DocumentsContract.getDocumentId(contentUri);
			String id = wholeID.split(":")[1];
			String[] column = { MediaStore.Images.Media.DATA };
			String sel = MediaStore.Images.Media._ID + "=?";
			Cursor cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel,
					new String[]{ id }, null);
			int columnIndex = cursor.getColumnIndex(column[0]);
			// path stays null when no row matches.
			if (cursor.moveToFirst()) {
				path = cursor.getString(columnIndex);
			}
			cursor.close();
			return path;
		} else {
			// Before API 19, the content Uri is queried directly for the DATA column.
			String[] proj = { MediaStore.Images.Media.DATA };

			Cursor cursor = context.getContentResolver().query(contentUri,
					proj, null, null, null);

			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			cursor.close();
		}
		return path;
	}

	/**
	 * Name of the file that the ratio crop writes under Settings.TEMP_PATH; null until
	 * cropPhoto(Uri, int, int) first runs.
	 */
	private String cropFileName;

}
