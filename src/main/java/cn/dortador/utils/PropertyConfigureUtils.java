/*
 * Holds application-wide custom settings in one map behind a single instance that is created on
 * first use. Every static accessor goes through getInstance, so a value set in one place is seen
 * by all callers. The getters return a default that the caller supplies when a key is absent.
 */
package cn.dortador.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 保存自定义的环境属性
 */
@SuppressWarnings("unchecked")
public class PropertyConfigureUtils {

	private static PropertyConfigureUtils UTILS = null;

	/**
	 * getConfigmap returns this same map rather than a copy, so changes made through it are seen
	 * by all the other accessors.
	 */
	Map<String, Object> CustomPropertyMap = new HashMap<String, Object>();

	private PropertyConfigureUtils() {

	}

	public static PropertyConfigureUtils getInstance() {
		if (UTILS == null) {
			UTILS = new PropertyConfigureUtils();
		}
		return UTILS;
	}

	public static String getString(String key) {
		return getString(key, "");
	}

	public static String getString(String key, String defaultString) {
		Object objValue = getInstance().CustomPropertyMap.get(key);
		// An absent key and a key stored with null both give the default, e.g. getString("x")
		// gives "".
		return objValue != null ? objValue.toString() : defaultString;
	}

	public static Object getValue(String key) {
		return getValue(key, null);
	}

	public static Object getValue(String key, Object defaultValue) {
		Object value = getInstance().CustomPropertyMap.get(key);
		if (value == null) {
			return defaultValue;
		}
		return value;
	}

	public static void setValue(String key, Object value) {
		getInstance().CustomPropertyMap.put(key, value);
	}

	public static Map<String, Object> getConfigmap() {
		return getInstance().CustomPropertyMap;
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer("The Contents of PropertyConfigureUtils is\n");
		
		Iterator<String> iterator = CustomPropertyMap.keySet().iterator();
		
		while(iterator.hasNext()){
			String key = iterator.next();
			
			Object value = CustomPropertyMap.get(key);
			
			// Each entry is printed as key=value on its own line.
			sb.append(key).append("=").append(value.toString()).append("\n");
		}
		
		return sb.toString();
	}
}
