/*
 * Parses XML strings with a Xerces DOMParser into three shapes: a flat list of texts, a nested
 * LinkedHashMap keyed by item ids, or an XMLBean. get_doc_map_str turns such a map back into
 * indented text. Each public parse method builds its own parser and turns off external entity and
 * DTD loading before parsing. SAX and IO failures are printed, not thrown; the list and map
 * methods then return an empty result, and unserialize_bean returns null.
 */
package cn.dortador.utils;

import cn.dortador.base.form.XMLBean;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML Utility library: 
 * 1. support UCHOME uc_unserialize method 
 * 2. convert the XML String to XMLBean which contains each element info
 * NOTE: the method is fit for the simply-nested XML document; <br>
 * methodA 
 *  -childA 
 *  -childB 
 * methodB 
 *  -childA
 *  -childB 
 *...
 */

public class XMLHelper {

	/**
	 * Used only for debug output; every call site checks isDebugEnabled first so the message
	 * string is built only when debug logging is on.
	 */
	private static final Log log = LogFactory.getLog(XMLHelper.class);

	/**
	 * Turns off loading of external entities and external DTDs.
	 */
	private static void disableExternalEntities(DOMParser parser) throws SAXException {
		// A parser that does not recognise one of these feature URIs throws a SAXException
		// subclass, which reaches the caller's catch block, so parsing is skipped.
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	/**
	 * unserialize() method of the PHP--UCHOME
	 */
	public static LinkedList<String> uc_unserialize(String s) {
		if (log.isDebugEnabled()) {
			log.debug("XMLHelper: UC Unserialize [" + s + "]");
		}
		LinkedList<String> result = new LinkedList<String>();
		DOMParser parser = new DOMParser();
		try {
			disableExternalEntities(parser);
			parser.parse(new InputSource(new StringReader(s)));
			Document doc = parser.getDocument();
			// Takes the document's first child as the root and reads its element children only,
			// skipping text between them; "<root><a>1</a>x<b>2</b></root>" yields ["1","2"], and
			// getTextContent merges all text below a nested element into one string.
			NodeList nl = doc.getChildNodes().item(0).getChildNodes();
			int length = nl.getLength();
			for (int i = 0; i < length; i++) {
				if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
					result.add(nl.item(i).getTextContent());
				}
			}
			return result;
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after a SAX or IO failure, which happens before anything is added, so the
		// list is empty here.
		return result;
	}

	/**
	 * UChome方法uc_unserialize的实现
	 */
	public static Map<String, Object> uc_unserialize_map(String s) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		DOMParser parser = new DOMParser();
		try {
			disableExternalEntities(parser);
			parser.parse(new InputSource(new StringReader(s)));
			Document doc = parser.getDocument();
			NodeList nl = doc.getChildNodes();
			// Starts from the document's own children so that the root element is matched and
			// descended into.
			result = get_doc_map(nl);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Walks a node list recursively and reads only elements named root or item, in any case;
	 * everything else is ignored. LinkedHashMap keeps document order, and a repeated id overwrites
	 * the earlier value while keeping its original position.
	 */
	private static Map<String, Object> get_doc_map(NodeList nodeList) {
		Map<String, Object> treeMap = new LinkedHashMap<String, Object>();
		if (nodeList == null)
			return treeMap;
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if ("root".equalsIgnoreCase(node.getNodeName())) {
					// A root element's map replaces whatever this level had already gathered,
					// rather than being merged into it.
					treeMap = get_doc_map(node.getChildNodes());
				} else if ("item".equalsIgnoreCase(node.getNodeName())) {
					if (node.hasChildNodes()) {
						// item children
						Map<String, Object> childMap = get_doc_map(node
								.getChildNodes());
						// An item whose only child is text or CDATA gives an empty childMap, so
						// <item id="uid"><![CDATA[2]]></item> is stored as "uid" -> "2".
						if (childMap.size() == 0) {
							// DOM getAttribute returns an empty string when the attribute is
							// absent, so an item without an id is stored under the key "".
							treeMap.put(((Element) node).getAttribute("id"),
									node.getTextContent());
						} else {
							treeMap.put(((Element) node).getAttribute("id"),
									childMap);
						}
					} else {
						// put the LEAF data item
						String id = ((Element) node).getAttribute("id");
						// Only an empty element such as <item/> reaches this branch; without an id
						// its text "" is stored under the literal key "id".
						if (id == null || "".equals(id.trim())) {
							treeMap.put("id", node.getTextContent());
						} else {
							treeMap.put(id, node.getTextContent());
						}
					}
				}
			}
		}
		return treeMap;
	}

