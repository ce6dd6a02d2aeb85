package es.telsania.conversor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Trabajos 8 a 13: los ajustes y las pantallas que abren. */
@RunWith(RobolectricTestRunner.class)
public class AjustesTest {
	private AjustesActivity ajustes;

	@Before
	public void setUp() throws Exception {
		Entorno.reiniciar();
		Entorno.arrancar();
		ajustes = Entorno.abrir(AjustesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AjustesActivity.class));
	}

	/** Abre la pantalla que la acción ha pedido y devuelve la URL que carga su navegador. */
	private String urlDelNavegador() {
		Intent intent = Entorno.siguiente();
		assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
		BrowserActivity navegador = Entorno.abrir(BrowserActivity.class, intent);
		return shadowOf((WebView) navegador.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void masAplicacionesAbreElNavegadorConElIdioma() {
		ajustes.findViewById(R.id.RelativeLayoutMasAplicaciones).performClick();
		assertEquals(ConversorDivisasApp.urlMasAplicaciones + "es", urlDelNavegador());
	}
}
