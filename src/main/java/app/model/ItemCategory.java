/*
 * Category enum for listed items; APP is its only value.
 */
package app.model;

public enum ItemCategory {
    APP
}
