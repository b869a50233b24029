package cn.dortador.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 常用的日期型转换算法
 */
public class DateTimeUtils {

	/**
	 * 日期型格式化成多少时间前
	 * 
	 * @param ts
	 *            日期
	 * @return 多少时间前
	 */
	public static String DecodeDatetime(Timestamp ts) {
		// 解码后的日期时间
		String decode = "";

		// 当前日期时间(引用系统日期时间)
		Date now = new Date();

		// 当前日期秒数
		long nowtime = now.getTime() / 1000;

		// 今天零点的日期秒数
		long todaytime = (nowtime - (nowtime + TimeZone.getDefault().getOffset(now.getTime()) / 1000) % 86400);

		// 多少天前
		long days = 0;

		// 日期时间的秒数
		long tstime = ts.getTime() / 1000;

		// 判断是否是当天的日期
		if (tstime >= todaytime) {
			// Seconds between now and ts. A ts in the future gives a negative value, which matches
			// no branch, so the result is "".
			long timestamp = nowtime - tstime;

			// 以小时单位
			if (timestamp > 3600) {
				// Integer division truncates, so 7199 seconds gives "1 小时前". Exactly 3600 seconds
				// falls to the half-hour branch.
				decode = timestamp / 3600 + " 小时前";
			} else if (timestamp > 1800) {
				// 半小时
				decode = "半小时前";
			} else if (timestamp > 60) {
				// 以分钟单位
				decode = timestamp / 60 + " 分钟前";
			} else if (timestamp > 0) {
				// 以秒单位
				decode = timestamp + " 秒前";
			} else if (timestamp == 0) {
				// 刚刚
				decode = "刚刚";
			}
		} else {
			// 不是当天的时间,计算时间的差的天数
			if ((days = (todaytime - tstime) / 86400) >= 0) {
				// days counts whole days before today's local midnight: 0 is yesterday, 1 the day
				// before. From 2 on the text shows days + 1, so days 2 gives "3 天前".
				if (days == 0) {
					// 昨天
					decode = "昨天 ";
				} else if (days == 1) {
					// 前天
					decode = "前天 ";
				} else if (days < 30) {
					// 时间前
					decode = days + 1 + " 天前";
				} else if (days < 182) {
					// 一月前
					decode = days / 30 + " 月前";
				} else if (days < 365) {
					// 半年前
					decode = "半年前";
				} else {
					// 大于一年的
					decode = "1年前";
				}
			}
		}

		return decode;
	}

	/**
	 * 长整型的日期时间转字符串
	 * 
	 * @param time
	 * @param format
	 */
	public static String FormatTimeLong(long time, String format) {
		// A new formatter per call, because SimpleDateFormat instances are not thread-safe.
		SimpleDateFormat dateformat = new SimpleDateFormat(format);

		// DateFormat.format takes a Number as milliseconds since the epoch.
		return dateformat.format(Long.valueOf(time));
	}

	/**
	 * 日期时间转成(yyyy-MM-dd HH:mm:ss)格式时间
	 * 
	 * @param time
	 *            日期时间
	 * @return 格式化后的日期时间字符串
	 */
	public static String FormatTime(Date time) {
		// 构造格式化对象
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return dateformat.format(time);
	}

	/**
	 * 按照格式把日期时间字符串转换成日期数据类型
	 * 
	 * @param timestr
	 *            日期时间字符串
	 * @param format
	 *            日期时间格式
	 * @return 时间
	 */
	public static Date GetTime(String timestr, String format) {
		// 声明格式化对象
		SimpleDateFormat dateformat = new SimpleDateFormat(format);

		// 获取时间
		Date date = null;

		// A parse failure is swallowed and gives null. GetTimeLong turns that into 0, the same
		// value as the epoch itself.
		try {
			date = dateformat.parse(timestr);
		} catch (ParseException e) {

		}

		return date;
	}

	/**
	 * 获取当前年份
	 */
	public static int getYear() {
		// Uses the default time zone and locale.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		return year;
	}

	/**
	 * 按照格式把日期时间字符串转换成毫秒
	 * 
	 * @param timestr
	 *            日期时间字符串
	 * @param format
	 *            日期时间格式
	 * @return 毫秒
	 */
	public static long GetTimeLong(String timestr, String format) {
		// 获取时间
		Date date = GetTime(timestr, format);

		if (date == null) {
			return 0;
		}

		return date.getTime();

	}

	/**
	 * 获取系统当前日期
	 */
	public static Timestamp GetTimeNowTS() {
		// 当前日期时间(引用系统日期时间)
		Date now = new Date();

		return new Timestamp(now.getTime());
	}
}
