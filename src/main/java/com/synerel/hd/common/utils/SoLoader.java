/*
 * Loads a native library at most once per name per process. load builds a destination path in the
 * cache directory, copies the library out of assets only if no file already exists there, then
 * calls System.load and records the name in loaded so later calls skip the work. The asset name is
 * the architecture prefix followed by the name and ".so": on x86, "foo" is read from
 * "x86_libfoo.so" and copied to "<cache>/foo". Exceptions are logged rather than thrown.
 */
package com.synerel.hd.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 按CPU架构从assets中复制对应的so到缓存目录并加载
 * assets中的so文件名为架构前缀(如x86_lib)加so名
 */

public class SoLoader {

    public static String ARMEABI_NAME = "arm_lib";

    public static String ARMEABI_V7A_NAME = "armv7a_lib";

    public static String X86_NAME = "x86_lib";

    /**
     * The name is recorded only after System.load returns. If loading throws, the name stays
     * unrecorded and the next call tries again.
     */
    static Map<String, Boolean> loaded = new HashMap<String, Boolean>();

    public static void load(Context context, String name) {
        try {
            if (loaded.get(name) == null) {
                String filePath = initAppCoreDir(context, name);

                // An existing file at the path is reused as is and is not compared with the asset.
                if (!isAppCoreExist(filePath)) {
                    copyAppCoreData(context, name + ".so", filePath);
                }
                System.load(filePath);
                loaded.put(name, true);
            }
        } catch (Exception e) {
            MyLog.error(SoLoader.class, e);
            e.printStackTrace();
        }

    }

    private static String initAppCoreDir(Context context, String fileName) {
        String copyPath = null;
        try {
            File dirFile = context.getCacheDir();
            if (dirFile != null) {
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                copyPath = dirFile.getAbsolutePath() + File.separator + fileName;
            }
        } catch (Exception e) {
            MyLog.error(SoLoader.class, e);
            e.printStackTrace();
        }

        if (copyPath == null) {
            // Used when the cache directory is unavailable or resolving it threw.
            copyPath = "/data/data/com.synerel.hd/" + fileName;
        }

        return copyPath;
    }

    private static boolean isAppCoreExist(String path) {
        File file = new File(path);

        return file.exists();
    }

    private static void copyAppCoreData(Context context, String libName, String desPath) throws IOException {
        try {
            int cpuType = AppCoreUtils.getCpuArchitecture();
            String name = "";
            switch (cpuType) {
                case AppCoreUtils.ARM_v7a:
                    name = ARMEABI_V7A_NAME;
                    break;
                case AppCoreUtils.X86:
                    name = X86_NAME;
                    break;
                default:
                    // Any architecture other than ARMv7-A and x86 uses the plain ARM asset.
                    name = ARMEABI_NAME;
                    break;
            }
            name = name + libName;

            InputStream myInput = context.getAssets().open(name);
            // The copy is written to a ".tmp" sibling and renamed only after the loop finishes, so
            // a copy that fails partway does not leave a file at the final path.
            OutputStream myOutput = new FileOutputStream(desPath + ".tmp");
            byte[] buffer = new byte[2048];
            int length = 0;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            if (myOutput != null) {
                myOutput.flush();
                myOutput.close();
            }
            if (myInput != null) {
                myInput.close();
            }
            new File(desPath + ".tmp").renameTo(new File(desPath));
        } catch (Exception e) {
            MyLog.error(SoLoader.class, e);
            e.printStackTrace();
        }
    }
}
