/*
 * Holds file helpers: a download path under the data directory built from the package name,
 * existence checks and deletion, PNG encoding of bitmaps, K/M size text and external storage
 * checks. The path constants are computed once at class load from VipHDApplication's context, so
 * that context must exist before this class is first used.
 */
package com.synerel.hd.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.synerel.hd.app.VipHDApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;

public class FileHelper {

    private static final File DATADIRECTORY = Environment.getDataDirectory();

    /**
     * With a data directory of "/data" and package "a.b", getDownloadPath returns
     * "/data/data/a.b/download//", because File.separator and "/" are both appended.
     */
    private static  final String BASE_DATA_DIR = "/data/" + VipHDApplication.getAppContext().getPackageName() + "/download";

    private static final String DATA_DATA_DIR = BASE_DATA_DIR;

    public static byte[] resBitmap(Bitmap bm) {
        ByteArrayOutputStream baos = null;
        if (bm != null) {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect. A null bitmap yields
            // null rather than an empty array.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        return baos != null ? baos.toByteArray() : null;
    }

    public static boolean isExists(File file) {
        // Only existing regular files with content count, so a zero-length file reports false.
        if (file != null && file.exists() && !file.isDirectory() && file.length() != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static File getApkFilePath(Context context) {
        File file = null;
        try {
            // Any exception is swallowed and null is returned.
            file = new File((DATADIRECTORY + DATA_DATA_DIR + File.separator + "/"));
        } catch (Exception ex) {

        }
        return file;
    }

    public static String getDownloadPath() {
        return (DATADIRECTORY + DATA_DATA_DIR + File.separator + "/");
    }

    public static String getFileFormatSize(long num) {
        String result;
        // Counts of zero or less give "0" with no unit. 1536 gives "1.5K", 1000 gives "0.98K", and
        // 2621440 reaches the megabyte branch as "2.5M".
        if (num <= 0) {
            result = "0";
        } else{
        	DecimalFormat df = new DecimalFormat("##.##");
        	float temp = (float) num / 1024;
        	if (temp >= 1024) {
        		result = df.format(temp / 1024) + "M";
        	} else {
        		result = df.format(temp) + "K";
        	}
        }
        return result;
    }
    
    public static String getFileKB(long num) {
    	DecimalFormat df = new DecimalFormat("##.##");
    	// Always reports kilobytes, with no lower bound: 2048 gives "2K" and a negative count
    	// gives a negative value.
    	float temp = (float) num / 1024;
    	String result = df.format(temp) + "K";
        return result;
    }

    public static boolean removeFile(final File file) {
        if(file != null ) {
            return file.delete();
        }
        return false;
    }

    public static void removeDir(final File file) {
        try  {
            // Deletes only the direct children. Non-empty subdirectories and the directory itself
            // remain. A null file or a null child listing throws inside the try and is silently
            // ignored.
            if (file.isDirectory()) {
                File[] fs = file.listFiles();
                for (File f : fs) {
                    if (f.exists()) {
                        removeFile(f);
                    }
                }
            }
        }catch (Error err){

        }catch (Exception exc){

        }
    }

    public static void deleteAll(final File f) {
        removeDir(f);
    }

    /**
     * 判断SDCARD是否能用
     */
    public static boolean isSDCardAvaiable() {
        String currStatus = Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED, so read-only mounted storage reports false.
        return currStatus.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外部存储根路径
     *
     * @return
     */
    public static String getSdCardDir() {
        File file = Environment.getExternalStorageDirectory();
        return file.getPath();
    }
}
