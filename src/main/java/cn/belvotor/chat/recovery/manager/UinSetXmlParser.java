package cn.belvotor.chat.recovery.manager;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 配置文件解析
 */
public class UinSetXmlParser {

    /**
     * 解析xml 配置文件，把 uin_set 下的 string 值加入 uinSet
     */
    public static void loadUinSetFromXml(Set<String> uinSet, String xmlPath) throws ParserConfigurationException, IOException, SAXException {
        // Only direct children of the root named "set" are read. A set qualifies if any of its
        // attributes has the value "uin_set". Values are added to the caller's set without
        // clearing it, so duplicates collapse.
        File xml = new File(xmlPath);
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // 禁止 DOCTYPE（解析器支持时）及实体展开
        try {
            // Parsers that do not know this feature throw, and the error is ignored so parsing
            // still proceeds.
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        builderFactory.setExpandEntityReferences(false);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        Document xmlDocument = builder.parse(xml);
        Element root = xmlDocument.getDocumentElement();
        NodeList nodeList = root.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node item = nodeList.item(i);
            if (!"set".equals(item.getNodeName())) {
                continue;
            }
            NamedNodeMap attributes = item.getAttributes();
            for (int j = 0; j < attributes.getLength(); j++) {
                if ("uin_set".equals(attributes.item(j).getNodeValue())) {
                    NodeList uinList = item.getChildNodes();
                    for (int k = 0; k < uinList.getLength(); k++) {
                        Node uin = uinList.item(k);
                        if ("string".equals(uin.getNodeName())){
                            uinSet.add(uin.getTextContent());
                        }
                    }
                }
            }
        }

    }

    /**
     * startTag is a tag name and endTag is the text to search. It returns "" when the text lacks
     * the name, and the unescaped text when there is no opening tag. On an exception, such as a
     * missing closing tag, it returns the original raw text. For example, "title" in
     * "&lt;title&gt;Hi&lt;/title&gt;" gives "Hi".
     */
    public static String extractXmlValue(String startTag, String endTag) {
        if (!endTag.contains(startTag)) {
            return "";
        }
        String value = endTag;
        endTag = endTag.replace("&lt;", "<").replace("&gt;", ">");
        try {
            String tmp = "<"+startTag+">";
            String tmp1 = "</"+startTag+">";
            int idx1 = endTag.indexOf(tmp);
            int idx2 = endTag.indexOf(tmp1);
            if (idx1 == -1) {
                return endTag;
            }
            // The +2 skips the "<" and ">" around the tag name, and CDATA markers are then
            // stripped from the content.
            String content = endTag.substring(idx1 + startTag.length() + 2,  idx2);
            content = content.replace("<![CDATA[", "").replace("]]>", "");
            value = content;
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

}
