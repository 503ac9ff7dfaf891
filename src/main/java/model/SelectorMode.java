/*
 * Picks whether Selector moves random files or files under an item limit.
 */
package model;

public enum SelectorMode {
    RANDOM, ITEMS_BELOW
}
