package cn.belvotor.chat.recovery.manager;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the encryption record of a Huawei backup from its info.xml: the text of the
 * &lt;column name="encMsgV3"&gt; element (hex salt and IV), or "" when there is none.
 */
public class InfoXmlReader {

    public static String readEncMsg(String infoPath) throws ParserConfigurationException, IOException, SAXException {
        NodeList columns = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(infoPath)).getElementsByTagName("column");
        for (int i = 0; i < columns.getLength(); i++) {
            Element column = (Element) columns.item(i);
            if ("encMsgV3".equals(column.getAttribute("name"))) {
                return column.getTextContent().trim();
            }
        }
        return "";
    }
}
