/*
 * Reads a copy choice from XML: the tag of each direct child element of the root is marked as
 * chosen, whatever the element contains. Unknown names are added as well and match nothing in
 * JobXml.
 */
package org.op.video.job.copypaste;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** A SettingsCopyChoice as XML: {@code <choice><flicker/><output/></choice>}. */
public class SettingsCopyChoiceXml {

	public SettingsCopyChoice parseXml(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		SettingsCopyChoice choice = new SettingsCopyChoice();
		for (Element e : JobXml.children(root, null)) {
			choice.setChosen(e.getNodeName(), true);
		}
		return choice;
	}
}
