/*
 * Turns Chinese text into toneless ASCII pinyin through one shared ICU transliterator, built from
 * the Han-Latin names rules followed by Latin-ASCII.
 */
package com.bm.meiya.utils;

import android.icu.text.Transliterator;

/**
 * Pinyin (lower case, no tones, no spaces) of Chinese text; other letters stay as they are.
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        // Null gives an empty string instead of throwing.
        if (chs == null) {
            return "";
        }
        // "Names" reads a leading 长 as chang; 厦 in place names reads xia, like 夏
        return toLatin.transliterate(chs.replace('厦', '夏')).replace(" ", "");
    }
}
