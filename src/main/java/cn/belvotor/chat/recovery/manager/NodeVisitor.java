/*
 * A visitor with one callback, which receives a DotNode to handle.
 */
package cn.belvotor.chat.recovery.manager;

public interface NodeVisitor {
    void visitDot(DotNode node);
}
