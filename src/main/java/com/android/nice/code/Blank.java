/*
 * Shows a blank layout for about half a second on a background thread, then opens
 * ImagePagerActivity with the same "id" extra it received and closes itself, unless the user has
 * already left.
 */
package com.android.nice.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.nice.code.universalimageloader.ImagePagerActivity;
import com.quaronia.code.R;

public class Blank extends Activity{

	private String id;
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blanklayout);
		Intent myIntent = getIntent(); // gets the previously created intent
	    id  = myIntent.getStringExtra("id");
	    
	    Thread splashThread = new Thread(){
			public void run() {
				int waited = 0;
				try {
					// waited goes 0, 2, … 18, so the loop sleeps 10 times at 50 ms, about 500 ms
					// in all.
					while(waited < 20){
						sleep(50);
						waited += 2;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {				
					// Once the user has left this screen with Back, the pictures are not opened.
					if (isFinishing()) return;
					Intent in = new Intent(Blank.this, ImagePagerActivity.class);
					in.putExtra("id", id);
					
					startActivity(in);
					finish();
				}				
			}
				
		};		
		splashThread.start();
	}
	
	
}
