/*
 * Binds one Programme_Schedule per row and reuses recycled rows. The reminder switch writes its
 * new state in two places. It goes to the database as a Schedule carrying only the schedule id and
 * status, through DatabaseHandler.updateStatus. It also goes to the in-memory programme, so a
 * rebound row shows the value just set.
 */
package lk.bhasha.mobitv.adapter;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.model.Programme_Schedule;
import lk.bhasha.mobitv.model.Schedule;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.mobitv.util.DatabaseHandler;
import lk.bhasha.sdk.SettRenderingEngine;

/**
 * A row per programme of one day: its start time, its name in the chosen language and a reminder
 * switch whose state is stored with the schedule row.
 */
public class WeeklyScheduleAdapter extends ArrayAdapter<Programme_Schedule> {

    private final Activity activity;
    private final int resource;
    private final SettRenderingEngine sett;

    public WeeklyScheduleAdapter(Activity activity, int resource, List<Programme_Schedule> programmes, ListView listView) {
        super(activity, resource, programmes);
        this.activity = activity;
        this.resource = resource;
        sett = new SettRenderingEngine(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(resource, parent, false);
        // The start time must have at least 16 characters, because characters 11 to 15, for
        // example "14:30", are what the converter receives.
        final Programme_Schedule programme = getItem(position);

        // Start times are "yyyy-MM-dd HH:mm:ss"; the row shows the hour and minute in 12-hour form.
        ((TextView) row.findViewById(R.id.txtStartTime)).setText(
                AppHandler.TwentyhrTwelwehrconverter(programme.getProgrameStratTime().substring(11, 16)));

        // Read on every bind; only "2" selects the English name, and any other stored value
        // selects the Sinhala one. The name passes through the SDK's SettRenderingEngine before
        // display.
        boolean english = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("applicationLanguage", "1").equals("2");
        ((TextView) row.findViewById(R.id.txtProgramName)).setText(
                sett.getSettString(english ? programme.getProgrammeNameEn() : programme.getProgrammeNameSi()));

        CompoundButton remind = (CompoundButton) row.findViewById(R.id.switchRemind);
        // A recycled row still carries the listener of the programme it showed before. Without
        // removing it, setChecked would fire that listener and write this row's status to the
        // other programme's schedule id.
        remind.setOnCheckedChangeListener(null);
        remind.setChecked(programme.getRemindStatus());
        remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                Schedule schedule = new Schedule();
                schedule.set_id(programme.getScheduleID());
                schedule.setRemindStatus(isChecked);
                DatabaseHandler.getInstance(activity).updateStatus(schedule);
                programme.setRemindStatus(isChecked);
            }
        });
        return row;
    }
}
