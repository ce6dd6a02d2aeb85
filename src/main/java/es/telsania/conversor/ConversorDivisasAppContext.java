package es.telsania.conversor;

import es.telsania.cache.ApplicationCache;

/**
* Clase principal del Contexto de la Aplicación.
*/
public class ConversorDivisasAppContext {

	/** Código del Estado de Operación. Tipo Entero. */
	public static int statusCarga = ConversorDivisasApp.STATUS_CARGA_ERROR_EN_CARGA;
	/** Error en la carga. Tipo String. */
	public String errorEnLaCarga = null;
	/** Acceso a la Cache de la Aplicación. */
	public ApplicationCache applicationCache;
	
}
