/*
 * Records an ordered mix of tree nodes and text strings, plus a mode number for each node kept in
 * a table keyed by the node's identity hash. add stores both the node and its mode, and addText
 * stores text only. getMode reads a mode back, and clear empties both structures together.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NodeTable {
    public static final Integer MODE_1 = new Integer(1);
    public static final Integer MODE_2 = new Integer(2);
    public static final Integer MODE_3 = new Integer(3);
    public static final Integer MODE_4 = new Integer(4);
    public static final Integer MODE_5 = new Integer(5);
    public static final Integer MODE_6 = new Integer(6);
    public static final Integer MODE_7 = new Integer(7);
    public static final Integer MODE_8 = new Integer(8);
    public static final Integer MODE_9 = new Integer(9);
    public static final Integer MODE_10 = new Integer(10);
    public final Vector nodes = new Vector();
    public Hashtable indexes = new Hashtable();

    /**
     * Keys by object identity rather than equals, so two distinct but equal nodes get separate
     * mode entries.
     */
    public static Integer identityHash(TreeNode2 node) {
        return new Integer(System.identityHashCode(node));
    }

    public void add(TreeNode2 node, int type) {
        nodes.addElement(node);

        Integer key;
        // Types 1 to 10 reuse the shared constants, and any other value, such as 12 or -1, gets a
        // fresh Integer with the same number.
        key = switch (type) {
            case 1:
                yield MODE_1;
            case 2:
                yield MODE_2;
            case 3:
                yield MODE_3;
            case 4:
                yield MODE_4;
            case 5:
                yield MODE_5;
            case 6:
                yield MODE_6;
            case 7:
                yield MODE_7;
            case 8:
                yield MODE_8;
            case 9:
                yield MODE_9;
            case 10:
                yield MODE_10;
            default:
                yield new Integer(type);
        };

        // Adding the same node twice lists it twice in nodes, but its single mode entry is
        // overwritten by the later type.
        indexes.put(identityHash(node), key);
    }

    public void addText(String text) {
        nodes.addElement(text);
    }

    public Enumeration elements() {
        return nodes.elements();
    }

    public void clear() {
        nodes.removeAllElements();
        indexes.clear();
    }

    public int getMode(TreeNode2 node) {
        // For a node never passed to add, get returns null and unboxing it throws
        // NullPointerException.
        return ((Integer) indexes.get(identityHash(node))).intValue();
    }

    public String toString() {
        try {
            StringBuffer buf = new StringBuffer("{ ");
            Enumeration keys = nodes.elements();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                // Text prints as String(text) and nodes as Node(name)[mode], for example {
                // String(a) Node(b)[3] }.
                if (key instanceof String) {
                    buf.append("String(" + key + ") ");
                } else {
                    TreeNode2 node = (TreeNode2) key;
                    buf.append("Node(" + node.xmlGetName() + ")"
                            + "[" + indexes.get(identityHash(node)) + "] ");
                }
            }
            buf.append("}");
            return buf.toString();
        } catch (IOException e) {
            return e.toString();
        }
    }
}
