/*
 * Splash screen that shows the current year and fills the local database before handing over to
 * MainActivity. On a first run with network, or when the database reports itself empty, it starts
 * four AsyncTasks for channels, programmes, radio and schedule. Each task fetches JSON, stores
 * rows through the shared DatabaseHandler and drives the one progress bar. The schedule task's end
 * records "hasRun" and opens MainActivity. Without network on a first run, channels come from a
 * bundled asset instead. Later runs start delta refreshes of channels and radio and open
 * MainActivity after a fixed delay, while the refreshes keep running.
 */
package lk.bhasha.mobitv.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.model.Channel;
import lk.bhasha.mobitv.model.Programme;
import lk.bhasha.mobitv.model.Radio;
import lk.bhasha.mobitv.model.Schedule;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.mobitv.util.DatabaseHandler;
import lk.bhasha.mobitv.util.GetData;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 1000;
    /**
     * Holds "hasRun", which stays false until a schedule sync succeeds, and "lastUpdateDate", the
     * seconds-since-epoch string that delta requests send.
     */
    private SharedPreferences sharedPref;
    /**
     * One handler instance, obtained in onCreate, that every background task and the asset
     * fallback write through, including from worker threads.
     */
    private DatabaseHandler db;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    private TextView progressText;
    private TextView txtYear;
    protected boolean mbActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must be set before any task starts, since each task's doInBackground uses it at once.
        db = DatabaseHandler.getInstance(this);
        progressLayout=(LinearLayout) findViewById(R.id.progress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText=(TextView)findViewById(R.id.progressText);
        txtYear=(TextView)findViewById(R.id.textView1);



        // A missing "hasRun" reads as false, so a fresh install takes the first-run path.
        sharedPref =getSharedPreferences("MobiTV",MODE_PRIVATE);
        Boolean hasRun = sharedPref.getBoolean("hasRun", false);

        // Built from the device clock's year, so the label follows the device date rather than any
        // server value.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        String strYear= "© "+year;
        txtYear.setText(strYear);
        // Loading JSON in Background Thread
        if(!hasRun){
            if(AppHandler.isNetworkAvailable(this)){
                // The progress area is shown only on the full-sync paths; the delta path leaves it
                // hidden.
                progressLayout.setVisibility(View.VISIBLE);
                // The third argument passed to GetData ("1", "0" or "2") differs per task and is
                // forwarded unchanged.
                new syncChannelsTask(false).execute("http://tvguide.example/api/channels");
                new syncProgrameTask(false).execute("http://tvguide.example/api/programs");
                new syncRadioTask(false).execute("http://tvguide.example/api/channels");
                new syncScheduleTask().execute("http://tvguide.example/api/schedules");
            }
            else{
                // Runs on the main thread and opens MainActivity itself, so nothing else on this
                // path starts it.
                getdatafromAsset();
            }
        }
        else{
            // A device that ran before but holds no data gets the same four full syncs as a first
            // run.
            if (db.isTableEmpty()){
                progressLayout.setVisibility(View.VISIBLE);
                new syncChannelsTask(false).execute("http://tvguide.example/api/channels");
                new syncProgrameTask(false).execute("http://tvguide.example/api/programs");
                new syncRadioTask(false).execute("http://tvguide.example/api/channels");
                new syncScheduleTask().execute("http://tvguide.example/api/schedules");
            }
            else{
                // A delta refresh only touches channels and radio. Programmes and the schedule
                // keep what was stored by the last full sync.
                // Both deltas ask for the changes since the time that stood when the refresh
                // began, read before either task stores a new one.
                String lastUpdatedDate=sharedPref.getString("lastUpdateDate","");
                // The second vararg becomes url[1], which only the delta branch of the task reads.
                new syncChannelsTask(true).execute("http://tvguide.example/api/channels", lastUpdatedDate);
                new syncRadioTask(true).execute("http://tvguide.example/api/channels", lastUpdatedDate);
                // The Handler is bound to the main thread, so the Runnable runs there after
                // SPLASH_TIME_OUT. It does not wait for the two refresh tasks, which later call
                // MainActivity.refreshMessagelist when that screen is active.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                        // Start your app main activity
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);

                        // close this activity
                        finish();
                    }
                }, SPLASH_TIME_OUT);
            }

        }



    }

    /**
     * Replaces the channel table with the asset's channels, then always opens MainActivity and
     * finishes, on success and on any failure. Because the delete comes first, a parse failure can
     * leave the table empty or partly filled. Order and icon are not set here, unlike the server
     * path. It is called from onCreate on the main thread and from the tasks' catch blocks on
     * worker threads.
     */
    public void getdatafromAsset()
    {

        try
        {
            db.deleteChannel();

            // A null result from a failed read makes the JSONObject constructor throw, which lands
            // in the catch below.
            String jsonStr = loadJSONFromAsset();
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("channels");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject channelObj = jsonArray.getJSONObject(i);
                Channel channel = new Channel();
                // channel_id is read as a string and converted, so a non-numeric value throws
                // NumberFormatException and ends the loop through the catch.
                channel.setChannelID(Integer.valueOf(channelObj.getString("channel_id")));
                channel.setcNameEn(channelObj.getString("name_en"));
                channel.setcNameSi(channelObj.getString("name_si"));
                channel.setDefault(channelObj.getString("default"));
                channel.setFlash(channelObj.getString("flash"));
                channel.setM3u8(channelObj.getString("m3u8"));
                channel.setRtsp(channelObj.getString("rtsp"));
                db.addChannel(channel);

            }
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);

            // close this activity
            finish();

        }
        catch (Exception e){
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);

            // close this activity
            finish();
        }

    }


    /**
     * Reads the whole "channel.js" asset as UTF-8 text, or returns null if opening or reading
     * fails.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("channel.js");

            // The buffer is sized by available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }



    /**
     * Fetches channels and upserts each one by channel ID. In full mode the table is cleared
     * first; in delta mode existing rows are updated and new ones added. Any exception in full
     * mode falls back to the asset and clears "hasRun".
     */
    private class syncChannelsTask extends AsyncTask<String,Integer,String>{
        private Boolean isRunForDelta=false;

        private syncChannelsTask(Boolean isRunForDelta) {
            this.isRunForDelta=isRunForDelta;
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                String data="";
                if (!isRunForDelta){
                    try {
                        // A failed fetch leaves data as "", which makes the JSONObject constructor
                        // below throw and sends control to the outer catch.
                        data=GetData.getLinksfromServer(url[0],SplashActivity.this,"1") ;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    // Clears the table even when the fetch failed, so on that path the asset
                    // fallback in the catch is what refills it.
                    db.deleteChannel();
                }
                else{
                    try {
                        // The stored value that onCreate read, whatever getCurrentTimeStamp wrote
                        // last. Before any sync it is "".
                        String lastUpdatedDate=url[1];
                        Log.d("lastupdate",lastUpdatedDate);
                        data= GetData.refreshLinkFromServer(url[0], lastUpdatedDate,SplashActivity.this,"1");
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONArray("channels");
                for(int i=0;i<jsonArray.length();i++){
                    // Once data has parsed it is non-empty, so every item restamps lastUpdateDate;
                    // an empty array leaves the stored time unchanged.
                    if(data.length()>0) {
                        SharedPreferences.Editor prefEditor = sharedPref.edit();
                        prefEditor.putString("lastUpdateDate", getCurrentTimeStamp());
                        prefEditor.commit();
                    }
                    JSONObject channelObj = jsonArray.getJSONObject(i);
                    Channel channel = new Channel();
                    channel.setChannelID(Integer.valueOf(channelObj.getString("channel_id")));
                    channel.setcNameEn(channelObj.getString("name_en"));
                    channel.setcNameSi(channelObj.getString("name_si"));
                    channel.setDefault(channelObj.getString("default"));
                    channel.setFlash(channelObj.getString("flash"));
                    channel.setM3u8(channelObj.getString("m3u8"));
                    channel.setRtsp(channelObj.getString("rtsp"));
                    channel.setOrder(channelObj.getInt("order"));
                    channel.setIcon(channelObj.getString("icon"));
                    // Upsert by ID: an existing channel is updated in place, while only new rows
                    // report progress.
                    if (db.isChanelAvailable(channel.getChannelID())){
                       db.updateChanel(channel);
                    }
                    else{
                        db.addChannel(channel);
                        // Integer percentage of the position: with 10 channels, index 2 gives
                        // 2*100/10 = 20. It stays below 100; onPostExecute sets 100.
                        int progress = (i * 100 / jsonArray.length());
                        publishProgress(progress);
                    }



                }
                // Runs once after all rows are stored, so MainActivity reloads its list a single
                // time per delta refresh.
                if(isRunForDelta){
                    if(MainActivity.isActive){
                        MainActivity.refreshMessagelist();
                    }
                }
            }
            catch (Exception e){
               // A failed delta refresh only logs, leaving the stored channels and "hasRun" as
               // they were.
               if (!isRunForDelta){
                   SplashActivity.this.getdatafromAsset();
                   SharedPreferences.Editor prefEditor = sharedPref.edit();
                   prefEditor.putBoolean("hasRun", false);
                   prefEditor.apply();
               }
                e.printStackTrace();

            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the main thread, so the views can be touched here but not in doInBackground.
            progressBar.setProgress(progress[0]);
            progressText.setText("Synchronizing channels...");

        }
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);

            // Set to full when the task ends, whether or not doInBackground succeeded.
            progressBar.setProgress(100);
            progressText.setText("Synchronizing channels...");
        }

    }

    /**
     * Fetches programmes from the "programs" array and upserts each by programme ID. In full mode
     * the table is cleared first. In delta mode it reads the stored time itself and restamps it as
     * soon as a non-empty response arrives.
     */
    private class syncProgrameTask extends AsyncTask<String,Integer,String>{
        private Boolean isRunForDelta=false;

        public syncProgrameTask(Boolean isRunForDelta) {
            this.isRunForDelta=isRunForDelta;
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                String data="";
                if (!isRunForDelta) {
                    try {
                        data=GetData.getLinksfromServer(url[0],SplashActivity.this,"0");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    // As with channels, the table is cleared even after a failed fetch, and the
                    // empty data then throws below.
                    db.deleteProgramme();
                }
                else{
                    try {
                        String lastUpdatedDate=sharedPref.getString("lastUpdateDate","");
                        data= GetData.refreshLinkFromServer(url[0], lastUpdatedDate,SplashActivity.this,"0");
                        if (data.length()>0){
                            SharedPreferences.Editor prefEditor = sharedPref.edit();
                            prefEditor.putString("lastUpdateDate", getCurrentTimeStamp());
                            prefEditor.commit();
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }

                }

                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONArray("programs");
                for(int i=0;i<jsonArray.length();i++){

                    JSONObject programmeObject = jsonArray.getJSONObject(i);
                    Programme programme=new Programme();
                    programme.setCategoryID(programmeObject.getInt("category_id"));
                    programme.setChannelID(programmeObject.getInt("channel_id"));
                    programme.setNumberOfReview(programmeObject.getInt("no_of_reviews"));
                    programme.setProgrammeID(programmeObject.getInt("program_id"));
                    programme.setProgrammeNameEn(programmeObject.getString("name_en"));
                    programme.setProgrammeNameSi(programmeObject.getString("name_si"));
                    programme.setRating(programmeObject.getInt("rating"));
                    programme.setCoverImage(programmeObject.getString("cover_image"));
                    boolean value=false;
                    // Any positive "ondemand" count becomes true; zero or negative becomes false.
                    if (programmeObject.getInt("ondemand")>0){
                        value=true;
                    }
                    else{
                        value=false;
                    }
                    programme.setIsAvalialbeOnRoopa(value);

                    if (db.isProgrameAvailable(programme.getProgrammeID())){
                        db.updatePrograme(programme);
                    }
                    else{
                        db.addProgramme(programme);
                        int progress = (i * 100 / jsonArray.length());
                        publishProgress(progress);
                    }
                    // Unlike the channel task, this refresh call sits inside the loop, so it fires
                    // once per programme in delta mode.
                    if(isRunForDelta){
                        if(MainActivity.isActive){
                            MainActivity.refreshMessagelist();
                        }
                    }

                }
            }
            catch (Exception e){
                e.printStackTrace();
                if (!isRunForDelta){
                    // The asset holds channels only: it stands in for them only when the channel
                    // task left none, so the channels just synced stay.
                    if (db.getChannel().isEmpty()) SplashActivity.this.getdatafromAsset();
                    SharedPreferences.Editor prefEditor = sharedPref.edit();
                    prefEditor.putBoolean("hasRun", false);
                    // commit writes synchronously on this worker thread, so the value is stored
                    // before the task returns.
                    prefEditor.commit();
                }

            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressBar.setProgress(progress[0]);
            progressText.setText("Synchronizing programs...");


        }
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            progressBar.setProgress(100);
            progressText.setText("Synchronizing programs...");

        }

    }

    /**
     * Fetches radio stations from a "channels" array and upserts each by the row's channel_id.
     * Full mode clears the radio table first. Delta mode keeps existing rows and asks only for
     * changes since the passed time.
     */
    private class syncRadioTask extends AsyncTask<String,Integer,String>{
        private Boolean isRunForDelta=false;

        public syncRadioTask(Boolean isRunForDelta) {
            this.isRunForDelta=isRunForDelta;
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                String data="";
                if (!isRunForDelta) {
                    try {
                        data=GetData.getLinksfromServer(url[0],SplashActivity.this,"2");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    db.deleteRadio();
                }
                else{
                    try {
                        // Same value the channel delta received, read once in onCreate.
                        String lastUpdatedDate=url[1];
                        data= GetData.refreshLinkFromServer(url[0], lastUpdatedDate,SplashActivity.this,"2");
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }

                }

                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONArray("channels");
                for(int i=0;i<jsonArray.length();i++){
                    // Stamped on every item with no length check; an empty or unparsable response
                    // leaves the stored time unchanged.
                    SharedPreferences.Editor prefEditor = sharedPref.edit();
                    prefEditor.putString("lastUpdateDate", getCurrentTimeStamp());
                    prefEditor.commit();
                    JSONObject radioObject = jsonArray.getJSONObject(i);
                    Radio radio=new Radio();
                    radio.setId(radioObject.getInt("channel_id"));
                    radio.setNameSi(radioObject.getString("name_si"));
                    radio.setNameEn(radioObject.getString("name_en"));
                    // The stream link for a station is taken from the "default" field.
                    radio.setLink(radioObject.getString("default"));
                    radio.setIcon(radioObject.getString("icon"));
                    if (db.isRadioAvailable(radio.getId())){
                        db.updateRadio(radio);
                    }
                    else{
                        db.addRadio(radio);
                        int progress = (i * 100 / jsonArray.length());
                        publishProgress(progress);
                    }
                    // As for programmes, MainActivity is refreshed once per station in delta mode.
                    if(isRunForDelta){
                        if(MainActivity.isActive){
                            MainActivity.refreshMessagelist();
                        }
                    }

                }
            }
            catch (Exception e){
                e.printStackTrace();
                if (!isRunForDelta){
                    // As for programmes, the asset stands in only for missing channels.
                    if (db.getChannel().isEmpty()) SplashActivity.this.getdatafromAsset();
                    SharedPreferences.Editor prefEditor = sharedPref.edit();
                    prefEditor.putBoolean("hasRun", false);
                    prefEditor.commit();
                }

            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressBar.setProgress(progress[0]);
            progressText.setText("Synchronizing radio...");

        }
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);

            progressBar.setProgress(100);
            progressText.setText("Synchronizing radio...");
        }

    }

    /**
     * Always a full replace of the schedule. Its success marks the first sync as done, and its end
     * opens MainActivity unless the asset fallback already did.
     */
    private class syncScheduleTask extends AsyncTask<String,Integer,String>{


        @Override
        protected String doInBackground(String... url) {
            String data="";
            try {
                try {
                    // Only IOException is caught here; any other failure from the fetch goes
                    // straight to the outer catch.
                    data=GetData.getLinksfromServer(url[0],SplashActivity.this,"0");
                }
                catch (IOException ex){
                    ex.printStackTrace();
                }
                JSONObject json = new JSONObject(data);
                // The old schedule is deleted only after the response has parsed, so a failed
                // fetch keeps the previous schedule.
                db.deleteSchedule();
                JSONArray jsonArray = json.getJSONArray("schedule");

                for(int i=0;i<jsonArray.length();i++){

                    JSONObject scheduleJSON = jsonArray.getJSONObject(i);
                    Schedule schedule=new Schedule();
                    schedule.setChannelid(scheduleJSON.getInt("channel_id"));
                    schedule.setDescription(scheduleJSON.getString("desc"));
                    schedule.setProgrameDay(scheduleJSON.getString("day"));
                    schedule.setProgrameEndTime(scheduleJSON.getString("end_time"));
                    schedule.setProgrameStratTime(scheduleJSON.getString("start_time"));
                    schedule.setProgramme_id(scheduleJSON.getInt("program_id"));
                    // Every stored entry starts with its reminder off, since this is a full
                    // replace.
                    schedule.setRemindStatus(false);

                    db.addSchedule(schedule);
                    // Every row reports progress, unlike the upsert tasks, which report only new
                    // rows.
                    int progress = (i * 100 / jsonArray.length());
                    publishProgress(progress);
                }
                // Returning the non-null data is what onPostExecute reads as success.
                return data;
            }
            catch (Exception e){
                e.printStackTrace();
                // Clearing "hasRun" here is followed by onPostExecute, which runs after
                // doInBackground returns in either case and leaves it as it is.
                SharedPreferences.Editor prefEditor = sharedPref.edit();
                prefEditor.putBoolean("hasRun", false);
                prefEditor.commit();
                e.printStackTrace();

            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressBar.setProgress(progress[0]);
            progressText.setText("Syncing schedule...");


        }
        @Override
        protected void onPostExecute(String result){
            progressText.setText("Synced schedule!");
            super.onPostExecute(result);
            // This sets "hasRun" only when doInBackground stored the schedule, which it tells by
            // returning the data, and stamps lastUpdateDate either way.
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            // A null result, from the catch, stores false; any stored schedule stores true.
            prefEditor.putBoolean("hasRun", result != null);
            prefEditor.commit();
            // The same editor is reused after its first commit, so the second commit writes only
            // the new timestamp.
            prefEditor.putString("lastUpdateDate", getCurrentTimeStamp());
            prefEditor.commit();
            // A channel fallback to the asset has already opened MainActivity and finished this
            // screen; it is opened only once.
            if (isFinishing()) return;
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);

            // close this activity
            finish();
        }

    }

    public void onContinue(){

    }

    /**
     * Whole seconds since the epoch as a decimal string; integer division drops the milliseconds,
     * so 5,999 ms gives "5".
     */
    private String getCurrentTimeStamp(){
        return String.valueOf(System.currentTimeMillis()/1000);
    }

}
