/*
 * Checks the currency data loaded at startup against the raw resource file. There must be one
 * currency per iso-4217 key, each with decimal characters, names in ca, es and en, countries, a
 * decimal separator and, except for EUR, a stored rate.
 */
package es.telsania.conversor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import es.telsania.utils.IOUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Los datos de res/raw y los cambios del BCE, tal como los carga el arranque. */
@RunWith(RobolectricTestRunner.class)
public class DatosTest {

	@Before
	public void setUp() throws Exception {
		Entorno.reiniciar();
	}

	@Test
	public void cadaMonedaSaleEntera() throws Exception {
		Entorno.arrancar();
		String fichero = IOUtils.getStringData(RuntimeEnvironment.getApplication().getResources()
				.openRawResource(R.raw.eurofxrefcurrencies));
		// Splitting on the key gives one more piece than there are occurrences, so 3 keys give 4
		// pieces and 3 listed.
		int listadas = fichero.split("<key>iso-4217</key>").length - 1;
		assertEquals(listadas, DivisasBack.monedas.size());
		for (Moneda moneda : DivisasBack.monedas.values()) {
			String cod = moneda.getCodMoneda();
			assertFalse(cod, moneda.getUnicodeDecimalChars().isEmpty());
			for (String idioma : new String[] { "ca", "es", "en" }) {
				assertFalse(cod + " " + idioma, moneda.getNomMoneda().get(idioma).isEmpty());
			}
			assertFalse(cod, moneda.getPaises().isEmpty());
			assertFalse(cod, moneda.getDecimalSeparator().isEmpty());
			if (!cod.equals("EUR")) {
				assertNotNull(cod, ConversorDivisasApp.ratesAlmacenados.get(cod));
			}
		}
		// EUR's decimal-character list holds exactly one entry.
		assertEquals("[8364]", DivisasBack.monedas.get("EUR").getUnicodeDecimalChars().toString());
		assertEquals("Dólar estadounidense", DivisasBack.monedas.get("USD").getNomMoneda().get("es"));
	}
}
