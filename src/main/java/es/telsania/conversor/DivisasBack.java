/*
 * Loads the currency data the app works with by SAX parsing XML: currency reference data and
 * localized country names from streams held by SplashActivity, and exchange rates from the URL in
 * ConversorDivisasApp.urlCambiosBCE. Each parse hands its events to a handler class, and results
 * live in static maps and flags shared across the app. exchangeUpdate chooses between a network
 * load and the stored rates, and getByteArray reads a stream fully into memory before parsing.
 */
package es.telsania.conversor;

import es.telsania.parsers.XMLCountryHandler;
import es.telsania.parsers.XMLRefCurrenciesHandler;
import es.telsania.parsers.XMLecbHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DivisasBack {
	public static String idiomaPais;
	/**
	 * Currencies keyed by code; the cache path in exchangeUpdate expects a Moneda here for each
	 * stored rate key.
	 */
	public static Map<String, Moneda> monedas = new Hashtable<String, Moneda>();
	public static Map<String, Pais> conjuntoPaises = new Hashtable<String, Pais>();
	public static String timeApp =null;
	/**
	 * When true, exchangeUpdate loads from the network even if rates are stored; only a successful
	 * parse resets it.
	 */
	public static boolean forzarCarga =false;

	/**
	 * Returns false when the network load fails or a cached rate cannot be applied, and true
	 * otherwise.
	 */
	public static boolean exchangeUpdate() {   		
		boolean resultado = true; 
       ConversorDivisasApp.ratesAlmacenados = ConversorDivisasApp.getApplicationCache().getRatesAlmacenados();
       
       // A network load happens when no rates are stored, the stored map is empty, or a reload was
       // forced.
       if(ConversorDivisasApp.ratesAlmacenados == null || ConversorDivisasApp.ratesAlmacenados.isEmpty() || forzarCarga )	
           {
			try	{
		 
		       // Replaced before parsing. If parsing fails, the stored rates are read back and
		       // forzarCarga stays true.
		       ConversorDivisasApp.ratesAlmacenados = new Hashtable<String, String>();
		       SAXParserFactory spf = SAXParserFactory.newInstance();
		       spf.setNamespaceAware(true);
		       SAXParser sp = spf.newSAXParser();
		       XMLReader xr = sp.getXMLReader();          
				
		      URL sourceUrl = new URL(ConversorDivisasApp.urlCambiosBCE);
		       ///monedas
		      XMLecbHandler myXMLHandler = new XMLecbHandler();
		       xr.setContentHandler(myXMLHandler);
		       xr.parse(new InputSource(sourceUrl.openStream()));	
				forzarCarga = false;
	        	System.out.println("Desde URL!!!");	 
			}catch(Exception e){
				System.out.println("XML Pasing Excpetion = " + e);
				ConversorDivisasApp.ratesAlmacenados = ConversorDivisasApp.getApplicationCache().getRatesAlmacenados();
				resultado = false;
			}
       	}else{          		
    		try {
    			System.out.println("Desde CACHE!!!");
		        // Copies each stored rate into its Moneda. A key with no Moneda throws, which ends
		        // the loop and gives false; rates applied before it stay set.
		        for(String key:ConversorDivisasApp.ratesAlmacenados.keySet()) {						  
				    String rate = ConversorDivisasApp.ratesAlmacenados.get(key);
				    monedas.get(key).setCambio(rate);
				   }    
			}catch(Exception e){					
				resultado = false;
			}      
        }
		return resultado;    
	}
    
	
	static void initMonedas() {	
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// The whole stream is read into memory before parsing; any error is only printed.
			byte[] monedasNew = getByteArray(SplashActivity.isMonedas);
			ByteArrayInputStream baisNew = new ByteArrayInputStream(monedasNew);
			XMLRefCurrenciesHandler myXMLHandler = new XMLRefCurrenciesHandler();
			xr.setContentHandler(myXMLHandler);
			xr.parse(new InputSource(baisNew));						
		} catch (Exception e) {
			System.out.println("XML Pasing Excpetion = " + e);
		}
	}
	
	public static void initPaises() {
		   
		// Loads names for ca, es and en in that order, one parse each.
		initNomPaises ( "ca")	;
		initNomPaises("es")	;
		initNomPaises("en")	;
	}
	   
	private static void initNomPaises(String idioma) {
		
		try {
			// idiomaPais is set before parsing and keeps the last language loaded. A language
			// other than es, en or ca leaves isPaises null, so getByteArray returns null and the
			// parse fails with the error printed.
			idiomaPais =idioma;
			InputStream isPaises = null;
			 SAXParserFactory spf = SAXParserFactory.newInstance();
			 spf.setNamespaceAware(true);
			 SAXParser sp = spf.newSAXParser();
			 XMLReader xr = sp.getXMLReader();  			 
			 if (idiomaPais.equals("es"))
				 isPaises = SplashActivity.isPaisesEs;
			 else if (idiomaPais.equals("en"))
				 isPaises = SplashActivity.isPaisesEn;
			 else if (idiomaPais.equals("ca"))
				 isPaises = SplashActivity.isPaisesCa;
			 	byte[] paisesNew = getByteArray(isPaises);		
				ByteArrayInputStream baisNew = new ByteArrayInputStream(paisesNew);	 
			     XMLCountryHandler myXMLHandler = new XMLCountryHandler();
			     xr.setContentHandler(myXMLHandler);
			     xr.parse(new InputSource(baisNew));	     
	     } catch (Exception e) {
	       System.out.println("XML Pasing Excpetion = " +  e);    
	     }
	}
	

    /**
     * Reads the stream at most 10000 bytes per read until read returns -1 and returns all bytes
     * collected. Returns null if reading fails or the stream is null, and closes a non-null stream
     * in every case, so each stream can be read only once.
     */
    public static byte[] getByteArray(InputStream inputStream){

        
        byte[] dataArray = null;
        try
        {
                byte[] responseData = new byte[10000];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int length=0;

                while (-1 != (length = inputStream.read(responseData)))
                {
                        baos.write(responseData, 0, length);
                }

                dataArray = baos.toByteArray();

                

        }
        catch (Exception e)
        {
                
        }
        finally
        {
                if (inputStream != null)
                {
                        try
                        {
                                inputStream.close();
                        }
                        catch (Exception e)
                        {
                                
                        }
                }
        }

        return dataArray;
	}
	
	
}
