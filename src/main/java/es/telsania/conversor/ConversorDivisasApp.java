package es.telsania.conversor;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;

import es.telsania.cache.ApplicationCache;
import es.telsania.utils.LogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;

/**
* Clase principal de la Applicación.
* Define las URL de la aplicación e inicia las variables globales y la Cache de la Aplicación.
* Además, son configurados elementos propios del lenguaje
*/
public class ConversorDivisasApp extends Application {

	/** Código de Operación: Carga cargada (OK) */
	public static final int STATUS_CARGA_CARGADA_OK = 1;
	/** Código de Operación: Error en la carga */
	public static final int STATUS_CARGA_ERROR_EN_CARGA = 0;
	
	/** URL Plataforma MasAplicaciones */
	public static String urlMasAplicaciones = "https://mobile.example/WAP/appstore/index.html?idioma=";

	/** URL LogOut en Español */
	public static String urlLO_es = "https://mobile.example/WAP/SPDServlet?PN=LGN&PE=1&IDIOMA=02&CANAL=Y&PASSTHROUGH=ALWAYS&ORIGEN=50008&DEMO=0&ENTORNO=L&URL_DESC=/jsp/elolgnplogoff02.jsp";
	/** URL LogOut en Catalan */
	public static String urlLO_ca = "https://mobile.example/WAP/SPDServlet?PN=LGN&PE=1&IDIOMA=01&CANAL=Y&PASSTHROUGH=ALWAYS&ORIGEN=50008&DEMO=0&ENTORNO=L&URL_DESC=/jsp/elolgnplogoff02.jsp";
	/** URL LogOut en Inglés */
	public static String urlLO_en = "https://mobile.example/WAP/SPDServlet?PN=LGN&PE=1&IDIOMA=03&CANAL=Y&PASSTHROUGH=ALWAYS&ORIGEN=50008&DEMO=0&ENTORNO=L&URL_DESC=/jsp/elolgnplogoff02.jsp";
	/** URL de los cambios de referencia diarios del BCE */
	public static String urlCambiosBCE = "https://www.ecb.europa.eu/stats/eurofxref/eurofxref-daily.xml";
	
	/** Variables globales. De acceso para toda la Aplicación. Tipo ProgressDialog */
	public static ProgressDialog progressDialog;
	/** Variables de idioma global. De acceso para toda la Aplicación. Tipo String */
	public static String language;
	/** Variables de primera ejecución global. De acceso para toda la Aplicación. Tipo boolean */
	public static boolean primeraEjecucion;
	
	/** Dígitos hexadecimales */
	static final String HEXES = "0123456789ABCDEF";
	
	/**
     * Rutas de los datos de reconocimiento de texto
     */
	public static final String DEFAULT_LANGUAGE = "eng";
	/**
	 * Fixed path; basepath below is instead built at class load from the external storage
	 * directory.
	 */
	public static final String TESSBASE_PATH = "/mnt/sdcard/tesseract/";
	public static final String EXPECTED_FILE = "/mnt/sdcard/tesseract/tessdata/" + DEFAULT_LANGUAGE + ".traineddata";
	
	public static int NORMAL=0;
    public static int INVERSA=1;
    /**
     * Takes the value NORMAL holds at class initialisation, 0.
     */
    public static int sentidoCambio=NORMAL;
    public static String divisaOrigen="USD";
    public static String divisaDestino="EUR";
    public static String simboloDivDest="€";
    public static String simboloDivOr="$";
    public static String separadorOr=".";
    public static String separadorDest=",";

    public static Locale locale = null;
    /**
     * Shared configuration that activities apply through updateConfiguration before setting their
     * layout.
     */
    public static Configuration config = new Configuration();
    public static boolean ConversorManual = false;
    public static boolean Ajustes = false;
    
    public static String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
    public static String basepath = extStorageDirectory + "/tesseract/tessdata";
    
    public static Map<String,String> ratesAlmacenados=null;

	/** Contexto Propio de la Aplicación. Permite acceder de forma global al mismo */
	public static ConversorDivisasAppContext appContext;
	
	private static ConversorDivisasApp INSTANCE = null;

	/**
	 * Set when Android creates the Application; getInstance returns null before that.
	 */
	public ConversorDivisasApp() {
		INSTANCE = this;
	}

	public static ConversorDivisasApp getInstance() {
		return INSTANCE;
	}

	public static ApplicationCache getApplicationCache() {
		if (ConversorDivisasApp.getAppContext().applicationCache == null){
			ConversorDivisasApp.getAppContext().applicationCache = ApplicationCache.getInstance();
		}
		return ConversorDivisasApp.getAppContext().applicationCache;
	}

