/*
 * Exercises the manual converter with rates read from the local daily file. Typed amounts are
 * converted into the destination currency and formatted with its separator and symbol. The popups
 * change either currency, the arrow swaps them, and an empty amount gives a message. The update
 * button downloads again in the background. Each test starts from a reset and a boot, so the pair
 * is USD to EUR.
 */
package es.telsania.conversor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** El conversor manual abierto tras el arranque. */
@RunWith(RobolectricTestRunner.class)
public class ConversorManualTest {
	private ConversorManualActivity manual;

	@Before
	public void setUp() throws Exception {
		Entorno.reiniciar();
		Entorno.arrancar();
		manual = Entorno.abrir(ConversorManualActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ConversorManualActivity.class));
	}

	private String texto(int id) {
		return ((TextView) manual.findViewById(id)).getText().toString();
	}

	/** Abre el popup del botón dado y pulsa la fila de la moneda. */
	private void elegir(int boton, String codigo) {
		manual.findViewById(boton).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		LinearLayout filas = (LinearLayout) popup.getContentView().findViewById(R.id.tracks);
		for (int i = 0; i < filas.getChildCount(); i++) {
			View fila = filas.getChildAt(i);
			if (((TextView) fila.findViewById(R.id.CodMoneda)).getText().toString().equals(codigo)) {
				fila.performClick();
			}
		}
		// Also fails when no row matched the code, since the popup then stays open.
		assertFalse(popup.isShowing());
	}

	private void traducir(String importe) {
		((EditText) manual.findViewById(R.id.editTextImporte)).setText(importe);
		manual.findViewById(R.id.ButtonTraducir).performClick();
	}

	private int bandera(int id) {
		// Compares the drawable's resource id, so the flag is checked by identity rather than by
		// pixels.
		return shadowOf(((ImageView) manual.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void traducirConvierteConLosCambiosDelStub() {
		// 100 USD a 1.3570 por euro son 73,69 EUR, con la coma y el símbolo del euro
		traducir("100");
		assertEquals("73,69 €", texto(R.id.TextCambio));
	}

	@Test
	public void unImporteVacioMuestraElMensaje() {
		traducir("");
		AlertDialog mensaje = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(manual.getString(R.string.debe_introduccir_un_importe), shadowOf(mensaje).getMessage());
		// The result stays empty rather than showing an earlier value.
		assertEquals("", texto(R.id.TextCambio));
	}

	@Test
	public void elegirEnElPopupCambiaLaDivisaYElSimbolo() {
		traducir("100");
		elegir(R.id.imageDivisaDestino, "GBP");
		assertEquals("GBP", texto(R.id.textDivisaDestino));
		assertEquals(R.drawable.flag_gbp, bandera(R.id.imageDivisaDestinoFlag));
		// Changing a currency clears the previous result.
		assertEquals("", texto(R.id.TextCambio));
		traducir("100");
		// The pound result uses a dot where the euro used a comma, because the separator follows
		// the destination currency.
		assertEquals("63.40 £", texto(R.id.TextCambio));

		elegir(R.id.imageDivisaOrigen, "JPY");
		// Choosing the source also rewrites the amount prompt with the new code.
		assertEquals(manual.getString(R.string.intro_importe) + " JPY", texto(R.id.textIntroPrecio));
		traducir("1000");
		assertEquals("8.18 £", texto(R.id.TextCambio));
	}

	@Test
	public void laFlechaIntercambiaLasDivisas() {
		manual.findViewById(R.id.imageArrow).performClick();
		assertEquals("EUR", texto(R.id.textDivisaOrigen));
		assertEquals("USD", texto(R.id.textDivisaDestino));
		assertEquals(R.drawable.flag_eur, bandera(R.id.imageDivisaOrigenFlag));
		assertEquals(R.drawable.flag_usd, bandera(R.id.imageDivisaDestinoFlag));
		traducir("100");
		// After the swap the rate multiplies: 100 EUR × 1.3570 = 135.70 USD, shown with the
		// dollar's dot.
		assertEquals("135.70 $", texto(R.id.TextCambio));
	}

	@Test
	public void actualizarDescargaYMuestraLaFechaDelStub() throws Exception {
		// An older date is stored so the label can be told apart from the one the download brings.
		ConversorDivisasApp.getApplicationCache().setCambiosDate("01/01/2000");
		manual = Entorno.abrir(ConversorManualActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ConversorManualActivity.class));
		String cotizacion = manual.getString(R.string.conversor_cotizacion_dia);
		assertTrue(texto(R.id.textCotizaciones).startsWith(String.format(cotizacion, "01/01/2000")));
		// una actualización fallida deja los cambios que había y los clics vuelven a llegar
		ConversorDivisasApp.urlCambiosBCE = "file:/no/existe.xml";
		manual.findViewById(R.id.imageActualizar).performClick();
		Entorno.esperarHilos();
		// The bar is hidden again after the failure, and the old rates still give 73,69 €.
		assertEquals(View.INVISIBLE, manual.findViewById(R.id.progressBarActualizar).getVisibility());
		traducir("100");
		assertEquals("73,69 €", texto(R.id.TextCambio));

		ConversorDivisasApp.urlCambiosBCE = Entorno.URL_STUB;
		manual.findViewById(R.id.imageActualizar).performClick();
		// la descarga no para la pantalla: la barra sigue a la vista hasta que acaba
		assertEquals(View.VISIBLE, manual.findViewById(R.id.progressBarActualizar).getVisibility());
		Entorno.esperarHilos();
		// The label now shows the date from the downloaded file.
		assertTrue(texto(R.id.textCotizaciones).startsWith(String.format(cotizacion, "15/11/2011")));
		assertEquals(manual.getString(R.string.cambio_actualizado), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, manual.findViewById(R.id.progressBarActualizar).getVisibility());
		// los clics vuelven a llegar
		traducir("10");
		// 10 / 1.3570 = 7.369…, shown as 7,37 €, so the downloaded rates are in use.
		assertEquals("7,37 €", texto(R.id.TextCambio));
	}
}
