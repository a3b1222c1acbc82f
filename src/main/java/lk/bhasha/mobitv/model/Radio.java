/*
 * Holds one station's data with a getter and a setter per field, none of which check or convert
 * values, so nulls pass through unchanged. isPlaying starts false on every new instance and
 * changes only through setIsPlaying, so a station reads as playing only after something marks it.
 */
package lk.bhasha.mobitv.model;

/**
 * One radio station; isPlaying is the flag the radio list and the notification buttons share.
 */
public class Radio {
    private int id;
    private String nameSi;
    private String nameEn;
    private String link;
    private String icon;
    private boolean isPlaying;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameSi() {
        return nameSi;
    }

    public void setNameSi(String nameSi) {
        this.nameSi = nameSi;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
