package es.telsania.conversor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class ComoFuncionaActivity extends Activity implements View.OnClickListener {

	// Set by the first Aceptar or back press, which leaves this screen.
	private boolean saliendo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Applies the shared language configuration before inflating the layout, so the screen's
		// strings resolve in the language chosen at startup.
		getBaseContext().getResources().updateConfiguration(ConversorDivisasApp.config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.como_funciona);
		
		// Captura los eventos clic del usuario y, en función del botón
		// pulsado, realiza una acción u otra
		final Button btnAceptar = (Button)findViewById(R.id.ButtonAceptar);
		btnAceptar.setOnClickListener(this);
		
	}

	/**
	* Procesa el evento de la pulsación de cada uno de los botones, y abre
	* un nuevo Intent para cargar, en función de lo anterior, una operación u otra
	*
	* @param v Vista del botón pulsado
	*/
	public void onClick(final android.view.View v) {
		int Id = v.getId();

		switch (Id) {
			case R.id.ButtonAceptar:
				// Only the first press opens the next screen.
				if (saliendo)
					break;
				saliendo = true;
				String mensaje = getResources().getString(R.string.cargando);
				// Kept in a static field so a later onResume can dismiss it; this activity's own
				// onResume does so.
				ConversorDivisasApp.progressDialog = ProgressDialog.show(this, "", mensaje);
				// back() runs on a separate thread, so the loading dialog stays visible while the
				// next screen starts.
				Thread thread =  new Thread()
	            {
	                @Override
	                public void run() {
	                    back();

	                }
	            };
	            thread.start();
				break;

			default:
				break;
		}
	}

	@Override
	public void onResume() {	
		super.onResume();   
	
		// Clears any loading dialog left open by an earlier navigation.
		if (ConversorDivisasApp.progressDialog != null)
			ConversorDivisasApp.progressDialog.dismiss();
		
		// Load status other than OK shows a dialog that cannot be cancelled; its only button
		// closes this screen.
		if (!ConversorDivisasApp.isReadyToStart()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.error_descarga))
					.setCancelable(false)
					.setNegativeButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/**
     * Vuelve a la pantalla de ajustes o a la del conversor, según de dónde se viniera
     */
	private void back() {
		Intent mainIntent;
		if (ConversorDivisasApp.Ajustes) {
			mainIntent = new Intent(this, AjustesActivity.class);
		} else {
			mainIntent = new Intent(this, ConversorActivity.class);
		}
		// Cleared after use so later visits go to ConversorActivity unless the flag is set again.
		ConversorDivisasApp.Ajustes = false ;
		startActivity(mainIntent);
		finish();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean response = false;

        // Comprobación para el caso de que el usuario pulse el botón de "Retroceso"
        // para volver al menú principal
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (saliendo)
				return response;
			saliendo = true;
			String mensaje = getResources().getString(R.string.cargando);
			ConversorDivisasApp.progressDialog = ProgressDialog.show(this, "", mensaje);
			Thread thread =  new Thread()
		    {
		        @Override
		        public void run() {
		            back();
		        }
		    };
		    thread.start();
		} else {
        	response = super.onKeyDown(keyCode, event);
        }

        return response;
    }
}
