/*
 * Callback hook that an action implements to run before it executes.
 */
package cn.dortador.base.action;

/**
 * 功能：Action请求前处理，由ActionInterceptor在执行Action之前调用
 */
public interface PreExecutable {

	public void preExecute();

}
