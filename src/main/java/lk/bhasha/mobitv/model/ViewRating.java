package lk.bhasha.mobitv.model;

/**
 * One review of a programme: its rating, summary and date ("yyyy-MM-dd hh:mm:ss").
 */
public class ViewRating {
    private String rating;
    private String summery;
    private String date;

    /**
     * The values are stored as given; nothing here parses the rating or the date.
     */
    public ViewRating(String rating, String summery, String date) {
        this.rating = rating;
        this.summery = summery;
        this.date = date;
    }

    public String getRating() {
        return rating;
    }

    public String getSummery() {
        return summery;
    }

    public String getDate() {
        return date;
    }
}
