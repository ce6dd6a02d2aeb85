package es.telsania.conversor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AcercaDeActivity extends Activity implements android.view.View.OnClickListener {

	 //Funci&oacute;n que se ejecuta al inicio
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Applies the app-wide configuration (locale) so the layout below inflates in the chosen
        // language.
        getBaseContext().getResources().updateConfiguration(ConversorDivisasApp.config, 
	            getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.acerca_de);
        
        Button btnAjustes = (Button) findViewById(R.id.ButtonAjustes);
  	  	btnAjustes.setOnClickListener(this);
  	  	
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
    	  // The settings screen is started fresh each time rather than resumed from the back
    	  // stack.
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
          // super is not called, so the default back handling never runs. back() alone decides
          // where navigation goes.
          return false; 
         }    
         return super.onKeyDown(keyCode, event);    
     }
    
}
