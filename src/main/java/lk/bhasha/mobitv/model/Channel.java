/*
 * Plain mutable holder for one channel record: each field is private and reached only through a
 * matching getter and setter that store and return the value unchanged, with no checks, so nulls
 * and any int value pass straight through.
 */
package lk.bhasha.mobitv.model;

public class Channel {
    /**
     * Starts at 0 until setChannelID runs; the capitalised field name lets that setter assign it
     * without this, since its parameter differs only in case.
     */
    private int ChannelID;
    private String cNameEn;
    private String cNameSi;
    private String Default;
    private String rtsp;
    private String m3u8;
    private String flash;
    /**
     * Plain int, so an order that was never set reads as 0 rather than null.
     */
    private int order;
    private String icon;

    public int getChannelID() {
        return ChannelID;
    }

    public void setChannelID(int channelID) {
        ChannelID = channelID;
    }

    public String getcNameEn() {
        return cNameEn;
    }

    public void setcNameEn(String cNameEn) {
        this.cNameEn = cNameEn;
    }

    public String getcNameSi() {
        return cNameSi;
    }

    public void setcNameSi(String cNameSi) {
        this.cNameSi = cNameSi;
    }

    public String getDefault() {
        return Default;
    }

    public void setDefault(String aDefault) {
        Default = aDefault;
    }

    public String getRtsp() {
        return rtsp;
    }

    public void setRtsp(String rtsp) {
        this.rtsp = rtsp;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getFlash() {
        return flash;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
