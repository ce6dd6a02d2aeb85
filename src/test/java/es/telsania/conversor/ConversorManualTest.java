package es.telsania.conversor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Trabajos 4 a 7: el conversor manual abierto tras el arranque. */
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
		assertFalse(popup.isShowing());
	}

	@Test
	public void elegirEnElPopupCambiaLaDivisa() {
		elegir(R.id.imageDivisaOrigen, "GBP");
		assertEquals("GBP", texto(R.id.textDivisaOrigen));
		assertEquals("GBP", ConversorDivisasApp.divisaOrigen);
	}
}
