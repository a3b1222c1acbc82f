/*
 * Fills each list row with one ViewRating: its trimmed rating and summary are converted by
 * SettRenderingEngine, then shown together as HTML with the rating in bold, beside the date
 * formatted by AppHandler. A recycled row view is reused, and a new one is inflated only when none
 * is given.
 */
package lk.bhasha.mobitv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.model.ViewRating;
import lk.bhasha.mobitv.util.AppHandler;
import lk.bhasha.sdk.SettRenderingEngine;
import lk.bhasha.sdk.views.TextViewPlus;

public class ProgrameReviewListViewAdapter extends ArrayAdapter<ViewRating> {

    private List<ViewRating> viewRatings;
    private Context mContext;
    SettRenderingEngine sett;
    @SuppressLint("ResourceType")
    public ProgrameReviewListViewAdapter(Context context,  List<ViewRating> objects) {
        // The resource id passed here is not what getView shows, since getView inflates its own
        // row layout.
        super(context, 1, objects);
        viewRatings = objects;
        this.mContext = context;
        sett=new SettRenderingEngine(mContext);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String reviewTitle = "";
        String ReviewDesc = "";
        reviewTitle = sett.getSettString(viewRatings.get(position).getRating().trim());
        ReviewDesc = sett.getSettString(viewRatings.get(position).getSummery().trim());
        View v = convertView;
        LayoutInflater vi;
        vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (v == null) {
            v = vi.inflate(R.layout.component_reviews_view_review_row, null);

        }
        TextViewPlus reviewsTxt = (TextViewPlus) v.findViewById(R.id.lbl_review_row_title);
        TextView reviewDtate = (TextView) v.findViewById(R.id.lbl_review_row_date);
        // For a rating "4" and a summary "Good" the markup is "<b>4</b> Good", so only the rating
        // renders bold.
        reviewsTxt.setText(Html.fromHtml("<b>" + reviewTitle + "</b> " + ReviewDesc));
        reviewDtate.setText(AppHandler.TwentyhrTwelwehrconverterLong(viewRatings.get(position).getDate()));
        return v;
    }
}
