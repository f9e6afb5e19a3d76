package com.brabevo.jtcomponent.tree.foreach;

import com.brabevo.jtcomponent.tree.structure.TreeNode;

/**
 * Called once per visited node during tree traversal.
 */
public interface NodeCaller {

    /**
     * 此方法将被for循环所调用
     * <p>
     * 返回值为true将被停止获取更加精确的童鞋
     *
     * @param treeNode treeNode
     * @return boolean
     */
    boolean called(TreeNode treeNode);
}
