/*
 * Mutable holder for one schedule slot that links a channel and a programme to a start time, end
 * time, day, description and reminder flag. The seven-argument constructor fills every field
 * except _ID, which stays 0 until set_id is called. The no-argument constructor leaves all fields
 * at their defaults. The fields are package-private, so classes in this package can read and write
 * them directly without the accessors.
 */
package lk.bhasha.mobitv.model;

public class Schedule {

    int _ID;
    int channelID;
    int programmeID;
    String programeStratTime;
    String programeEndTime;
    String programeDay;
    String description;
    Boolean remindStatus;

    public Schedule(int channelid, int programme_id, String programeStratTime, String programeEndTime, String programeDay, String description, Boolean remindStatus) {
        this.channelID = channelid;
        this.programmeID = programme_id;
        this.programeStratTime = programeStratTime;
        this.programeEndTime = programeEndTime;
        this.programeDay = programeDay;
        this.description = description;
        this.remindStatus = remindStatus;
    }

    public Schedule() {

    }

    public int get_id() {
        return _ID;
    }

    public void set_id(int _id) {
        this._ID = _id;
    }

    /**
     * The accessor names here (getChannelid, getProgramme_id, get_id) do not match the field names
     * channelID, programmeID and _ID, so tools that derive property names from getters see the
     * accessor names rather than the field names.
     */
    public int getChannelid() {
        return channelID;
    }

    public void setChannelid(int channelid) {
        this.channelID = channelid;
    }

    public int getProgramme_id() {
        return programmeID;
    }

    public void setProgramme_id(int programme_id) {
        this.programmeID = programme_id;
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

}
