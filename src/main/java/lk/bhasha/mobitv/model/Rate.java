package lk.bhasha.mobitv.model;

/**
 * A rating the user gives, sent under the user's account.
 */
public class Rate {
    /**
     * The id of the account the rating is sent under.
     */
    private String userID;

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
