/*
 * Runs the main quote screen: a RecyclerView of quotes and a navigation drawer with a profile
 * picture, an editable user name, quote-type choices and app actions. onCreate wires the views and
 * starts ListDataLoader, which copies R.array.quotes or R.array.quotes_hindi on a worker thread,
 * shuffles it when the refresh setting is on and stores it through Utility.getTinyDB. Back on the
 * UI thread it reads the list back and installs a new ListAdapterClass. Drawer clicks show the
 * stored English, Hindi or favourite list and save that choice, or open share, rating, settings
 * and about screens.
 */
package com.seltara.motivationalqoutes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltara.adapters.ListAdapterClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

public class QuoteActivity extends Activity implements View.OnClickListener {

    private static final String TAG = QuoteActivity.class.getName();
    private Context mContext;
    private RecyclerView recyclerView;
    private ListAdapterClass mAdapter;
    private boolean shouldRefresh;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    Toolbar toolbar;
    SharedPreferences settings;
    CircleImageView circularProfilePic, userEditImageButton;
    EditText profileNameEditText;
    TextView profileNameTextView;
    String[] item, item_hindi;
    String drawerUserName;
    Button btnExit;
    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, four hours; the product fits in an int before widening
     * to long. It is passed to Utility.postQoute on every resume.
     */
    long atTime = 4*60*60* 1000;
    /**
     * True from ListDataLoader.onPreExecute until the end of its onPostExecute. Drawer clicks
     * check it so that an empty stored list does not start a second loader while one is running.
     * It is only touched on the UI thread.
     */
    private boolean isAsyncTaskRunning = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quote_main_layout);

        // Both label arrays must be loaded before drawerListAdapter below hands one of them to an
        // ArrayAdapter.
        item = getResources().getStringArray(R.array.drawer_choices_english);
        item_hindi = getResources().getStringArray(R.array.drawer_choice_hindi);
        circularProfilePic = findViewById(R.id.profile_image);
        drawerLayout = findViewById(R.id.drawerLayout);
        userEditImageButton = findViewById(R.id.userTextChange);
        profileNameTextView = findViewById(R.id.hiUserTextView);
        profileNameEditText = findViewById(R.id.profileEditText);
        drawerListView = findViewById(R.id.drawerItem);
        btnExit = findViewById(R.id.exit_button);

        userEditImageButton.setOnClickListener(this);
        circularProfilePic.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        // Assigned before the Utility calls below and before any ListDataLoader is created, since
        // that task's field initializer passes mContext to Utility.
        mContext = this;
        // force the overflow menu button to show even on devices with a hardware menu key


        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
        }

        setDrawerProfileImage();
        drawerListAdapter();
        drawerUserName = Utility.getTinyDB(mContext).getString(Constants.DRAWER_PROFILE_USER_NAME);
        // The greeting is only replaced when a saved name exists; otherwise the text view keeps
        // its current text.
        if(!drawerUserName.equals(""))profileNameTextView.setText("Hi " + drawerUserName);

        // Created here because onPostCreate calls syncState on it and onOptionsItemSelected
        // forwards to it, and both run after onCreate.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once per onCreate, so a changed setting only takes effect after the activity is
        // created again.
        shouldRefresh = settings.getBoolean(Constants.PREF_SETTINGS_REFRESH_ALWAYS,false);

        recyclerView = findViewById(R.id.list);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Started on every creation, so the stored list for the current type is rebuilt from
        // resources at each launch and reshuffled when shouldRefresh is true.
        new ListDataLoader().execute();
    }


    /**
     * Builds a fresh adapter around arr on each call instead of updating the old one; setAdapter
     * makes the RecyclerView drop the previous rows and bind from the new list. Because the
     * adapter gets the application context, its click path needs FLAG_ACTIVITY_NEW_TASK.
     */
    private void notifyRecyclerViewtoRefresh(ArrayList<String> arr){

        mAdapter = new ListAdapterClass(getApplicationContext(),arr);
        mAdapter.notifyDataSetChanged();
        recyclerView.invalidate();
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A null or empty list keeps the current adapter. On first launch this runs while
        // ListDataLoader may still be working, and the loader's onPostExecute installs its own
        // adapter afterwards.
        ArrayList<String> arr = Utility.getCurrentQuoteArray(mContext);
        if(arr != null && arr.size() > 0){
            notifyRecyclerViewtoRefresh(arr);
        }
        Utility.postQoute(this,atTime);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        actionBarDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * drawerItemPosition is read when the task is constructed on the UI thread, so doInBackground
     * and onPostExecute agree on the type even if the selection changes mid-run. For any type
     * other than the English or Hindi index, nothing is stored, and onPostExecute leaves the list
     * as it is.
     */
    class ListDataLoader extends AsyncTask<String, Integer, Void> {

        private ProgressDialog mDialog;
        int drawerItemPosition = Utility.getCurrentQuoteTypeSelection(mContext);



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The orientation call is paired with restoreActivityOrientation at the end of
            // onPostExecute.
            isAsyncTaskRunning = true;
            Utility.fixActivityOrientation(QuoteActivity.this);
            mDialog = new ProgressDialog(recyclerView.getContext());
            mDialog.setMessage("Getting Data ...");
            mDialog.setIndeterminate(true);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            mDialog.setCancelable(false);
            if (!mDialog.isShowing())
                mDialog.show();
        }


        /**
         * Runs on a worker thread and only touches resources and storage, never views. With
         * shouldRefresh false, the stored order equals the resource array order; with it true,
         * each run stores a new random order.
         */
        protected Void doInBackground(String... params) {

            ArrayList<String> list = new ArrayList<String>();

            if (drawerItemPosition == Constants.INDEX_DRAWER_ITEM_ENG_Q) {

                String[] qouteArray = getApplicationContext().getResources().getStringArray(R.array.quotes);
                for (String quote : qouteArray) {
                    list.add(quote);
                }
                if(shouldRefresh){
                    Collections.shuffle(list);
                }

                // Stored under the same key that drawer position 0 and onPostExecute read back.
                Utility.getTinyDB(mContext).putListString(Constants.PREF_ARRAY_ENGLISH_QOUTES, list);

            } else if (drawerItemPosition == Constants.INDEX_DRAWER_ITEM_HIN_Q) {

                String[] qouteArray = getApplicationContext().getResources().getStringArray(R.array.quotes_hindi);
                for (String quote : qouteArray) {
                    list.add(quote);
                }
                if (shouldRefresh) {
                    Collections.shuffle(list);
                }

                // Drawer position 1 and onPostExecute read this key.
                Utility.getTinyDB(mContext).putListString(Constants.PREF_ARRAY_HINDI_QOUTES, list);
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            mDialog.dismiss();
            // The list is read back from storage, because doInBackground returns null. A missing
            // or empty result leaves the current adapter in place.
            ArrayList<String> arr = null;

            if (drawerItemPosition == Constants.INDEX_DRAWER_ITEM_ENG_Q) {
                arr = Utility.getTinyDB(mContext).getListString(Constants.PREF_ARRAY_ENGLISH_QOUTES);
            } else if (drawerItemPosition == Constants.INDEX_DRAWER_ITEM_HIN_Q) {
                arr = Utility.getTinyDB(mContext).getListString(Constants.PREF_ARRAY_HINDI_QOUTES);
            }
            if (arr != null && arr.size() != 0) {
                notifyRecyclerViewtoRefresh(arr);
            }

            // Clearing the flag lets drawer clicks start a loader again when their stored list is
            // empty.
            Utility.restoreActivityOrientation(QuoteActivity.this);
            isAsyncTaskRunning = false;

        }
    }

    /**
     * Returns false instead of throwing when no installed activity handles aIntent, which lets the
     * rating item try a second URI.
     */
    public boolean MyStartActivity(Intent aIntent) {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Closes the drawer and asks before leaving. Yes finishes the activity, No only dismisses the
     * dialog, and the neutral button opens the app's store page, using the market URI first and
     * the web URL when no app handles it.
     */
    @Override
    public void onBackPressed() {

        drawerLayout.closeDrawers();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate Us");
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setNeutralButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface,  int j) {
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shared handler for the three views registered in onCreate. The profile picture opens an
     * image picker whose result arrives in onActivityResult, the edit button toggles name editing,
     * and the exit button finishes the activity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.profile_image:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, Constants.SELECT_PHOTO);
                break;
            case R.id.userTextChange:
                drawerUserTextChange();
                break;
            case R.id.exit_button:
                finish();
                break;
            default:
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only the SELECT_PHOTO request with RESULT_OK is handled; a cancelled pick changes
        // nothing.
        switch (requestCode) {
            case Constants.SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        final Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        circularProfilePic.setImageBitmap(selectedImage);
                        // Saved after the image is shown, so an IOException from opening or
                        // closing the stream skips saving and keeps the old URI.
                        // setDrawerProfileImage reloads this URI on the next onCreate.
                        Utility.getTinyDB(mContext).putString(Constants.DRAWER_PROFILE_IMAGE,String.valueOf(imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Toggles between the greeting and the edit box. The first press hides the greeting and shows
     * the editor; the next press hides the editor, saves its text and shows it as the greeting, so
     * typing abc shows Hi abc.
     */
    public void drawerUserTextChange() {

        if (profileNameTextView.getVisibility() == View.VISIBLE) {
            profileNameTextView.setVisibility(View.GONE);
            profileNameEditText.setVisibility(View.VISIBLE);
        } else if (profileNameEditText.getVisibility() == View.VISIBLE) {
            profileNameTextView.setVisibility(View.VISIBLE);
            profileNameEditText.setVisibility(View.GONE);
            drawerUserName = profileNameEditText.getText().toString();
            Utility.getTinyDB(mContext).putString(Constants.DRAWER_PROFILE_USER_NAME,drawerUserName);
            profileNameTextView.setText("Hi " + drawerUserName);
        }
    }

    /**
     * Reloads the picture saved by onActivityResult. Any exception while opening, decoding or
     * closing it swaps in the default drawable instead.
     */
    public void setDrawerProfileImage() {

        String profileImageUri = Utility.getTinyDB(mContext).getString(Constants.DRAWER_PROFILE_IMAGE);
        if(profileImageUri != null){
            try {
                final InputStream imageStream = getContentResolver().openInputStream(Uri.parse(profileImageUri));
                final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                circularProfilePic.setImageBitmap(selectedImage);
            } catch (Exception e) {
                circularProfilePic.setImageDrawable(getResources().getDrawable(R.drawable.profile_pic_default));
                e.printStackTrace();
            }
        }

    }
    /**
     * Uses the item labels only when the current type is the English index. Every other type,
     * favourites included, gets the item_hindi labels and the exit text from R.string.exit. The
     * click listener is attached in both cases.
     */
    public void drawerListAdapter() {

        if (drawerListView != null) {

            int drawerSelection = Utility.getCurrentQuoteTypeSelection(mContext);

            if (drawerSelection == Constants.INDEX_DRAWER_ITEM_ENG_Q) {
                drawerListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, item));
            } else {
                drawerListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, item_hindi));
                btnExit.setText(R.string.exit);
            }

            drawerListView.setOnItemClickListener(drawerListItemClickListener);
        }
    }

    private AdapterView.OnItemClickListener drawerListItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ArrayList<String> arr;
            // Read before the store below overwrites it, so the favourites case can restore it and
            // the about case can pass it on.
            int lastSelectedType = Utility.getTinyDB(mContext).getInt(Constants.PREF_LAST_SELECTED_QUOTE_TYPE);

            // Only the three quote-list positions are saved as the selected type; the action items
            // leave it unchanged.
            if(position == Constants.INDEX_DRAWER_ITEM_ENG_Q||position == Constants.INDEX_DRAWER_ITEM_HIN_Q||position == Constants.INDEX_DRAWER_ITEM_FAV_Q){
                Utility.getTinyDB(mContext).putInt(Constants.PREF_LAST_SELECTED_QUOTE_TYPE, position);
            }

            switch (position) {

                // Shows the stored English list if it has entries; otherwise it loads the list
                // unless a loader is already running. The choice was stored above, before the new
                // loader reads its type through Utility.getCurrentQuoteTypeSelection at
                // construction.
                case 0:
                    arr = Utility.getTinyDB(mContext).getListString(Constants.PREF_ARRAY_ENGLISH_QOUTES);
                    if (arr.size() > 0) {
                        notifyRecyclerViewtoRefresh(arr);
                    } else if (!isAsyncTaskRunning) {
                        new ListDataLoader().execute();
                    }
                    drawerListView.setAdapter(new ArrayAdapter<String>(QuoteActivity.this, android.R.layout.simple_list_item_1, item));
                    btnExit.setText("Exit");
                    drawerLayout.closeDrawers();

                    break;

                // Works the same as position 0, using the Hindi key and the item_hindi labels.
                case 1:
                    arr = Utility.getTinyDB(mContext).getListString(Constants.PREF_ARRAY_HINDI_QOUTES);
                    if (arr.size() > 0) {
                        notifyRecyclerViewtoRefresh(arr);
                    } else if (!isAsyncTaskRunning) {
                        new ListDataLoader().execute();
                    }
                    drawerListView.setAdapter(new ArrayAdapter<String>(QuoteActivity.this, android.R.layout.simple_list_item_1, item_hindi));
                    btnExit.setText(R.string.exit);
                    drawerLayout.closeDrawers();


                    break;

                // An empty favourites list restores the previously saved type, so the stored
                // selection is not left pointing at an empty favourites list, and the shown list
                // stays unchanged.
                case 2:
                    // Show favORITE List
                    arr = Utility.getTinyDB(mContext).getListString(Constants.PREF_ARRAY_FAV_QUOTES);
                    if (arr.size() > 0) {
                        notifyRecyclerViewtoRefresh(arr);
                    } else {
                        Utility.getTinyDB(mContext).putInt(Constants.PREF_LAST_SELECTED_QUOTE_TYPE, lastSelectedType);
                        Toast.makeText(QuoteActivity.this,getResources().getString(R.string.no_quote_added_toast),Toast.LENGTH_SHORT).show();
                    }
                    drawerLayout.closeDrawers();
                    break;

                // Shares a plain-text message ending with Constants.APP_PLAYSTORE_URL through the
                // system chooser.
                case 3:

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "Need Some motivation ? - "+Constants.APP_PLAYSTORE_URL;
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    break;

                // Tries the market URI, then the https store page, and only shows a toast when
                // neither finds a handling activity.
                case 4:

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.seltara.motivationalqoutes"));
                    if(!MyStartActivity(intent))
                    {
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.seltara.motivationalqoutes"));
                        if(!MyStartActivity(intent))
                        {
                            Toast.makeText(mContext, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                // Opens SettingsActivity; a changed refresh setting only reaches shouldRefresh on
                // the next onCreate.
                case 5:

                    Intent i = new Intent(mContext,SettingsActivity.class);
                    startActivity(i);
                    drawerLayout.closeDrawers();
                    break;

                // Passes lastSelectedType, read at the top of this listener, to AboutApp under the
                // PREF_LAST_SELECTED_QUOTE_TYPE key.
                case 6:
                    //About App Activity
                    drawerLayout.closeDrawers();
                    Intent aboutApp = new Intent(QuoteActivity.this,AboutApp.class);
                    aboutApp.putExtra(Constants.PREF_LAST_SELECTED_QUOTE_TYPE,lastSelectedType);
                    startActivity(aboutApp);
                    break;
                default:
                    break;
            }
        }
    };
}
