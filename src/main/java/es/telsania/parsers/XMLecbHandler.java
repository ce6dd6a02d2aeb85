/*
 * SAX handler for an exchange-rate feed made of Cube elements. A Cube with a time attribute sets
 * DivisasBack.timeApp. A Cube with a currency attribute gives its rate string to the matching
 * Moneda and to ConversorDivisasApp.ratesAlmacenados. When Envelope closes, the collected rates go
 * to the application cache together with the reformatted feed date and the current clock time.
 */
package es.telsania.parsers;

import es.telsania.conversor.ConversorDivisasApp;
import es.telsania.conversor.DivisasBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLecbHandler extends DefaultHandler {


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		System.out.println("Start Element :" + localName);
		if (localName
				.equalsIgnoreCase("CUBE")) {

			String time = attributes.getValue("time");
			if (time != null) {
				DivisasBack.timeApp = time;

			}
			String codMoneda = attributes
					.getValue("currency");
			if (codMoneda != null) {
				String rate = attributes.getValue("rate");
				// Only currencies already in DivisasBack.monedas get a rate. Others are left out
				// of both the Moneda map and ratesAlmacenados.
				if (DivisasBack.monedas.get(codMoneda) != null) {
					DivisasBack.monedas.get(codMoneda).setCambio(rate);
					ConversorDivisasApp.ratesAlmacenados.put(codMoneda, rate);
					System.out.println("El cambio a fecha: "
							+ DivisasBack.timeApp + " para " + codMoneda
							+ " es: " + rate);
				}
			}

		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		System.out.println("End Element :" + localName);
		// Envelope is the outer element, so by its end every Cube rate has been collected before
		// the rates are handed to the cache.
		if (localName.equalsIgnoreCase("Envelope")) {
			ConversorDivisasApp.getApplicationCache().setRates(ConversorDivisasApp.ratesAlmacenados);
			java.util.Date dateObj = null;
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-mm-dd");
			try {
				dateObj = curFormater.parse(DivisasBack.timeApp);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			SimpleDateFormat sf1 = new SimpleDateFormat("dd/mm/yyyy");
			String date = sf1.format(dateObj);
			ConversorDivisasApp.getApplicationCache().setCambiosDate(date);

			// The stored time is the device clock at parse end, not a time taken from the feed.
			SimpleDateFormat sf = new SimpleDateFormat("HH:mm");

			Date someTime = new Date();
			String time = sf.format(someTime);
			ConversorDivisasApp.getApplicationCache().setCambiosTime(time);
		}

	}

	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {
		String chars = new String(ch, start, length);
		chars.trim();

	}
}
