/*
 * Operation message with a type, an optional title and text, which also counts the requests it has
 * lived through.
 */
package cn.dortador.base.form;

import cn.dortador.base.MessageType;

/**
 * 操作提示信息，保存在Session中，在重定向后的页面中显示
 */
public class Message {

	/**
	 * 设置消息的请求之后，消息可经过的请求数（即重定向的目标页面）
	 */
	private static final int MAX_REDIRECT_NUM = 1;

	private MessageType type;

	private String title;

	private String message;

	/**
	 * Counts the calls to increaseRedirectNum, starting from zero.
	 */
	private int redirectNum = 0;

	/**
	 * Defaults to SUCCESS type with a null title.
	 */
	public Message(String message) {
		this(MessageType.SUCCESS, message);
	}

	public Message(MessageType type, String message) {
		this(type, null, message);
	}

	public Message(MessageType type, String title, String message) {
		this.type = type;
		this.title = title;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * 记录一次新的请求
	 * 
	 * @return 超过MAX_REDIRECT_NUM，消息应被清除时返回true
	 */
	public boolean increaseRedirectNum() {
		redirectNum++;
		// With the limit at 1, the first call gives 1 and returns false, and the second gives 2
		// and returns true.
		return redirectNum > MAX_REDIRECT_NUM;
	}
}
