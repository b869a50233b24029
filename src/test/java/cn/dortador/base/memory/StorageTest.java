/*
 * Checks the two key-value stores: StaticStorage is shared by all threads, while ContextStorage
 * belongs to the current thread. Their string getters return "" for a missing key. The chain
 * counter goes up and down without dropping below zero.
 */
package cn.dortador.base.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StorageTest {

	@Test
	public void staticValuesAreSharedAndNullRemoves() throws Exception {
		StaticStorage.setStaticValue("site", "dortador");
		// The other thread is joined before the read, so its write must be visible here; this
		// shows the static store is not kept per thread.
		Thread other = new Thread(() -> StaticStorage.setStaticValue("other", 1));
		other.start();
		other.join();
		assertEquals("dortador", StaticStorage.getStaticValue("site"));
		assertEquals("1", StaticStorage.getStaticString("other"));

		// Storing null removes the key, after which the string getter returns "" instead of null.
		StaticStorage.setStaticValue("site", null);
		assertNull(StaticStorage.getStaticValue("site"));
		assertEquals("", StaticStorage.getStaticString("site"));
	}

	@Test
	public void contextValuesBelongToTheirThread() throws Exception {
		ContextStorage.setContextValue("user", "tom");
		final Object[] seen = new Object[1];
		// The new thread has its own context, so it must not see "user" set on this thread.
		Thread other = new Thread(() -> seen[0] = ContextStorage.getContextValue("user"));
		other.start();
		other.join();
		assertNull(seen[0]);
		assertEquals("tom", ContextStorage.getContextString("user"));

		ContextStorage.clearContextValues();
		assertEquals("", ContextStorage.getContextString("user"));
	}

	@Test
	public void chainCountsUpAndDown() {
		ContextStorage.clearContextValues();
		// After a clear, decreasing at zero is expected to return 0 rather than -1.
		assertEquals(0, ContextStorage.decreaseChain());
		assertEquals(1, ContextStorage.increaseChain());
		assertEquals(2, ContextStorage.increaseChain());
		assertEquals(1, ContextStorage.decreaseChain());
		assertEquals(0, ContextStorage.decreaseChain());
	}
}
