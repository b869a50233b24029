/*
 * Authority check that passes when the session holds a user under USER_KEY, which
 * ExampleAction.login sets.
 */
package cn.dortador.example;

import cn.dortador.base.annotation.Authority;
import cn.dortador.base.checker.AuthorityChecker;

import com.opensymphony.xwork2.ActionContext;

/**
 * 权限认证：Session中有用户时通过，否则返回login
 */
public class LoginChecker extends AuthorityChecker {

	public static final String USER_KEY = "user";

	@Override
	public String check(Authority auth) {
		return ActionContext.getContext().getSession().get(USER_KEY) != null ? "success" : "login";
	}
}
