/*
 * Lets the user pick a gallery image or take a photo, sends it through the system crop action,
 * then shrinks the crop to about 50 KB and reports its path back to Unity. The static starter
 * stores the cache folder and mode in static fields before the activity exists, and onCreate reads
 * them to build a timestamped temp file and clear the fixed upload file. onActivityResult chains
 * the request codes: an album or camera result leads to clipPhoto, and the crop result is renamed
 * or compressed into the upload file. The path, or an empty string on failure, goes to
 * "onImageComplete" on the "UploadImageManager" Unity object.
 */
package com.alralix.fishbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.qw.fishbase.R;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlbumActivity extends Activity {
	private final static String TAG = "AlbumActivity";
	private ImageView img_album;
	private File tempFile;
	private File uploadFile;
	private String tempFilePath;
	private static String cacheFolder;
	private static int type = 0;

	/**
	 * Arguments travel in static fields rather than Intent extras, so a second call before
	 * onCreate runs overwrites them; NEW_TASK lets a non-Activity context start the activity.
	 */
	public static void AlbumActivityStart(Context context, int albumType, String imageCacheFolder) {
		cacheFolder = imageCacheFolder;
		type = albumType;
		Intent photoIntent = new Intent();
		photoIntent.setClass(context, AlbumActivity.class);
		photoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(photoIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		img_album = findViewById(R.id.img_album);

        try {
            // Named by the current time to the second, so two launches within one second share a
            // temp name.
            tempFile = new File(cacheFolder, GetTempFileName());
            tempFilePath = tempFile.getAbsolutePath();

            // Deleting any earlier upload file first means its existence after cropping shows this
            // run produced it, which the final message relies on.
            uploadFile = new File(cacheFolder, "tempHead.jpg");
            if(uploadFile.exists()) {
                uploadFile.delete();
            }

            ShowAlbumActivity();
        } catch (Exception e) {
            // Any exception during setup reports an empty path to Unity instead of opening the
            // picker.
            e.printStackTrace();
            UnityPlayer.UnitySendMessage("UploadImageManager", "onImageComplete", "");
        }
	}

	private void ShowAlbumActivity() {
		// Valid modes are ErrorCode.OPEN_ALBUM and OPEN_CAMERA; any other value only logs and
		// starts no request.
		if (type == ErrorCode.OPEN_ALBUM) {
			GetPhotoAlbum();
		} else if (type == ErrorCode.OPEN_CAMERA) {
			OpenCamera();
		} else {
			Log.e(TAG, "Error type");
		}
	}

	private void GetPhotoAlbum() {
		Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
		photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(photoIntent, ErrorCode.ALBUM_OK);
	}

	private void OpenCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full photo into tempFile, which the crop step later reads and
		// overwrites.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(cameraIntent, ErrorCode.CAMERA_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case ErrorCode.ALBUM_OK:
				if (resultCode == RESULT_CANCELED) {
                    finish();
				} else if (data != null) {
					clipPhoto(data.getData(), requestCode);
				}
				break;
			case ErrorCode.CAMERA_OK:
                if (resultCode == RESULT_CANCELED) {
                    finish();
                } else if (tempFile.exists()) {
                    clipPhoto(Uri.fromFile(tempFile), requestCode);
                }
				break;
			case ErrorCode.CUT_OK:
                // Cancelling the crop reopens the picker or camera instead of closing.
                if (resultCode == RESULT_CANCELED) {  // back to album select
                    ShowAlbumActivity();
                    break;
                } else if (data != null) {
                    // Crops under 51,200 bytes are moved as-is; larger ones are decoded and
                    // re-encoded. If renameTo fails, uploadFile is missing and an empty path is
                    // sent.
                    if(tempFile.length() < 50 * 1024) {
                        tempFile.renameTo(uploadFile);
                    } else {
                        compressImageAndSave(GetBitmapFromFile(tempFilePath), 50 * 1024);
                    }

                    // After a successful rename tempFile no longer exists, so this only removes it
                    // in the compress path or after a failed rename.
                    if(tempFile.exists()) {
                        tempFile.delete();
                    }

                    // send back; an empty path when the crop could not be decoded
                    UnityPlayer.UnitySendMessage("UploadImageManager", "onImageComplete", uploadFile.exists() ? uploadFile.getAbsolutePath() : "");
                } else {
                    Log.e(TAG, "data is null");
                    UnityPlayer.UnitySendMessage("UploadImageManager", "onImageComplete", "");
                }

                finish();
				break;
            default:
                // Unknown request codes report an empty path and close.
                UnityPlayer.UnitySendMessage("UploadImageManager", "onImageComplete", "");
                finish();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The type parameter is the request code, not the static mode field it shadows.
	 */
	public void clipPhoto(Uri uri, int type) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
		if(Build.DEVICE.substring(0 ,2).equals("HW")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }

		// The crop is asked for at 512x512 pixels and, with return-data false, written to a file
		// rather than returned in the Intent.
		intent.putExtra("outputX" , 512);
		intent.putExtra("outputY" , 512);

		intent.putExtra("return-data" , false);

		// For a photo the uri already points at tempFile, so the crop overwrites it; for a gallery
		// pick the crop goes to tempFile and the picked image is left untouched.
		if (type == ErrorCode.CAMERA_OK) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		}
		startActivityForResult(intent, ErrorCode.CUT_OK);
	}

	private String GetTempFileName(){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(new Date()) + ".jpg";
	}

	/**
	 * Binary-searches JPEG quality for a size between 0.9 * maxLength and maxLength, at most six
	 * tries. Example with 51,200: window is 46,080..51,200; quality 50 gives 60,000 bytes so right
	 * = 50; 25 gives 40,000 so left = 25; 37 lands in the window and the loop stops.
	 */
	private void compressImageAndSave(Bitmap image, int maxLength) {
		if (image != null) {
			int options = 100;
            int left = 0;
            int right = 100;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);

			if ((baos.toByteArray().length) > maxLength) {
			    // binary find
                // must <= maxLength && >= maxLength * 0.9
                for (int i = 0; i < 6; ++i) {
                    baos.reset();
                    options = (left + right) / 2;

                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    if(baos.toByteArray().length < maxLength * 0.9f) {
                        left = options;
                    } else if(baos.toByteArray().length > maxLength) {
                        right = options;
                    } else {
                        break;
                    }
                }
                // No quality landed in the window: left is the last one under it.
                if (baos.toByteArray().length > maxLength) {
                    baos.reset();
                    image.compress(Bitmap.CompressFormat.JPEG, left, baos);
                }
			}

			// Write errors are only logged; uploadFile may then be absent and Unity gets an empty
			// path.
			try {
				FileOutputStream mFileOutputStream = new FileOutputStream(uploadFile);
                mFileOutputStream.write(baos.toByteArray());
                mFileOutputStream.flush();
                mFileOutputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the file is missing or cannot be decoded, in which case
	 * compressImageAndSave writes nothing.
	 */
	private Bitmap GetBitmapFromFile(String filePath) {
		Bitmap bmp = null;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				bmp = BitmapFactory.decodeFile(filePath);
			} else {
				Log.e(TAG, "file not exit");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bmp;
	}
}
