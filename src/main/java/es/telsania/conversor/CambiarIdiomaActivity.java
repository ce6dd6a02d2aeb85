/*
 * Language picker that keeps a pending choice in idioma while three check boxes act as a
 * single-choice group. The pending choice is applied only when Aceptar is pressed. Applying it
 * updates the default locale, the shared configuration, the static language code and the persisted
 * cache, then restarts AjustesActivity, which applies the configuration in its onCreate. The
 * settings button and the Back key return without applying anything.
 */
package es.telsania.conversor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import java.util.Locale;

public class CambiarIdiomaActivity extends Activity implements android.view.View.OnClickListener {
	
	private CheckBox cbCastellano;
	private CheckBox cbCatala;
	private CheckBox cbEnglish;

	/**
	 * Pending language code, one of "es", "ca" or "en". It starts as the current
	 * ConversorDivisasApp.language and changes only when a check box is tapped.
	 */
	private String idioma;
	
//Funci&oacute;n que se ejecuta al inicio
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getBaseContext().getResources().updateConfiguration(ConversorDivisasApp.config, 
	            getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.cambiar_idioma);
        
        Button btnAjustes = (Button) findViewById(R.id.ButtonAjustes);
        Button btnAceptar = (Button) findViewById(R.id.ButtonAceptarIdioma);
        
        cbCastellano = (CheckBox) findViewById(R.id.checkBoxCastellano);
        cbCatala = (CheckBox) findViewById(R.id.checkBoxCatala);
        cbEnglish = (CheckBox) findViewById(R.id.CheckBoxEnglish);
        
        // The initial ticks come from the shared static language, so an unknown code leaves all
        // three boxes unchecked.
        if (ConversorDivisasApp.language.equalsIgnoreCase("es")) {
        	cbCastellano.setChecked(true);
		}
		if (ConversorDivisasApp.language.equalsIgnoreCase("ca")) {
			cbCatala.setChecked(true);
		}
		if (ConversorDivisasApp.language.equalsIgnoreCase("en")) {
			cbEnglish.setChecked(true);
		}
        
        btnAjustes.setOnClickListener(this); 
        btnAceptar.setOnClickListener(this); 
        cbCastellano.setOnClickListener(this); 
        cbCatala.setOnClickListener(this); 
        cbEnglish.setOnClickListener(this); 
        
        idioma = ConversorDivisasApp.language;
  	  	
      }
     
//Funci&oacute;n que gestiona las acciones realizadas por el usuario sobre el interfaz     
     public void onClick(View v) {
      int id = v.getId();
 		 switch (id) {
		 case R.id.ButtonAjustes:
			 	back();
	    		break;
		 case R.id.ButtonAceptarIdioma:
			 CambiarIdioma(); 
			 // Apply first, then navigate: AjustesActivity reads the updated config and cache only
			 // when it is created again.
			 back();
	    		break;
		 case R.id.checkBoxCatala:
			 idioma = "ca";
			 break;
		 case R.id.checkBoxCastellano:
			 idioma = "es";
			 break;
		 case R.id.CheckBoxEnglish:
			 idioma = "en";
			 break;
	    }
		 // Only check box taps refresh the group. A box toggles itself on click, so tapping the
		 // already ticked Castellano box would untick it; launchCheckBoxUpdate then ticks it again
		 // because idioma is still "es".
		 if (v instanceof CheckBox) {
			 launchCheckBoxUpdate();
		}
	  }
     
//Funci&oacute;n que provoca la navegabilidad a la activity Ajustes
     private void back(){
    	  finish();
          Intent mainIntent = new Intent(this, AjustesActivity.class);
	      startActivity(mainIntent);
    }
     
//Funci&oacute;n que cambia el idioma del interfaz
 private void CambiarIdioma() {
	 // The locale is written in three places: the JVM default, the shared Configuration that every
	 // screen applies in onCreate, and this activity's resources. Finally the code is persisted
	 // with setKeyLanguage so getKeyLanguage returns it on later launches.
	 ConversorDivisasApp.locale = new Locale(idioma);
     Locale.setDefault(ConversorDivisasApp.locale);
     ConversorDivisasApp.config.locale = ConversorDivisasApp.locale;
     getBaseContext().getResources().updateConfiguration(ConversorDivisasApp.config, 
    		 getBaseContext().getResources().getDisplayMetrics());	
     ConversorDivisasApp.language = idioma;
      ConversorDivisasApp.getApplicationCache().setKeyLanguage(ConversorDivisasApp.language);
 }
 
//Funci&oacute;n que permite seleccionar un idioma en los botones del interfaz
 private void launchCheckBoxUpdate() {
	    // Clears all three boxes and then ticks only the one that matches idioma, so at most one
	    // box stays checked.
	    cbCastellano.setChecked(false);
	    cbCatala.setChecked(false);
	    cbEnglish.setChecked(false);

		if (idioma.equalsIgnoreCase("es")) {
			cbCastellano.setChecked(true);
		}
		if (idioma.equalsIgnoreCase("ca")) {
			cbCatala.setChecked(true);
		}
		if (idioma.equalsIgnoreCase("en")) {
			cbEnglish.setChecked(true);
		}
	}

//Funci&oacute;n que detecta el evento BACK
@Override
  public boolean onKeyDown(int keyCode, KeyEvent event) 
  { 
     // Back behaves like the settings button: any pending choice is discarded and AjustesActivity
     // is restarted. The method returns false without calling super, so the default handling is
     // skipped.
     if (keyCode == KeyEvent.KEYCODE_BACK)   
      { 
       back();
       return false; 
      }    
      return super.onKeyDown(keyCode, event);    
  }

}
