/*
 * Checks GenericsUtils' JSON, bean-property, generic-type and annotation helpers on a Person bean
 * with name, age and friend properties. PersonList binds ArrayList's type argument, and marked()
 * carries two annotations.
 */
package cn.dortador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

public class GenericsUtilsTest {

	public static class Person {
		private String name;
		private int age;
		private Person friend;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public Person getFriend() {
			return friend;
		}

		public void setFriend(Person friend) {
			this.friend = friend;
		}
	}

	/**
	 * The subclass records Person as the type argument of its generic superclass, which can be
	 * read at runtime, unlike the type argument of a plain ArrayList<Person> instance.
	 */
	public static class PersonList extends ArrayList<Person> {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Runtime retention is needed for getAnnotations() on marked() to return this annotation.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@interface Marked {
	}

	@Marked
	@Deprecated
	public void marked() {
	}

	@Test
	public void jsonRoundTrip() {
		Person tom = new Person();
		tom.setName("tom");
		tom.setAge(30);
		String json = GenericsUtils.serialize(tom);
		// Only fragments are checked, so the order of JSON fields does not matter.
		assertTrue(json, json.startsWith("{") && json.contains("\"name\":\"tom\"") && json.contains("\"age\":30"));

		Person back = (Person) GenericsUtils.deserialize(json, Person.class);
		assertEquals("tom", back.getName());
		assertEquals(30, back.getAge());
	}

	@Test
	public void beanPropertiesByName() {
		Person tom = new Person();
		tom.setFriend(new Person());
		// The dotted path reaches the friend through getFriend() and then sets its name.
		GenericsUtils.setProperty(tom, "friend.name", "jerry");
		assertEquals("jerry", GenericsUtils.getProperty(tom, "friend.name"));
		// 取值失败时记录日志并返回""
		assertEquals("", GenericsUtils.getProperty(tom, "nothing"));

		Map<String, Object> map = GenericsUtils.beanToMap(tom);
		// The unset int age reads as 0. The three entries match the three properties, and the
		// friend entry is the same object, not a copy.
		assertEquals(0, map.get("age"));
		assertSame(tom.getFriend(), map.get("friend"));
		assertEquals(3, map.size());
		assertEquals(0, GenericsUtils.beanToMap(null).size());
	}

	@Test
	public void genericTypeAndAnnotation() throws Exception {
		assertSame(Person.class, GenericsUtils.getGenericType(PersonList.class));

		Annotation[] annotations = getClass().getMethod("marked").getAnnotations();
		assertSame(Marked.class, GenericsUtils.getAnnotation(annotations, Marked.class).annotationType());
		// marked() has no @Test annotation, so null is expected.
		assertNull(GenericsUtils.getAnnotation(annotations, Test.class));
	}
}
