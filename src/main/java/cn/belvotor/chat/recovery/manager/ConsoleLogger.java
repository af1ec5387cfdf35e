package cn.belvotor.chat.recovery.manager;

/**
 * 控制台日志记录器
 */
public class ConsoleLogger {
	/**
	 * 输出调试信息
	 * @param tag 调试信息对应的标签
	 * @param message 调试信息
	 */
	public static void log(String tag, String message) {
		// Writes to standard error as "[tag]: message".
		System.err.println(String.format("[%s]: %s", tag, message));
	}
	
	public static void logWithValue(String tag, String message, Integer value) {
		// A null value prints as "null".
		log(tag, message + ": " + value);
	}
}
