package cn.belvotor.chat.recovery.manager;

/**
 * The refresh layout's common part.
 */
public class BaseRefreshLayout {
}