	/**
	 * 将doc_map转化为string
	 */
	public static String get_doc_map_str(Map<String, Object> docMap) {
		// A null map renders as an empty string instead of failing.
		if (docMap == null)
			return "";
		return get_doc_map_str(docMap, "");
	}

	/**
	 * Prints one "key=value" line per entry; a nested map prints "key=" and then its entries two
	 * spaces deeper, for example "0=\n  uid=2\n  friendid=1\n".
	 */
	private static String get_doc_map_str(Map<String, Object> docMap,
			String space) {
		String result = new String();
		Set<String> treeSet = docMap.keySet();
		for (String key : treeSet) {
			Object data = docMap.get(key);
			if (data instanceof Map) {
				result += space
						+ key
						+ "=\n"
						+ get_doc_map_str((Map) data, space + "  ");
			} else {
				result += space + key + "=" + data + "\n";
			}
		}
		return result;
	}

	/**
	 * xml到XMLBean，同时获取元素属性值设置在取值key中
	 * 
	 * @param xml
	 *            java.lang.String
	 * @return cn.dortador.base.form.XMLBean
	 */
	public static XMLBean unserialize_bean(String xml, String attributeKey) {

		if (log.isDebugEnabled()) {
			log.debug("XMLHelper: Unserialize [" + xml + "] to XMLBean with attribute key ["+ attributeKey + "]");
		}

		// Stays null and is returned only when parsing fails.
		XMLBean result = null;
		DOMParser parser = new DOMParser();
		try {
			disableExternalEntities(parser);

			parser.parse(new InputSource(new StringReader(xml)));
			Document doc = parser.getDocument();

			NodeList nl = doc.getChildNodes();

			XMLBean xmlBean = new XMLBean(xml); // xml文档对应XMLBean对象

			Node node = null;
			// check the first element for INIT bean path
			if (nl == null) {
				return xmlBean;
			} else {
				// The document's first child gives the bean path. Each of its attributes becomes a
				// separate element named after the attribute, with the value under "#text", so
				// <root result="0"> yields element "result" with "#text" -> "0".
				node = nl.item(0);
				xmlBean.addBeanPath(node.getNodeName()); 
				
				for (int k = 0; k < ((Element) node).getAttributes().getLength(); k++) {
					XMLBean.XMLElement element = xmlBean.createElement(((Element) node).getAttributes().item(k).getNodeName());
					element.putValue("#text",((Element) node).getAttributes().item(k).getNodeValue());
					xmlBean.addElement(element);
				}
			}

			// Nodes of the first level ELEMENT NODE
			NodeList subNodeList = node.getChildNodes(); 
			int length = subNodeList.getLength();

			for (int i = 0; i < length; i++) {
				node = subNodeList.item(i);

				// <element> element of the first level in the xml;
				if (node.getNodeType() == Node.ELEMENT_NODE) { 
					// Each first-level child element becomes one XMLElement, which starts out
					// holding that child's own attributes as name/value pairs.
					XMLBean.XMLElement element = xmlBean.createElement(node.getNodeName());

					for (int k = 0; k < ((Element) node).getAttributes().getLength(); k++) {
						element.putValue(((Element) node).getAttributes().item(k).getNodeName(),((Element) node).getAttributes().item(k).getNodeValue());
					}

					NodeList tNodeList = node.getChildNodes(); // child of the elements of the first level
					for (int j = 0; j < tNodeList.getLength(); j++) {
						Node vNode = tNodeList.item(j); // properties of the first level elements

						// check if have defined the attribute key of the element
						// as the map key
						String attributeStr;
						// With a non-empty attributeKey and a child element carrying a non-empty
						// value for it, that value becomes the key: with "id", <item
						// id="uid">2</item> is stored as "uid" -> "2".
						if (attributeKey != null
								&& !"".equals(attributeKey)
								&& vNode.getNodeType() == Node.ELEMENT_NODE
								&& (attributeStr = ((Element) vNode)
										.getAttribute(attributeKey)) != null
								&& !"".equals(attributeStr)) {

							element.putValue(attributeStr, vNode.getTextContent()); // Node 的属性名称和属性值
						} else {
							// 标签没有attributeKey属性
							if (vNode.getNodeType() == Node.ELEMENT_NODE) {// 如果是标签节点
								// 标签内的属性节点
								for (int k = 0; k < ((Element) vNode).getAttributes().getLength(); k++) {
									// Otherwise the child's attributes are copied first, then its
									// name is mapped to its text; a plain text child is named
									// "#text", so <message>x</message> gets "#text" -> "x".
									element.putValue(((Element) vNode).getAttributes().item(k).getNodeName(),
													((Element) vNode).getAttributes().item(k).getNodeValue());
								}
							}
							// 标签内的相关数据属性节点
							element.putValue(vNode.getNodeName(),vNode.getTextContent());
						}
					}

					// Added only after all values are filled in, keeping first-level document
					// order.
					xmlBean.addElement(element);
				}
			}

			return xmlBean;
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Runs the map path on a nested item document, then unserialize_bean with "id" as the key,
	 * with no key on a list of columns, and on a root that carries an attribute.
	 */
	public static void main(String[] args) {
		String s = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><root><item id=\"0\"><item id=\"uid\"><![CDATA[2]]></item><item id=\"friendid\"><![CDATA[1]]></item><item id=\"direction\"><![CDATA[1]]></item><item id=\"version\"><![CDATA[2]]></item><item id=\"delstatus\"><![CDATA[0]]></item><item id=\"comment\"><![CDATA[]]></item><item id=\"username\"><![CDATA[admin]]></item></item><item id=\"2\"><item id=\"uid\"><![CDATA[2]]></item><item id=\"friendid\"><![CDATA[1]]></item><item id=\"direction\"><![CDATA[1]]></item><item id=\"version\"><![CDATA[2]]></item><item id=\"delstatus\"><![CDATA[0]]></item><item id=\"comment\"><![CDATA[]]></item><item id=\"username\"><![CDATA[admin]]></item></item></root>";

		DOMParser parser = new DOMParser();
		try {
			parser.parse(new InputSource(new StringReader(s)));
			Document doc = parser.getDocument();

			NodeList nl = doc.getChildNodes();

			// Same traversal that uc_unserialize_map performs, started from the document's
			// children.
			Map<String, Object> treeMap = get_doc_map(nl);

			System.out.println(XMLHelper.get_doc_map_str(treeMap));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		XMLBean bean = XMLHelper.unserialize_bean(s, "id");
		System.out.print(bean.toString());

		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><columns><column><id>1</id><name>sampleuser</name></column><column><id>2</id><name>demouser</name></column></columns>";
		// With an empty key, each column stores its children by element name: "id" -> "1", "name"
		// -> "sampleuser".
		XMLBean bean1 = XMLHelper.unserialize_bean(xml, "");
		System.out.print(bean1.toString());

		String xml1 = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><root result=\"0\"><message>操作失败</message></root>";
		XMLBean bean2 = XMLHelper.unserialize_bean(xml1, "");
		System.out.print(bean2.toString());

	}

}
