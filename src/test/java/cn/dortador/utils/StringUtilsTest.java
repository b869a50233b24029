/*
 * Checks StringUtils helpers for cutting mixed Chinese and Latin text, file names and paths, {key}
 * templates, emptiness checks, URLs and e-mail addresses, and number and HTML formatting.
 */
package cn.dortador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void cutStringCountsChineseAsTwoBytes() {
		assertEquals("中文abc", StringUtils.cutString("中文abc", 4));
		assertEquals("中文ab...", StringUtils.cutString("中文abcd", 3));
		// 截断位置落在汉字中间时少取一个字节
		assertEquals("ab中...", StringUtils.cutString("ab中文字", 2));
		// A null input comes back as null.
		assertEquals(null, StringUtils.cutString(null));
	}

	@Test
	public void fileNames() {
		// Only the last dot starts the extension, so earlier dots stay in the name; ".profile"
		// counts as having no extension.
		assertEquals("report.2024", StringUtils.getFileName("report.2024.xls"));
		assertEquals(".xls", StringUtils.getFilePostfix("report.2024.xls"));
		assertEquals("", StringUtils.getFilePostfix(".profile"));
		// The long form is 14 digits, an underscore, digits and the original extension. The short
		// form uses 6 digits and adds no extension, because "a" has none.
		assertTrue(StringUtils.randomFileName("a.txt").matches("\\d{14}_\\d+\\.txt"));
		assertTrue(StringUtils.randomFileNameShort("a").matches("\\d{6}_\\d+"));
		// Backslashes become slashes, and the doubled separator at the join is reduced to one.
		assertEquals("/data/upload/a.png", StringUtils.combineUnixPath("\\data\\upload\\", "/a.png"));
	}

	@Test
	public void templatesAndChecks() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("name", "tom");
		data.put("n", 3);
		// Each {key} is replaced with the map value as text, so 3 becomes "3"; a null template
		// gives "".
		assertEquals("tom has 3", StringUtils.fillAttribute("{name} has {n}", data));
		assertEquals("", StringUtils.fillAttribute(null, data));

		assertTrue(StringUtils.isNumeric("0123"));
		assertFalse(StringUtils.isNumeric("12a"));
		assertTrue(StringUtils.isEmpty(" "));
		// Integer 0 and a blank string count as empty, but a Byte 0 does not.
		assertTrue(StringUtils.isEmpty(Integer.valueOf(0)));
		assertFalse(StringUtils.isEmpty((byte) 0));
	}

	@Test
	public void addressesAndNumbers() {
		// Only scheme, host and port are kept; input with no "/" path comes back unchanged.
		assertEquals("http://host:8080", StringUtils.getBaseURI("http://host:8080/a/b"));
		assertEquals("host", StringUtils.getBaseURI("host"));
		assertEquals("tom", StringUtils.getEmailName("tom@example.com"));
		assertEquals("007", StringUtils.numberToString(7, 3));
		// The number is padded with leading zeros to the given width.
		assertEquals("0000000010", StringUtils.numberToString(10, 10));
		// Two decimals are kept: 3.14159 gives "3.14".
		assertEquals("3.14", StringUtils.formatNumber(3.14159));
		assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;", StringUtils.formatHtmlText("<a href=\"x\">&"));
	}
}
