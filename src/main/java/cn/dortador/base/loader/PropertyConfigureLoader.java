/*
 * Servlet context listener that fills PropertyConfigureUtils at startup: it resolves the
 * customConfigLocation init parameter to properties resources, copies every key into the shared
 * configuration, adds the web context path and real path, then expands %{name} references between
 * entries. Without that init parameter nothing is loaded, not even the two path entries.
 */
package cn.dortador.base.loader;

import cn.dortador.utils.PropertyConfigureUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.util.SystemPropertyUtils;

public class PropertyConfigureLoader implements ServletContextListener {
	private static final Log log = LogFactory.getLog(PropertyConfigureLoader.class);

	public static final String CUSTOM_CONFIG_LOCATION_KEY = "customConfigLocation"; // 自定义的配置信息文件路径

	@Override
	public void contextDestroyed(ServletContextEvent se) {
	}

	@Override
	public void contextInitialized(ServletContextEvent se) {
		ServletContext sc = se.getServletContext();
		String confloc = sc.getInitParameter(CUSTOM_CONFIG_LOCATION_KEY);
		if (confloc == null) {
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("Config Location is " + confloc);
		}
		ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		Resource[] resources = null;
		try {
			// System property ${...} placeholders in the location are resolved first, and a Spring
			// resource pattern can match several files. If resolution fails, resources stays null,
			// the loop is skipped and only the path entries are added.
			resources = resolver.getResources(SystemPropertyUtils.resolvePlaceholders(confloc));
		} catch (IOException e) {
			log.error("加载Resources失败：", e);
		}
		for (int i = 0; resources != null && i < resources.length; i++) {
			Properties prop = new Properties();
			try {
				prop.load(resources[i].getInputStream());
			} catch (IOException e) {
				log.error("加载系统配制文件失败：", e);
				// One unreadable file ends the whole method, so later files, the path entries and
				// placeholder expansion are all skipped.
				return;
			}
			Enumeration<?> propNames = prop.propertyNames();
			while (propNames.hasMoreElements()) {
				String key = (String) propNames.nextElement();
				Object val = prop.getProperty(key);
				// getProperty returns null for entries whose value is not a String, so the raw
				// value is taken instead.
				if (val == null) {
					val = prop.get(key);
				}
				PropertyConfigureUtils.setValue(key, val);
			}
		}
		// 加入web路径，在PropertyConfigureUtils类中获得
		PropertyConfigureUtils.setValue("context_path", sc.getContextPath());
		PropertyConfigureUtils.setValue("real_path", sc.getRealPath("/"));
		doPostConfigure();
		if (log.isInfoEnabled()) {
			log.info(PropertyConfigureUtils.getInstance().toString());
		}
	}

	/**
	 * 功能：替换配置文件中的%{_placeholder}
	 */
	private void doPostConfigure() {
		// Expansion is one pass in map iteration order and rewrites every value as a String. With
		// a=x and b=%{a}/y, b becomes x/y; an unknown name stays literal, and quoteReplacement
		// keeps $ or \ in values from being read as group references.
		Pattern pattern = Pattern.compile("\\%\\{([^\\}]+)\\}");
		Map<String, Object> propMap = PropertyConfigureUtils.getConfigmap();
		for (String key : propMap.keySet()) {
			String val = String.valueOf(propMap.get(key));
			StringBuffer reValueBf = new StringBuffer();
			Matcher m = pattern.matcher(val);
			while (m.find()) {
				Object replaceObj = propMap.get(m.group(1).trim());
				String repla = replaceObj == null ? null : String.valueOf(replaceObj);
				if (repla != null) {
					repla = Matcher.quoteReplacement(repla);
					if (log.isDebugEnabled()) {
						log.debug("Replace [" + m.group() + "] to [" + repla + "]");
					}
					m.appendReplacement(reValueBf, repla);
				} else {
					m.appendReplacement(reValueBf, Matcher.quoteReplacement(m.group()));
				}
			}
			m.appendTail(reValueBf);
			propMap.put(key, reValueBf.toString());
		}
	}

}
