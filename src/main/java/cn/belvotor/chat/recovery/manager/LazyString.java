package cn.belvotor.chat.recovery.manager;

/**
 * @title: LazyString
 * @description: 懒加载的字符串类
 */
public abstract class LazyString {

    // 空字符串标记常量（通过创建新对象区分普通字符串）
    public static final String EMPTY = new String();
    /**
     * Holds EMPTY, compared by reference, until the first computation finishes.
     */
    public volatile String cachedString = EMPTY;  // 缓存的字符串结果
    public Object source;                         // 原始数据源对象

    /**
     * 构造函数
     * @param source 原始数据源
     */
    public LazyString(Object source) {
        this.source = source;
    }

    /**
     * 懒加载方式获取字符串表示
     * 线程安全，首次调用时计算并缓存结果
     * @return 字符串表示
     */
    public String toString() {
        String tempString = this.cachedString;
        // The volatile read skips the lock once a result is cached. The second read under the lock
        // keeps computeString to one run.
        if (tempString == EMPTY) {
            synchronized (this) {
                tempString = this.cachedString;
                if (tempString == EMPTY) {
                    // If this throws, cachedString stays EMPTY and source is kept, so the next
                    // call retries.
                    tempString = computeString(this.source);
                    this.cachedString = tempString;
                    this.source = null;  // 释放源数据引用
                }
            }
        }
        return tempString;
    }

    /**
     * 抽象方法，子类实现具体的字符串计算逻辑
     * @param source 原始数据源
     * @return 计算出的字符串
     */
    public abstract String computeString(Object source);

}
