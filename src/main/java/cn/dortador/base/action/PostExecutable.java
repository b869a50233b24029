/*
 * Callback hook that an action implements to run after it executes.
 */
package cn.dortador.base.action;

/**
 * 功能：Action请求后处理，由ActionInterceptor在执行Action之后调用
 */
public interface PostExecutable {

	public void postExecute();

}
