/*
 * Persists the converter's small settings and cached data: string and boolean entries go into one
 * private SharedPreferences file, and a banner payload goes into a private file in internal
 * storage. A single instance is built lazily from the application object, and each setter commits
 * its change synchronously before returning. Exchange rates are flattened into two parallel
 * '|'-separated strings by setRates and rebuilt into a map by getRatesAlmacenados.
 * cleanPropertiesCache wipes both stores at once.
 */
package es.telsania.cache;

import android.content.Context;
import android.content.SharedPreferences;

import es.telsania.conversor.ConversorDivisasApp;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;

public class ApplicationCache {
	private Context context;
	private SharedPreferences preferences;
	/**
	 * Name of the preferences file; every key below is stored inside this one file.
	 */
	private final String APPLICATION_CACHE_SHARED_PREFERENCE = "APP_CACHE_CONVERSOR";
	
	private static ApplicationCache _instance = null;
	
	private static final String BANNERS_INFO_FILE = "banner-info.xml";
	
	private static final String KEY_LANGUAGE = "LANGUAGE";
	public static final String KEY_FORCE_RESET_CACHE_ICONOS ="KEY_FORCE_RESET_CACHE_ICONOS"; 
	public static final String KEY_FORCE_RESET_CACHE_SERVICES ="KEY_FORCE_RESET_CACHE_SERVICES";
	private static final String KEY_PRIMERA_EJECUCION ="KEY_PRIMERA_EJECUCION";
	
	public static String KEY_CAMBIOS_ALMACENADOS_KEY = "KEY_CAMBIOS_ALMACENADOS_KEY";
	
	public static String KEY_CAMBIOS_ALMACENADOS_VALUE = "KEY_CAMBIOS_ALMACENADOS_VALUE";
	  
	public static String KEY_CAMBIOS_DATE_KEY= "KEY_CAMBIOS_DATE"; 
	  
	public static String KEY_CAMBIOS_TIME_KEY= "KEY_CAMBIOS_TIME";
	  
	public static final String KEY_TRAZABILIDAD = "KEY_TRAZABILIDAD";
 
	
	/**
	 * Creates the instance on the first call, using the application object as context, and returns
	 * that same object on every later call.
	 */
	public static ApplicationCache getInstance() {
		if (_instance == null) {
			_instance = new ApplicationCache(ConversorDivisasApp.getInstance());
		}
		return _instance;
	}
	
	private ApplicationCache(Context context){
		this.context = context;
		preferences = context.getSharedPreferences(APPLICATION_CACHE_SHARED_PREFERENCE, Context.MODE_PRIVATE);
	}
	
