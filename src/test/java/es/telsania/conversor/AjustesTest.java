/*
 * Checks the settings screen under Robolectric after a reset and a boot. Each settings row opens
 * its screen, and that screen's back button reopens settings. The converter button goes to
 * whichever converter is flagged, a chosen language survives a restart, and the legal, recommend
 * and more-apps rows launch the expected page or share chooser. Screens are driven by taking the
 * next started intent from the shadow application and building that activity with Entorno.abrir,
 * so each step consumes one queued intent.
 */
package es.telsania.conversor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Los ajustes y las pantallas que abren. */
@RunWith(RobolectricTestRunner.class)
public class AjustesTest {
	private AjustesActivity ajustes;

	@Before
	public void setUp() throws Exception {
		Entorno.reiniciar();
		// Booting loads the data and consumes the intent SplashActivity started, before settings
		// is built.
		Entorno.arrancar();
		ajustes = Entorno.abrir(AjustesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AjustesActivity.class));
	}

	/** Abre la pantalla que la acción ha pedido y devuelve la URL que carga su navegador. */
	private String urlDelNavegador() {
		// Fails unless the last action started BrowserActivity. The page is then read from the
		// WebView's shadow, without any network.
		Intent intent = Entorno.siguiente();
		assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
		BrowserActivity navegador = Entorno.abrir(BrowserActivity.class, intent);
		return shadowOf((WebView) navegador.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private String texto(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	/**
	 * Taps a settings row, checks the class it started, taps that screen's back button and
	 * rebuilds settings from the intent it returns. ajustes is replaced, so later calls act on the
	 * new instance.
	 */
	private void abreYVuelve(int fila, Class<?> clase, int botonVolver) throws Exception {
		ajustes.findViewById(fila).performClick();
		Intent intent = Entorno.siguiente();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		Activity pantalla = Entorno.abrir(clase.asSubclass(Activity.class), intent);
		pantalla.findViewById(botonVolver).performClick();
		// Joins app threads and drains the main looper, so a screen started off the main thread is
		// already queued when siguiente reads it.
		Entorno.esperarHilos();
		Intent vuelta = Entorno.siguiente();
		assertEquals(AjustesActivity.class.getName(), vuelta.getComponent().getClassName());
		ajustes = Entorno.abrir(AjustesActivity.class, vuelta);
	}

	@Test
	public void cadaFilaAbreSuPantallaYVuelveAAjustes() throws Exception {
		// After the reset the language is the default, shown as "Castellano".
		assertEquals("Castellano", texto(ajustes, R.id.TextIdioma));
		abreYVuelve(R.id.relativeLayoutIdioma, CambiarIdiomaActivity.class, R.id.ButtonAjustes);
		abreYVuelve(R.id.TextViewAvisoLegal, AvisoLegalActivity.class, R.id.ButtonAjustes);
		abreYVuelve(R.id.LinearLayoutAcercaDe, AcercaDeActivity.class, R.id.ButtonAjustes);
		abreYVuelve(R.id.LinearLayoutAtencionCliente, AtencionClienteActivity.class, R.id.ButtonAjustes);
		// The help screen returns through ButtonAceptar rather than ButtonAjustes.
		abreYVuelve(R.id.RelativeLayoutComoFunciona, ComoFuncionaActivity.class, R.id.ButtonAceptar);
	}

	@Test
	public void elBotonConversorVuelveAlConversorDelQueSeVino() throws Exception {
		ajustes.findViewById(R.id.ButtonConversor).performClick();
		Entorno.esperarHilos();
		assertEquals(ConversorActivity.class.getName(), Entorno.siguiente().getComponent().getClassName());

		// With the flag set, the same button leads to the manual converter. The first half ran
		// with the reset value false.
		ConversorDivisasApp.ConversorManual = true;
		ajustes = Entorno.abrir(AjustesActivity.class, new Intent());
		ajustes.findViewById(R.id.ButtonConversor).performClick();
		Entorno.esperarHilos();
		assertEquals(ConversorManualActivity.class.getName(), Entorno.siguiente().getComponent().getClassName());
	}

	@Test
	public void elIdiomaElegidoSeVeEnLasPantallasYTrasReiniciar() throws Exception {
		CambiarIdiomaActivity idioma = Entorno.abrir(CambiarIdiomaActivity.class, new Intent());
		idioma.findViewById(R.id.CheckBoxEnglish).performClick();
		idioma.findViewById(R.id.ButtonAceptarIdioma).performClick();
		// ButtonAceptarIdioma returns to settings, whose labels are now in English.
		ajustes = Entorno.abrir(AjustesActivity.class, Entorno.siguiente());
		assertEquals("English", texto(ajustes, R.id.TextIdioma));
		assertEquals("Converter", texto(ajustes, R.id.ButtonConversor));

		// The reset clears the cache instance and the statics, so seeing "Price" after a new boot
		// shows the choice was stored and read back at startup.
		Entorno.reiniciar();
		ConversorActivity conversor = Entorno.abrir(ConversorActivity.class, Entorno.arrancar());
		assertEquals("Price", texto(conversor, R.id.TextPrecio));
	}

	@Test
	public void avisoLegalCargaSuUrl() {
		ajustes.findViewById(R.id.linearLayoutAvisoLegal).performClick();
		AvisoLegalActivity aviso = Entorno.abrir(AvisoLegalActivity.class, Entorno.siguiente());
		WebView web = (WebView) aviso.findViewById(R.id.aviso_legal_text);
		assertEquals(aviso.getString(R.string.aviso_legal_url), shadowOf(web).getLastLoadedUrl());
		// un enlace a la tienda sin aplicación que lo abra no cierra la pantalla
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://search?q=divisas"));
	}

	@Test
	public void recomendarAbreElCorreoConAsuntoYEnlace() {
		ajustes.findViewById(R.id.LinearLayoutRecomendarAmigo).performClick();
		Intent selector = Entorno.siguiente();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, correo.getAction());
		assertEquals(ajustes.getString(R.string.email_asunto), correo.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(correo.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
				.endsWith(" " + ajustes.getString(R.string.email_cuerpo_link)));
	}

	@Test
	public void masAplicacionesYLoAbrenElNavegador() throws Exception {
		ajustes.findViewById(R.id.RelativeLayoutMasAplicaciones).performClick();
		// The URL ends with the language code, "es" after the reset.
		assertEquals(ConversorDivisasApp.urlMasAplicaciones + "es", urlDelNavegador());

		ConversorManualActivity manual = Entorno.abrir(ConversorManualActivity.class, new Intent());
		// The LO button in the manual converter opens its Spanish URL through the same browser
		// screen.
		manual.findViewById(R.id.imageLO).performClick();
		assertEquals(ConversorDivisasApp.urlLO_es, urlDelNavegador());
	}
}
