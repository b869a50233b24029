/*
 * Holds a slash-joined path plus an ordered list of named elements, each with ordered key/value
 * pairs. toString renders the path on the first line and then each element indented on its own
 * line.
 */
package cn.dortador.base.form;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * XML文档对应的对象，由XMLHelper.unserialize_bean生成：文档路径及第一层各元素的取值
 */
public class XMLBean {

	private String xml;

	private StringBuffer beanPath = new StringBuffer();

	private List<XMLElement> elements = new LinkedList<XMLElement>();

	public XMLBean(String xml) {
		this.xml = xml;
	}

	public void addBeanPath(String path) {
		// Each call adds a leading slash, so "a" and then "b" give "/a/b".
		beanPath.append("/").append(path);
	}

	/**
	 * The new element is not stored until it is passed to addElement.
	 */
	public XMLElement createElement(String name) {
		return new XMLElement(name);
	}

	public void addElement(XMLElement element) {
		elements.add(element);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(beanPath).append("\n");
		for (XMLElement element : elements) {
			sb.append("  ").append(element).append("\n");
		}
		return sb.toString();
	}

	/**
	 * XML元素：元素名称及按加入顺序保存的取值
	 */
	public static class XMLElement {

		private String name;

		/**
		 * Insertion order is kept. Putting an existing key replaces its value but keeps its first
		 * position.
		 */
		private Map<String, String> values = new LinkedHashMap<String, String>();

		public XMLElement(String name) {
			this.name = name;
		}

		public void putValue(String key, String value) {
			values.put(key, value);
		}

		@Override
		public String toString() {
			// Renders as the name followed by the map, for example item{id=1}.
			return name + values;
		}
	}
}
