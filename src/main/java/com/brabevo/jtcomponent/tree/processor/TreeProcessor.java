package com.brabevo.jtcomponent.tree.processor;

import com.brabevo.jtcomponent.tree.adapter.OneTreeNodeAdapter;
import com.brabevo.jtcomponent.tree.adapter.RootTreeNodeAdapter;
import com.brabevo.jtcomponent.tree.structure.TreeNode;

import java.util.List;

/**
 * 数的处理器
 * <br><br>对输入的标准的TreeNode对象进行整理
 * <pre>
 * 【tree一共2种结构】
 * [标准的]
 * 根结点
 *
 *   --子结点1
 *   --子结点2
 *   ...
 *       --子结点1.1
 *       --子结点1.2
 *       ...
 *            --子结点1.1.1
 *            --子结点1.1.2
 *
 * [非标准的]
 * 最底层子节点
 *     -父节点1.2
 *          -父节点1.1
 *              -根结点
 *
 * </pre>
 *
 */
public interface TreeProcessor {

    /**
     * 处理方法
     * <br>变结构 -> 标准
     *
     * @param nodeIsRoot   传进来的是否是根节点
     * @param rootTreeNodeAdapter 根结点
     */
    TreeNode processing(boolean nodeIsRoot, RootTreeNodeAdapter rootTreeNodeAdapter);

    <T> TreeNode processing(List<? extends OneTreeNodeAdapter<T>> oneTreeNodeAdapters);

}
