package app.calendar.lunar;

/**
 * Almanac tables of a day or a two-hour period, indexed by its place in the 60 cycle (gan-zhi),
 * its stem (index % 10) or its branch (index % 12).
 */
public final class BelnetorData {

    public static final String[] hourNames = {"子时", "丑时", "寅时", "卯时", "辰时", "巳时", "午时", "未时",
            "申时", "酉时", "戌时", "亥时"};
    /** 财神 by stem pair: 甲乙, 丙丁, 戊己, 庚辛, 壬癸. */
    public static final String[] wealthGods = {"东北", "西南", "正北", "正东", "正南"};
    /** 福神 by stem. */
    public static final String[] fortuneGods = {"正北", "西南", "西北", "东南", "东北", "正北", "西南", "西北", "东南", "东北"};
    /** 喜神 by stem % 5: 甲己, 乙庚, 丙辛, 丁壬, 戊癸. */
    public static final String[] joyGods = {"东北", "西北", "西南", "正南", "东南"};
    /** 生门 by gan-zhi: from 东北 (艮, its home palace) at 甲子, one palace on each day. */
    public static final String[] lifeGates = new String[60];
    /** The twelve gods that rule days and hours in turn; 黄道 are 青龙 明堂 金匮 天德 玉堂 司命. */
    public static final String[] GODS = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武",
            "司命", "勾陈"};
    private static final String YELLOW_PATH_GODS = "110011010010";
    private static final String SHA = "南东北西";

    static {
        String[] palaces = {"东北", "正东", "东南", "正南", "西南", "正西", "西北", "正北"};
        for (int i = 0; i < 60; i++) {
            lifeGates[i] = palaces[i % 8];
        }
    }

    private BelnetorData() {
    }

    /**
     * The god (index in GODS) of a day under its month's branch, or of an hour under its day's
     * branch: 青龙 falls on 子 under 寅 and 申, on 寅 under 卯 and 酉, and so on two branches on.
     */
    public static int getGodIndex(int rulingBranch, int branch) {
        return Math.floorMod(branch - (rulingBranch % 6 * 2 + 8), 12);
    }

    public static boolean isYellowPath(int godIndex) {
        return YELLOW_PATH_GODS.charAt(godIndex) == '1';
    }

    /** 吉 or 凶 for each of the 12 two-hour periods (子 first) of a day, by 黄道 and 黑道 hours. */
    public static String getHourLuck(int dayIndex) {
        StringBuilder luck = new StringBuilder();
        for (int hour = 0; hour < 12; hour++) {
            luck.append(isYellowPath(getGodIndex(dayIndex % 12, hour)) ? "吉" : "凶");
        }
        return luck.toString();
    }

    /** The zodiac clashed by a gan-zhi's branch, e.g. 冲马, or 鼠日冲马 with its own zodiac. */
    public static String getChong(int index, boolean withOwn) {
        String clash = "冲" + LunarCalendarUtils.ZODIACS.charAt((index + 6) % 12);
        return withOwn ? LunarCalendarUtils.ZODIACS.charAt(index % 12) + "日" + clash : clash;
    }

    /** The 煞 direction of a branch: 申子辰 south, 寅午戌 north, 亥卯未 west, 巳酉丑 east. */
    public static String getSha(int index) {
        return "煞" + SHA.charAt(index % 12 % 4);
    }
}
