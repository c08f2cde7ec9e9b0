/*
 * Immutable value that holds one language row's display strings and whether that row is the
 * current choice; every field is set once in the constructor.
 */
package model;

/**
 * A row of the language list.
 */
public class LanguageItem {

    private final String flag;
    private final String code;
    private final String country;
    private final String language;
    private final boolean selected;

    /**
     * The arguments come in the order flag, code, country, language, selected. Four of them are
     * strings, so swapped arguments still compile.
     */
    public LanguageItem(String flag, String code, String country, String language, boolean selected) {
        this.flag = flag;
        this.code = code;
        this.country = country;
        this.language = language;
        this.selected = selected;
    }

    public String getFlag() {
        return flag;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isSelected() {
        return selected;
    }
}
