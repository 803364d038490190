/*
 * Holds an array of discovery nodes and a separate node count.
 */
package com.zendevo.cloudipc.model;

import com.daltavia.sdk.FosDiscovery_Node;

public class DiscoveryResult {

	public FosDiscovery_Node[] nodes;
	public int nodeCount;
}
