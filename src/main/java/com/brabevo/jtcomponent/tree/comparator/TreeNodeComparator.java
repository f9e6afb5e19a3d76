/*
 * Orders tree nodes by their order value, smallest first; e.g. orders 2 and 5 compare as -3.
 */
package com.brabevo.jtcomponent.tree.comparator;

import com.brabevo.jtcomponent.tree.structure.TreeNode;

import java.util.Comparator;

public class TreeNodeComparator implements Comparator<TreeNode> {
    @Override
    public int compare(TreeNode o1, TreeNode o2) {
        return o1.getOrder() - o2.getOrder();
    }
}
