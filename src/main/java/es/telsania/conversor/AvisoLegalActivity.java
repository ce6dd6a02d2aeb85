package es.telsania.conversor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import es.telsania.utils.LogUtils;

public class AvisoLegalActivity extends Activity implements android.view.View.OnClickListener {
	
//Funci&oacute;n que se ejecuta al inicio
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getBaseContext().getResources().updateConfiguration(ConversorDivisasApp.config, 
	            getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.aviso_legal);
        
        Button btnAjustes = (Button) findViewById(R.id.ButtonAjustes);
  	  	btnAjustes.setOnClickListener(this);
  	  	
   	   final WebView webview = (WebView) findViewById(R.id.aviso_legal_text);
   	   String url = getResources().getString(R.string.aviso_legal_url);
   
   	   WebSettings settings = webview.getSettings();
   	   settings.setJavaScriptEnabled(true);
   	   settings.setSupportMultipleWindows(true);
   	   settings.setBuiltInZoomControls(true);
   	   settings.setUseWideViewPort(true);
	
   	   // Replaces the default client so that link taps stay inside this WebView instead of opening
   	   // an external browser.
   	   webview.setWebViewClient(new WebViewClient() {
   			public boolean shouldOverrideUrlLoading(WebView view, String url) {
   		  			if (url.indexOf("market://")==0) {  
   						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
   						try {
   							startActivity(intent);
   						} catch (ActivityNotFoundException e) {
   							// Ninguna aplicación abre la tienda en este dispositivo
   							LogUtils.e(e);
   						}
   						return true;
   		  			}
					
   		  			// Other links are loaded into the same view explicitly before returning false.
   		  			webview.loadUrl(url);
   		  			return false;
   			}
   			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
   					// The error description is shown on screen, while the WebView keeps whatever
   					// it was displaying.
   					Toast.makeText(getBaseContext(), description, Toast.LENGTH_SHORT).show();
   			}
   	   });  
	   webview.loadUrl(url);
	   // Focus is requested after loading starts so the page can receive key and scroll input
	   // without a prior tap.
	   webview.requestFocus(View.FOCUS_DOWN);
      }
     
//Funci&oacute;n que gestiona las acciones realizadas por el usuario sobre el interfaz
     public void onClick(View v) {
    	 
   		int id = v.getId();
		 switch (id) {
		 
		 case R.id.ButtonAjustes:
			 	back(); 
    		break;
		
	    }
   	 
    }
     
//Funci&oacute;n que provoca la navegabilidad a la activity Ajustes
     private void back(){
    	  finish();
          Intent mainIntent = new Intent(this, AjustesActivity.class);
	      startActivity(mainIntent);
    }

//Funci&oacute;n que detecta el evento BACK
    @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) 
     { 
        if (keyCode == KeyEvent.KEYCODE_BACK)   
         { 
          back();
          return false; 
         }    
         return super.onKeyDown(keyCode, event);    
     }
}
