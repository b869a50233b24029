/*
 * Passes a one-time operation message between requests through the session. setOpMessage stores a
 * Message under one session key. getOpMessage reads the message and then clears the key, so the
 * message is shown only once. increaseRedirectNum keeps the message through redirects until
 * Message reports that its limit is reached. Every method needs a current ActionContext with a
 * session. A VALIDATE_FAILED message is also added as an action error, and that step needs the
 * current action to extend ActionSupport.
 */
package cn.dortador.utils;

import cn.dortador.base.MessageType;
import cn.dortador.base.form.Message;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContextUtils {

	private static final Log log = LogFactory.getLog(ContextUtils.class);
	

	/**
	 * 操作成功提示消息的Session Key
	 */
	private static final String OP_MESSAGE_KEY = "_OP_MESSAGE_KEY";

	/**
	 * 获取操作成功提示信息字符串
	 */

	public static String getOpString() {
		// This consumes the message the same way getOpMessage does, so a second call returns null.
		Message msg = getOpMessage();

		if (msg == null) {
			return null;
		}

		// Only the text is returned; the message's type and any title are dropped.
		String message = msg.getMessage();

		return message;
	}
	
	/**
	 * 获取保存在Session中的操作成功提示信息
	 */
	public static Message getOpMessage() {
		// 从会话中取出操作成功提示消息
		Message msg = (Message) ActionContext.getContext().getSession().get(
				ContextUtils.OP_MESSAGE_KEY);

		// 如果没有提示信息，则返回null
		if (msg == null) {
			return null;
		}

		// 清空操作成功提示信息
		ActionContext.getContext().getSession().put(ContextUtils.OP_MESSAGE_KEY, null);

		return msg;
	}

	/**
	 * 设置操作成功提示信息到Session中
	 * 
	 * @param message
	 */
	public static void setOpMessage(String message) {
		// 创建操作成功提示信息
		Message msg = new Message(message);
		
		// 将操作成功提示信息保存到会话中
		ActionContext.getContext().getSession().put(OP_MESSAGE_KEY, msg);
	}

	/**
	 * 设置操作成功提示信息到Session中
	 * 
	 * @param message
	 */
	public static void setOpMessage(MessageType type, String message) {
		// 创建操作成功提示信息
		Message msg = new Message(type,message);
		
		// 将操作成功提示信息保存到会话中
		ActionContext.getContext().getSession().put(OP_MESSAGE_KEY, msg);
		
		// 若验证失败，同时将该消息作为当前Action的Action Error添加
		if(MessageType.VALIDATE_FAILED.equals(type)){
			((ActionSupport) ActionContext.getContext().getActionInvocation().getAction()).addActionError(message);
		}
	}
	
	/**
	 * 设置操作成功提示信息到Session中
	 * 
	 * @param message
	 */
	public static void setOpMessage(MessageType type, String title, String message) {
		// 创建操作成功提示信息
		Message msg = new Message(type,title,message);
		
		// 将操作成功提示信息保存到会话中
		ActionContext.getContext().getSession().put(OP_MESSAGE_KEY, msg);
		
		// 若验证失败，同时将该消息作为当前Action的Action Error添加
		if(MessageType.VALIDATE_FAILED.equals(type)){
			((ActionSupport) ActionContext.getContext().getActionInvocation().getAction()).addActionError(message);
		}
	}
	
	/**
	 * Called for each redirect so the pending message is counted rather than consumed; when
	 * Message.increaseRedirectNum returns true, the message is dropped from the session.
	 */
	public static void increaseRedirectNum() {
		// 从会话中取出操作成功提示消息
		Message msg = (Message) ActionContext.getContext().getSession().get(OP_MESSAGE_KEY);
		
		// With no pending message there is nothing to count.
		if (msg == null) {
			return;
		}
		else{
			if(msg.increaseRedirectNum()){
				if(log.isDebugEnabled()){
					log.debug("Reach Redirect Num Max, Clear operation message!");
				}
				// 清空操作成功提示信息
				ActionContext.getContext().getSession().put(OP_MESSAGE_KEY, null);
			}
		}
	}
}
