/*
 * Loads a bitmap from a URL string or a Uri on a background thread, saves it as a JPEG in a
 * Pictures subfolder, registers it with the device gallery, and then reports the outcome. run()
 * gets the bitmap through MyFileUtils.getBitmap and hands it to saveImageToGallery, which records
 * the written file in mCurrentFile. The finally block checks that file to choose a callback. Both
 * callbacks run on this thread, not the main thread, so any UI work in them must be posted.
 */
package com.lormetix.yuhuiai.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDownloadThread extends Thread {
    private Context mContext;
    private String mUrl;
    private Uri    mUri;
    /**
     * Chooses which of mUrl and mUri run() reads; it is set by whichever constructor was used.
     */
    private boolean isUrl;
    private ImageDownLoadCallBack mCallBack;
    /**
     * Stays null when no save was attempted, for example when there is no bitmap or no storage
     * directory; run() reads that as failure.
     */
    private File mCurrentFile;

    public ImageDownloadThread(Context context , String url , ImageDownLoadCallBack callBack){
        this.mUrl = url;
        this.isUrl = true;
        this.mCallBack = callBack;
        this.mContext = context;
    }

    public ImageDownloadThread(Context context , Uri uri, ImageDownLoadCallBack callBack){
        this.mUri = uri;
        this.isUrl = false;
        this.mCallBack = callBack;
        this.mContext = context;
    }
    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            bitmap = MyFileUtils.getBitmap(mContext , isUrl ?  Uri.parse(mUrl) : mUri );
            if( bitmap != null ){
                saveImageToGallery( bitmap );
            }
        } catch ( Exception e ){
           e.printStackTrace();
        } finally {
            // One callback fires per run. Success needs a bitmap and a JPEG still on disk after
            // the save.
            if( bitmap != null && mCurrentFile != null && mCurrentFile.exists() ){
               mCallBack.onDownLoadSuccess();
            }else{
                mCallBack.onDownLoadFailed();
            }
        }
    }

    /**
     保存图片到相册并且通知相册更新
     */
    private void saveImageToGallery( Bitmap bmp ){
        File appDir=null;
        // From Android Q the app-specific Pictures directory is used; earlier versions write to
        // the shared Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        }
        // getExternalFilesDir returns null when shared storage is unavailable. The early return
        // leaves mCurrentFile null, so run() reports failure.
        if (appDir == null) {
            return;
        }
        File file = new File( appDir , "RMRB");
        if (!file.exists()) {
            file.mkdirs();
        }

        // Uptime in milliseconds gives distinct names to saves made at different moments, for
        // example 123456.jpg.
        String fileName = SystemClock.uptimeMillis() + ".jpg";
        mCurrentFile = new File( file , fileName);
        try {
            mCurrentFile.createNewFile();
        } catch ( IOException e ){
            e.printStackTrace();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream( mCurrentFile );
            // Quality 100 is the maximum JPEG quality. compress answers false when writing fails.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("JPEG not written: " + mCurrentFile);
            }
            fos.flush();
        } catch ( IOException e ){
            e.printStackTrace();
            // A partial file is no saved picture, so run() reports failure.
            mCurrentFile.delete();
        } finally {
            try {
                if( fos != null ){
                    fos.close();
                }
            } catch ( IOException is ){
                is.printStackTrace();
            }
        }

        //Android Q及以上通过MediaStore插入图片，否则广播通知媒体扫描该文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and above the bitmap is inserted into MediaStore as its own gallery entry,
            // separate from the file written above.
            ContentResolver contentResolver = mContext.getContentResolver();
            MediaStore.Images.Media.insertImage(contentResolver, bmp, fileName, "People's Daily User Save");
        } else {
            // On older versions the media scanner is asked to index the written file so that it
            // appears in the gallery.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File( mCurrentFile.getPath() ));
            mediaScanIntent.setData(contentUri);
            this.mContext.sendBroadcast(mediaScanIntent);
        }
    }

/**
 图片下载回调
 */
    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess();
        void onDownLoadFailed();
    }
}
