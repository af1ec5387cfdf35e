/*
 * Exposes an int count through getCount, in addition to whatever Countable requires.
 */
package cn.belvotor.chat.recovery.manager;

public interface SizedItem extends Countable {
    int getCount();
}
