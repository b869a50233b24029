/*
 * Keeps a separate map of named values for each thread, created on first use by getData, so every
 * accessor reads and writes only the calling thread's own map. A counter stored under a fixed key
 * tracks nesting depth, and increaseChain and decreaseChain read, adjust and store it back through
 * the same get and set methods.
 */
package cn.dortador.base.memory;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ContextStorage {
	private static ThreadLocal<Map<String,Object>> context = new ThreadLocal();

	
	private static String CHAIN_NUM_KEY = "chain_num";
	
	
	/**
	 * Creates and registers the map on first access, so callers never get null here.
	 */
	private static Map<String,Object> getData(){
		Map<String, Object> contextData = context.get();
		
		if(contextData == null){
			contextData = new HashMap<String, Object>();
			context.set(contextData);
		}
		
		return contextData;
	}

	public static Object getContextValue(String key) {
		Map<String, Object> contextData = getData();
		
		Object value = contextData.get(key);
		
		return value;
	}

	public static String getContextString(String key) {
		Object value = getContextValue(key);
		
		// An absent key and a key stored with null both give "" rather than null.
		return value==null ? "" : value.toString();
	}

	public static void setContextValue(String key, Object value) {
		Map<String, Object> contextData = getData();
		
		contextData.put(key, value);

	}

	public static void removeContextValue(String key) {
		Map<String, Object> contextData = getData();
		
		contextData.remove(key);
	}

	public static void clearContextValues() {
		Map<String, Object> contextData = getData();
		
		contextData.clear();
	}
	
	public static int increaseChain(){
		// A missing counter counts as 0, so the first call stores and returns 1.
		Integer chainNum = (Integer) getContextValue(CHAIN_NUM_KEY);
		
		if(chainNum == null){
			chainNum = 0;
		}
		
		chainNum = chainNum + 1;
		
		setContextValue(CHAIN_NUM_KEY,chainNum);
		
		return chainNum;
	}
	
	public static int decreaseChain(){
		Integer chainNum = (Integer) getContextValue(CHAIN_NUM_KEY);
		
		// Without any earlier increase, 0 is returned and nothing is stored; otherwise the stored
		// value is decremented as it is, so a stored 0 becomes -1.
		if(chainNum != null){
			chainNum = chainNum - 1;
			
			setContextValue(CHAIN_NUM_KEY,chainNum);
			
			return chainNum;
		}
		else{
			return 0;
		}
	}
}
