/*
 * Plain holder for one country: its code, a flag string and a map of its names; the setters keep
 * the given objects themselves rather than copies.
 */
package es.telsania.conversor;

import java.util.Hashtable;
import java.util.Map;

public class Pais {
	private String codPais;
	private String flag;
	private Map<String, String> nomPais = new Hashtable<String, String>();

	

	public void setCodPais(String codPais) {
		this.codPais = codPais;
	}

	public String getCodPais() {
		return codPais;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	public void setNomPais(Map<String, String> nomPais) {
		this.nomPais = nomPais;
	}

	public Map<String, String> getNomPais() {
		return nomPais;
	}

}
