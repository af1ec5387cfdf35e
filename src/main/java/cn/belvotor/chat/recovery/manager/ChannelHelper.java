package cn.belvotor.chat.recovery.manager;

/**
 * ChannelReader under another name: the app's distribution channel.
 */
public class ChannelHelper extends ChannelReader {
}
