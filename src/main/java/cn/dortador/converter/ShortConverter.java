/*
 * A type converter for the framework that turns request values into Short and Short back into
 * String. convertValue picks the direction from the target type and returns null for any other
 * target type.
 */
package cn.dortador.converter;

import com.opensymphony.xwork2.conversion.impl.DefaultTypeConverter;

import java.util.Map;

/**
 * 类型转换器
 */
public class ShortConverter extends DefaultTypeConverter {
	
	@SuppressWarnings("unchecked")
	@Override
	public Object convertValue(Map ognlContext, Object value, Class toType) {
		
		Object result = null;
		
		if(toType == Short.class){
			result = doConvertToShort(value);
		}
		else if(toType == String.class){
			result = doConvertToString(value);
		}
		
		return result;
	}
	
	private Short doConvertToShort(Object value){
		
		Short result = null;
	
		// Short.valueOf throws NumberFormatException for text that is not a short, e.g. "abc" or
		// "40000".
		if(value instanceof String){
			result = Short.valueOf((String)value);
		}
		else if(value instanceof Object[]){
			
			// Request parameters arrive as arrays, so only the first element is converted,
			// recursively; an empty array gives null.
			Object[] array = (Object[]) value;
			
			if(array!=null && array.length>=1){
				value = array[0];
				result = doConvertToShort(value);
			}
		}
		else if(Short.class.isAssignableFrom(value.getClass())){
			result = (Short)value;
		}
		
		return result;
	}
	
	private String doConvertToString(Object value){
		
		String result = null;
		
		// Any value that is not a Short gives null.
		if(value instanceof Short){
			result = String.valueOf(value);
		}
		
		return result;
	}
}
