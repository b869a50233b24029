/*
 * Checks DateTimeUtils: relative-age labels from DecodeDatetime, the local-midnight boundary
 * between today and yesterday, and formatting and parsing. Times are taken back from the current
 * clock, so the same-day case only runs when enough of the local day has passed.
 */
package cn.dortador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assume.assumeTrue;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class DateTimeUtilsTest {

	/**
	 * Seconds are turned into milliseconds and subtracted from the current time.
	 */
	private static Timestamp secondsAgo(long seconds) {
		return new Timestamp(System.currentTimeMillis() - seconds * 1000);
	}

	@Test
	public void decodeDatetimeWithinToday() {
		// 当天以本地零点计算
		long now = System.currentTimeMillis();
		// Adding the zone offset to epoch millis gives local wall time, and modulo 86400 gives
		// seconds since local midnight; at 05:00 local this is 18000.
		long secondsToday = (now + TimeZone.getDefault().getOffset(now)) / 1000 % 86400;
		// The 3-hour case must still fall within today, so before 04:00 local the test is skipped
		// instead of failing.
		assumeTrue(secondsToday > 4 * 3600);
		assertEquals("3 小时前", DateTimeUtils.DecodeDatetime(secondsAgo(3 * 3600 + 100)));
		// 2000 seconds, about 33 minutes, is expected to get the half-hour label; 150 seconds
		// gives 2 minutes.
		assertEquals("半小时前", DateTimeUtils.DecodeDatetime(secondsAgo(2000)));
		assertEquals("2 分钟前", DateTimeUtils.DecodeDatetime(secondsAgo(150)));
	}

	@Test
	public void decodeDatetimeBeforeToday() {
		// Expected labels by age: 70 days gives 2 months, 200 days half a year, and 400 days one
		// year.
		assertEquals("5 天前", DateTimeUtils.DecodeDatetime(secondsAgo(5 * 86400)));
		assertEquals("2 月前", DateTimeUtils.DecodeDatetime(secondsAgo(70 * 86400)));
		assertEquals("半年前", DateTimeUtils.DecodeDatetime(secondsAgo(200 * 86400)));
		assertEquals("1年前", DateTimeUtils.DecodeDatetime(secondsAgo(400 * 86400)));
	}

	@Test
	public void dayStartsAtLocalMidnight() {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is fixed so the test runs in a known zone, and the finally block
		// restores it for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try {
			Calendar midnight = Calendar.getInstance();
			midnight.set(Calendar.HOUR_OF_DAY, 0);
			midnight.set(Calendar.MINUTE, 0);
			midnight.set(Calendar.SECOND, 0);
			midnight.set(Calendar.MILLISECOND, 0);
			// One second before local midnight must read as yesterday; one second after must not.
			assertEquals("昨天 ", DateTimeUtils.DecodeDatetime(new Timestamp(midnight.getTimeInMillis() - 1000)));
			assertNotEquals("昨天 ", DateTimeUtils.DecodeDatetime(new Timestamp(midnight.getTimeInMillis() + 1000)));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void formatAndParse() {
		// Uses a leap day to check that parse then format gives back the same text.
		Date date = DateTimeUtils.GetTime("2024-02-29 13:45:10", "yyyy-MM-dd HH:mm:ss");
		assertEquals("2024-02-29 13:45:10", DateTimeUtils.FormatTime(date));
		assertEquals("20240229", DateTimeUtils.FormatTimeLong(date.getTime(), "yyyyMMdd"));
		assertEquals(date.getTime(), DateTimeUtils.GetTimeLong("2024-02-29 13:45:10", "yyyy-MM-dd HH:mm:ss"));
		// Text that cannot be parsed is expected to give 0 instead of an exception.
		assertEquals(0, DateTimeUtils.GetTimeLong("not a date", "yyyy-MM-dd"));
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), DateTimeUtils.getYear());
	}
}
