/*
 * Starts the camera, gallery and crop activities from one activity and turns their results into
 * file paths. The factory keeps cameraFile and cropFile between the start call and the result, so
 * the same instance must receive the activity result; a new instance cannot resolve request 1 or
 * 3. Every output goes into the cache directory under a timestamped name, and gallery content
 * without a readable file is copied there first.
 */
package com.bm.meiya.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo (request 1) or picks one from the gallery (request 2), optionally cropped
 * (request 3), and gives back the image file's path.
 */
public class CreateBmpFactory {
    private final Activity activity;
    private File cameraFile;
    private File cropFile;

    public CreateBmpFactory(Activity activity) {
        this.activity = activity;
    }

    public void OpenCamera() {
        // The camera writes to this file, and its path is remembered for the request 1 result,
        // since the result Intent is not read for that request.
        cameraFile = newFile("camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, 1);
    }

    public void OpenGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 2);
    }

    /** The taken or picked file's path (null if none); with crop, as the crop form below. */
    public String getBitmapFilePath(int requestCode, int resultCode, Intent data, boolean crop, int aspectX, int aspectY) {
        if (crop) {
            return getBitmapFilePath(requestCode, resultCode, data, aspectX, aspectY);
        }
        // Any result other than RESULT_OK yields null, including a user cancel.
        return resultCode == Activity.RESULT_OK ? pickedPath(requestCode, data) : null;
    }

    /**
     * For requests 1 and 2 starts cropping the image (result comes back as request 3) and returns
     * the uncropped path; for request 3 returns the cropped file's path, or null if nothing was saved.
     */
    public String getBitmapFilePath(int requestCode, int resultCode, Intent data, int aspectX, int aspectY) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == 3) {
            // newFile only names a file, so a length of 0 means the cropper wrote nothing there.
            return cropFile != null && cropFile.length() > 0 ? cropFile.getAbsolutePath() : null;
        }
        String path = pickedPath(requestCode, data);
        if (path == null) {
            return null;
        }
        // A fresh crop file each time keeps an older crop from being reported for this request.
        cropFile = newFile("crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        activity.startActivityForResult(intent, 3);
        return path;
    }

    private String pickedPath(int requestCode, Intent data) {
        // Request 1 ignores data and uses the remembered camera file; any other code is read as a
        // gallery Uri from data.
        if (requestCode == 1) {
            return cameraFile == null ? null : cameraFile.getAbsolutePath();
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // A file Uri already names a path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            Cursor c = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null) {
                try {
                    // The DATA path is used only when that file can actually be read.
                    if (c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).canRead()) {
                        return c.getString(0);
                    }
                } finally {
                    c.close();
                }
            }
        } catch (RuntimeException e) {
            // the provider has no DATA column
        }
        // no readable file behind the Uri: copy its content
        File file = newFile("pick");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                // Copies in 8192-byte chunks; read returns -1 at the end of the stream.
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            LogUtil.d("pick failed: " + e);
            return null;
        }
    }

    private File newFile(String prefix) {
        File dir = StorageUtils.getCacheDirectory(activity);
        dir.mkdirs();
        // Names look like camera_<millis>.jpg, and mkdirs creates the cache folder if needed.
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }
}
