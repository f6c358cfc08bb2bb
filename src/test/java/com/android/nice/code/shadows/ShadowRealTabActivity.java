package com.android.nice.code.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Empty shadow: lets the framework's own TabActivity code run, so tab content is started. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowActivity {
}
