/*
 * A mutable list of ImageItem entries, filled in place by AlbumHelper.
 */
package com.bm.meiya.photo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one album folder.
 */
public class ImageBucket {
    public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
