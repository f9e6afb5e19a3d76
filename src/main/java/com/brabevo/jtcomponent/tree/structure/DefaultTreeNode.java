/*
 * Basic tree node holding an optional value, a sort order and its child nodes in insertion order.
 */
package com.brabevo.jtcomponent.tree.structure;

import java.util.ArrayList;
import java.util.List;

public class DefaultTreeNode implements TreeNode {

    private Object value;

    private int order;

    private final List<TreeNode> subs = new ArrayList<>();

    public DefaultTreeNode() {
    }

    public DefaultTreeNode(Object value) {
        this.value = value;
    }

    @Override
    public void addSub(TreeNode treeNode) {
        // There is no duplicate check, so adding the same node twice lists it twice.
        subs.add(treeNode);
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }
}
