package org.velreren.android.video.ui.account.areacode;

import android.icu.text.Transliterator;

/**
 * Spells region names in Latin letters (Chinese characters as pinyin) for the index sections.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    private final Transliterator latin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * The name in Latin letters without spaces; "#" when nothing of it can be spelled.
     */
    public String getSelling(String name) {
        String spelled = latin.transliterate(name == null ? "" : name).replaceAll("[^A-Za-z]", "");
        return spelled.isEmpty() ? "#" : spelled;
    }
}