	/**
	 * Clears every preference key, not only the rate entries, so afterwards getPrimeraEjecucion
	 * reads true again and getKeyLanguage falls back to "es". Any exception from deleting the
	 * banner file is swallowed, so the call never fails when the file is absent.
	 */
	public void cleanPropertiesCache() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
		try {
			context.deleteFile(BANNERS_INFO_FILE);
		} catch (Exception e) {
		}
		
	}

	
	/**
	 * Writes the same KEY_LANGUAGE entry as setKeyLanguage. The two getters differ only in their
	 * default: getLanguage returns null when nothing is stored, while getKeyLanguage returns "es".
	 */
	public void setLanguage(String lenguaje) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_LANGUAGE, lenguaje);
		editor.commit();
	}
	
	public String getLanguage () {
		return preferences.getString(KEY_LANGUAGE, null);
	}
	  
	public  void _setRatesAlmacenados(String stringKey, String stringValue) {  
	  SharedPreferences.Editor editor = preferences.edit();  
	  editor.putString(KEY_CAMBIOS_ALMACENADOS_KEY, stringKey);  
	  editor.putString(KEY_CAMBIOS_ALMACENADOS_VALUE, stringValue);  
	  editor.commit();  
	 }  


	  /**
	   * Rebuilds the map written by setRates by splitting both strings on the literal '|' (escaped
	   * because split takes a regex) and pairing the items by position. Returns null when either
	   * string is missing, for example right after cleanPropertiesCache.
	   */
	  public Map<String, String> getRatesAlmacenados(){
	  
	  Map<String, String> rates = null;

	  String ordenKey = preferences.getString(KEY_CAMBIOS_ALMACENADOS_KEY, null);  
	  String ordenValue = preferences.getString(KEY_CAMBIOS_ALMACENADOS_VALUE, null);  
	  
	  if(ordenKey != null && ordenValue != null) {
		  String[] keys = ordenKey.split("\\|");  
		  String[] value = ordenValue.split("\\|");
		  
		  rates = new Hashtable<String, String>();
		  for(int i=0; i < keys.length; i++) {
			  rates.put(keys[i], value[i]);
		  }
	  }	  
	  return rates;
	 }
	  

	public void setBannersInfo(byte[] bannersInfo) throws IOException {
		saveFile(BANNERS_INFO_FILE, bannersInfo);
	}
	
	public byte[] getBannersInfo() throws IOException{
		return loadFile(BANNERS_INFO_FILE);
		
	}
	
	/**
	 * Joins keys and values in one pass over the key set, so the i-th key and the i-th value
	 * always sit at the same position. For example, {EUR=1, USD=1.1} becomes "EUR|USD" and
	 * "1|1.1", or the reverse order, depending on the map's iteration. The separator is left out
	 * after the last entry, and an empty map stores two empty strings.
	 */
	public void setRates(Map<String, String> cambios) {
		StringBuilder builderKey = new StringBuilder();
		StringBuilder builderValue = new StringBuilder();
		int i=0;
		for(String key : cambios.keySet()) {
			builderKey.append(key);
			builderValue.append(cambios.get(key));
			if(i != (cambios.size() - 1)) {
				builderKey.append("|");
				builderValue.append("|");
			}
			i++;
		}
		_setRatesAlmacenados(builderKey.toString(), builderValue.toString());
	}
	
	private void saveFile(String fichero, byte[] datos) throws IOException{
		OutputStream os = context.openFileOutput(fichero, Context.MODE_PRIVATE);
		try {
			os.write(datos);
		} finally {
			os.close();
		}
	}
	

	/**
	 * Reads the whole file in 10000-byte chunks into memory. Returns null instead of throwing when
	 * the file does not exist, so getBannersInfo callers must handle null. Other read errors still
	 * propagate as IOException.
	 */
	private byte[] loadFile(String filename) throws IOException   {

        FileInputStream fis;
        byte[] data = null;
        try {
            fis = context.openFileInput(filename);
            byte[] responseData = new byte[10000];
            int length = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            while (-1 != (length = fis.read(responseData))) {
                baos.write(responseData, 0, length);
            }
            fis.close();
            data = baos.toByteArray();
        } catch (FileNotFoundException e) {
        }

        return data;
    }

	  

	  public void setKeyTrazabilidad(String trz) {  
	   SharedPreferences.Editor editor = preferences.edit();  
	   editor.putString(KEY_TRAZABILIDAD, trz);  
	   editor.commit();  
	  }  
	  
	  public String getKeyTrazabilidad() {  
	   return preferences.getString(KEY_TRAZABILIDAD, null);  
	  }  

	  public void setCambiosDate(String date) {  
		   SharedPreferences.Editor editor = preferences.edit();  
		   editor.putString(KEY_CAMBIOS_DATE_KEY, date);  
		   editor.commit();  
	  }  
	  
	  public String getCambiosDate() {  
	   return preferences.getString(KEY_CAMBIOS_DATE_KEY, null);  
	  }     
	  
	  public void setCambiosTime(String time) {  
		   SharedPreferences.Editor editor = preferences.edit();  
		   editor.putString(KEY_CAMBIOS_TIME_KEY, time);  
		   editor.commit();  
	  }  
	  
	  public String getCambiosTime() {  
	   return preferences.getString(KEY_CAMBIOS_TIME_KEY, null);  
	  }     

	public void setKeyLanguage(String locale) {  
	  
		  SharedPreferences.Editor editor = preferences.edit();  
		  editor.putString(KEY_LANGUAGE, locale);  
		  editor.commit();
	}
	  
	public String getKeyLanguage() {
		  
		  return preferences.getString(KEY_LANGUAGE, "es"); 
	}
		  
	/**
	 * Defaults to true, so the very first launch and any launch after cleanPropertiesCache both
	 * report a first run until setPrimeraEjecucion(false) is stored.
	 */
	public boolean getPrimeraEjecucion() {
		return preferences.getBoolean(KEY_PRIMERA_EJECUCION, true);
	}
	
	public void setPrimeraEjecucion(boolean ejecucion){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_PRIMERA_EJECUCION, ejecucion);
		editor.commit();
	}
	
	

}
