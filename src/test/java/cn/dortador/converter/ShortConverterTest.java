/*
 * Checks ShortConverter in both directions through convertValue with an empty context map.
 */
package cn.dortador.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ShortConverterTest {

	private final ShortConverter converter = new ShortConverter();
	private final Map<String, Object> context = new HashMap<String, Object>();

	@Test
	public void convertsBothWays() {
		assertEquals(Short.valueOf((short) 12), converter.convertValue(context, "12", Short.class));
		// From a String array only the first element is converted, and an empty array gives null.
		assertEquals(Short.valueOf((short) 7), converter.convertValue(context, new String[] { "7", "8" }, Short.class));
		assertNull(converter.convertValue(context, new String[0], Short.class));
		assertEquals("12", converter.convertValue(context, Short.valueOf((short) 12), String.class));
		// Only a Short becomes a String; the Integer 12 gives null.
		assertNull(converter.convertValue(context, 12, String.class));
	}

	@Test(expected = NumberFormatException.class)
	public void rejectsWhatIsNoShort() {
		// 40000 is above Short.MAX_VALUE (32767), so parsing must fail with NumberFormatException.
		converter.convertValue(context, "40000", Short.class);
	}
}
