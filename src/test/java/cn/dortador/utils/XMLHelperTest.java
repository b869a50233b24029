package cn.dortador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class XMLHelperTest {

	/**
	 * Two outer items, "0" and "2", whose nested items hold CDATA values; the comment value is
	 * empty.
	 */
	private static final String UCHOME = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><root>"
			+ "<item id=\"0\"><item id=\"uid\"><![CDATA[2]]></item><item id=\"username\"><![CDATA[admin]]></item></item>"
			+ "<item id=\"2\"><item id=\"uid\"><![CDATA[3]]></item><item id=\"comment\"><![CDATA[]]></item></item></root>";

	@Test
	public void mainPrintsTheDemo() throws Exception {
		// main() prints to System.out, so output goes to a UTF-8 buffer, and the finally block
		// restores the real stream even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			XMLHelper.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString("UTF-8");
		assertTrue(printed, printed.startsWith("0=\n  uid=2\n  friendid=1\n"));
		assertTrue(printed, printed.contains("/root\n  item{id=0, uid=2, friendid=1, direction=1"));
		assertTrue(printed, printed.contains("/columns\n  column{id=1, name=sampleuser}\n  column{id=2, name=demouser}\n"));
		assertTrue(printed, printed.endsWith("/root\n  result{#text=0}\n  message{#text=操作失败}\n"));
	}

	@Test
	public void unserializeMapNestsItemsById() {
		Map<String, Object> map = XMLHelper.uc_unserialize_map(UCHOME);
		// The keys come back in document order.
		assertEquals(Arrays.asList("0", "2"), Arrays.asList(map.keySet().toArray()));
		// Each nesting level adds two spaces of indent, and a key with a nested map is printed as
		// "key=" with its entries below it.
		assertEquals("0=\n  uid=2\n  username=admin\n2=\n  uid=3\n  comment=\n", XMLHelper.get_doc_map_str(map));
		assertEquals("", XMLHelper.get_doc_map_str(null));
	}

	@Test
	public void unserializeListsTheRootChildren() {
		// Each root child's text is joined: "2" and "admin" give "2admin", and the empty comment
		// leaves "3". An unclosed document gives an empty list.
		assertEquals(Arrays.asList("2admin", "3"), XMLHelper.uc_unserialize(UCHOME));
		assertTrue(XMLHelper.uc_unserialize("<root><item>").isEmpty());
	}

	@Test
	public void unserializeBeanUsesTheAttributeKey() {
		// With "id" as the key, each child's id names its value, and the item's own id is kept as
		// an entry.
		assertEquals("/root\n  item{id=0, uid=2, username=admin}\n  item{id=2, uid=3, comment=}\n",
				XMLHelper.unserialize_bean(UCHOME, "id").toString());
		// 没有attributeKey时以标签名及其属性取值
		assertEquals("/root\n  item{id=uid, item=2}\n",
				XMLHelper.unserialize_bean("<root><item><item id=\"uid\"><![CDATA[2]]></item></item></root>", "").toString());
		// An unclosed root gives null rather than an exception.
		assertNull(XMLHelper.unserialize_bean("<root>", "id"));
	}
}
