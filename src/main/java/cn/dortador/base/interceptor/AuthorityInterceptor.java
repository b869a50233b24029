/*
 * Gates Struts2 action methods carrying the Authority annotation: it finds the public no-argument
 * method the proxy will call, and when that method is annotated it passes the annotation to the
 * AuthorityChecker named by the auth.checker setting before letting the invocation continue. Any
 * checker result other than "success" becomes the action result.
 */
package cn.dortador.base.interceptor;

import cn.dortador.base.annotation.Authority;
import cn.dortador.base.checker.AuthorityChecker;
import cn.dortador.utils.ContextUtils;
import cn.dortador.utils.PropertyConfigureUtils;
import cn.dortador.utils.StringUtils;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.MethodFilterInterceptor;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

/**
 * 功能：处理权限认证相关工作
 *
 */
public class AuthorityInterceptor extends MethodFilterInterceptor {
	private static final long serialVersionUID = 6156861788766786190L;
	private static final Log log = LogFactory.getLog(AuthorityInterceptor.class);
	private static final Class<?>[] EMPTY_CLASS_ARRAY = new Class[0];

	@Override
	protected String doIntercept(ActionInvocation invocation) throws Exception {
		String aName = invocation.getProxy().getActionName();
		String namespace = invocation.getProxy().getNamespace();
		if (log.isDebugEnabled()) {
			log.debug("请求的URI为" + namespace + "/" + aName + ", Method=" + ServletActionContext.getRequest().getMethod());
		}

		Method mtd = null;
		try {
			// Only a public method with no parameters, declared or inherited, is found; a request
			// naming any other method is refused with global_error before the action runs.
			mtd = invocation.getAction().getClass().getMethod(invocation.getProxy().getMethod(), EMPTY_CLASS_ARRAY);
		} catch (NoSuchMethodException e) {
			if (log.isDebugEnabled()) {
				log.debug("请求的Action[" + aName + "]没有指定的方法[" + invocation.getProxy().getMethod() + "]");
			}
			ContextUtils.setOpMessage("请求不合法，禁止访问！");
			return "global_error";
		}
		Authority auth = mtd.getAnnotation(Authority.class);
		if (auth != null) {
			log.debug("Action处理方法需要进行Authority认证！");
			String exestr = PropertyConfigureUtils.getString("auth.checker");
			if (!StringUtils.isEmpty(exestr)) {
				try {
					AuthorityChecker ac = AuthorityChecker.getInstance(exestr);
					String aStr = ac.check(auth);
					if (!"success".equals(aStr)) {
						return aStr;
					}
				} catch (Exception e) {
					// A checker that cannot be obtained or that throws maps to the generic error
					// result.
					log.info("Authority Checker excute Failed.", e);
					return "error";
				}
			} else {
				// With no checker configured the annotation is not enforced and the method is
				// invoked as if unannotated.
				log.warn("There is no auth checker class in configure file.");
			}
		}

		return invocation.invoke();
	}

}
