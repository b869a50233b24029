/*
 * Startup loader whose annotated methods each append a step to one shared static string. Reading
 * that string afterwards shows which methods ran and in what order.
 */
package cn.dortador.example;

import cn.dortador.base.annotation.LoaderFunction;
import cn.dortador.base.loader.BaseStartupLoader;
import cn.dortador.base.memory.StaticStorage;

/**
 * 启动加载器：按顺序记录执行过的方法
 */
public class ExampleLoader extends BaseStartupLoader {

	public static final String LOADED_KEY = "example.loaded";

	/**
	 * Concatenates with the stored string, so each run adds on rather than replacing.
	 */
	private void record(String step) {
		StaticStorage.setStaticValue(LOADED_KEY, StaticStorage.getStaticString(LOADED_KEY) + step + ";");
	}

	@LoaderFunction(2)
	public void loadFirst() {
		record("2");
	}

	@LoaderFunction(10)
	public void loadSiteName() {
		record("10 " + getBean("siteName"));
	}

	@LoaderFunction(0)
	public void notLoaded() {
		record("0");
	}
}
