/*
 * Holds one currency: its code, the decimal code points of its symbol, its decimal separator, the
 * countries that use it and its localized names as keyed maps, and its current rate as text.
 */
package es.telsania.conversor;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class Moneda {
	private String codMoneda;
	/**
	 * Each entry is a code point written in decimal; callers build the symbol by converting each
	 * one to a char.
	 */
	private Vector<String> unicodeDecimalChars = new Vector<String>();
	private String decimalSeparator;
	private Map<String, Pais> paises = new Hashtable<String, Pais>();
	private Map<String, String> nomMoneda = new Hashtable<String, String>();
	/**
	 * Setters keep the given collection itself and getters return it, so changes made through
	 * either side are shared.
	 */
	private String cambio;

	public void setCodMoneda(String codMoneda) {
		this.codMoneda = codMoneda;
	}

	public String getCodMoneda() {
		return codMoneda;
	}

	public void setUnicodeDecimalChars(Vector<String> unicodeDecimalChars) {
		this.unicodeDecimalChars = unicodeDecimalChars;
	}

	public Vector<String> getUnicodeDecimalChars() {
		return unicodeDecimalChars;
	}

	public void setDecimalSeparator(String decimalSeparator) {
		this.decimalSeparator = decimalSeparator;
	}

	public String getDecimalSeparator() {
		return decimalSeparator;
	}

	public void setPaises(Map<String, Pais> paises) {
		this.paises = paises;
	}

	public Map<String, Pais> getPaises() {
		return paises;
	}
	
	
	public Pais getPais(String key) {
		return paises.get(key);
	}

	public void setNomMoneda(Map<String, String> nomMoneda) {
		this.nomMoneda = nomMoneda;
	}

	public Map<String, String> getNomMoneda() {
		return nomMoneda;
	}

	public void setCambio(String rate) {
		this.cambio = rate;
	}

	public String getCambio() {
		return cambio;
	}

	

	
	


}
