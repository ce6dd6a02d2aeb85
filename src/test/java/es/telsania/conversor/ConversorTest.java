/*
 * Drives the automatic converter with synthetic camera frames. A price is drawn in black on a
 * white 640×480 bitmap, turned into an NV21 buffer and delivered through the shadow camera's
 * preview callback. The test then waits for the recognition thread and the UI update. Native
 * graphics mode makes drawText produce real pixels for Tesseract to read.
 */
package es.telsania.conversor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** El conversor automático lee con la cámara el precio y lo convierte. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversorTest {
	private static final int ANCHO = 640;
	private static final int ALTO = 480;
	private ConversorActivity conversor;

	@Before
	public void setUp() throws Exception {
		Entorno.reiniciar();
		Entorno.arrancar();
		conversor = Entorno.abrir(ConversorActivity.class, new Intent());
	}

	private String texto(int id) {
		return ((TextView) conversor.findViewById(id)).getText().toString();
	}

	/** Dibuja el texto y pasa su plano de luminancia (NV21) a la cámara del conversor. */
	private void fotograma(String texto) throws Exception {
		Bitmap imagen = Bitmap.createBitmap(ANCHO, ALTO, Bitmap.Config.ARGB_8888);
		Canvas lienzo = new Canvas(imagen);
		lienzo.drawColor(Color.WHITE);
		Paint pincel = new Paint();
		pincel.setAntiAlias(true);
		pincel.setColor(Color.BLACK);
		pincel.setTextSize(110);
		lienzo.drawText(texto, 40, 280, pincel);
		int[] pixeles = new int[ANCHO * ALTO];
		imagen.getPixels(pixeles, 0, ANCHO, 0, 0, ANCHO, ALTO);
		// NV21 is a full luminance plane plus a half-size interleaved chroma plane, so 640×480
		// gives 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[ANCHO * ALTO * 3 / 2];
		// 128 is neutral chroma, so only the luminance written below carries the image.
		Arrays.fill(nv21, (byte) 128);
		for (int i = 0; i < pixeles.length; i++) {
			int p = pixeles[i];
			// Luma uses the 299/587/114 weights in thousandths, so white gives 255 and black 0.
			nv21[i] = (byte) ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000);
		}
		// The camera field is private, and reflection reaches the instance opened in onResume.
		Field camara = ConversorActivity.class.getDeclaredField("camera");
		camara.setAccessible(true);
		shadowOf((Camera) camara.get(conversor)).invokePreviewCallback(nv21);
		// Waits for the recognition thread and the runOnUiThread update it posts.
		Entorno.esperarHilos();
	}

	@Test
	public void elPrecioLeidoSeConvierte() throws Exception {
		fotograma("12.50");
		assertEquals("12.50 $", texto(R.id.TextPrecio));
		// 12.50 / 1.3570 = 9.211…, shown with the euro's comma.
		assertEquals("9,21 €", texto(R.id.textTotalRate));

		// sin número queda el último resultado
		fotograma("PRECIO");
		assertEquals("9,21 €", texto(R.id.textTotalRate));

		// con el euro de origen la coma es decimal y el punto separa los miles
		conversor.findViewById(R.id.imageArrow).performClick();
		assertEquals("EUR", texto(R.id.textDivisaOrigen));
		fotograma("1.234,50");
		// 1234.50 × 1.3570 = 1675.2165, rounded to 1675.22 and shown with the dollar's dot.
		assertEquals("1675.22 $", texto(R.id.textTotalRate));
	}

	@Test
	public void elManualYSuBotonAutomaticoVuelvenAEstaPantalla() throws Exception {
		conversor.findViewById(R.id.imageManual).performClick();
		Entorno.esperarHilos();
		ConversorManualActivity manual = Entorno.abrir(ConversorManualActivity.class, Entorno.siguiente());
		manual.findViewById(R.id.imageAuto).performClick();
		Entorno.esperarHilos();
		Intent vuelta = Entorno.siguiente();
		assertEquals(ConversorActivity.class.getName(), vuelta.getComponent().getClassName());
		Entorno.abrir(ConversorActivity.class, vuelta);
		assertFalse(ConversorDivisasApp.progressDialog.isShowing());
	}
}
