package es.telsania.conversor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * CONVERSOR AUTOMATICO
 * 
 */
public class ConversorActivity extends Activity implements View.OnClickListener {
	private TextView textDivisaOrigen;
	private TextView textDivisaDestino;
	private ImageView flagDivisaOrigen;
	private ImageView flagDivisaDestino;
	private boolean accesingManual;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
	}
}
