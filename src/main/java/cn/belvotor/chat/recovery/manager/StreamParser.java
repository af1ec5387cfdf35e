package cn.belvotor.chat.recovery.manager;

import java.util.Collection;

import org.bouncycastle.util.StreamParsingException;

/**
 * Reads one object at a time or everything left in the stream; parse failures surface as
 * StreamParsingException.
 */
public interface StreamParser
{
    /**
     * 从流中读取一个对象
     * 
     * @return 从流中读取的对象
     * @throws StreamParsingException 解析失败时抛出
     */
    Object read()
        throws StreamParsingException;

    /**
     * 读取所有的流中的元素，并存放到集合中
     * 
     * @return 一个集合包含了所有从流中读取出来的元素
     * @throws StreamParsingException 解析失败时抛出
     */
    Collection readCollection()
        throws StreamParsingException;
}
