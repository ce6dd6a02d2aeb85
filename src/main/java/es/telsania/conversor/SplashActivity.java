/*
 * Shows a full-screen splash screen while a background thread prepares the app. The thread copies
 * a Tesseract training file from assets to storage when it is missing. It opens the raw country
 * and currency resources into public static streams, then calls the matching DivisasBack init
 * methods. It refreshes the exchange data, records the load status, opens either the converter or
 * the help screen, and finishes this activity. onCreate applies the app configuration and installs
 * a shortcut, and onStart shows the progress dialog and starts the thread.
 */
package es.telsania.conversor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import es.telsania.mobile.android.shorcut.ShorcutUtils;
import es.telsania.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class SplashActivity extends Activity {
	
	public static Context contexActivity;
	/**
	 * Each stream is null until the loading thread assigns it, just before DivisasBack.initPaises
	 * or initMonedas runs.
	 */
	public static InputStream isPaisesCa = null;
	public static InputStream isPaisesEs = null;
	public static InputStream isPaisesEn = null;
	public static InputStream isMonedas = null;
	
	// Duración en milisegundos que se mostrara la pantalla de Splash
	private final int SPLASH_DISPLAY_LENGHT = 2000;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);		
		ConversorDivisasApp app = (ConversorDivisasApp) getApplication();					
		// requestWindowFeature has to run before setContentView, which comes at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);										
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		app.initApplicationContext();
				
		// This runs after initApplicationContext and before setContentView, so the layout and
		// strings loaded later use ConversorDivisasApp.config.
		getBaseContext().getResources().updateConfiguration(ConversorDivisasApp.config,
                getBaseContext().getResources().getDisplayMetrics());
		
		System.out.println("Recuperadas preferencias: Idioma: " + Locale.getDefault().getDisplayLanguage());
		
		try {		
			// A NameNotFoundException is only logged, and the splash continues without a shortcut.
			ShorcutUtils.setupShortcut(this, getString(R.string.app_name), R.drawable.icono);   
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(e);
		}
		
		setContentView(R.layout.splashscreen);
	}		
	
	@Override
	protected void onStart() {
		try {
			String mensaje = getResources().getString(R.string.cargando);
			// The dialog is stored in a static field on ConversorDivisasApp rather than in this
			// activity.
			ConversorDivisasApp.progressDialog = 
				ProgressDialog.show(SplashActivity.this, "", mensaje);
			
			// File copying, resource parsing and the exchange update all run off the main thread,
			// so the progress dialog can appear meanwhile.
			new Thread() {

				@Override
				public void run() {
					cargarXml();
				}

				public void cargarXml() {				
					//copiar fichero a directorio tessdata para tesseract
					File ficheroTessdata = new File(ConversorDivisasApp.EXPECTED_FILE);
					// The asset is copied only when no file exists at this fixed path.
					boolean existeTessdata = ficheroTessdata.exists(); 	
					if (!existeTessdata) {
						File tessdatadir = new File(ConversorDivisasApp.basepath + "/");
						if (!tessdatadir.exists()) {
							tessdatadir.mkdirs();
						}
						copyTessdata();
						System.out.println("No existe fichero de tessdata_....xml");
					}

					isPaisesCa = getResources().openRawResource(R.raw.iso_3166_ca);
					isPaisesEs = getResources().openRawResource(R.raw.iso_3166_es);
					isPaisesEn = getResources().openRawResource(R.raw.iso_3166_en);
					DivisasBack.initPaises();	
					
					isMonedas = getResources().openRawResource(R.raw.eurofxrefcurrencies);
					DivisasBack.initMonedas();	
					
					// The boolean from exchangeUpdate only chooses the recorded status, and
					// navigation below happens in both cases.
					if (DivisasBack.exchangeUpdate()) {
						ConversorDivisasAppContext.statusCarga = ConversorDivisasApp.STATUS_CARGA_CARGADA_OK;
					} else {
						ConversorDivisasAppContext.statusCarga = ConversorDivisasApp.STATUS_CARGA_ERROR_EN_CARGA;
					}
					

					// When the app is ready, the first run goes to ComoFuncionaActivity and later
					// runs go to ConversorActivity. When it is not ready, it always goes to
					// ComoFuncionaActivity.
					if (ConversorDivisasApp.isReadyToStart()) {
						Intent mainIntent;
						if (!ConversorDivisasApp.primeraEjecucion) {
							// Cargarias el ConversorActivity
							mainIntent = new Intent(SplashActivity.this,
									ConversorActivity.class);							
						} else {
							// Si es la primera ejecucion cargarias la Pagina de Ayuda
							mainIntent = new Intent(SplashActivity.this,
									ComoFuncionaActivity.class);							
						}
						mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(mainIntent);
						// Destruimos esta activity para prevenir que el usuario
						// retorne a esta al presionar el boton Back.
						finish();
					} else {
						Intent mainIntent = new Intent(SplashActivity.this,
								ComoFuncionaActivity.class);						
						mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(mainIntent);
						finish();
					}
				}				
			}.start();
		} catch (Exception e) {
			LogUtils.e(e);
		} finally {
			// super.onStart sits in finally, so it runs even if showing the dialog or starting the
			// thread throws.
			super.onStart();
		}
	}
	
	protected void copyTessdata() {
		AssetManager assetManager = getResources().getAssets();		                  
		InputStream in = null;
        OutputStream out = null;
        try
        {		          
          	in = assetManager.open("eng.traineddata");     
          	String outFileName = ConversorDivisasApp.basepath + "/" + "eng.traineddata";
          	out = new FileOutputStream(outFileName);
          	copyFile(in, out);
            out.flush();
        }
        catch(Exception e)
        {
            // Copy failures are logged but not rethrown, so loading carries on without the file.
            Log.e("copy clipart ERROR", e.toString());
            e.printStackTrace();
        }
        finally
        {
            // Both streams are closed on the error path too.
            try { if (in != null) in.close(); } catch (IOException e) { }
            try { if (out != null) out.close(); } catch (IOException e) { }
        }

	}
	
	private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Data is copied in 1024-byte chunks. Only the count returned by read is written, so a
        // final 300-byte read writes 300 bytes and none of the stale buffer. The streams stay open
        // here, and copyTessdata closes them.
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
	}
	
}
