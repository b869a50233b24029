/*
 * Wraps each Struts2 action call with bookkeeping shared through ContextStorage: beforeAction
 * raises a chain depth counter and afterAction lowers it, so chained actions in one request can
 * tell the outermost pass from inner ones. Only the outermost pass stamps a start time, counts a
 * redirect and logs parameters, and only its matching exit logs elapsed time and clears stored
 * values. PreExecutable and PostExecutable actions get their hooks called around invoke.
 */
package cn.dortador.base.interceptor;

import cn.dortador.base.action.PostExecutable;
import cn.dortador.base.action.PreExecutable;
import cn.dortador.base.memory.ContextStorage;
import cn.dortador.utils.ContextUtils;
import cn.dortador.utils.DateTimeUtils;
import cn.dortador.utils.StringUtils;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.MethodFilterInterceptor;

import java.util.Date;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

public class ActionInterceptor extends MethodFilterInterceptor {
	private static final long serialVersionUID = 615686178876671235L;
	private static final Log log = LogFactory.getLog(ActionInterceptor.class);

	@Override
	protected String doIntercept(ActionInvocation invocation) throws Exception {
		String reStr = null;
		try {
			// A non-empty string here skips the action and becomes the result; this class's
			// beforeAction always returns null, so only an override can short-circuit.
			reStr = beforeAction(invocation);
			if (!StringUtils.isEmpty(reStr)) {
				return reStr;
			}
			reStr = invocation.invoke();
		} catch (Exception e) {
			log.error("Action请求处理失败", e);
			return "error";
		} finally {
			reStr = afterAction(invocation, reStr);
		}
		return reStr;
	}

	protected String beforeAction(ActionInvocation invocation) {
		int cNum = ContextStorage.increaseChain(); // 记录请求链层数
		// Depth 1 marks the outermost pass; the "now" stored here is what afterAction subtracts
		// from when depth returns to 0.
		if (cNum == 1) {
			ContextStorage.setContextValue("now", new Date());
			if (log.isDebugEnabled()) {
				log.debug("Action请求开始时间["
						+ DateTimeUtils.FormatTime((Date) ContextStorage.getContextValue("now")) + "]");
			}
			// 记录页面重定向次数
			ContextUtils.increaseRedirectNum();
			if (log.isDebugEnabled()) {
				StringBuffer pstr = new StringBuffer();
				for (Map.Entry<?, ?> entry : ServletActionContext.getRequest().getParameterMap().entrySet()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, String[]> en = (Map.Entry<String, String[]>) entry;
					for (String v : en.getValue()) {
						pstr.append("[").append(en.getKey()).append(":").append(v).append("]");
					}
				}
				log.debug("客户端请求参数：" + pstr.toString());
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Action Request into chain [" + cNum + "]");
			}
		}

		/** 请求前处理 **/
		Object target = invocation.getAction();
		if (target instanceof PreExecutable) {
			((PreExecutable) target).preExecute();
		}

		return null;
	}

	protected String afterAction(ActionInvocation invocation, String result) {
		/** 请求后处理 **/
		Object target = invocation.getAction();
		if (target instanceof PostExecutable) {
			((PostExecutable) target).postExecute();
		}

		int rNum = ContextStorage.decreaseChain();
		if (rNum == 0) {
			if (log.isDebugEnabled()) {
				log.debug("Action result: " + result);
				log.debug("Action请求处理用时：[" + ((new Date()).getTime() - ((Date) ContextStorage.getContextValue("now")).getTime())
						+ "] ms");
			}
			// 清除ContextStorage中记录的值
			ContextStorage.clearContextValues();
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Action Request off chain [" + rNum + "]");
			}
		}

		return result;
	}

}
