/*
 * Base for the screen tests. Before each test it sends every AsyncTask to a paused executor, so a
 * started activity stays in its loading state until finishLoading() runs the tasks and drains the
 * main looper. The read helpers bind adapter rows and read drawer adapter items directly, so they
 * do not depend on layout having happened.
 */
package com.seltara.motivationalqoutes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltara.adapters.ListAdapterClass;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the app as its launcher does and reads what its screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class QuoteAppTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds queued tasks until runAll(). It is shared by every activity that one test starts.
     */
    final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void pauseAsyncTasks() {
        // Runs before each test so that tasks queued from onCreate wait here instead of running at
        // once.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The launcher's start, with ListDataLoader still running. */
    QuoteActivity launch() {
        // setup() takes the activity from create through resume until it is visible.
        return Robolectric.buildActivity(QuoteActivity.class, launcherIntent()).setup().get();
    }

    QuoteActivity start() {
        QuoteActivity activity = launch();
        finishLoading();
        return activity;
    }

    void finishLoading() {
        // The order matters: results of the run tasks are delivered through the main looper, so
        // without idle() the screen would not show them yet.
        executor.runAll();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> array(int id) {
        return Arrays.asList(app.getResources().getStringArray(id));
    }

    static TextView row(QuoteActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        ListAdapterClass adapter = (ListAdapterClass) list.getAdapter();
        // Binds a new holder for the position instead of finding a laid-out child, so any row can
        // be read even if it was never drawn.
        ListAdapterClass.QuoteViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.textView);
    }

    static List<String> shownQuotes(QuoteActivity activity) {
        List<String> quotes = new ArrayList<String>();
        RecyclerView list = activity.findViewById(R.id.list);
        // Before data arrives the list may have no adapter, and then the result is an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            quotes.add(row(activity, i).getText().toString());
        }
        return quotes;
    }

    static List<Object> drawerLabels(QuoteActivity activity) {
        ListView drawer = activity.findViewById(R.id.drawerItem);
        List<Object> labels = new ArrayList<Object>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            labels.add(drawer.getAdapter().getItem(i));
        }
        return labels;
    }

    static void pickDrawer(QuoteActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.drawerItem);
        // The click is sent with no row view. idle() then runs whatever the handler posted, so
        // callers can assert straight away.
        drawer.performItemClick(null, position, position);
        idle();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
