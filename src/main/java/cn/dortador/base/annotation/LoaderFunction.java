package cn.dortador.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能：标记启动时执行的BaseStartupLoader方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LoaderFunction {

	/**
	 * 调用顺序，按从小到大执行；0表示不启动
	 */
	int value();

}
