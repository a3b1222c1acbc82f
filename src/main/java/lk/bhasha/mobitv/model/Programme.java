/*
 * Mutable holder for one programme: ids linking it to a channel and a category, two name strings,
 * rating figures and a few display fields. The seven-argument constructor fills only the ids,
 * names, rating and review count, leaving customRating, rateTile, rateSummery, coverImage and
 * isAvalialbeOnRoopa for their setters. The no-argument constructor leaves every field at its
 * default. Getters and setters copy values straight through without checks.
 */
package lk.bhasha.mobitv.model;

public class Programme {

    private int programmeID;
    private int channelID;
    private int categoryID;
    private String programmeNameSi;
    private String programmeNameEn;
    private double rating;
    /**
     * Held as a double like rating, so review counts arrive and leave as floating-point values.
     */
    private double numberOfReview;
    /**
     * Not set by either constructor, so it reads 0 until setCustomRating is called.
     */
    private int customRating;
    private String rateTile;
    private String rateSummery;
    private String coverImage;
    /**
     * Boxed Boolean, so it stays null, not false, until setIsAvalialbeOnRoopa is called; unboxing
     * its getter result into a boolean before then throws NullPointerException.
     */
    private Boolean isAvalialbeOnRoopa;

    public Programme(int programmeID, int channelID, int categoryID, String programmeNameSi, String programmeNameEn, double rating, double numberOfReview) {
        this.programmeID = programmeID;
        this.channelID = channelID;
        this.categoryID = categoryID;
        this.programmeNameSi = programmeNameSi;
        this.programmeNameEn = programmeNameEn;
        this.rating = rating;
        this.numberOfReview = numberOfReview;
    }

    /**
     * Leaves ints and doubles at 0 and every reference field null, for callers that fill the
     * object through its setters.
     */
    public Programme() {
        
    }

    public int getProgrammeID() {
        return programmeID;
    }

    public void setProgrammeID(int programmeID) {
        this.programmeID = programmeID;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getProgrammeNameSi() {
        return programmeNameSi;
    }

    public void setProgrammeNameSi(String programmeNameSi) {
        this.programmeNameSi = programmeNameSi;
    }

    public String getProgrammeNameEn() {
        return programmeNameEn;
    }

    public void setProgrammeNameEn(String programmeNameEn) {
        this.programmeNameEn = programmeNameEn;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public double getNumberOfReview() {
        return numberOfReview;
    }

    public void setNumberOfReview(double numberOfReview) {
        this.numberOfReview = numberOfReview;
    }

    public int getCustomRating() {
        return customRating;
    }

    public void setCustomRating(int customRating) {
        this.customRating = customRating;
    }

    public String getRateTile() {
        return rateTile;
    }

    public void setRateTile(String rateTile) {
        this.rateTile = rateTile;
    }

    public String getRateSummery() {
        return rateSummery;
    }

    public void setRateSummery(String rateSummery) {
        this.rateSummery = rateSummery;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public Boolean getIsAvalialbeOnRoopa() {
        return isAvalialbeOnRoopa;
    }

    public void setIsAvalialbeOnRoopa(Boolean isAvalialbeOnRoopa) {
        this.isAvalialbeOnRoopa = isAvalialbeOnRoopa;
    }

}
