/*
 * Copies video files between locations and cleans up the cache. copyUriToCache writes a picked
 * video into the app cache's video folder, reading from a content uri on Android Q and later and
 * from a plain file path before that. copyToGallery publishes a file through MediaStore on Q and
 * later, or copies it to a given path before Q. clearCacheAsync empties that same cache folder on
 * a background thread, and deleteDirectory removes a whole directory tree.
 */
package com.ralbenex.videopro.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheFileHelper {
    /**
     * Returns true once the copy finishes and false after logging any exception. The target is
     * cacheDir/video/copyPath, so copyPath is a name relative to that folder.
     */
    @SuppressLint("NewApi")
    public static boolean copyUriToCache(Context context, Uri uri, String originFilePath, String copyPath) {


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //预先新建一个目录是必须的，不然会出错

                File cacheFile = new File(context.getCacheDir() + "/video");
                // Without this folder, createNewFile and FileOutputStream would fail with an
                // IOException.
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
                File outerFile = new File(cacheFile, copyPath);
                // If the file already exists this returns false, and the stream below truncates
                // and overwrites it.
                outerFile.createNewFile();
                // try-with-resources closes both streams even when the copy throws.
                try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                     OutputStream outputStream = new FileOutputStream(outerFile)) {
                    byte[] b = new byte[1024];
                    int n;
                    // read returns -1 at the end, and only the n bytes read are written, so a
                    // 2500-byte video goes out as 1024, 1024 and 452 bytes.
                    while ((n = inputStream.read(b)) != -1) {
                        outputStream.write(b, 0, n);
                    }

                    outputStream.flush();
                }
                return true;
            } else {
                // Before Q the source is read from originFilePath instead of the uri.
                File outerFile = new File(originFilePath);
                //预先新建一个目录是必须的，不然会出错
                File cacheFile = new File(context.getCacheDir() + "/video");
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
                File myFile = new File(cacheFile, copyPath);
                FileInputStream fis = new FileInputStream(outerFile);
                myFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(myFile);
                byte[] b = new byte[1024];
                int n;
                while ((n = fis.read(b)) != -1) {
                    fos.write(b, 0, n);
                }

                fos.flush();
                fos.close();
                fis.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("cacheFile", "缓存出错" + e.getMessage());
            return false;
        }
    }

    /**
     * On Q and later a MediaStore row is inserted into contentUri and filled from originFilePath.
     * Before Q the file is copied to copyPath instead, creating its parent folders. Returns false
     * on IOException.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)

    public static boolean copyToGallery(Context context, String originFilePath, String copyPath, String relativeDir, String fileDisplayName, Uri contentUri, String mimeType) {
        File outerFile;
        FileInputStream fis;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                outerFile = new File(originFilePath);
                try (FileInputStream inputStream = new FileInputStream(outerFile)) {
                    ContentResolver contentResolver = context.getContentResolver();
                    ContentValues contentValue = new ContentValues();
                    // 要存储的文件名和格式
                    contentValue.put(MediaStore.MediaColumns.DISPLAY_NAME, AppPrefs.getFileName() + "_" + fileDisplayName);
                    contentValue.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                    // relativeDir is appended as is, so "/SlowMotion" gives "DCIM/SlowMotion".
                    contentValue.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM" + relativeDir);
                    //插入到contentUri 目录中
                    Uri item = contentResolver.insert(contentUri, contentValue);
                    try (OutputStream outputStream = contentResolver.openOutputStream(item)) {
                        byte[] b = new byte[1024];
                        int n;
                        while ((n = inputStream.read(b)) != -1) {
                            outputStream.write(b, 0, n);
                        }
                        outputStream.flush();
                    }
                }
                return true;
            } else {
                outerFile = new File(originFilePath);
                fis = new FileInputStream(outerFile); //读入原文件


                File myFile = new File(copyPath);
                File parentDir = myFile.getParentFile();
                // getParentFile is null for a bare file name, in which case no folder is created.
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();

                }
                FileOutputStream fos = new FileOutputStream(myFile);

                byte[] b = new byte[1024];
                int n;
                while ((n = fis.read(b)) != -1) {
                    fos.write(b, 0, n);
                }

                fos.flush();
                fos.close();
                fis.close();
                return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Returns true at once, before the thread has deleted anything, so the result says nothing
     * about success. Only files are removed; the folders stay.
     */
    public static boolean clearCacheAsync(final Context context) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                File root = new File(context.getCacheDir() + "/video");
                deleteRecursively(root);
            }
        }).start();
        return true;
    }

    /**
     * Deletes depth first: files through deleteFile and subfolders by recursion, stopping at the
     * first failure, then removes the folder itself last. Returns false if the path is missing or
     * is not a folder. It also returns false if anything inside, or the folder itself, could not
     * be deleted.
     */
    public static boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        // A failed child leaves this folder in place and partly emptied.
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    // 只删除文件，目录本身保留
    public static void deleteRecursively(File item) {
        if (item.isFile()) {
            item.delete();
        } else if (item.isDirectory()) {
            File[] files = item.listFiles();
            // listFiles gives null for an unreadable folder; null and empty lists are both
            // skipped.
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.exists()) { // 判断是否存在
                        deleteRecursively(f);
                    }
                }
            }
        }
    }


    //删除单个文件
    private static boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

}
