/*
 * String list whose contents can also be copied out as an array, whole or ranged.
 */
package cn.belvotor.chat.recovery.manager;

public interface StringList extends ElementList<String> {
    boolean add(String s);

    String get(int index);

    int size();

    String[] toStringArray();

    String[] toStringArray(int from, int to);
}
