/*
 * Declaration order is the list order, so each constant's ordinal is its row position.
 */
package app.state;

/**
 * The app's languages, in the order of the language list.
 */
public enum Language {
    ar, en, fa, hi, pt, ru, tk, zh
}
