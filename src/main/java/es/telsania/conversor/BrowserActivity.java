/*
 * Shows one web page full-window without a title bar. The URL comes from the "URL" extra of the
 * starting intent.
 */
package es.telsania.conversor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Navegador de la aplicación: carga en su WebView la URL recibida en el extra "URL".
 */
public class BrowserActivity extends Activity {

	//Funci&oacute;n que se ejecuta al inicio
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws when a window feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browser);

		WebView webview = (WebView) findViewById(R.id.webview);
		// Los enlaces se siguen en este mismo WebView
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("URL"));
	}
}
