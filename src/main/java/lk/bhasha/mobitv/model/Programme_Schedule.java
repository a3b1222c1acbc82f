/*
 * Mutable holder that joins a programme's details (ids, names, rating, review count, cover image,
 * availability flag) with one schedule slot's id, start and end time, day, description and
 * reminder flag in a single object. There is only the implicit no-argument constructor, so every
 * field starts at its default (0, 0.0 or null) and is filled through its setter. Each getter
 * returns the stored value unchanged.
 */
package lk.bhasha.mobitv.model;

public class Programme_Schedule {

    private int programmeID;
    /**
     * Kept apart from programmeID, and nothing here ties the two together, so objects with the
     * same programmeID may carry different scheduleID values.
     */
    private int scheduleID;
    private int channelID;
    private int categoryID;
    private String programmeNameSi;
    private String programmeNameEn;
    private double rating;
    private double numberOfReview;
    /**
     * The start time, end time and day are kept as raw strings with no parsing or format check, so
     * comparing or sorting them orders by text, not by time.
     */
    private String programeStratTime;
    private String programeEndTime;
    private String programeDay;
    private String description;
    /**
     * Boxed Boolean, like isAvailableOnRoopa, so an unset value is null; unboxing it before
     * setRemindStatus runs throws NullPointerException.
     */
    private Boolean remindStatus;
    private String coverImage;
    /**
     * Its accessors, getIsAvailableOnRoopa and setIsAvailableOnRoopa, are spelled differently from
     * Programme's getIsAvalialbeOnRoopa and setIsAvalialbeOnRoopa, so copying the flag between the
     * two classes needs each call named separately.
     */
    private Boolean isAvailableOnRoopa;

    public int getProgrammeID() {
        return programmeID;
    }

    public void setProgrammeID(int programmeID) {
        this.programmeID = programmeID;
    }

    public int getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(int scheduleID) {
        this.scheduleID = scheduleID;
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

    public String getProgrameStratTime() {
        return programeStratTime;
    }

    public void setProgrameStratTime(String programeStratTime) {
        this.programeStratTime = programeStratTime;
    }

    public String getProgrameEndTime() {
        return programeEndTime;
    }

    public void setProgrameEndTime(String programeEndTime) {
        this.programeEndTime = programeEndTime;
    }

    public String getProgrameDay() {
        return programeDay;
    }

    public void setProgrameDay(String programeDay) {
        this.programeDay = programeDay;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(Boolean remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public Boolean getIsAvailableOnRoopa() {
        return isAvailableOnRoopa;
    }

    public void setIsAvailableOnRoopa(Boolean isAvailableOnRoopa) {
        this.isAvailableOnRoopa = isAvailableOnRoopa;
    }

}
