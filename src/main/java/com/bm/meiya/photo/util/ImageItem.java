/*
 * Wraps an image path with value equality, so a list can find or remove an item by its path alone.
 */
package com.bm.meiya.photo.util;

/**
 * A picked image, equal to another item with the same path.
 */
public class ImageItem {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf makes two items with null paths equal, and hashCode matches that.
        return o instanceof ImageItem && String.valueOf(imagePath).equals(String.valueOf(((ImageItem) o).imagePath));
    }

    @Override
    public int hashCode() {
        return String.valueOf(imagePath).hashCode();
    }
}
