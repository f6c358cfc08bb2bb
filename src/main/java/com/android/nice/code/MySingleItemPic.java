/*
 * Shows one picture chosen by name from the intent's "id" extra. When the id is missing, or its
 * resource lookup throws, a fixed default drawable is shown instead.
 */
package com.android.nice.code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.quaronia.code.R;

public class MySingleItemPic extends Activity{
	
	private ImageView img;
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_singleitem_pic);
		img = (ImageView) findViewById(R.id.pic);

		// recuperation de l'id (string) passer en parametre
		Intent i = getIntent();
		id = i.getStringExtra("id");

		// get xml content (pic ressource in drawable)
		if (id != null) {
			// Example: id "0123" gives "drawable/n0123_01". With no such resource, getIdentifier
			// returns 0, getDrawable(0) throws, and the catch shows the default picture.
			String imgName = "drawable/n" + id + "_01";
			try{
				int imgId = getResources().getIdentifier(imgName, null, getPackageName());
				Drawable drawable = getResources().getDrawable(imgId);
				img.setImageDrawable(drawable);
			} catch (Exception e){
				String imgNameDefault = "drawable/n0302_01";
				int imgIdDefault = getResources().getIdentifier(
						imgNameDefault, null, getPackageName());
				Drawable drawableDefault = getResources().getDrawable(imgIdDefault);
				img.setImageDrawable(drawableDefault);
				e.printStackTrace();
			}
			
		} else {
			// no id : return a default image
			String imgNameDefault = "drawable/n0302_01";
			int imgIdDefault = getResources().getIdentifier(imgNameDefault,
					null, getPackageName());
			Drawable drawableDefault = getResources()
					.getDrawable(imgIdDefault);
			img.setImageDrawable(drawableDefault);

		}

	}
}
