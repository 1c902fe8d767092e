/*
 * Works out, once when the class loads, the folder where compressed upload images are written.
 */
package com.bm.meiya.photo.util;

import android.content.Context;
import android.os.Environment;

import com.bm.meiya.MyApplication;
import com.bm.meiya.utils.StorageUtils;

import java.io.File;

public class FileUtils {
    /** Folder of the compressed images that are uploaded. */
    public static String SDPATH = uploadPath();

    private static String uploadPath() {
        Context c = MyApplication.getContext();
        // Falls back to the external storage root when the app context is not yet available; the
        // path always ends with a slash, so a file name can be appended directly.
        File base = c != null ? StorageUtils.getCacheDirectory(c) : Environment.getExternalStorageDirectory();
        return base.getAbsolutePath() + "/upload/";
    }
}
