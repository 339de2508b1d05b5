/*
 * Process-wide helper holding a Context set by Init. It copies an image into the public
 * DCIM/Camera folder and tells the media scanner, decodes bitmaps from files, and launches other
 * installed apps by package name. Init must run before CopyImgToAlbum or OpenOtherApp, which use
 * the stored context.
 */
package com.alralix.fishbase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class GlobalTools {
    private final static String TAG = "GlobalTools";
    private static GlobalTools instance;
    private Context _context = null;

    public static GlobalTools GetInstance() {
        if (instance == null) {
            instance = new GlobalTools();
        }

        return instance;
    }

    public void Init(Context context) {
        _context = context;
    }

    public Context GetApplicationContext() {
        return _context;
    }

    public boolean CopyImgToAlbum(String imgFile) {
        // Each copy is named by the current millisecond count.
        String picName = System.currentTimeMillis() + ".jpg";
        String galleryPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File appDir = new File(galleryPath);
        // mkdir creates only the last directory and its result is ignored; if the folder still is
        // missing, the copy fails and false is returned.
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        File file = new File(galleryPath, picName);
        boolean ret = this.CopyFile(imgFile, file.toString());

        // Only a successful copy triggers the scan broadcast, so the gallery lists the new file.
        if (ret) {
            Uri uri = Uri.fromFile(file);
            _context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        return ret;
    }

    /**
     * Copies in 1 KB chunks; returns false when the source is missing or any I/O error occurs.
     */
    private boolean CopyFile(String oldPath, String newPath) {
        boolean ret = false;
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                try (InputStream inStream = new FileInputStream(oldPath);
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteRead);
                    }
                }

                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "复制单个文件操作出错");
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns null when the file is missing or not decodable.
     */
    public Bitmap GetBitmapFromFile(String filePath) {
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

    /**
     * 是否安装目标应用
     * @param identifier
     * @return -1:未安装, 0:打开失败, 1:成功
     */
    public int OpenOtherApp(String identifier) {
        // Stays -1 when the package is not installed; becomes 0 if launching throws, as with a
        // package that has no launcher activity, where getLaunchIntentForPackage gives null.
        int ret = -1;
        if(CheckAppInstalled(identifier))
        {
            try {
                Intent intent = _context.getPackageManager().getLaunchIntentForPackage(identifier);
                _context.startActivity(intent);
                ret = 1;
            }
            catch (Exception e) {
                ret = 0;
                Log.e(TAG, identifier + " open failed");
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * 判断App是否安装
     * @param identifier 包名
     * @return 是否安装
     */
    private boolean CheckAppInstalled(String identifier) {
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException means not installed: it is logged and packageInfo stays null,
            // giving false.
            packageInfo = _context.getPackageManager().getPackageInfo(identifier, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "CheckAppInstalled un");
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
