/*
 * Starts PropertyConfigureLoader with a proxy ServletContext and checks how placeholders in the
 * loaded properties are filled in.
 */
package cn.dortador.base.loader;

import static org.junit.Assert.assertEquals;

import cn.dortador.utils.PropertyConfigureUtils;

import java.lang.reflect.Proxy;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.Test;

public class PropertyConfigureLoaderTest {

	@Test
	public void placeholdersTakeValuesAsTheyAre() {
		// The proxy returns the classpath properties location for getInitParameter and "/" for any
		// other call, which is enough for contextInitialized to run.
		ServletContext sc = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ServletContext.class },
				(proxy, method, args) -> method.getName().equals("getInitParameter") ? "classpath:placeholder.properties" : "/");
		new PropertyConfigureLoader().contextInitialized(new ServletContextEvent(sc));
		// A "$" and a backslash in a value must come through unchanged, and a placeholder that
		// names no key must stay as written.
		assertEquals("$5 \\ each", PropertyConfigureUtils.getString("price.label"));
		assertEquals("%{no$such}", PropertyConfigureUtils.getString("unknown.label"));
	}
}
