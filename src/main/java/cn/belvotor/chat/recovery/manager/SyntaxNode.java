package cn.belvotor.chat.recovery.manager;

/**
 * A node of a parsed expression tree; a visitor walks it.
 */
public abstract class SyntaxNode {
    public abstract boolean isEmpty();

    public abstract void accept(NodeVisitor visitor);
}
