/*
 * Covers startup from SplashActivity. The first boot opens the help screen and installs one
 * launcher shortcut. Later boots go straight to the automatic converter with rates kept in the
 * cache, even when the download fails. Clearing the cache brings back first-boot behaviour and the
 * default language, and a failed first download shows an error whose button closes the help
 * screen.
 */
package es.telsania.conversor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** El arranque desde el lanzador y la pantalla de ayuda. */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

	@Before
	public void setUp() throws Exception {
		Entorno.reiniciar();
	}

	/**
	 * Counts launcher-shortcut broadcasts sent so far. The shadow application keeps them across
	 * reiniciar, so the count adds up within a test.
	 */
	private int accesosDirectos() {
		int n = 0;
		List<Intent> enviados = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (Intent intent : enviados) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void primerArranqueAbreLaAyudaYLosSiguientesElConversorDesdeLaCache() throws Exception {
		Intent ayuda = Entorno.arrancar();
		assertEquals(ComoFuncionaActivity.class.getName(), ayuda.getComponent().getClassName());
		assertEquals(1, accesosDirectos());

		// Aceptar en la ayuda lleva al conversor automático
		ComoFuncionaActivity comoFunciona = Entorno.abrir(ComoFuncionaActivity.class, ayuda);
		((Button) comoFunciona.findViewById(R.id.ButtonAceptar)).performClick();
		Entorno.esperarHilos();
		Intent automatico = Entorno.siguiente();
		assertEquals(ConversorActivity.class.getName(), automatico.getComponent().getClassName());
		// el conversor cierra el diálogo de carga que la ayuda deja abierto
		Entorno.abrir(ConversorActivity.class, automatico);
		assertFalse(ConversorDivisasApp.progressDialog.isShowing());

		// Segundo arranque: los cambios salen de la caché aunque el servidor no responda
		Entorno.reiniciar();
		// A file URL to a missing path makes the rates download fail without any network.
		ConversorDivisasApp.urlCambiosBCE = "file:/no/existe.xml";
		Intent conversor = Entorno.arrancar();
		assertEquals(ConversorActivity.class.getName(), conversor.getComponent().getClassName());
		// Still 1 after the second boot, so the shortcut is installed only on the first.
		assertEquals(1, accesosDirectos());
		// todos los cambios guardados vuelven de la caché
		for (Moneda moneda : DivisasBack.monedas.values()) {
			// EUR is the one currency not required to have a rate.
			if (!moneda.getCodMoneda().equals("EUR")) {
				assertNotNull(moneda.getCodMoneda(), moneda.getCambio());
			}
		}

		// limpiar la caché devuelve la primera ejecución y el idioma por defecto
		ConversorDivisasApp.getApplicationCache().setKeyLanguage("en");
		ConversorDivisasApp.getApplicationCache().cleanPropertiesCache();
		Entorno.reiniciar();
		assertEquals(ComoFuncionaActivity.class.getName(), Entorno.arrancar().getComponent().getClassName());
		assertEquals("es", ConversorDivisasApp.language);
	}

	@Test
	public void unaCargaFallidaMuestraElErrorCuyoBotonCierraLaAyuda() throws Exception {
		ConversorDivisasApp.urlCambiosBCE = "file:/no/existe.xml";
		Intent ayuda = Entorno.arrancar();
		assertEquals(ComoFuncionaActivity.class.getName(), ayuda.getComponent().getClassName());

		ComoFuncionaActivity comoFunciona = Entorno.abrir(ComoFuncionaActivity.class, ayuda);
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(comoFunciona.getString(R.string.error_descarga), shadowOf(error).getMessage());
		error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The button's effect is processed on the main looper. Idling it lets finish take effect
		// before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(comoFunciona.isFinishing());
	}
}
