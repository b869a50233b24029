/*
 * Reflection and JSON helpers. They read the generic superclass argument of a class, pick an
 * annotation by its type, convert objects to and from JSON with json-lib, and read or write bean
 * properties with commons-beanutils. beanToMap reads each readable property through getProperty,
 * which logs any access failure and falls back to an empty string; setProperty logs its failures
 * and carries on.
 */
package cn.dortador.utils;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GenericsUtils {

	private static final Log log = LogFactory.getLog(GenericsUtils.class);

	/**
	 * Reads the first type argument of the direct superclass, e.g. for UserDao extends
	 * BaseDao<User> it returns User.class; a superclass with no type arguments makes the cast
	 * throw ClassCastException.
	 */
	public static Class getGenericType(Class clazz) {
		Type genType = clazz.getGenericSuperclass();

		Type[] types = ((ParameterizedType) genType).getActualTypeArguments();

		// A type variable or a nested parameterized argument, e.g. BaseDao<List<User>>, is not a
		// Class, so Object.class is returned.
		if (!(types[0] instanceof Class)) {
			return Object.class;
		}

		return (Class) types[0];
	}

	public static String getGenericName(Class clazz) {
		return clazz.getSimpleName();
	}
	
	public static Annotation getAnnotation(Annotation[] annotations,
			Class<?> clazz) {
		if (annotations == null || clazz == null) {
			return null;
		}
		// Returns the first annotation that is an instance of the type, so when several match,
		// array order decides.
		for (Annotation annotation : annotations) {
			if (clazz.isInstance(annotation)) {
				return annotation;
			}
		}
		return null;
	}

	public static String serialize(Object obj) {
		if (log.isDebugEnabled()) {
			log.debug("serialize: " + obj);
		}
		
		JSONObject json = JSONObject.fromObject(obj);
		
		return json.toString();
	}
	
	public static Object deserialize(String json, Class clazz) {
		if (log.isDebugEnabled()) {
			log.debug("deserialize [" + json + "] to [" + clazz + "]");
		}

		JSONObject obj = JSONObject.fromObject(json);
		
		// toBean builds a new instance of clazz and fills its properties from the parsed JSON
		// fields.
		return JSONObject.toBean(obj,clazz);
	}
	
	public static Map<String,Object> beanToMap(Object bean) {
		if(bean == null){
			return new HashMap<String,Object>();
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Describing bean: " + bean.getClass().getName());
		}
		Map<String,Object> description = new HashMap<String,Object>();
		// Bean introspection also reports the "class" property from getClass, so the map gets a
		// "class" entry as well.
		PropertyDescriptor descriptors[] = BeanUtilsBean.getInstance()
				.getPropertyUtils().getPropertyDescriptors(bean);
		for (int i = 0; i < descriptors.length; i++) {
			String name = descriptors[i].getName();
			// Write-only properties have no read method and are left out.
			if (descriptors[i].getReadMethod() != null) {
				description.put(name, getProperty(bean, name));
			}
		}
		return description;

	}
	
	public static Object getProperty(Object bean, String name) {
		// Starting with "" means any caught failure returns an empty string, while a property that
		// really is null still returns null.
		Object value = "";
		try {

			// getNestedProperty accepts dotted paths such as "address.city".
			value = BeanUtilsBean.getInstance().getPropertyUtils().getNestedProperty(bean, name);

		} catch (IllegalAccessException e) {
			log.error("获取Bean属性值异常：", e);
		} catch (InvocationTargetException e) {
			log.error("获取Bean属性值异常：", e);
		} catch (NoSuchMethodException e) {
			log.error("获取Bean属性值异常：", e);
		}
		
		return value;
	}
	
	public static void setProperty(Object bean, String name, Object value) {
		try {

			// PropertyUtils does no type conversion, so the value must already match the
			// property's type.
			PropertyUtils.setNestedProperty(bean, name, value);

		} catch (IllegalAccessException e) {
			log.error("获取Bean属性值异常：", e);
		} catch (InvocationTargetException e) {
			log.error("获取Bean属性值异常：", e);
		} catch (NoSuchMethodException e) {
			log.error("获取Bean属性值异常：", e);
		}
	}
}
