package cn.belvotor.chat.recovery.manager;

/**
 * Base of the list item models.
 */
public class BaseItem {
}
