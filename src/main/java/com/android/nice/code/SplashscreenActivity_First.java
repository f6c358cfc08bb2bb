package com.android.nice.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaronia.code.R;

public class SplashscreenActivity_First extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_first);
        
     // The thread to wait for splash screen events
        Thread splashThread = new Thread(){
        	@Override
        	public void run() {
        		try {
      		    int waited = 0;
      		    // Splash screen pause time
      		while (waited < 2500) {
      	               sleep(50);
      	               waited += 50;
      		} 
      	}catch (InterruptedException e) {
      		e.printStackTrace();
      	}finally {
      		// Once the user has left the splash screen with Back, the app is not opened.
      		if (isFinishing()) return;
      		Intent intent_to_secondsplash = new Intent(SplashscreenActivity_First.this,SplashscreenActivity_Second.class);
      		SplashscreenActivity_First.this.startActivity(intent_to_secondsplash);
      		SplashscreenActivity_First.this.finish();
      		
      		}
        	}
      };
      // start thread
      splashThread.start();
    }
}
