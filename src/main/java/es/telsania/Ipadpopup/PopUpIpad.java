/*
 * Builds a focusable popup from a given layout, fills its list with one row per ActionItem and
 * reports the tapped row's title to a single listener. The constructor inflates the layout, wires
 * the cancel button and sizes the window. addCountryItem then appends rows in call order, and show
 * anchors the window below a view. Every row and the cancel button close the same PopupWindow, so
 * one instance serves one list.
 */
package es.telsania.Ipadpopup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import es.telsania.conversor.R;

/**
 * Ventana emergente anclada a una vista, con una fila (bandera y código) por cada elemento
 * añadido en la lista desplazable del layout dado. Pulsar una fila avisa al listener con su
 * título y cierra la ventana; el botón cancelar solo la cierra.
 */
public class PopUpIpad {

	/**
	 * Recibe el título de la fila pulsada.
	 */
	public interface OnActionItemClickListener {
		public void onItemClick(String key);
	}

	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private LinearLayout tracks;
	private OnActionItemClickListener listener;

	/**
	 * @param context Context con el que se inflan el layout y las filas
	 * @param layoutId layout con la lista (tracks) y el botón cancelar (buttoncancelar)
	 * @param activity Activity cuya pantalla limita la altura de la ventana a la mitad
	 */
	public PopUpIpad(Context context, int layoutId, Activity activity) {
		inflater = LayoutInflater.from(context);
		// Inflated without a parent. The cancel button and every row live in this one tree, which
		// becomes the popup's content.
		View root = inflater.inflate(layoutId, null);
		tracks = (LinearLayout) root.findViewById(R.id.tracks);
		root.findViewById(R.id.buttoncancelar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		@SuppressWarnings("deprecation")
		int altura = activity.getWindowManager().getDefaultDisplay().getHeight() / 2;
		// The last argument makes the window focusable, so it takes key input while open.
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, altura, true);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void addCountryItem(final ActionItem item) {
		// The tracks parent only supplies layout parameters. The row is attached by addView below.
		View fila = inflater.inflate(R.layout.flag_country_item, tracks, false);
		((ImageView) fila.findViewById(R.id.flag)).setImageBitmap(item.getIcon());
		((TextView) fila.findViewById(R.id.CodMoneda)).setText(item.getTitle());
		fila.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The window closes before the listener runs. The listener has to be set before
				// any row is tapped, because it is called without a check.
				popupWindow.dismiss();
				listener.onItemClick(item.getTitle());
			}
		});
		tracks.addView(fila);
	}

	/**
	 * Muestra la ventana bajo la vista ancla, alineada según gravity.
	 *
	 * @param onDismissListener avisado al cerrarse la ventana; null si nadie lo necesita
	 */
	public void show(View anchor, int gravity, PopupWindow.OnDismissListener onDismissListener) {
		popupWindow.setOnDismissListener(onDismissListener);
		// The four-argument showAsDropDown with gravity needs API level 19 or later.
		popupWindow.showAsDropDown(anchor, 0, 0, gravity);
	}
}
