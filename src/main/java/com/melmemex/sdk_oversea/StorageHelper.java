/*
 * Chooses the SDK's storage root, creates directories and moves files into the cache directory;
 * getBasePath recomputes the root and caches it in basePath on every call.
 */
package com.melmemex.sdk_oversea;

import android.content.Context;
import android.os.Environment;

import com.melmemex.sdk_oversea.cache.CacheRegistry;
import com.melmemex.sdk_oversea.util.FileNameUtil;

import java.io.File;

public final class StorageHelper {
    private static String basePath = "";

    /**
     * When external storage is mounted, the root becomes a folder there, created if missing.
     * Otherwise it is the app's data directory (the parent of getFilesDir) with a trailing
     * separator.
     */
    public static String getBasePath(Context context) {
        if (Environment.getExternalStorageState().equals("mounted")) {
            basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oversealaohulib/";
            createDir(basePath);
        } else {
            basePath = context.getFilesDir().getParent() + File.separator;
        }

        return basePath;
    }

    /**
     * Throws for null. Creates missing ancestors with mkdirs, then the directory itself, and
     * ignores whether creation succeeded.
     */
    public static void createDir(String dirPath) {
        if (dirPath == null) {
            throw new IllegalArgumentException("createNewDir dirPath is Null");
        }
        File destDir = new File(dirPath);
        if (!destDir.exists()) {

            File parentDir = destDir.getParentFile();
            if ((parentDir != null) && (!parentDir.exists())) {
                parentDir.mkdirs();
            }
            destDir.mkdir();
        }
    }

    /**
     * The target is the cache directory joined with the file name made from destName. Returns
     * false when the move fails, for example across file systems.
     */
    public static boolean renameFile(String srcPath, String destName) {
        return new File(srcPath).renameTo(new File(CacheRegistry.getCacheDir() + FileNameUtil.toFileName(destName)));
    }
}
