/*
 * Union-find over nodes 0 to n-1. Each node starts as its own root with size 1. union links two
 * roots and lowers componentCount, and find returns a node's root. getGroups runs find on every
 * node and buckets the indices by root, so each connected set comes back as one list in ascending
 * index order.
 */
package com.didiglobal.driver.component.stayingarea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 并查集
 */
public class DisjointSet {

	private int[] parent;
	private int[] size;
	private int n; // 包含的节点数
	public int componentCount; // 连通块的个数

	public DisjointSet(final int n) {
		this.parent = new int[n];
		this.size = new int[n];
		this.n = n;
		this.componentCount = n;
		for (int i = 0; i < n; i++) {
			this.parent[i] = i;
			this.size[i] = 1;
		}
	}

	public int find(int p) {
		while (p != this.parent[p]) {
			// Path halving: pointing p at its grandparent shortens later walks up the tree.
			this.parent[p] = this.parent[this.parent[p]];
			p = this.parent[p];
		}
		return p;
	}

	public void union(final int u, final int v) {
		int rootU = this.find(u);
		int rootV = this.find(v);
		if (rootU == rootV) {
			return;
		}
		// The smaller tree goes under the larger one; on a tie, rootU goes under rootV.
		if (this.size[rootU] > this.size[rootV]) {
			this.parent[rootV] = rootU;
			size[rootU] += size[rootV];
		}
		else {
			this.parent[rootU] = rootV;
			size[rootV] += size[rootU];
		}
		this.componentCount -= 1;
	}

	public List<List<Integer>> getGroups() {
		Map<Integer, List<Integer>> buckets = new HashMap<>(this.componentCount);
		for (int i = 0; i < this.n; i++) {
			int root = this.find(i);
			List<Integer> group = buckets.get(root);
			if (group == null) {
				group = new ArrayList<>();
				buckets.put(root, group);
			}
			group.add(i);
		}

		List<List<Integer>> result = new ArrayList<>(buckets.size());

		for (List<Integer> group : buckets.values()) {
			result.add(group);
		}

		return result;
	}
}
