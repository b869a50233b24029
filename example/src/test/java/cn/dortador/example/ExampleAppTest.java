/*
 * Runs the example web application in an embedded Jetty server and checks its features through
 * real HTTP GET requests, asserting on fragments of the returned pages. The server is started once
 * for the class, and its base URL is stored for get() to put in front of each path. Before each
 * test the default cookie store is replaced, so each test gets a new session. Requests inside one
 * test share that session, which lets a later request see a login or a pending message left by an
 * earlier one.
 */
package cn.dortador.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 在Jetty中运行示例应用（web.xml、applicationContext.xml、struts.xml），以HTTP请求检查各项功能
 */
public class ExampleAppTest {

	private static Server server;

	private static String base;

	@BeforeClass
	public static void startJetty() throws Exception {
		// Port 0 lets the operating system pick a free port, which is read back after start().
		server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// The webapp class loader asks its parent first, so classes come from the test classpath.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		// The local port is only known after start(), so this must follow it.
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		server.stop();
	}

	@Before
	public void newSession() {
		// HttpURLConnection keeps cookies in the default CookieHandler, so a new CookieManager
		// drops the previous test's session cookie.
		CookieHandler.setDefault(new CookieManager());
	}

	private static String get(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		// For status 400 and above getInputStream throws, so the error stream is read instead and
		// error pages can still be checked.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
				Scanner scanner = new Scanner(in, "UTF-8")) {
			// "\\A" matches only at the start of the input, so next() returns the whole body as
			// one token.
			return scanner.useDelimiter("\\A").next();
		}
	}

	@Test
	public void settingsAreLoadedAndReplaced() throws Exception {
		String page = get("/");
		// The trailing "<" marks where the value ends, so a longer path would not match.
		assertTrue(page, page.contains("upload.dir = " + new File("src/main/webapp").getCanonicalPath() + "/upload<"));
	}

	@Test
	public void loaderFunctionsRunInSequence() throws Exception {
		String page = get("/index.action");
		assertTrue(page, page.contains("loaded = 2;10 dortador example;<"));
	}

	@Test
	public void actionHooksRunAroundEachRequest() throws Exception {
		assertTrue(get("/index.action").matches("(?s).*startTime = \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d<.*"));
		assertTrue(get("/fail.action").contains("<h1>error</h1>"));
		assertTrue(get("/index.action").contains("lastAction = fail<"));
	}

	@Test
	public void authorityNeedsALoggedInUser() throws Exception {
		assertTrue(get("/secret.action").contains("<h1>login</h1>"));
		// Without a login, remove.action is expected to give the global error page with the
		// forbidden message, not the login page.
		assertTrue(get("/remove.action").contains("<h1>global_error</h1>\n<p id=\"op\">请求不合法，禁止访问！</p>"));
		get("/login.action?name=tom");
		assertTrue(get("/secret.action").contains("<h1>secret</h1>\n<p>user = tom</p>"));
	}

	@Test
	public void opMessageIsShownOnceAfterTheRedirect() throws Exception {
		// The message must appear on the page after saving and be gone on the following request.
		assertTrue(get("/save.action?name=tom").contains("<p id=\"op\">已保存：tom</p>"));
		assertFalse(get("/index.action").contains("已保存"));
		String page = get("/save.action?name=");
		assertTrue(page, page.contains("<ul class=\"errorMessage\">\n            <li><span>名称不能为空</span>"));
	}

	@Test
	public void shortParametersAreConverted() throws Exception {
		assertTrue(get("/index.action?count=12").contains("count = 12<"));
		// A non-numeric count gives a field error, with its quotes HTML-escaped in the page.
		assertTrue(get("/index.action?count=abc").contains("Invalid field value for field &quot;count&quot;."));
	}
}
