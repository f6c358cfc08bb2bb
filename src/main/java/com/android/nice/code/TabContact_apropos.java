/*
 * Shows the static about screen by inflating its layout, with no further logic.
 */
package com.android.nice.code;

import android.app.Activity;
import android.os.Bundle;

import com.quaronia.code.R;

public class TabContact_apropos extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.tab_contact_apropos);
    }

}
