/*
 * Reads prices from the camera and converts them. Each preview frame is passed, one at a time, to
 * Tesseract on a worker thread, and the first number in the recognized text is shown with the
 * source symbol and its conversion. The currency pair, symbols and separators live in static
 * fields of ConversorDivisasApp and are shared with the manual converter, whose static helpers
 * draw the flags, swap the pair and convert. The camera is opened in onResume and released in
 * onPause. The preview starts once both the camera and the surface exist, whichever comes last.
 */
package es.telsania.conversor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlecode.tesseract.android.TessBaseAPI;

import es.telsania.utils.LogUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * CONVERSOR AUTOMATICO
 * 
 */
public class ConversorActivity extends Activity implements
		View.OnClickListener, SurfaceHolder.Callback, Camera.PreviewCallback {
	private TextView textDivisaOrigen;
	private TextView textDivisaDestino;
	private ImageView flagDivisaOrigen;
	private ImageView flagDivisaDestino;
	/**
	 * Set on the first tap of the manual button, so repeated taps don't open several dialogs and
	 * threads. It is never cleared, since the screen then finishes.
	 */
	private boolean accesingManual;
	private TextView textPrecio;
	private TextView textTotalRate;
	private SurfaceHolder surfaceHolder;
	/**
	 * True between surfaceCreated and surfaceDestroyed. It tells onResume whether the preview can
	 * start at once.
	 */
	private boolean hasSurface;
	private Camera camera;
	/**
	 * Created lazily on the first frame. tessdataCargado keeps the init result, so a failed init
	 * is not retried and later frames yield empty text.
	 */
	private TessBaseAPI baseApi;
	private boolean tessdataCargado;
	// Un fotograma solo se lee cuando no hay otro en reconocimiento
	private boolean reconociendo;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Applies the app's language configuration before setContentView, so the layout is
		// inflated with the chosen locale's strings.
		getBaseContext().getResources().updateConfiguration(
				ConversorDivisasApp.config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.main);

		textDivisaOrigen = (TextView) this.findViewById(R.id.textDivisaOrigen);
		flagDivisaOrigen = (ImageView) this
				.findViewById(R.id.imageDivisaOrigenFlag);
		textDivisaDestino = (TextView) this
				.findViewById(R.id.textDivisaDestino);
		flagDivisaDestino = (ImageView) this
				.findViewById(R.id.imageDivisaDestinoFlag);
		textPrecio = (TextView) this.findViewById(R.id.TextPrecio);
		textTotalRate = (TextView) this.findViewById(R.id.textTotalRate);
		surfaceHolder = ((SurfaceView) this.findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.findViewById(R.id.imageArrow).setOnClickListener(this);
		this.findViewById(R.id.imageManual).setOnClickListener(this);
		this.findViewById(R.id.imageSettings).setOnClickListener(this);
		updateDivisasFlag();
		// Ajustes vuelve a este conversor
		ConversorDivisasApp.ConversorManual = false;
	}

	private void updateDivisasFlag() {
		ConversorManualActivity.updateDivisasFlag(this, textDivisaOrigen,
				flagDivisaOrigen, textDivisaDestino, flagDivisaDestino);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageArrow:
			// Swaps the shared pair, then redraws both labels and flags from it.
			ConversorManualActivity.intercambiarDivisas();
			updateDivisasFlag();
			break;
		case R.id.imageManual:
			// Como imageAuto en el conversor manual: el diálogo lo cierra el onResume de la
			// pantalla siguiente.
			if (!accesingManual) {
				accesingManual = true;
				String mensaje = getResources().getString(R.string.cargando);
				ConversorDivisasApp.progressDialog = ProgressDialog.show(this,
						"", mensaje);
				new Thread() {
					public void run() {
						launchManual();
					}
				}.start();
			}
			break;
		case R.id.imageSettings:
			launchSettings();
			break;
		}
	}

	private void launchManual() {
		// finish comes before startActivity here and after it in launchSettings. Either way this
		// screen leaves the back stack.
		finish();
		Intent mainIntent = new Intent(this, ConversorManualActivity.class);
		startActivity(mainIntent);
	}

	private void launchSettings() {
		Intent mainIntent = new Intent(this, AjustesActivity.class);
		startActivity(mainIntent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cierra el diálogo de carga que deja abierto la pantalla anterior.
		if (ConversorDivisasApp.progressDialog != null)
			ConversorDivisasApp.progressDialog.dismiss();
		// The camera opened here is released in onPause. The callback is registered before any
		// preview starts, so the first frame already reaches onPreviewFrame.
		camera = Camera.open();
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The callback is removed before stopping, so no frame arrives for a camera about to be
		// released.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			// A failed setPreviewDisplay is only logged. The preview is then not started, so no
			// frames arrive.
			LogUtils.e(e);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Frames that arrive while one is being read are dropped, not queued. The flag is set here
		// and cleared in the UI-thread runnable.
		if (!reconociendo) {
			reconociendo = true;
			// The size comes from the camera passed in and is handed to the worker together with
			// the buffer.
			final Camera.Size size = camera.getParameters().getPreviewSize();
			new Thread() {
				public void run() {
					reconocer(data, size.width, size.height);
				}
			}.start();
		}
	}

	/**
	 * Lee el texto del fotograma en este hilo y muestra el precio en el de la interfaz.
	 */
	private void reconocer(byte[] data, int ancho, int alto) {
		if (baseApi == null) {
			baseApi = new TessBaseAPI();
			// La carpeta que contiene el tessdata que copia SplashActivity
			tessdataCargado = baseApi.init(ConversorDivisasApp.extStorageDirectory + "/tesseract/",
					ConversorDivisasApp.DEFAULT_LANGUAGE);
		}
		String texto = "";
		if (tessdataCargado) {
			// Los primeros ancho*alto bytes del fotograma (NV21) son el plano de luminancia
			baseApi.setImage(data, ancho, alto, 1, ancho);
			texto = baseApi.getUTF8Text();
		}
		final String textoLeido = texto;
		// Results go back to the UI thread, which owns the views. reconociendo is cleared only
		// after the price is shown, so at most one frame is being read at a time.
		runOnUiThread(new Runnable() {
			public void run() {
				mostrarPrecio(textoLeido);
				reconociendo = false;
			}
		});
	}

	/**
	 * El primer número del texto, leído con el separador decimal de la divisa de origen, es el
	 * precio. Un texto sin número deja el último resultado.
	 */
	private void mostrarPrecio(String texto) {
		// The pattern takes digits with any mix of dot or comma groups. In "Total 1.234,50 EUR" it
		// matches "1.234,50".
		Matcher numero = Pattern.compile("\\d+([.,]\\d+)*").matcher(texto);
		if (numero.find()) {
			String precio = numero.group();
			// El otro separador es el de los miles
			String miles = ConversorDivisasApp.separadorOr.equals(",") ? "." : ",";
			try {
				// With separadorOr "," the dots are dropped and the comma becomes a point:
				// "1.234,50" → "1234,50" → "1234.50" → 1234.5. With "." a text like "1.2.3" stays
				// as is, and Float.valueOf throws.
				float importe = Float.valueOf(precio.replace(miles, "")
						.replace(ConversorDivisasApp.separadorOr, "."));
				// The matched text is shown as read, not the parsed value, so "1.234,50" keeps its
				// separators.
				textPrecio.setText(precio + " " + ConversorDivisasApp.simboloDivOr);
				textTotalRate.setText(ConversorManualActivity.convertir(importe));
			} catch (NumberFormatException e) {
				// Varios separadores decimales: no es un precio
			}
		}
	}
}
