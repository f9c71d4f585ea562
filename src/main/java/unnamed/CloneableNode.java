/*
 * Nodes of a tree that copy deeply. clone delegates to copyTree, which shallow-copies this node
 * through Object.clone and then gives the copy its own children list, filled with recursive
 * copies.
 */
package unnamed;

import java.util.ArrayList;

public abstract class CloneableNode implements Cloneable {

  /**
   * Null until the first addChild; copyTree leaves a null list null.
   */
  ArrayList children = null;

  public void onEnter() {
  }

  public final void addChild(CloneableNode child) {
    if (this.children == null) {
      this.children = new ArrayList();
    }
    this.children.add(child);
  }

  public void onExit() {
  }

  public void onReset() {
  }

  @Override
  public Object clone() {
    return copyTree();
  }

  public CloneableNode copyTree() {
    CloneableNode node;
    try {
      node = (CloneableNode) super.clone();

      if (this.children != null) {
        ArrayList src = this.children;
        node.children = new ArrayList();
        int size = src.size();
        for (int i = 0; i < size; i++) {
          node.children.add(((CloneableNode) src.get(i)).copyTree());
        }
      }
    } catch (CloneNotSupportedException exception) {
      throw new AssertionError();
    }

    return node;
  }
}
