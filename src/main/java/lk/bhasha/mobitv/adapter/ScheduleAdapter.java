/*
 * Builds one list row per channel id, showing the channel icon and the programme on now, the one
 * next and the one after, with their start times. For each row getView asks nowShowing for the
 * latest programme of today that has started by the current Colombo time. It then passes that
 * programme's schedule id to DatabaseHandler.nowShowingChannel to get the three entries to show.
 * Names follow the "applicationLanguage" preference, with SettRenderingEngine converting the
 * getProgrammeNameSi text, and start times pass through gettime and AppHandler's 12-hour
 * converter. nowShowing keeps its result in the shared nowShowing list, so callers must read that
 * list's last element.
 */
package lk.bhasha.mobitv.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.model.Programme_Schedule;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.mobitv.util.DatabaseHandler;
import lk.bhasha.sdk.SettRenderingEngine;

public class ScheduleAdapter extends ArrayAdapter<Integer> {

    private Context context;
    private List<Integer> channels;

    private DatabaseHandler db;

    private SettRenderingEngine sett;

    /**
     * Scratch value for the nowShowing scan; it is reset to null at the start of each call.
     */
    private Programme_Schedule tempChannelDetails;
    /**
     * Gains one element per nowShowing call and is not cleared here, so it grows with every row
     * bound; only its last element belongs to the latest call.
     */
    private ArrayList<Programme_Schedule> nowShowing = new ArrayList<>();


    public ScheduleAdapter(Context context, int resource, int textViewResourceId,List<Integer> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        channels = objects;
        sett = new SettRenderingEngine(this.context);
        db = DatabaseHandler.getInstance(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;


        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_schedule, parent,false);
        }
        // Rows for a null id are returned as they are, without binding.
        if(channels.get(position) != null){

            ImageView iv = (ImageView)v.findViewById(R.id.channelIcon);
            iv.setImageResource(R.drawable.rupavahini);

            List<Programme_Schedule> cList = nowShowing(channels.get(position), AppHandler.getDay());
            List<Programme_Schedule> nowNextThen = null;
            try {
                // Takes the element this call just appended. When no programme has started yet it
                // is null, so getScheduleID throws and the catch leaves nowNextThen null. The
                // fields below then stay blank after the reset.
                nowNextThen = db.nowShowingChannel(cList.get(cList.size() - 1).getScheduleID(),AppHandler.getDay());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            TextView Now=(TextView) v.findViewById(R.id.txtNowShowingNowLoc);
            TextView Next=(TextView) v.findViewById(R.id.txtNowShowingNextLoc);
            TextView Then=(TextView) v.findViewById(R.id.txtNowShowingThenLoc);

            TextView NowTime = (TextView)v.findViewById(R.id.txtNowShowingNowTime);
            TextView NextTime = (TextView)v.findViewById(R.id.txtNowShowingNextTime);
            TextView ThenTime = (TextView)v.findViewById(R.id.txtNowShowingThenTime);

            // A recycled row keeps nothing of the channel it showed before.
            Now.setText(""); Next.setText(""); Then.setText("");
            NowTime.setText(""); NextTime.setText(""); ThenTime.setText("");
            // The selected state lets these text views scroll as a marquee when the layout enables
            // it.
            Now.setSelected(true);
            Next.setSelected(true);
            Then.setSelected(true);
            int iconID = AppHandler.getChannelIcon(channels.get(position));

            iv.setImageResource(iconID);
            SharedPreferences SP= PreferenceManager.getDefaultSharedPreferences(context);
            String language = SP.getString("applicationLanguage", "1");

            // Any failure, such as fewer than three entries, stops binding at that point. With two
            // entries in the English branch, the Now and Next names are set, the Then name fails,
            // and all three times stay blank.
            try{
                if(language.equals("2")){
                    Now.setText(Html.fromHtml("<b>"+nowNextThen.get(0).getProgrammeNameEn()+"</b>"));
                    Next.setText(nowNextThen.get(1).getProgrammeNameEn());
                    Then.setText(nowNextThen.get(2).getProgrammeNameEn());

                    // gettime shifts each start time to the device time zone before AppHandler
                    // converts it to 12-hour form.
                    NextTime.setText(AppHandler.TwentyhrTwelwehrconverter(gettime(nowNextThen.get(1).getProgrameStratTime())));
                    NowTime.setText(AppHandler.TwentyhrTwelwehrconverter(gettime(nowNextThen.get(0).getProgrameStratTime())));
                    ThenTime.setText(AppHandler.TwentyhrTwelwehrconverter(gettime(nowNextThen.get(2).getProgrameStratTime())));

                }else{
                    Now.setText(Html.fromHtml("<b>"+sett.getSettString(nowNextThen.get(0).getProgrammeNameSi())+"</b>"));
                    Next.setText(sett.getSettString(nowNextThen.get(1).getProgrammeNameSi()));
                    Then.setText(sett.getSettString(nowNextThen.get(2).getProgrammeNameSi()));

                    NextTime.setText(AppHandler.TwentyhrTwelwehrconverter(gettime(nowNextThen.get(1).getProgrameStratTime())));
                    NowTime.setText(AppHandler.TwentyhrTwelwehrconverter(gettime(nowNextThen.get(0).getProgrameStratTime())));
                    ThenTime.setText(AppHandler.TwentyhrTwelwehrconverter(gettime(nowNextThen.get(2).getProgrameStratTime())));
                }
            }catch (Exception ex){
                ex.printStackTrace();

            }
        }
        return v;
    }

