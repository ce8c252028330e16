/*
 * Checks the launcher start: the paused loader keeps the "Getting Data ..." dialog open, and only
 * after it runs does the screen show the English list, drawer labels, exit label and a bare
 * greeting.
 */
package com.seltara.motivationalqoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: `mvn test -Dtest=AppStartTest` starts the launcher activity. */
public class AppStartTest extends QuoteAppTest {

    @Test
    public void launcherStartLoadsAndShowsTheEnglishQuotes() {
        assertEquals(QuoteActivity.class.getName(), launcherIntent().getComponent().getClassName());
        // launch() leaves the loader queued on the paused executor, so the dialog must still be
        // showing here.
        QuoteActivity activity = launch();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Getting Data ...", shadowOf(dialog).getMessage().toString());

        // Runs the queued task and then drains the main looper, which is when the dialog closes.
        finishLoading();
        assertFalse(dialog.isShowing());
        assertEquals(array(R.array.quotes), shownQuotes(activity));
        assertEquals(array(R.array.drawer_choices_english), drawerLabels(activity));
        assertEquals("Exit", text(activity, R.id.exit_button));
        assertEquals("Hi", text(activity, R.id.hiUserTextView));
    }
}
