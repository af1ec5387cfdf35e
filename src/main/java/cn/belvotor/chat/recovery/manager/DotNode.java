package cn.belvotor.chat.recovery.manager;

/**
 * Represents a dot (i.e. <code>.</code>).
 */
public class DotNode extends SyntaxNode {

	/**
	 * Singleton instance.
	 */
	public static final DotNode INSTANCE = new DotNode();

	/**
	 * Always <code>false</code>.
	 * @return this method always returns <code>false</code>.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	/**
	 * Returns {@code "."}.
	 * @return this method always returns {@code "."}.
	 */
	@Override
	public String toString() {
		return ".";
	}

	@Override
	public void accept(NodeVisitor visitor) {
		// The visitor picks its handling through visitDot, without type checks.
		visitor.visitDot(this);
	}

}