    //for display the the programe start time
    public String gettime(String Time){
        int hrs = 0;
        int mnts = 0;
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        sourceFormat.setTimeZone(TimeZone.getTimeZone("Asia/Colombo"));
        try {

            Date parsed = sourceFormat.parse(Time);

            TimeZone tz = TimeZone.getDefault();
            SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
            destFormat.setTimeZone(tz);

            String result = destFormat.format(parsed);
            String time = result.split(" ")[1];
            String hrss = time.split(":")[0];
            String minits = time.split(":")[1];
            hrs =Integer.valueOf(hrss);
            mnts =Integer.valueOf(minits);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("Error",e.getMessage());
        }

        String mntss=String.format("%02d", mnts);
        String hrss=String.format("%02d", hrs);
        return (hrss+":"+mntss);
    }

    //FIND THE NOW SHOWING PROGRAMME OF A CHANNEL
    public List<Programme_Schedule> nowShowing(int id,String Day){
        int min=0;
        int hours=0;
        Calendar c = Calendar.getInstance();
        try{
            SimpleDateFormat sourceFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",Locale.ENGLISH);
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date parsed = sourceFormat.parse(c.getTime().toString());

            TimeZone tz = TimeZone.getTimeZone("Asia/Colombo");
            SimpleDateFormat destFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",Locale.ENGLISH);
            destFormat.setTimeZone(tz);

            String result = destFormat.format(parsed);
            String time = result.split(" ")[3];
            String hrs = time.split(":")[0];
            String minits = time.split(":")[1];
            hours =Integer.valueOf(hrs);
            min =Integer.valueOf(minits);
        }
        catch (Exception e){}



        // Minutes since midnight, e.g. 14:05 gives 845.
        int CurrTime=(hours*60)+min;

        tempChannelDetails=null;

        // Start times are parsed in the device zone and read back in the same zone, so their clock
        // hour and minute pass through unchanged. The loop keeps the last programme, in database
        // order, whose start is at or before now. With starts at 06:00, 12:30 and 15:00 (360, 750,
        // 900) and now at 845, the one at 12:30 is kept. An unparseable start leaves cal at the
        // current device time.
        for (Programme_Schedule cd : db.nowShowing(Day,id)) {
            Calendar cal = Calendar.getInstance();
            String startTime=cd.getProgrameStratTime();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                cal.setTime(dateFormat.parse(startTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int hrs = cal.get(Calendar.HOUR_OF_DAY);
            int mnts = cal.get(Calendar.MINUTE);
            int progTime=hrs*60+mnts;

            if(progTime<=CurrTime){
                tempChannelDetails=cd;
            }
        }

        // If no programme of this channel has started yet, null is added.
        nowShowing.add(tempChannelDetails);

        return nowShowing;

    }
}
