/*
 * Names the two sort directions, ascending and descending.
 */
package com.brabevo.jtcomponent.tree.base;

public enum SortMethod {
    ASCENDING, DESCENDING
}
