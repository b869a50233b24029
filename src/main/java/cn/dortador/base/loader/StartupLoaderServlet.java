/*
 * Servlet whose init runs startup loaders: it reads the comma-separated bean names in the
 * startup.loader setting, looks each up in the root Spring web application context, and for each
 * bean that is a BaseStartupLoader sets the context and calls load, in the listed order.
 */
package cn.dortador.base.loader;

import cn.dortador.utils.PropertyConfigureUtils;
import cn.dortador.utils.StringUtils;

import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 功能：启动系统时加载一些初始化设定.系统可在此处设定一些初始化必须执行的工作
 */
public class StartupLoaderServlet extends HttpServlet {

	private static final long serialVersionUID = 1549318839801690804L;
	private static final Log log = LogFactory.getLog(StartupLoaderServlet.class);

	public void init(ServletConfig config) throws ServletException {
		log.info("|* Run startup loader...");
		ServletContext sc = config.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getWebApplicationContext(sc);
		String exestr = PropertyConfigureUtils.getString("startup.loader");
		if (StringUtils.isEmpty(exestr)) {
			log.info("|* There is no startup loader class in configure file.");
			return;
		} else {
			StringTokenizer tk = new StringTokenizer(exestr, ",");
			while (tk.hasMoreTokens()) {
				String loader = tk.nextToken();
				// Names are used exactly as split, so spaces around commas stay part of the bean
				// name.
				Object ao = wac.getBean(loader);
				if (ao != null && ao instanceof BaseStartupLoader) {
					((BaseStartupLoader) ao).setWebcontext(wac);
					try {
						((BaseStartupLoader) ao).load();
					} catch (Exception e) {
						// A failing loader is logged and the remaining names are still processed.
						log.info("|* Loader excute Failed.", e);
					}
				}
			}
		}
		log.info("|* Run startup loader finished.");
	}

}
