/*
 * Holds picked images in static lists that live for the whole process; only recycle empties them,
 * and it clears all three lists together.
 */
package com.bm.meiya.photo.util;

import java.util.ArrayList;

/**
 * Picked images shared between the album and the publishing screens.
 */
public class Bimp {
    // show publishing
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
    // shop joining
    public static ArrayList<ImageItem> tempSelectBitmap_shop = new ArrayList<ImageItem>();
    // copy taken when the album opens, restored on back
    public static ArrayList<ImageItem> tempSelectBitmap2 = new ArrayList<ImageItem>();

    /**
     * Clears the lists in place, so any screen holding one of these list references sees it empty.
     */
    public static void recycle() {
        tempSelectBitmap.clear();
        tempSelectBitmap_shop.clear();
        tempSelectBitmap2.clear();
    }
}
