/*
 * Exercises the contact tab and language switching on one MyTabActivity built per test. setUp
 * resets static state, loads the bundled announcers, and sets French as both the JVM locale and
 * the stored language, so the first texts are French. tabs stays alive for the whole test, and
 * pause().resume() replays a return to it after the language changes.
 */
package com.android.nice.code;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nice.code.model.AnnouncersContainer;
import com.quaronia.code.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The contact tab, its about screen, and the language screen that the other screens follow. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	/**
	 * Taken before setUp changes the default, so tearDown can restore the real one.
	 */
	private final Locale phoneLocale = Locale.getDefault();
	private ActivityController<MyTabActivity> tabs;

	@Before
	public void setUp() {
		AppDriver.resetAppState();
		AnnouncersContainer.setLoudArrayFromXML_local(RuntimeEnvironment.getApplication());
		Locale.setDefault(Locale.FRANCE);
		BrowseTest.setLanguage("fr");
		tabs = Robolectric.buildActivity(MyTabActivity.class).setup();
	}

	@After
	public void tearDown() {
		Locale.setDefault(phoneLocale);
	}

	/**
	 * Switches tabs by index, 0 for home and 2 for contact, and returns the activity now shown.
	 */
	private Activity showTab(int tab) {
		tabs.get().getTabHost().setCurrentTab(tab);
		return tabs.get().getCurrentActivity();
	}

	/** Picks a language in LangPrefs as its list dialog does. */
	private static ListPreference choose(LangPrefs screen, String value) {
		ListPreference lang = (ListPreference) screen.findPreference("lang");
		// Runs the change listener first and stores the value only if the listener accepts it;
		// setValue on its own would not run the listener.
		if (lang.getOnPreferenceChangeListener().onPreferenceChange(lang, value)) {
			lang.setValue(value);
		}
		return lang;
	}

	@Test
	public void contactTabCallsMailsAndOpensAboutAndLanguage() throws Exception {
		Activity contact = showTab(2);
		assertEquals("À propos", BrowseTest.text(contact, R.id.contact_about));
		assertEquals("Changer la langue de l'application", BrowseTest.text(contact, R.id.contact_lang));

		// With French stored, the number is dialled in national form; after switching to English
		// the same button dials the international form.
		contact.findViewById(R.id.contact_phone).performClick();
		Intent call = AppDriver.nextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:04 00 00 00 00", call.getDataString());
		contact.findViewById(R.id.contact_mail).performClick();
		Intent chooser = AppDriver.nextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("[Nice Code] Contact", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		contact.findViewById(R.id.contact_about).performClick();
		Intent about = AppDriver.nextStartedActivity();
		assertEquals(TabContact_apropos.class.getName(), about.getComponent().getClassName());
		ViewGroup aboutScreen = (ViewGroup) AppDriver.open(about).findViewById(android.R.id.content);
		assertEquals(contact.getString(R.string.apropos), ((TextView) aboutScreen.getChildAt(0)).getText().toString());
		contact.findViewById(R.id.contact_lang).performClick();
		assertEquals(LangPrefs.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
		// The menu_contact item opens the about screen.
		shadowOf(contact).clickMenuItem(R.id.menu_contact);
		assertEquals(TabContact_apropos.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());

		BrowseTest.setLanguage("en");
		// Pause then resume makes the current tab read the stored language again.
		tabs.pause().resume();
		contact = tabs.get().getCurrentActivity();
		assertEquals("About", BrowseTest.text(contact, R.id.contact_about));
		contact.findViewById(R.id.contact_phone).performClick();
		assertEquals("tel:+334 00 00 00 00", AppDriver.nextStartedActivity().getDataString());
	}

	@Test
	public void languageChoiceIsStoredAndTheScreensFollowItOnResume() throws Exception {
		Activity home = showTab(0);
		assertEquals("Musées", BrowseTest.text(home, R.id.musees));
		LangPrefs prefs = AppDriver.open(new Intent(home, LangPrefs.class));

		// The preference title follows the chosen language at once, before any resume.
		assertEquals("Please select language", choose(prefs, "en").getTitle().toString());
		assertEquals("en", BrowseTest.storedLanguage());
		tabs.pause().resume();
		// home is the same activity object as before, so its tile text is expected to be set again
		// in English rather than the activity being replaced.
		assertEquals("Museums", BrowseTest.text(home, R.id.musees));
		assertEquals("About", BrowseTest.text(showTab(2), R.id.contact_about));

		assertEquals("Selectionnez une langue", choose(prefs, "fr").getTitle().toString());
		assertEquals("fr", BrowseTest.storedLanguage());
		tabs.pause().resume();
		assertEquals("À propos", BrowseTest.text(tabs.get().getCurrentActivity(), R.id.contact_about));

		// An unsupported code such as de is expected to leave the screens in French.
		BrowseTest.setLanguage("de");
		tabs.pause().resume();
		assertEquals("À propos", BrowseTest.text(tabs.get().getCurrentActivity(), R.id.contact_about));
		assertEquals("Musées", BrowseTest.text(showTab(0), R.id.musees));
	}
}
