/*
 * Queries MediaStore for every external image path and its folder name, ordered by modification
 * time, and groups them into ImageBucket lists. The result is cached in buckets until init or a
 * refresh request clears it. init must have run first, because the query uses the stored context.
 */
package com.bm.meiya.photo.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore, grouped by album folder, newest first.
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private Context context;
    private List<ImageBucket> buckets;

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /** Each init makes the next list read the images again. */
    public void init(Context context) {
        // Only the application context is kept, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
        buckets = null;
    }

    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || buckets == null) {
            // LinkedHashMap keeps first-seen order, so the folder holding the newest image comes
            // first and each folder's images stay newest first.
            Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
            Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        // Images with no folder name share one bucket under the null key, which
                        // LinkedHashMap allows.
                        ImageBucket bucket = map.get(c.getString(1));
                        if (bucket == null) {
                            bucket = new ImageBucket();
                            map.put(c.getString(1), bucket);
                        }
                        ImageItem item = new ImageItem();
                        item.setImagePath(c.getString(0));
                        bucket.imageList.add(item);
                    }
                } finally {
                    c.close();
                }
            }
            buckets = new ArrayList<ImageBucket>(map.values());
        }
        return buckets;
    }
}
