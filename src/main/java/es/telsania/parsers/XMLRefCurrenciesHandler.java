/*
 * SAX handler for a key/value list of currencies that fills DivisasBack.monedas with Moneda
 * objects. A string under "iso-4217" starts a new Moneda. Later strings under "ca", "en" and "es"
 * set its names, "countries" strings link Pais objects from DivisasBack.conjuntoPaises, and
 * integers under "unicode-decimal-chars" are collected. The Moneda is stored in the map when its
 * "decimal-separator" string arrives. The current key is cleared after each value, except inside
 * an array, where it holds for every element.
 */
package es.telsania.parsers;

import es.telsania.conversor.DivisasBack;
import es.telsania.conversor.Moneda;
import es.telsania.conversor.Pais;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLRefCurrenciesHandler extends DefaultHandler {

	boolean key = false;
	String keyString = "";
	boolean string = false;
	String stringString = "";
	boolean integer = false;
	String stringInteger = "";
	Moneda monedaActual;
	boolean array = false;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		System.out.println("Start Element :" + qName);
		if (localName.equalsIgnoreCase("key")) {
			
			 key = true;
		}
		System.out.println("");
		if (localName.equalsIgnoreCase("string")) {
			string = true;
		}
		if (localName.equalsIgnoreCase("integer")) {
			integer = true;
		}
		if (localName.equalsIgnoreCase("array")) {
			array = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String idiomaPais = DivisasBack.idiomaPais;
		System.out.println("End Element :" + qName);
		if (localName.equalsIgnoreCase("key")) {
			key = false;
			// Container keys are dropped so that only the nested keys after them select what a
			// value means.
			if (keyString.equals("currencies")) {
				keyString = "";
			}
			if (keyString.equals("translations")) {
				keyString = "";
			}
			System.out.println(keyString);
		}
		if (localName.equalsIgnoreCase("array")) {
			array = false;
			// Closing an array ends the key that applied to all its elements.
			keyString="";
			System.out.println("Final Array");
		}

		if (localName.equalsIgnoreCase("integer")) {
			integer = false;
			if (keyString
					.equals("unicode-decimal-chars")) {
				monedaActual.getUnicodeDecimalChars().add(stringInteger);

			}
			// Outside an array a key covers one value. Inside one it is kept, so every integer in
			// an array under "unicode-decimal-chars" is added.
			if(!array){
				keyString="";
			}
			stringInteger = "";
		}
		if (localName.equalsIgnoreCase("string")) {
			string = false;
			if (keyString.equals("iso-4217")) {
				monedaActual = new Moneda();
				monedaActual.setCodMoneda(stringString);
			}
			// Precondition: an "iso-4217" string must come before any other string, since
			// monedaActual is dereferenced here.
			System.out.println("Moneda: " + monedaActual.getCodMoneda()
					+ " Key : " + keyString + " Data: " + stringString);
			if (keyString.equals("ca")) {
				System.out.println("Translation Català");
				monedaActual.getNomMoneda().put("ca",
						stringString);
			}
			if (keyString.equals("en")) {
				monedaActual.getNomMoneda().put("en",
						stringString);
			}
			if (keyString.equals("es")) {
				monedaActual.getNomMoneda().put("es",
						stringString);
			}
			if (keyString.equals("countries")) {

				// The lookup gives null for a code that XMLCountryHandler never stored. The code
				// is still added as a key.
				Pais paisSeleccionado = DivisasBack.conjuntoPaises.get(stringString);
				monedaActual.getPaises().put(stringString,paisSeleccionado);
			}
			if (keyString.equals("decimal-separator")) {
				monedaActual.setDecimalSeparator(stringString);
				// The Moneda is stored once its separator is read. Values that come later still
				// reach it through the same reference.
				DivisasBack.monedas.put(monedaActual.getCodMoneda(), monedaActual);
			}
			if(!array){
				keyString="";
			}
			stringString = "";

		}
	}

	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {
		String chars = new String(ch, start, length);
		chars = chars.trim();
		if (key) {
			keyString = keyString + chars;

		}
		if (string) {

			stringString = stringString + chars;

		}
		if (integer) {

			stringInteger = stringInteger + chars;

		}
	}
}