	public static ConversorDivisasAppContext getAppContext() {
		if (appContext == null){
			appContext = new ConversorDivisasAppContext();
		}
		return appContext;
	}
	
	/**
	* Realiza la inicialización de la Cache, el idioma guardado en ella,
	* el identificador de trazabilidad y la marca de primera ejecución.
	*/
	public void initApplicationContext() {
		// The cache must exist before the language and trace id are read from it.
		getAppContext();
		getApplicationCache();
		language = getApplicationCache().getKeyLanguage();	
		
		locale = new Locale(language); 
        Locale.setDefault(locale);
        // Only stored here; each activity applies it to its own resources.
        config.locale = locale;
        
        String trz = getApplicationCache().getKeyTrazabilidad();		
		// The trace id is generated once and then reused from the cache on later starts.
		if (trz == null) {
			// No existe el TRZ en la cache
			// Lo generamos y lo almacenamos
			generateAndSaveTRZ();			
		}
		// The static keeps true for this whole process even though the cached flag is cleared
		// straight away, so only the first run sees it.
		primeraEjecucion = getApplicationCache().getPrimeraEjecucion();
		if (primeraEjecucion) {
			getApplicationCache().setPrimeraEjecucion(false);			
		}
	}
	
	/**
	* Lanza la carga en un Thread, que notifica el estado de la carga al handler
	* si se produce un error.
	*
	* @param context Context
	* @param savedDataHandler Handler que recibe el estado de la carga
	*/
	public void loadParserXML(final Context context, final Handler savedDataHandler) {

		Thread t = new LoadParserXMLThread(savedDataHandler);
		t.start();
	
	}
	
	/**
	 * Clase interna LoadParserXMLThread
	 * Realiza la carga de los recursos en un Thread
	 */
	class LoadParserXMLThread extends Thread {

		/** Handler que recibe el estado de la carga */
		private Handler resultHandler;
		
		public LoadParserXMLThread() {
		}
		
		public LoadParserXMLThread(Handler handler) {
			this.resultHandler=handler;
		}
		
		@Override
		public void run() {			
			try {
				LogUtils.d("Banner cargado at " + System.currentTimeMillis());
				System.out.println("Banner Status " +ConversorDivisasApp.getAppContext().statusCarga);
			} catch (Exception ex) {
				// The handler gets a message only from this catch branch, carrying the current
				// statusCarga.
				resultHandler.sendEmptyMessage(ConversorDivisasApp.getAppContext().statusCarga);
			}
		}
	}	
	
	/**
     * Método para la creación y almacenamiento del sistema de trazabilidad en SHA1
     */
	static void generateAndSaveTRZ() {
		// Hashes the decimal text of the current time, e.g. "1000", giving 40 hex characters.
		long currentTime = System.currentTimeMillis();
		String sha1CodeHex = getSHA1CodeHex(currentTime + "");
		
		// Guardar el TRZ en la cache
		getApplicationCache().setKeyTrazabilidad(sha1CodeHex);
	}
	
	/**
     * Método para la conversión de String a su hash SHA1 en hexadecimal
     */
	public static String getSHA1CodeHex(String param) {
		String sha1HexString = null;		
		try {
            MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
            sha1Digest.update(param.getBytes());
            sha1HexString = getHex(sha1Digest.digest());
            System.out.println(getHex(sha1Digest.digest()));

        } catch (NoSuchAlgorithmException e) {
            // On this failure the method returns null.
            e.printStackTrace();
        }
        return sha1HexString;
	}
	
	/**
     * Método para la obtención del número hexadecimal
     */
	public static String getHex(byte[] raw) {
		if (raw == null) {
	      return null;
	    }
	    final StringBuilder hex = new StringBuilder(2 * raw.length);
	    for (final byte b : raw) {
	      // The masks keep each nibble in 0..15 even for negative bytes, e.g. (byte)0xAF gives 10
	      // -> 'A' and 15 -> 'F'.
	      hex.append(HEXES .charAt((b & 0xF0) >> 4))
				.append(HEXES .charAt((b & 0x0F)));
	    }
	    return hex.toString();
	}
	
	/**
	 * statusCarga is static and starts at 0, the error code, so this is false until something sets
	 * it to 1.
	 */
	public static boolean isReadyToStart() {
		System.out.println("Status " +  getAppContext().statusCarga);
		return (getAppContext().statusCarga == STATUS_CARGA_CARGADA_OK);
	}
	
	public static String getErrorEnLaCarga() {
		return getAppContext().errorEnLaCarga;
	}
}
