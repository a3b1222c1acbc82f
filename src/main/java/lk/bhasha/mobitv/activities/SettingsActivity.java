/*
 * Hosts the preference screen whose "syncGuideManually" entry refreshes the local channel,
 * programme, radio and schedule tables from the server, after a confirmation dialog and a network
 * check. Four AsyncTask subclasses do the work. Each downloads JSON in doInBackground, clears its
 * table once the body parses, and writes rows one by one through the shared DatabaseHandler,
 * publishing percentage progress. They share one ProgressDialog field: each onPreExecute that sets
 * text rewrites it, progress updates move the bar, and the schedule task's onPostExecute dismisses
 * it, nulls the field and shows the success toast. Pressing back starts MainActivity and finishes
 * this screen.
 */
package lk.bhasha.mobitv.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import java.io.IOException;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.config.MobitvController;
import lk.bhasha.mobitv.model.Channel;
import lk.bhasha.mobitv.model.Programme;
import lk.bhasha.mobitv.model.Radio;
import lk.bhasha.mobitv.model.Schedule;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.mobitv.util.DatabaseHandler;
import lk.bhasha.mobitv.util.GetData;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsActivity extends PreferenceActivity {
    public static final String TAG = SettingsActivity.class.getSimpleName();
    private Preference Sync;
    /**
     * Shared by all four tasks. It is null before the first sync and again after the schedule task
     * finishes, which is why the progress and post-execute callbacks check it.
     */
    private ProgressDialog mProgressDialog;
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // findPreference below can only find keys declared in R.xml.preferences.
        addPreferencesFromResource(R.xml.preferences);

        // GoogleAnalytic
        AppHandler.GoogleAnalyticSendView((MobitvController) getApplication(), TAG);

        db = DatabaseHandler.getInstance(this);

        // If the key is not declared in the XML this returns null, and setting the listener on the
        // next line throws.
        Sync = findPreference("syncGuideManually");
        Sync.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder alertDialogM = new AlertDialog.Builder(SettingsActivity.this);
                alertDialogM.setTitle("Confirmation");
                alertDialogM.setMessage("Sync will update your channels & programs. This will take few minutes. Continue?");
                alertDialogM.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Recorded before the network check, so a "Yes" with no connection is
                        // counted too.
                        AppHandler.GoogleAnalyticSendAction((MobitvController) getApplication(), TAG, "Synchronize", "Yes");

                        if (AppHandler.isNetworkAvailable(SettingsActivity.this)) {
                            mProgressDialog = new ProgressDialog(SettingsActivity.this);
                            mProgressDialog.setMessage("Synchronizing...");
                            mProgressDialog.setTitle("Synchronizing");
                            mProgressDialog.setIndeterminate(false);
                            // The maximum of 100 matches the percentages the tasks publish, each
                            // computed as i * 100 / array length.
                            mProgressDialog.setMax(100);
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            mProgressDialog.show();
                            // onPreExecute runs on this thread inside each execute call, so every
                            // task's text is applied before any download starts. The schedule
                            // task's "Synchronizing schedule..." is the message left showing.
                            new syncChannelsTask().execute("https://tvguide.example/api/channels");
                            new syncProgrameTask().execute("https://tvguide.example/api/programs");
                            // Reads the same endpoint as the channel task but passes "2" rather
                            // than "1" to GetData, and parses its "channels" array into Radio
                            // rows.
                            new syncRadioTask().execute("https://tvguide.example/api/channels");
                            // Started last. On the platform's default serial executor the tasks
                            // run one after another in this order, so this task's onPostExecute,
                            // which closes the dialog, comes after the others.
                            new syncScheduleTask().execute("https://tvguide.example/api/schedules");
                        } else {
                            AlertDialog.Builder alertDialogM = new AlertDialog.Builder(SettingsActivity.this);
                            alertDialogM.setTitle("No connection");
                            alertDialogM.setMessage("Please check your internet connection & try again.");
                            alertDialogM.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertDialogM.show();
                        }
                    }
                });
                alertDialogM.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        AppHandler.GoogleAnalyticSendAction((MobitvController) getApplication(), TAG, "Synchronize", "No");
                    }
                });
                alertDialogM.show();
                // Returning false leaves the click unhandled from the preference's side; the
                // dialogs carry the rest of the flow.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity explicitly and finishes this screen, rather than returning to
        // whatever started it.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Upserts radio stations from the "channels" array. Unlike the other tasks it has no
     * onPreExecute, and it changes the dialog title while it runs.
     */
    private class syncRadioTask extends AsyncTask<String, Integer, String> {


        public syncRadioTask() {

        }

        @Override
        protected String doInBackground(String... url) {
            // If the download throws, data stays "", the isEmpty test below skips the work, and
            // the existing radio rows are kept.
            String data = "";

            try {
                data = GetData.getLinksfromServer(url[0], SettingsActivity.this, "2");
            } catch (Exception e1) {
                try {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }


            try {
                // Existing rows are deleted once the response has parsed as JSON, so malformed
                // data keeps them.
                if (!data.isEmpty()) {

                    // create a JSONObject from the JSON response
                    JSONObject json = new JSONObject(data);

                    //DB DELETE
                    db.deleteRadio();

                    // Getting JSON Array node
                    JSONArray jsonArray = json.getJSONArray("channels");


                    // looping through all radio channels
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject radioObject = jsonArray.getJSONObject(i);
                        // creating new Radio object
                        Radio radio = new Radio();

                        // getInt and getString throw on a missing key or wrong type; the outer
                        // catch then ends the loop, leaving the rows already written in place.
                        radio.setId(radioObject.getInt("channel_id"));
                        radio.setNameSi(radioObject.getString("name_si"));
                        radio.setNameEn(radioObject.getString("name_en"));
                        radio.setLink(radioObject.getString("default"));
                        radio.setIcon(radioObject.getString("icon"));


                        // update an existing radio, otherwise insert it
                        if (db.isRadioAvailable(radio.getId())) {
                            db.updateRadio(radio);
                        } else {
                            db.addRadio(radio);

                            // Example: with 4 stations, i = 0..3 gives 0, 25, 50 and 75; 100 never
                            // comes from this formula, only from onPostExecute.
                            int progress = (i * 100) / jsonArray.length();
                            publishProgress(progress);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // sets the progress bar increment
        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (mProgressDialog != null && progress[0] != null) {
                mProgressDialog.setProgress(progress[0]);
            }

            // An earlier sync's schedule task may already have dismissed the dialog and set it to
            // null.
            if (mProgressDialog != null) mProgressDialog.setTitle("Synchronizing radio...");


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Forces the bar to 100 when the radio pass ends, whatever the loop reached.
            if (mProgressDialog != null) {
                mProgressDialog.setProgress(100);
                mProgressDialog.setTitle("Synchronizing radio...");

            }
        }
    }

    private class syncScheduleTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... url) {
            String data = "";

            try {
                data = GetData.getLinksfromServer(url[0], SettingsActivity.this, "0");
            } catch (Exception e1) {
                try {
                    e1.printStackTrace();
                } catch (Exception e) {
                    mProgressDialog.dismiss();
                    return null;
                }
            }


            try {
                // The table is cleared only after the body parses as a JSON object. An object
                // without a "schedule" array still leaves the table empty, because getJSONArray
                // throws after the delete.
                if (!data.isEmpty()) {


                    //create a JSONObject from the JSON response
                    JSONObject json = new JSONObject(data);


                    //Clear existing schedule
                    db.deleteSchedule();

                    JSONArray jsonArray = json.getJSONArray("schedule");


                    // looping through all schedule entries
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject scheduleJSON = jsonArray.getJSONObject(i);


                        Schedule schedule = new Schedule();

                        schedule.setChannelid(scheduleJSON.getInt("channel_id"));
                        schedule.setDescription(scheduleJSON.getString("desc"));
                        schedule.setProgrameDay(scheduleJSON.getString("day"));
                        schedule.setProgrameEndTime(scheduleJSON.getString("end_time"));
                        schedule.setProgrameStratTime(scheduleJSON.getString("start_time"));
                        schedule.setProgramme_id(scheduleJSON.getInt("program_id"));

                        // Every row is inserted fresh with remindStatus false, so reminder flags
                        // set before the sync do not survive it.
                        schedule.setRemindStatus(false);


                        db.addSchedule(schedule);

                        // Example: with 200 entries the last row publishes 199 * 100 / 200 = 99.
                        int progress = (i * 100) / jsonArray.length();
                        publishProgress(progress);

                    }
                }


            } catch (Exception e) {
                mProgressDialog.dismiss();


            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // No null check is needed here: this runs inside execute, right after the click
            // handler created the dialog.
            mProgressDialog.setMessage("Synchronizing schedule...");
            mProgressDialog.setTitle("Synchronizing");

        }

        // sets the progress bar increment
        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (mProgressDialog != null && progress[0] != null) {
                mProgressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // dismiss can throw IllegalArgumentException when the dialog's window is gone, for
                // example after the activity has finished, hence the catch.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                // Nulling the field makes later callbacks from any still-running task skip their
                // dialog updates.
                mProgressDialog = null;
            }

            // Shown whenever this task finishes, whether or not any download or parse succeeded.
            Toast.makeText(getApplicationContext(), "Synchronized successfully!", Toast.LENGTH_LONG).show();
        }
    }

    private class syncProgrameTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... url) {

            try {

                // The inner catch handles only IOException. Any other failure reaches the outer
                // catch, and so does a JSON error, which ends the loop with the rows written so
                // far.
                String data = "";

                try {
                    data = GetData.getLinksfromServer(url[0], SettingsActivity.this, "0");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (!data.isEmpty()) {
                    // create a JSONObject from the JSON response
                    JSONObject json = new JSONObject(data);

                    //Clear existing programmes
                    db.deleteProgramme();

                    // Getting JSON Array node
                    JSONArray jsonArray = json.getJSONArray("programs");

                    // looping through all programmes
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject programmeObject = jsonArray.getJSONObject(i);
                        // creating new Programme object
                        Programme programme = new Programme();


                        programme.setCategoryID(programmeObject.getInt("category_id"));
                        programme.setChannelID(programmeObject.getInt("channel_id"));
                        programme.setNumberOfReview(programmeObject.getInt("no_of_reviews"));
                        programme.setProgrammeID(programmeObject.getInt("program_id"));
                        programme.setProgrammeNameEn(programmeObject.getString("name_en"));
                        programme.setProgrammeNameSi(programmeObject.getString("name_si"));
                        programme.setRating(programmeObject.getInt("rating"));
                        programme.setCoverImage(programmeObject.getString("cover_image"));
                        // Any ondemand value above 0 marks the programme as available; 0 or a
                        // negative value clears the flag.
                        if (programmeObject.getInt("ondemand") > 0) {
                            programme.setIsAvalialbeOnRoopa(true);
                        } else {
                            programme.setIsAvalialbeOnRoopa(false);
                        }


                        // saving programme to the database
                        db.addProgramme(programme);

                        // Same percentage scheme as the other tasks: with 50 programmes, i = 10
                        // gives 20.
                        int progress = ((i * 100) / jsonArray.length());
                        publishProgress(progress);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs inside execute, right after the dialog was created; the schedule task's
            // onPreExecute later replaces this message.
            mProgressDialog.setMessage("Synchronizing programes...");
            mProgressDialog.setTitle("Synchronizing");
            super.onPreExecute();
        }

        // sets the progress bar increment
        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (mProgressDialog != null && progress[0] != null) {
                mProgressDialog.setProgress(progress[0]);

            }
        }

        /**
         * Leaves the dialog as it is; closing it is the schedule task's job.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


        }
    }

    private class syncChannelsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... url) {
            String data = "";

            try {
                // Passes "1" to GetData for this endpoint, where the radio task passes "2".
                data = GetData.getLinksfromServer(url[0], SettingsActivity.this, "1");
            } catch (Exception e1) {
                try {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                    return null;
                }
            }

            try {
                if (!data.isEmpty()) {
                    JSONObject json = new JSONObject(data);


                    //Clear existing channels
                    db.deleteChannel();


                    JSONArray jsonArray = json.getJSONArray("channels");


                    // looping through all CHANNELS
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject channelObj = jsonArray.getJSONObject(i);
                        // creating new Channel Objects
                        Channel channel = new Channel();

                        // The id is read as a string and parsed, so a numeric string works. A
                        // non-numeric value throws NumberFormatException, which the outer catch
                        // turns into an early stop.
                        channel.setChannelID(Integer.valueOf(channelObj.getString("channel_id")));
                        channel.setcNameEn(channelObj.getString("name_en"));
                        channel.setcNameSi(channelObj.getString("name_si"));
                        channel.setDefault(channelObj.getString("default"));
                        channel.setFlash(channelObj.getString("flash"));
                        channel.setM3u8(channelObj.getString("m3u8"));
                        channel.setRtsp(channelObj.getString("rtsp"));

                        // order is read as an int and stored with the channel alongside the name,
                        // stream and icon fields read here.
                        channel.setOrder(channelObj.getInt("order"));
                        channel.setIcon(channelObj.getString("icon"));

                        // saving channel to the database
                        db.addChannel(channel);
                        int progress = ((i * 100) / jsonArray.length());
                        publishProgress(progress);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                mProgressDialog.dismiss();


            }


            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Safe to dereference without a check because execute runs this right after the dialog
            // is assigned; the programme and schedule tasks overwrite the message next.
            mProgressDialog.setMessage("Synchronizing channels...");
            mProgressDialog.setTitle("Synchronizing");

        }

        // sets the progress bar increment
        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (mProgressDialog != null && progress[0] != null) {
                mProgressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }
}
