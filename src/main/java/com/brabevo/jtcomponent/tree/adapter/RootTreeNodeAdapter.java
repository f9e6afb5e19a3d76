/*
 * Navigation view over a node object, giving its children, its parent and a fresh adapter for any
 * related node.
 */
package com.brabevo.jtcomponent.tree.adapter;

import java.util.List;

/**
 * 请实现此接口去读取
 *
 */
public interface RootTreeNodeAdapter<T> {

    /**
     * 获取本身
     *
     * @return
     */
    T get();

    boolean hasSubs();

    /**
     * 获取孩子
     *
     * @return
     */
    List<T> getSubs();

    /**
     * 获取父亲
     *
     * @return
     */
    T getParent();

    RootTreeNodeAdapter<T> getNewInstance(T t);
}
