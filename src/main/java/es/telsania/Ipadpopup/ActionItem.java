/*
 * Holds one row for the popup list: a title string, shown as the row's text and passed back on
 * click, and a bitmap shown beside it.
 */
package es.telsania.Ipadpopup;

import android.graphics.Bitmap;

/**
 * Elemento de la lista del PopUpIpad: el título (código de la moneda) y su icono (bandera).
 */
public class ActionItem {
	private String title;
	private Bitmap icon;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public Bitmap getIcon() {
		return icon;
	}
}
