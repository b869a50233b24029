/*
 * Base for startup tasks: load runs, one after another, the public no-argument methods of the
 * concrete subclass that carry LoaderFunction with a positive value, and getBean lets those
 * methods reach Spring beans through the web context set beforehand.
 */
package cn.dortador.base.loader;

import cn.dortador.base.annotation.LoaderFunction;
import cn.dortador.utils.GenericsUtils;
import cn.dortador.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.WebApplicationContext;

public abstract class BaseStartupLoader {
	private static final Log log = LogFactory.getLog(BaseStartupLoader.class);

	private WebApplicationContext webcontext;

	public void load() {
		Map<String, Method> methods = new TreeMap<String, Method>();
		Method[] mths = this.getClass().getMethods();
		for (Method method : mths) {
			if (method.getParameterTypes().length == 0) { // 如果参数不为0,则抛弃
				LoaderFunction function = (LoaderFunction) GenericsUtils.getAnnotation(method.getAnnotations(),
						LoaderFunction.class);
				if (function != null) {
					int funcSeq = function.value();
					if (funcSeq > 0) { // 0表示不启动
						// The TreeMap orders methods by the string form of this key, so run order
						// follows how numberToString renders the sequence value, with the method
						// name breaking ties between equal values.
						methods.put(StringUtils.numberToString(funcSeq, 10) + "_" + method.getName(), method);
					}
				}
			}
		}
		for (String key : methods.keySet()) {
			Method me = methods.get(key);
			try {
				if (log.isDebugEnabled()) {
					log.debug("Invoke the method [" + key + "] of [" + this.getClass().getSimpleName() + "]");
				}
				me.invoke(this);
			} catch (Exception e) {
				if (log.isWarnEnabled()) {
					log.warn(
							"Invoke the method [" + me.getName() + "] of [" + this.getClass().getSimpleName() + "] FAILED!",
							e);
				}
			}
		}
	}

	public WebApplicationContext getWebcontext() {
		return webcontext;
	}

	public void setWebcontext(WebApplicationContext webcontext) {
		this.webcontext = webcontext;
	}

	/**
	 * setWebcontext must be called first; otherwise webcontext is null here.
	 */
	public Object getBean(String beanName) {
		return webcontext.getBean(beanName);
	}

}
