/*
 * SAX handler for a key/string list that maps country codes to names in the language held in
 * DivisasBack.idiomaPais. Text inside key and string elements builds up in keyString and
 * stringString while their flags are set. Each closing string element then uses the pair. In the
 * Catalan ("ca") pass, each pair creates a Pais with its code, a "flag_" + code flag name and the
 * Catalan name, stored in DivisasBack.conjuntoPaises. Any other language only adds a name to
 * countries already stored, so the "ca" document must be parsed first.
 */
package es.telsania.parsers;

import es.telsania.conversor.DivisasBack;
import es.telsania.conversor.Pais;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLCountryHandler extends DefaultHandler {

	String codPaisApp = "GBP";
	String timeApp = null;
	/**
	 * Flags are true only between the start and end of a key or string element, so text outside
	 * them is ignored.
	 */
	boolean key = false;
	String keyString = "";
	boolean string = false;
	String stringString = "";
	Pais paisActual;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		System.out.println("Start Element :" + qName);
		if (localName.equalsIgnoreCase("key")) {
			key = true;
			System.out.println("");
		}
		if (localName.equalsIgnoreCase("string")) {
			string = true;
			System.out.println("");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String idiomaPaisKey = DivisasBack.idiomaPais;
		System.out.println("End Element :" + qName);
		if (idiomaPaisKey.equals("ca")) {
			if (localName.equalsIgnoreCase("key")) {
				key = false;
				System.out.println(keyString);

			}
			if (localName.equalsIgnoreCase("string")) {
				string = false;
				System.out.println("Codigo Pais : " + keyString
						+ " Nombre Pais: " + stringString);
				paisActual = new Pais();
				paisActual.setCodPais(keyString);
				paisActual.getNomPais().put(idiomaPaisKey, stringString);
				paisActual.setFlag("flag_" + keyString);
				DivisasBack.conjuntoPaises.put(keyString, paisActual);
				// Both buffers are reset after each pair, so the next code and name don't join
				// onto this one.
				keyString = "";
				stringString = "";
			}
		} else {
			if (localName.equalsIgnoreCase("key")) {
				key = false;
				System.out.println(keyString);
			}
			if (localName.equalsIgnoreCase("string")) {
				string = false;
				System.out.println("Añadimos: (" + idiomaPaisKey
						+ ") a Codigo Pais : " + keyString + " Nombre Pais: "
						+ stringString);
				// Codes not created by the Catalan pass are skipped.
				if (DivisasBack.conjuntoPaises.get(keyString) != null) {
					DivisasBack.conjuntoPaises.get(keyString).getNomPais()
							.put(idiomaPaisKey, stringString);
				}
				keyString = "";
				stringString = "";
			}
		}
	}

	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {
		String chars = new String(ch, start, length);
		// Chunks are appended because SAX may deliver one element's text in several calls. Each
		// chunk is trimmed first.
		chars = chars.trim();
		
		if (key) {
			keyString = keyString + chars;

		}
		if (string) {
			stringString = stringString + chars;

		}
	}
}
