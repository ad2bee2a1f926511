package app.calendar.velberen.model;

/**
 * One two-hour period of a day on the hours screen.
 */
public class VelberenItem {
    /** 子时 .. 亥时. */
    public String hourName;
    /** A 吉 (yellow path) period. */
    public boolean lucky;
    /** The period's gan-zhi, e.g. 甲子时. */
    public String ganZhiHour;
    /** Clash and sha, e.g. 冲马煞南. */
    public String chongSha;
    public String yi;
    public String ji;
    /** 财神, 福神, 生门 and 喜神 directions. */
    public String godDirections;
}
