/*
 * Keeps one process-wide map of named values shared by all threads; it is a Hashtable, so each
 * single get, put or remove is synchronized.
 */
package cn.dortador.base.memory;

import java.util.Hashtable;
import java.util.Map;

@SuppressWarnings("unchecked")
public class StaticStorage {
	private static Map<String,Object> dataMap = new Hashtable();
	
	public static Object getStaticValue(String key) {		
		Object value = dataMap.get(key);
		return value;
	}

	public static String getStaticString(String key) {
		Object value = getStaticValue(key);
		
		return value==null ? "" : value.toString();
	}

	public static void setStaticValue(String key, Object value) {
		// A null key is ignored and a null value removes the entry, because Hashtable rejects
		// both.
		if(key==null){
			return;
		}
		if(value==null){
			dataMap.remove(key);
		}
		else{
			dataMap.put(key, value);			
		}
	}
	
	public static void removeStaticValue(String key) {
		dataMap.remove(key);
	}

	public static void clearContextValues() {
		dataMap.clear();
	}
}
