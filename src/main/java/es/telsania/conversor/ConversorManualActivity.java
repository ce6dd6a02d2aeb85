/*
 * Screen for converting a typed amount between two currencies by hand. onCreate binds the views
 * and shows the current pair from ConversorDivisasApp, whose static fields hold the currency
 * codes, decimal separators, symbols and stored rates that the handlers here read and write.
 * onClick routes each tap: picking a flag rewrites one side of the pair, the arrow swaps both
 * sides, the convert button parses the amount and shows what convertir returns, and the refresh
 * button reloads rates on a worker thread and posts the outcome back to the UI thread. Settings,
 * the automatic converter and the browser screen are reached by starting their activities.
 */
package es.telsania.conversor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import es.telsania.Ipadpopup.ActionItem;
import es.telsania.Ipadpopup.PopUpIpad;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * 
 * CONVERSOR MANUAL
 * 
 */
public class ConversorManualActivity extends Activity implements
		View.OnClickListener {
	private FrameLayout frameLayoutSettings;
	private ImageView btnDivisaOrigen;
	private ImageView btnDivisaDestino;
	private TextView textDivisaOrigen;
	private TextView textDivisaDestino;
	private ImageView flagDivisaOrigen;
	private ImageView flagDivisaDestino;
	private ImageView imageArrow;
	private FrameLayout arrowLayout;
	private ImageView btnConversionAuto;
	private ImageButton btnSetting;
	private ImageView btnLO;
	private ImageView btnLOFondo;
	private ImageView btnActualizar;
	private Button btnTraducir;
	private EditText importeText;
	private TextView importeCambio;
	private TextView simboloDivisa;
	private TextView textIntro;
	private TextView textCotizaciones;
	private ProgressBar progresBarActualizar;
	/**
	 * Set when a rate refresh starts and cleared once its outcome is shown; while it is true,
	 * onClick drops each tap.
	 */
	private boolean solicitadoUpdateCambio = false;

	/**
	 * Static, so the popup outlives a single click handler; each flag tap replaces it with a new
	 * instance, and AddCountryItem fills whichever one is current.
	 */
	public static PopUpIpad customPopUp;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this runs before the layout
		// is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Applies the app-wide configuration to this context's resources before inflation, so the
		// layout and the strings loaded below resolve under it.
		getBaseContext().getResources().updateConfiguration(
				ConversorDivisasApp.config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.conversor_manual);

		btnActualizar = (ImageView) this.findViewById(R.id.imageActualizar);
		btnDivisaOrigen = (ImageView) this
				.findViewById(R.id.imageDivisaOrigen);
		textDivisaOrigen = (TextView) this.findViewById(R.id.textDivisaOrigen);
		flagDivisaOrigen = (ImageView) this
				.findViewById(R.id.imageDivisaOrigenFlag);
		btnDivisaDestino = (ImageView) this
				.findViewById(R.id.imageDivisaDestino);
		flagDivisaDestino = (ImageView) this
				.findViewById(R.id.imageDivisaDestinoFlag);
		textDivisaDestino = (TextView) this
				.findViewById(R.id.textDivisaDestino);
		imageArrow = (ImageView) this.findViewById(R.id.imageArrow);
		arrowLayout = (FrameLayout) this.findViewById(R.id.ArrowLayout);
		btnConversionAuto = (ImageView) this.findViewById(R.id.imageAuto);
		btnTraducir = (Button) this.findViewById(R.id.ButtonTraducir);
		btnSetting = (ImageButton) this.findViewById(R.id.imageSettings);
		importeText = (EditText) this.findViewById(R.id.editTextImporte);
		importeCambio = (TextView) this.findViewById(R.id.TextCambio);
		simboloDivisa = (TextView) this.findViewById(R.id.TextSimbolo);
		textIntro = (TextView) this.findViewById(R.id.textIntroPrecio);
		textCotizaciones = (TextView) this.findViewById(R.id.textCotizaciones);
		btnLO = (ImageView) this.findViewById(R.id.imageLO);
		btnLOFondo = (ImageView) this.findViewById(R.id.imageLoFondo);
		frameLayoutSettings = (FrameLayout) this
				.findViewById(R.id.frameLayoutSettings);
		// The intro label names the origin currency; the origin picker and SentidoCambio rebuild
		// it the same way whenever the origin changes.
		String str = getResources().getString(R.string.intro_importe);
		textIntro.setText(str + " " + ConversorDivisasApp.divisaOrigen);
		
		btnSetting.setOnClickListener(this);
		frameLayoutSettings.setOnClickListener(this);
		btnDivisaOrigen.setOnClickListener(this);
		btnDivisaDestino.setOnClickListener(this);
		btnConversionAuto.setOnClickListener(this);
		btnTraducir.setOnClickListener(this);
		btnActualizar.setOnClickListener(this);
		btnLO.setOnClickListener(this);
		btnLOFondo.setOnClickListener(this);
		arrowLayout.setOnClickListener(this);
		imageArrow.setOnClickListener(this);
		progresBarActualizar = (ProgressBar) this
				.findViewById(R.id.progressBarActualizar);
		// Fills the pair display and the rate date from current state, then clears any old amount
		// and result so the screen starts empty.
		updateDivisasFlag();
		textCotizacionesUpdate();
		// importe a ""
		importeCambio.setText("");
		importeText.setText("");
		ConversorDivisasApp.ConversorManual = true;
	}

	/**
	 * Passes this activity's own pair views to the shared static version.
	 */
	private void updateDivisasFlag() {
		updateDivisasFlag(this, textDivisaOrigen, flagDivisaOrigen,
				textDivisaDestino, flagDivisaDestino);
	}

	// Compartido con el conversor automático, que muestra el par en sus propias vistas.
	static void updateDivisasFlag(Activity activity, TextView textDivisaOrigen,
			ImageView flagDivisaOrigen, TextView textDivisaDestino,
			ImageView flagDivisaDestino) {
		textDivisaOrigen.setText(ConversorDivisasApp.divisaOrigen);
		// Flag drawables are looked up by name, so code EUR gives flag_eur; getIdentifier returns
		// 0 when no drawable of that name exists.
		String mDrawableName = "flag_" + ConversorDivisasApp.divisaOrigen;
		int resID = activity.getResources().getIdentifier(mDrawableName.toLowerCase(),
				"drawable", activity.getPackageName());
		flagDivisaOrigen.setImageResource(resID);
		textDivisaDestino.setText(ConversorDivisasApp.divisaDestino);
		mDrawableName = "flag_" + ConversorDivisasApp.divisaDestino;
		resID = activity.getResources().getIdentifier(mDrawableName.toLowerCase(),
				"drawable", activity.getPackageName());
		flagDivisaDestino.setImageResource(resID);
	}

	// Clicks are ignored while a rate update is in progress
	public void onClick(View v) {
		if (!solicitadoUpdateCambio){
			int Id = v.getId();
			switch (Id) {
			case R.id.imageAuto:
				// Stops a second tap from opening another dialog and starting another thread; the
				// flag is not cleared here because back() finishes this activity.
				if (!accesingAuto) {
					accesingAuto = true;
					String mensaje = getResources().getString(R.string.cargando);
					// The dialog is held in a static field so it can be dismissed after this
					// screen is gone; onResume here also dismisses one if it is set.
					ConversorDivisasApp.progressDialog = ProgressDialog.show(this,
							"", mensaje);
					// back() runs on a new thread, so this handler returns at once and the loading
					// dialog can be drawn before the switch to ConversorActivity.
					new Thread() {
						public void run() {
							back();
						}
					}.start();
				}
				break;
			case R.id.imageDivisaOrigen:
				// Each tap builds a fresh popup, and AddCountryItem must fill it only after it has
				// been assigned to customPopUp.
				customPopUp = new PopUpIpad(this, R.layout.scroll_flags_countries, this);
				AddCountryItem();
				customPopUp.setOnActionItemClickListener(new PopUpIpad.OnActionItemClickListener() {					
					public void onItemClick(String key) {
						System.out.println("Click: " + " Key: " + key);
						// The key is the chosen currency code; it becomes the origin, and the
						// origin label, flag and intro text follow it.
						ConversorDivisasApp.divisaOrigen = key;
						textDivisaOrigen.setText(key);													
						String mDrawableName = "flag_" + key;
						int resID = getResources().getIdentifier(mDrawableName.toLowerCase(),
						"drawable", getPackageName());
						flagDivisaOrigen.setImageResource(resID);												
						String str = getResources().getString(R.string.intro_importe);
						textIntro.setText(str + " " + ConversorDivisasApp.divisaOrigen);
						Moneda monedaSel = DivisasBack.monedas.get(key);	
						// Each entry is a code point written in decimal, for example "36" becomes
						// '$'; the characters are concatenated into the symbol string.
						Vector<String> simbolos = monedaSel.getUnicodeDecimalChars();
						ConversorDivisasApp.simboloDivOr ="";
						for (String simbolActual : simbolos){  	
							char c = (char)Integer.parseInt(simbolActual);
							ConversorDivisasApp.simboloDivOr+=c;
							}
						// The old result no longer matches the pair, so it is cleared.
						importeCambio.setText("");
						// The separator is stored alongside the code so that a later swap carries
						// it to the destination side with its currency.
						ConversorDivisasApp.separadorOr = monedaSel.getDecimalSeparator();
					}
				});
				customPopUp.show(btnDivisaOrigen,Gravity.RIGHT,null);
				break;
			case R.id.imageDivisaDestino:
				customPopUp = new PopUpIpad(this, R.layout.scroll_flags_countries, this);
				AddCountryItem();
				customPopUp.setOnActionItemClickListener(new PopUpIpad.OnActionItemClickListener() {					
					public void onItemClick(String key) {
						System.out.println("Click: " + " Key: " + key);
						ConversorDivisasApp.divisaDestino = key;
						textDivisaDestino.setText(key);												
						String mDrawableName = "flag_" + key;
						int resID = getResources().getIdentifier(mDrawableName.toLowerCase(),
						"drawable", getPackageName());
						flagDivisaDestino.setImageResource(resID);													
						Moneda monedaSel = DivisasBack.monedas.get(key);	
						Vector<String> simbolos = monedaSel.getUnicodeDecimalChars();
						ConversorDivisasApp.simboloDivDest ="";
						for (String simbolActual : simbolos){  	
							char c = (char)Integer.parseInt(simbolActual);
							ConversorDivisasApp.simboloDivDest+=c;
							}
						// As with the origin, the result is cleared and the separator updated; the
						// intro label is left alone because it names only the origin.
						importeCambio.setText("");
						ConversorDivisasApp.separadorDest = monedaSel.getDecimalSeparator();
					}
				});
				customPopUp.show(btnDivisaDestino,Gravity.RIGHT,null);				
				break;
			// The arrow image and the layout around it both swap the pair, so either can be
			// tapped.
			case R.id.ArrowLayout:
				SentidoCambio();
				break;
			case R.id.imageArrow:
				SentidoCambio();
				break;
			case R.id.frameLayoutSettings:
				launchSettings();
				break;
			case R.id.imageSettings:
				launchSettings();
				break;
			case R.id.ButtonTraducir:
				Traducir();
				break;
			case R.id.imageActualizar:
				// Blocks all further clicks until the update ends, whether it succeeds or fails.
				solicitadoUpdateCambio= true;
				// The progress bar stays visible until textCotizacionesUpdate or the failure
				// branch in launchActualizarCambios hides it.
				progresBarActualizar.setVisibility(View.VISIBLE);
				String str = getResources().getString(R.string.actualizando_cambio);
				Toast.makeText(getBaseContext(), str , Toast.LENGTH_SHORT).show();
				// exchangeUpdate runs on a worker thread, so the screen keeps responding meanwhile.
				new Thread() {
					public void run() {
						launchActualizarCambios();
					}
				}.start();
				break;
			case R.id.imageLoFondo:
				launchLo();
				break;
			case R.id.imageLO:
				launchLo();
				break;
			}
		}
	}

	/**
	 * Finishing here means that Back from settings does not return to this screen.
	 */
	private void launchSettings() {
		Intent mainIntent = new Intent(this, AjustesActivity.class);
		startActivity(mainIntent);
		finish();
	}

	/**
	 * Swaps the pair in shared state, then redraws both sides and the intro label, which names the
	 * new origin.
	 */
	private void SentidoCambio() {	
		intercambiarDivisas();
		updateDivisasFlag();
		String str = getResources().getString(R.string.intro_importe);
		textIntro.setText(str + " " + ConversorDivisasApp.divisaOrigen);
	}

	// Compartido con el conversor automático.
	static void intercambiarDivisas() {
		// Code, separator and symbol move together, so each side keeps the formatting of its own
		// currency; the Aux copies hold the origin values while the destination values overwrite
		// them.
		String divisaOrigenAux = ConversorDivisasApp.divisaOrigen;
		String separadorOrAux = ConversorDivisasApp.separadorOr;
		String simboloDivOrAux = ConversorDivisasApp.simboloDivOr;		
		ConversorDivisasApp.divisaOrigen = ConversorDivisasApp.divisaDestino;
		ConversorDivisasApp.separadorOr =  ConversorDivisasApp.separadorDest;
		ConversorDivisasApp.simboloDivOr = ConversorDivisasApp.simboloDivDest;			
		ConversorDivisasApp.divisaDestino = divisaOrigenAux;
		ConversorDivisasApp.separadorDest = separadorOrAux;
		ConversorDivisasApp.simboloDivDest = simboloDivOrAux;
	}

	private void launchLo() {
		// Picks the localized page for es, ca or en; any other language leaves url null, and null
		// is passed on as the extra.
		String url = null;
		if (ConversorDivisasApp.language.equals("es")) {
			url = ConversorDivisasApp.urlLO_es;
		} else if (ConversorDivisasApp.language.equals("ca")) {
			url = ConversorDivisasApp.urlLO_ca;
		} else if (ConversorDivisasApp.language.equals("en")) {
			url = ConversorDivisasApp.urlLO_en;
		}
		// This activity finishes before the browser starts, and the base context is used to start
		// it, which is why launchBrowser adds FLAG_ACTIVITY_NEW_TASK.
		finish();
		launchBrowser(getBaseContext(), url);
	}

	public static void launchBrowser(Context context, String url) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("URL", url);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK; callers may pass either kind of context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void launchActualizarCambios() {
		// forzarCarga makes exchangeUpdate reload from the network even when rates are already
		// stored.
		DivisasBack.forzarCarga = true;
		if (DivisasBack.exchangeUpdate()) {
			// The outcome goes into the shared statusCarga, which the UI-thread block below reads.
			ConversorDivisasAppContext.statusCarga = ConversorDivisasApp.STATUS_CARGA_CARGADA_OK;
		} else {
			ConversorDivisasAppContext.statusCarga = ConversorDivisasApp.STATUS_CARGA_ERROR_EN_CARGA;
		}
		// The views are only touched back on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// On success the date label is refreshed and the busy state is ended there; on
				// failure the flag and progress bar are reset here.
				if (ConversorDivisasAppContext.statusCarga == ConversorDivisasApp.STATUS_CARGA_CARGADA_OK) {		
					textCotizacionesUpdate();
				}else{   
				   solicitadoUpdateCambio = false;
				   progresBarActualizar.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Shows the cached rate date and time, using the date as the format argument of the localized
	 * string and appending the time; nothing changes when no date is cached.
	 */
	private void textCotizacionesUpdate() {
		String cotizacionesDate = ConversorDivisasApp.getApplicationCache().getCambiosDate();
		if (cotizacionesDate != null) {
			String cotizacionesTime = ConversorDivisasApp.getApplicationCache().getCambiosTime();
			String str = getResources().getString(R.string.conversor_cotizacion_dia);
			textCotizaciones.setText(String.format(str, cotizacionesDate) + cotizacionesTime);
			// Only a user-requested refresh gets the toast and ends the busy state, and only when
			// a date is cached; the call from onCreate just shows the date.
			if (solicitadoUpdateCambio ==true){		
				String text = getResources().getString(R.string.cambio_actualizado);
				Toast.makeText(getBaseContext(), text , Toast.LENGTH_SHORT).show();
				solicitadoUpdateCambio = false;
				progresBarActualizar.setVisibility(View.INVISIBLE);
			}
		}
	}
			
	/**
	 * Adds one popup item per currency to customPopUp, which the caller must already have created.
	 * The keys are copied into a TreeSet so the items appear in alphabetical order of code, for
	 * example AUD before EUR before USD.
	 */
	private void AddCountryItem() {
		int positionCountry = 0;
		Set<String> monedasSeleccionadas = new TreeSet<String>();
		for (String monedaActual : DivisasBack.monedas.keySet()) 
			monedasSeleccionadas.add(monedaActual);     	
		for (String monedaActual : monedasSeleccionadas) {
			Moneda monedaSeleccionada = DivisasBack.monedas.get(monedaActual);
			if (monedaActual!=null&&monedaSeleccionada !=null){	
				ActionItem addCountry = new ActionItem();
				addCountry.setTitle(monedaSeleccionada.getCodMoneda());
				String mDrawableName = "flag_" + monedaSeleccionada.getCodMoneda();
				int resID = getResources().getIdentifier(mDrawableName.toLowerCase(),
				"drawable", getPackageName());
				// decodeResource turns the looked-up resource id into the Bitmap that the popup
				// item takes as its icon.
				Bitmap flagBitmap = BitmapFactory.decodeResource(getResources(), resID);
				addCountry.setIcon(flagBitmap);			
				customPopUp.addCountryItem(addCountry);
				positionCountry++;
			}
		}	
	};
	
	/**
	 * Float.valueOf accepts a point as the decimal mark: "12.5" converts, while "12,5" or an empty
	 * field throws and shows the warning dialog instead.
	 */
	private void Traducir() {
		String importe = importeText.getText().toString();
		float importeFloat =0;
		boolean errorImporte = false;
		try{
			importeFloat = Float.valueOf(importe);
		}catch (Exception e){
			errorImporte= true;
		}		
		if (!errorImporte) {
			importeCambio.setText(convertir(importeFloat));
		} else {
			mensajeInformativo();
		}
	}
	
	
	// Compartido con el conversor automático, que convierte el precio leído por la cámara.
	static String convertir(float importeFloat) {
		// Rates are per euro, so EUR uses 1 and each other code in use needs an entry in
		// ratesAlmacenados. The amount goes to euros, then to the target: 100 with origin rate
		// 1.10 and destination rate 0.85 gives 100 / 1.10 = 90.91 EUR, times 0.85 = 77.27.
		float rateOrigen;
		float rateDestino;
		if (!ConversorDivisasApp.divisaOrigen.equals("EUR"))
			rateOrigen = Float.valueOf(ConversorDivisasApp.ratesAlmacenados.get(ConversorDivisasApp.divisaOrigen));
		else
			rateOrigen = 1;
		if (!ConversorDivisasApp.divisaDestino.equals("EUR"))
			rateDestino = Float.valueOf(ConversorDivisasApp.ratesAlmacenados.get(ConversorDivisasApp.divisaDestino));
		else
			rateDestino = 1;
		float importeEuro = importeFloat / rateOrigen;
		float importeResultado = importeEuro * rateDestino;
		
		// English symbols give the point whatever the default locale (es or ca give a comma).
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
		// The pattern always gives two decimals; the point is then swapped for the destination
		// separator and the symbol appended, so 77.27 with separator "," and symbol £ becomes
		// "77,27 £".
		String importeResultadoFormat = df.format(importeResultado);
		String importeConSeparador = importeResultadoFormat.replace(".",ConversorDivisasApp.separadorDest);		
		return importeConSeparador + " " + ConversorDivisasApp.simboloDivDest;
	}
	
	private void mensajeInformativo() {
		// Reapplies the app configuration before building the dialog so its strings resolve under
		// it. The dialog cannot be cancelled with Back; only the accept button closes it.
		getBaseContext().getResources().updateConfiguration(ConversorDivisasApp.config, getBaseContext().getResources().getDisplayMetrics());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String mensaje = getResources().getString(R.string.debe_introduccir_un_importe);
		String btnMensaje = getResources().getString(R.string.aceptar);
		builder.setMessage(mensaje)
		.setCancelable(false).setPositiveButton(
		btnMensaje, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
			alert.show();
		}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private boolean accesingAuto;

	/**
	 * Called from a worker thread; finishes this screen and opens ConversorActivity in its place.
	 */
	private void back() {
		finish();
		Intent mainIntent = new Intent(this, ConversorActivity.class);
		startActivity(mainIntent);
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Closes the loading dialog kept in shared state when this screen resumes, if one is set.
		if (ConversorDivisasApp.progressDialog != null)
			ConversorDivisasApp.progressDialog.dismiss();
	}
}
