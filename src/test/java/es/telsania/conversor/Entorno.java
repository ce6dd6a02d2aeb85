/*
 * Shared test helpers. reiniciar puts the application's statics and the cache singleton back to
 * their start values and points the rate download at the local file. arrancar boots through
 * SplashActivity, and esperarHilos waits for app threads and then the main looper. siguiente pops
 * the next started intent, and abrir builds an activity through its full start-up. Tests call
 * reiniciar before arrancar, so each boot starts from the same state.
 */
package es.telsania.conversor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import es.telsania.cache.ApplicationCache;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Ayudas de los tests. Robolectric conserva los estáticos entre tests: reiniciar() devuelve los
 * que usa la aplicación a su valor inicial y apunta los cambios del BCE al fichero de stubs/.
 */
final class Entorno {
	/**
	 * A file URI resolved against the working directory the tests run in.
	 */
	static final String URL_STUB = new File("stubs/eurofxref-daily.xml").toURI().toString();

	static void reiniciar() throws Exception {
		Field instancia = ApplicationCache.class.getDeclaredField("_instance");
		instancia.setAccessible(true);
		// Setting the static field to null drops the previous test's cache instance.
		instancia.set(null, null);
		ConversorDivisasApp.appContext = null;
		ConversorDivisasApp.progressDialog = null;
		ConversorDivisasApp.ratesAlmacenados = null;
		ConversorDivisasApp.urlCambiosBCE = URL_STUB;
		ConversorDivisasApp.config = new Configuration();
		ConversorDivisasApp.ConversorManual = false;
		ConversorDivisasApp.Ajustes = false;
		ConversorDivisasApp.divisaOrigen = "USD";
		ConversorDivisasApp.divisaDestino = "EUR";
		ConversorDivisasApp.simboloDivOr = "$";
		ConversorDivisasApp.simboloDivDest = "€";
		ConversorDivisasApp.separadorOr = ".";
		ConversorDivisasApp.separadorDest = ",";
		ConversorDivisasAppContext.statusCarga = ConversorDivisasApp.STATUS_CARGA_ERROR_EN_CARGA;
		DivisasBack.monedas.clear();
		DivisasBack.conjuntoPaises.clear();
		DivisasBack.forzarCarga = false;
	}

	/** Espera a los hilos que ha lanzado la aplicación y procesa lo que dejaron en el hilo principal. */
	static void esperarHilos() throws InterruptedException {
		for (Thread hilo : Thread.getAllStackTraces().keySet()) {
			// Only threads whose class is declared in the app's packages are joined, such as its
			// anonymous Thread subclasses. Plain Thread objects are not waited for.
			if (hilo.getClass().getName().startsWith("es.telsania")) {
				// Each join waits at most 30 seconds.
				hilo.join(30000);
			}
		}
		// Then runs what those threads posted to the main thread, such as runOnUiThread updates.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Arranca la aplicación desde el lanzador y devuelve la pantalla que abre SplashActivity. */
	static Intent arrancar() throws InterruptedException {
		// setup takes the activity through create, start and resume.
		Robolectric.buildActivity(SplashActivity.class).setup();
		esperarHilos();
		return siguiente();
	}

	static Intent siguiente() {
		// Removes and returns the oldest started intent not yet read, or null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Crea la actividad del intent como lo haría Android. */
	static <T extends android.app.Activity> T abrir(Class<T> clase, Intent intent) {
		return Robolectric.buildActivity(clase, intent).setup().get();
	}
}
