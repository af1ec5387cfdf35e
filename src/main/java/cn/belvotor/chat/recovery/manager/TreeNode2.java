package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

/**
 * A node of a parsed tree that has a name.
 */
public interface TreeNode2 {
    String xmlGetName() throws IOException;
}
