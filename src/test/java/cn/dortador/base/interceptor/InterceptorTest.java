/*
 * Calls ActionInterceptor and AuthorityInterceptor directly with XWork mock invocations instead of
 * a running server. invocation() builds a mock whose invoke() runs the given lambda in place of
 * the rest of the chain. The target is a SecuredAction whose execute method carries @Authority.
 * Before each test a new ActionContext with an empty session is set on the current thread and
 * ContextStorage is cleared, so values left by one test cannot reach the next.
 */
package cn.dortador.base.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.dortador.base.action.PreExecutable;
import cn.dortador.base.annotation.Authority;
import cn.dortador.base.memory.ContextStorage;
import cn.dortador.utils.PropertyConfigureUtils;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.mock.MockActionInvocation;
import com.opensymphony.xwork2.mock.MockActionProxy;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

public class InterceptorTest {

	public static class SecuredAction {
		@Authority
		public String execute() {
			return "success";
		}
	}

	private MockActionInvocation invocation(final Callable<String> body) {
		MockActionProxy proxy = new MockActionProxy();
		proxy.setMethod("execute");
		MockActionInvocation invocation = new MockActionInvocation() {
			@Override
			public String invoke() throws Exception {
				return body.call();
			}
		};
		invocation.setProxy(proxy);
		invocation.setAction(new SecuredAction());
		return invocation;
	}

	@Before
	public void newRequest() {
		ActionContext context = new ActionContext(new HashMap<String, Object>());
		context.setSession(new HashMap<String, Object>());
		ActionContext.setContext(context);
		ContextStorage.clearContextValues();
	}

	@Test
	public void contextLivesThroughTheChainAndIsClearedAfterIt() throws Exception {
		final ActionInterceptor interceptor = new ActionInterceptor();
		final Object[] seen = new Object[2];
		// The inner intercept stands for a chained second action in the same request. It must see
		// "user" set by the outer one, and the context is expected to be cleared only after the
		// outer call returns.
		String result = interceptor.intercept(invocation(() -> {
			seen[0] = ContextStorage.getContextValue("now");
			ContextStorage.setContextValue("user", "tom");
			// chain结果：同一请求中的第二个Action
			return interceptor.intercept(invocation(() -> {
				seen[1] = ContextStorage.getContextValue("user");
				return "chained";
			}));
		}));
		assertEquals("chained", result);
		// "now" was not set by the test, so it is expected to be a Date put there by the
		// interceptor before the action ran.
		assertEquals(Date.class, seen[0].getClass());
		assertEquals("tom", seen[1]);
		assertNull(ContextStorage.getContextValue("user"));
		// A result of 1 shows the chain counter went back to zero after both nested calls.
		assertEquals(1, ContextStorage.increaseChain());
	}

	@Test
	public void failingActionGivesError() throws Exception {
		String result = new ActionInterceptor().intercept(invocation(() -> {
			throw new IllegalStateException("action failed");
		}));
		assertEquals("error", result);
		assertNull(ContextStorage.getContextValue("now"));
	}

	@Test
	public void failingPreExecuteGivesErrorAndEndsTheRequest() throws Exception {
		MockActionInvocation invocation = invocation(() -> "success");
		// The action is a PreExecutable lambda whose preExecute throws. The interceptor must turn
		// this into "error" and still clear the context and the chain counter.
		invocation.setAction((PreExecutable) () -> {
			throw new IllegalStateException("preExecute failed");
		});
		assertEquals("error", new ActionInterceptor().intercept(invocation));
		assertNull(ContextStorage.getContextValue("now"));
		assertEquals(1, ContextStorage.increaseChain());
	}

	@Test
	public void checkerThatCannotRunGivesError() throws Exception {
		// A checker class name that cannot be loaded must give "error" rather than an exception.
		PropertyConfigureUtils.setValue("auth.checker", "cn.dortador.NoSuchChecker");
		assertEquals("error", new AuthorityInterceptor().intercept(invocation(() -> "success")));
	}

	@Test
	public void withoutCheckerTheActionRuns() throws Exception {
		// With an empty checker name the annotated action is expected to run unchecked.
		PropertyConfigureUtils.setValue("auth.checker", "");
		assertEquals("success", new AuthorityInterceptor().intercept(invocation(() -> "success")));
	}
}
