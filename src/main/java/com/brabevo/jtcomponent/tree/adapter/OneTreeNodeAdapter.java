/*
 * Flat record view (key, parent key, order, value) used to assemble trees.
 */
package com.brabevo.jtcomponent.tree.adapter;

public interface OneTreeNodeAdapter<T> {

    Object getKey();

    Object getParentKey();

    int getOrder();

    T getValue();
}
