/*
 * Abstract geometry contract: distance between two view nodes, and a child's bounds within its
 * parent.
 */
package geometry;

import layout.ViewNode;

import android.graphics.Rect;

public abstract class NodeBounds {
    public abstract float measureDistance(ViewNode a, ViewNode b);
    public abstract Rect boundsOf(ViewNode parent, ViewNode child);
}
