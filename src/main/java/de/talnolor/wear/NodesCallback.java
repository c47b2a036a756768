/*
 * Callback for a set of wearable nodes, plus the shared failure outcomes.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.Node;

import java.util.Set;

public interface NodesCallback extends ErrorCallback
{
    void onNodes(Set<Node> nodes);
}
