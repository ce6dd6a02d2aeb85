/*
 * Runs the app's start-up under Robolectric: Entorno.reiniciar, then Entorno.arrancar, which gives
 * an Intent naming the next activity. That activity is opened with the same Intent, every
 * non-empty text in its view tree is printed, and the drawn window is saved as a PNG. Standard
 * output is silenced only around arrancar and restored before anything is printed.
 */
package es.telsania.conversor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Arranque de la aplicación en Robolectric, como el lanzador: los cambios del BCE salen del fichero
 * de stubs/, SplashActivity carga y abre la pantalla siguiente, que se abre, se listan sus textos
 * y se guarda en target/pantalla.png. No se llama como un test: lo lanza la orden de inicio del
 * README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

	@Test
	public void iniciar() throws Exception {
		Entorno.reiniciar();
		PrintStream salida = System.out;
		// La traza de la carga (los analizadores escriben cada elemento) queda fuera
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		Intent siguiente = Entorno.arrancar();
		System.setOut(salida);

		// The Intent must carry an explicit component, or getComponent() is null and this line
		// throws NullPointerException.
		Class<? extends Activity> clase = Class.forName(siguiente.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity pantalla = Entorno.abrir(clase, siguiente);
		View vista = pantalla.getWindow().getDecorView();
		System.out.println("== " + clase.getSimpleName());
		imprimirTextos(vista);

		// createBitmap throws IllegalArgumentException if the laid-out decor view has zero width
		// or height.
		Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(imagen));
		// The path is relative to the working directory, and the target folder must already exist
		// or FileOutputStream throws FileNotFoundException.
		File png = new File("target/pantalla.png");
		FileOutputStream fos = new FileOutputStream(png);
		imagen.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println("== " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth-first in child order, so texts print top to bottom as laid out in the
	 * hierarchy. A TextView subclass such as a Button counts too, and views with empty text are
	 * skipped.
	 */
	private static void imprimirTextos(View vista) {
		if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
			System.out.println(((TextView) vista).getText());
		}
		if (vista instanceof ViewGroup) {
			ViewGroup grupo = (ViewGroup) vista;
			for (int i = 0; i < grupo.getChildCount(); i++) {
				imprimirTextos(grupo.getChildAt(i));
			}
		}
	}
}
