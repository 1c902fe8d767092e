/*
 * Orders cities in three steps: section rank, then the section string, then the pinyin of the
 * names.
 */
package com.bm.meiya.utils;

import com.bm.meiya.bean.CityBean;

import java.util.Comparator;

/**
 * Cities by section: "定位", "热门", then A-Z, "#" last; by pinyin within a section.
 */
public class PinyinComparator implements Comparator<CityBean> {

    @Override
    public int compare(CityBean o1, CityBean o2) {
        // A city with no sort letters counts as "#" and so falls into the last section.
        String l1 = letters(o1), l2 = letters(o2);
        // All single letters share rank 2, so A to Z are told apart only by the string comparison
        // that follows.
        int r = rank(l1) - rank(l2);
        if (r == 0) {
            r = l1.compareTo(l2);
        }
        if (r == 0) {
            CharacterParser parser = CharacterParser.getInstance();
            // Only cities with the same section string reach this step; their names compare by
            // pinyin, ignoring case.
            r = parser.getSelling(o1.getName()).compareToIgnoreCase(parser.getSelling(o2.getName()));
        }
        return r;
    }

    private static String letters(CityBean city) {
        return city.getSortLetters() == null ? "#" : city.getSortLetters();
    }

    private static int rank(String letters) {
        return "定位".equals(letters) ? 0 : "热门".equals(letters) ? 1 : "#".equals(letters) ? 3 : 2;
    }
}
