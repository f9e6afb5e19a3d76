/*
 * Contract for a tree node that takes child nodes and carries an integer order.
 */
package com.brabevo.jtcomponent.tree.structure;

/**
 * 树的结点
 */
public interface TreeNode {

    void addSub(TreeNode treeNode);

    int getOrder();

    void setOrder(int order);
}
