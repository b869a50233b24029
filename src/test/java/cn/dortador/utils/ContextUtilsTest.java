/*
 * Checks that an operation message stored in the session can be read only once after a redirect.
 * Each test puts a new ActionContext with an empty session on the thread, so a message from one
 * test cannot leak into another.
 */
package cn.dortador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.opensymphony.xwork2.ActionContext;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

public class ContextUtilsTest {

	@Before
	public void newSession() {
		ActionContext context = new ActionContext(new HashMap<String, Object>());
		context.setSession(new HashMap<String, Object>());
		ActionContext.setContext(context);
	}

	@Test
	public void messageIsShownOnceAfterTheRedirect() {
		ContextUtils.setOpMessage("保存成功");
		// After one redirect the first read returns the message and the second read returns null.
		ContextUtils.increaseRedirectNum(); // 重定向后的请求
		assertEquals("保存成功", ContextUtils.getOpString());
		assertNull(ContextUtils.getOpString());
	}

	@Test
	public void unreadMessageIsDroppedAtTheNextRequest() {
		ContextUtils.setOpMessage("保存成功");
		// A second redirect counts as a further request, so the unread message is gone.
		ContextUtils.increaseRedirectNum();
		ContextUtils.increaseRedirectNum();
		assertNull(ContextUtils.getOpMessage());
	}
}
