/*
 * Binary tree node: a leaf carries a string key and a short value, and an inner node carries two
 * children and a short value.
 */
package unnamed;

final class TreeNode {
    public String key;
    public short value;
    public TreeNode left;
    public TreeNode right;

    public TreeNode(String key, short value) {
        this.key = key;
        this.value = value;
    }

    public TreeNode(TreeNode left, TreeNode right, short value) {
        this.left = left;
        this.right = right;
        this.value = value;
    }
}
