/*
 * Settings menu screen that dispatches taps on its rows to other screens, an email chooser or the
 * in-app browser. Each sub-screen is opened by starting it and finishing this activity, and the
 * shown sub-screens return by restarting AjustesActivity. The Conversor button and the Back key
 * both show a loading dialog and return on a worker thread to whichever converter
 * ConversorDivisasApp.ConversorManual selects. The current language label is read from the
 * persisted cache.
 */
package es.telsania.conversor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AjustesActivity extends Activity implements android.view.View.OnClickListener {
      
       // Funci&oacute;n que se ejecuta al inicio
	   public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);    
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   // The shared locale configuration is applied before setContentView, so the layout's
		   // strings are resolved in the language chosen in CambiarIdiomaActivity. That screen
		   // relies on this step when it restarts this activity after a language change.
		   getBaseContext().getResources().updateConfiguration(ConversorDivisasApp.config, 
		 		   getBaseContext().getResources().getDisplayMetrics());
		   setContentView(R.layout.ajustes);
	       
	       Button btnConversor = (Button) findViewById(R.id.ButtonConversor);
	       TextView textIdiomaTitle = (TextView) findViewById(R.id.TextIdiomaTitle);
	       TextView textIdioma = (TextView) findViewById(R.id.TextIdioma);
	       RelativeLayout relativeLayoutIdioma = (RelativeLayout) findViewById(R.id.relativeLayoutIdioma);
	       TextView textAvisoLegal = (TextView) findViewById(R.id.TextViewAvisoLegal);
	       LinearLayout linearLayoutAvisoLegal = (LinearLayout) findViewById(R.id.linearLayoutAvisoLegal);
	       TextView textAcercaDe = (TextView) findViewById(R.id.TextViewAcercaDe);
	       LinearLayout linearLayoutAcercaDe = (LinearLayout) findViewById(R.id.LinearLayoutAcercaDe);
	       TextView textAtencionCliente = (TextView) findViewById(R.id.TextAtencionCliente);
	       LinearLayout linearLayoutAtencionCliente = (LinearLayout) findViewById(R.id.LinearLayoutAtencionCliente);
	       TextView textComoFunciona = (TextView) findViewById(R.id.TextComoFunciona);
	       RelativeLayout relativeLayoutComoFunciona = (RelativeLayout) findViewById(R.id.RelativeLayoutComoFunciona);
	       LinearLayout linearLayoutRecomendarAmigo = (LinearLayout) findViewById(R.id.LinearLayoutRecomendarAmigo);
	       RelativeLayout relativeLayoutMasAplicaciones = (RelativeLayout) findViewById(R.id.RelativeLayoutMasAplicaciones);
	       
	       
	       // Both the text labels and their enclosing layouts are registered, so a tap on either
	       // part of a row reaches the same launch method in onClick.
	       btnConversor.setOnClickListener(this); 
	       textIdiomaTitle.setOnClickListener(this); 
	       textIdioma.setOnClickListener(this); 
	       relativeLayoutIdioma.setOnClickListener(this); 
	       textAvisoLegal.setOnClickListener(this); 
	       linearLayoutAvisoLegal.setOnClickListener(this); 
	       textAcercaDe.setOnClickListener(this); 
	       linearLayoutAcercaDe.setOnClickListener(this); 
	       textAtencionCliente.setOnClickListener(this); 
	       linearLayoutAtencionCliente.setOnClickListener(this); 
	       textComoFunciona.setOnClickListener(this); 
	       relativeLayoutComoFunciona.setOnClickListener(this); 
	       linearLayoutRecomendarAmigo.setOnClickListener(this); 
	       relativeLayoutMasAplicaciones.setOnClickListener(this); 
	       
	       
	       
	         // getKeyLanguage falls back to "es", so the label shows Castellano when no language
	         // has been stored. Any code other than es, ca or en leaves the layout's default text
	         // in place.
	         String idioma = ConversorDivisasApp.getApplicationCache().getKeyLanguage();
			 if (idioma.equals("es")) {
					textIdioma.setText("Castellano");
			 } else if (idioma.equals("ca")) {
				 textIdioma.setText("Català");
			 }else if (idioma.equals("en")) {
				 textIdioma.setText("English");
			}
			 
	
	    
	            // Raises the shared static flag each time this screen is created.
	            ConversorDivisasApp.Ajustes = true;
	       
	   }
	 
	 // Funci&oacute;n que gestiona las acciones realizadas por el usuario sobre el interfaz
	   public void onClick(View v) {
			int id = v.getId();
			 switch (id) {
			 case R.id.ButtonConversor:
				 
				    String mensaje = this.getResources().getString(R.string.cargando);
					// The dialog reference is kept in the shared static field and is not dismissed
					// anywhere in this class. The navigation itself then runs on a new thread.
					ConversorDivisasApp.progressDialog = ProgressDialog.show(this, "", mensaje);
		           	new Thread() {
				            public void run() {
				                	  back();
				               }
				            }.start();
	             break;
			 // The label and its container are separate case labels that call the same method,
			 // which mirrors the double listener registration in onCreate.
			 case R.id.TextAtencionCliente:
				 launchAtencionCliente();
	             break;
			 case R.id.LinearLayoutAtencionCliente:
				 launchAtencionCliente();
	             break;
			 case R.id.LinearLayoutRecomendarAmigo:
				 launchRecomendarAAmigo();  
	             break;
			 case R.id.relativeLayoutIdioma:
				 launchCambiarIdioma();  
	             break;
			 case R.id.TextViewAvisoLegal:
				 launchAvisoLegal();  
	             break;
			 case R.id.linearLayoutAvisoLegal:
				 launchAvisoLegal();  
	             break;
			 case R.id.TextViewAcercaDe:
				 launchAcercaDe();  
	             break;
			 case R.id.LinearLayoutAcercaDe:
				 launchAcercaDe();  
	             break;
			 case R.id.RelativeLayoutMasAplicaciones:
				 launchMasAplicaciones();  
	            break;
			 case R.id.RelativeLayoutComoFunciona:
				 launchComoFunciona();  
	             break;
			 case R.id.TextComoFunciona:
				 launchComoFunciona();  
	             break;
			 case R.id.TextIdiomaTitle:
				 launchCambiarIdioma();  
	             break;
			 case R.id.TextIdioma:
				 launchCambiarIdioma();  
	             break;
	         }
	 	 
   }
	 
	 //Funci&oacute;n que lanza la activity m&aacute;s aplicaciones
   private void launchMasAplicaciones() {
	
		// The current language code is appended directly to the base address. For example,
		// language "ca" gives urlMasAplicaciones followed by "ca".
		String url = ConversorDivisasApp.urlMasAplicaciones+ConversorDivisasApp.language;
		launchBrowser(getBaseContext(), url);
	}
	
   //Funci&oacute;n que lanza la activity del navegador
	public static void launchBrowser(Context context, String url) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("URL", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		context.startActivity(intent);
	}
  
	//Funci&oacute;n que lanza la activity atenci&oacute;n al cliente
   private void launchAtencionCliente() {
	      Intent mainIntent = new Intent(this, AtencionClienteActivity.class);
	      startActivity(mainIntent);  
	      this.finish();
	 }
   
 //Funci&oacute;n que lanza la activity que permite recomendar a un amigo
   private void launchRecomendarAAmigo() {
	   
	   
	    String link = getResources().getString(R.string.email_cuerpo_link);
		String text= getResources().getString(R.string.email_cuerpo_text);
	 
		
		// The link text is wrapped in a URLSpan across its whole length, so mail clients that keep
		// spans can render it as a tappable link after the plain body text and a single space.
		SpannableString ss = new SpannableString(link);
		ss.setSpan(new URLSpan(link), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		 SpannableStringBuilder spannable = new SpannableStringBuilder(text);  
		 spannable.append(' ');         
		 spannable.append(ss); 
	 
		// Intent por mail
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser to apps that handle email. Using
		// createChooser makes the picker appear every time instead of using a remembered default.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_asunto));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, spannable);
		
		startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.enviar_email_chooser)));
	}
	
	//Funci&oacute;n que lanza la activity aviso legal
   private void launchAvisoLegal() {
	      Intent mainIntent = new Intent(this, AvisoLegalActivity.class);
	      startActivity(mainIntent);  
	      this.finish();
	 }
	
	private void launchAcercaDe() {
	      Intent mainIntent = new Intent(this, AcercaDeActivity.class);
	      startActivity(mainIntent);  
	      this.finish();
	 }
	
	//Funci&oacute;n que lanza la activity c&oacute;mo funciona
   private void launchComoFunciona() {
	      Intent mainIntent = new Intent(this, ComoFuncionaActivity.class);
	      startActivity(mainIntent);  
	      this.finish();
	 }
	
	//Funci&oacute;n que provoca la navegabilidad a la activity principal Conversor
	private void back(){
		    Intent mainIntent;
		    this.finish();
		    if(ConversorDivisasApp.ConversorManual){
		    	mainIntent = new Intent(this, ConversorManualActivity.class);
		    }else{
		    	mainIntent = new Intent(this, ConversorActivity.class);
		    }
	      startActivity(mainIntent);  
 	}
   
   
	 //Funci&oacute;n que lanza la activity cambiar idioma
	private void launchCambiarIdioma() {
		 Intent mainIntent = new Intent(this, CambiarIdiomaActivity.class);
	      startActivity(mainIntent);  
	      this.finish();
	}
   
   //Funci&oacute;n que detecta el evento BACK
	@Override
     public boolean onKeyDown(int keyCode, KeyEvent event) 
     { 
        // The Back key follows the same path as the Conversor button: it shows the loading dialog
        // and navigates on a new thread. It returns false without calling super, so the default
        // Back handling in onKeyDown is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK)   
         { 
        	String mensaje = this.getResources().getString(R.string.cargando);
			ConversorDivisasApp.progressDialog = ProgressDialog.show(this, "", mensaje);
           	new Thread() {
		            public void run() {
		                	  back();
		               }
		            }.start();
          return false; 
         }    
         return super.onKeyDown(keyCode, event);    
     }
}
