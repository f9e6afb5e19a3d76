/*
 * Builds a TreeNode hierarchy in one of two ways. From a navigable adapter, it first climbs
 * parents to the top when the given node is not the root, then walks children breadth-first with a
 * queue, mapping each adapter to the TreeNode it produced so children attach to the right parent.
 * From a flat list of keyed records, it creates one node per key, then links each node under the
 * node whose key equals its parent key, or under a valueless synthetic root when no record has
 * that key.
 */
package com.brabevo.jtcomponent.tree.processor;

import com.brabevo.jtcomponent.tree.adapter.OneTreeNodeAdapter;
import com.brabevo.jtcomponent.tree.adapter.RootTreeNodeAdapter;
import com.brabevo.jtcomponent.tree.structure.DefaultTreeNode;
import com.brabevo.jtcomponent.tree.structure.TreeNode;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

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
public class DefaultTreeProcessor implements TreeProcessor {

    @Override
    public TreeNode processing(boolean nodeIsRoot, RootTreeNodeAdapter rootTreeNodeAdapter) {

        // Work queue of adapters whose children still need visiting; add at the end plus
        // removeFirst gives breadth-first order.
        LinkedList<RootTreeNodeAdapter> rootTreeNodeAdapters = new LinkedList<>();

        // Lookup from adapter to its TreeNode, keyed by the adapter's equals and hashCode.
        Map<RootTreeNodeAdapter, TreeNode> treeNodeMaps = new HashMap<>();

        /**
         * 根节点的适配器
         */
        RootTreeNodeAdapter rootNodeAdapter = rootTreeNodeAdapter;

        /**
         * 如果不是根节点，那就先成为根节点吧
         */
        if (!nodeIsRoot) {
            // Repeatedly replaces the adapter with one for its parent until getParent returns
            // null, e.g. leaf, then 1.1, then 1.2, stopping at the root.
            RootTreeNodeAdapter temp = rootTreeNodeAdapter;
            do {
                Object parent = temp.getParent();
                if (parent == null) {
                    break;
                }
                else {
                    temp = temp.getNewInstance(parent);
                }
            } while (true);
            rootNodeAdapter = temp;
        }

        /**
         * 包装好根结点成为TreeNode
         */
        TreeNode rootTreeNode = new DefaultTreeNode(rootNodeAdapter.get());


        // A root without children yields a single-node tree.
        if (rootNodeAdapter.hasSubs()) {
            for (Object sub : rootNodeAdapter.getSubs()) {
                RootTreeNodeAdapter subRootTreeNodeAdapter = rootNodeAdapter.getNewInstance(sub);
                rootTreeNodeAdapters.add(subRootTreeNodeAdapter);

                TreeNode subTreeNode = new DefaultTreeNode(subRootTreeNodeAdapter.get());
                rootTreeNode.addSub(subTreeNode);
                treeNodeMaps.put(subRootTreeNodeAdapter, subTreeNode);
            }

            while (!rootTreeNodeAdapters.isEmpty()) {

                RootTreeNodeAdapter temp = rootTreeNodeAdapters.removeFirst();

                TreeNode tempTreeNode = treeNodeMaps.get(temp);

                if (temp.hasSubs()) {
                    for (Object sub : temp.getSubs()) {
                        RootTreeNodeAdapter tempSub = rootNodeAdapter.getNewInstance(sub);

                        // Only children that have children of their own are queued, so leaves get
                        // a TreeNode but are never revisited.
                        if (tempSub.hasSubs()) {
                            rootTreeNodeAdapters.add(tempSub);
                        }
                        TreeNode subTreeNode = new DefaultTreeNode(tempSub.get());
                        // Registering the node now lets this child's own children find it as their
                        // parent when it is dequeued.
                        treeNodeMaps.put(tempSub, subTreeNode);
                        tempTreeNode.addSub(subTreeNode);
                    }
                }
            }
        }

        return rootTreeNode;
    }

    @Override
    public <T> TreeNode processing(List<? extends OneTreeNodeAdapter<T>> treeNodeOnes) {
        // Records whose parent key matches no record's key hang under this root.
        TreeNode rootTreeNode = new DefaultTreeNode();
        Map<Object, TreeNode> keyMap = new HashMap<>();
        // On duplicate keys the later record overwrites the earlier one in both maps, so only it
        // is linked and each key is linked at most once.
        Map<Object, OneTreeNodeAdapter<T>> keyOwners = new HashMap<>();

        for (OneTreeNodeAdapter<T> oneTreeNodeAdapter : treeNodeOnes) {
            TreeNode treeNode = new DefaultTreeNode(oneTreeNodeAdapter.getValue());
            // Order is only copied onto the node; no sorting happens here.
            treeNode.setOrder(oneTreeNodeAdapter.getOrder());
            keyMap.put(oneTreeNodeAdapter.getKey(), treeNode);
            keyOwners.put(oneTreeNodeAdapter.getKey(), oneTreeNodeAdapter);
        }

        for (OneTreeNodeAdapter<T> oneTreeNodeAdapter : treeNodeOnes) {
            if (keyOwners.get(oneTreeNodeAdapter.getKey()) != oneTreeNodeAdapter) {
                continue;
            }
            keyOwners.remove(oneTreeNodeAdapter.getKey());
            // Example: records A with no matching parent and B with parent key A give root, then
            // A, then B.
            TreeNode parent = keyMap.get(oneTreeNodeAdapter.getParentKey());
            TreeNode me = keyMap.get(oneTreeNodeAdapter.getKey());
            if (parent == null) {
                rootTreeNode.addSub(me);
            }
            else {
                parent.addSub(me);
            }
        }

        return rootTreeNode;
    }
}
