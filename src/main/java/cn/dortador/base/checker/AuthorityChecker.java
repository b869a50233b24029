/*
 * Base class for pluggable authority checks. Implementations are created by class name and return
 * "success" or another result name.
 */
package cn.dortador.base.checker;

import cn.dortador.base.annotation.Authority;

/**
 * 功能：权限认证，由应用提供实现类，类名在配置项auth.checker中设定
 */
public abstract class AuthorityChecker {

	/**
	 * The named class needs a no-argument constructor and must extend this type. Otherwise
	 * reflection or the cast throws to the caller.
	 */
	public static AuthorityChecker getInstance(String className) throws Exception {
		return (AuthorityChecker) Class.forName(className).getDeclaredConstructor().newInstance();
	}

	/**
	 * @return 认证通过返回"success"，否则返回Action的result名称
	 */
	public abstract String check(Authority auth);

}
