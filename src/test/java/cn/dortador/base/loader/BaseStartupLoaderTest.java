/*
 * Checks that load() on a BaseStartupLoader subclass calls the @LoaderFunction methods in
 * ascending order of their value. The expected "2 5 10 " shows that value 0 never runs, the method
 * with a parameter is not called, and the exception at 5 does not stop 10.
 */
package cn.dortador.base.loader;

import static org.junit.Assert.assertEquals;

import cn.dortador.base.annotation.LoaderFunction;

import org.junit.Test;

public class BaseStartupLoaderTest {

	public static class RecordingLoader extends BaseStartupLoader {
		StringBuffer calls = new StringBuffer();

		@LoaderFunction(10)
		public void ten() {
			calls.append("10 ");
		}

		@LoaderFunction(2)
		public void two() {
			calls.append("2 ");
		}

		@LoaderFunction(5)
		public void fails() {
			calls.append("5 ");
			throw new IllegalStateException("loader failed");
		}

		@LoaderFunction(0)
		public void never() {
			calls.append("0 ");
		}

		@LoaderFunction(1)
		public void withArgument(String ignored) {
			calls.append("arg ");
		}
	}

	@Test
	public void runsFunctionsInSequenceOrderPastAFailure() {
		RecordingLoader loader = new RecordingLoader();
		loader.load();
		assertEquals("2 5 10 ", loader.calls.toString());
	}
}
