package app.common.lunar;

import java.util.Calendar;

import app.calendar.lunar.BelnetorData;
import app.calendar.lunar.LunarCalendarUtils;

/**
 * Almanac texts of a day, from its place in the 60 cycle (gan-zhi index) and its month's.
 */
public final class LunarFormatUtils {

    /** 纳音, one for each pair of the 60 cycle. */
    private static final String[] NA_YIN = ("海中金,炉中火,大林木,路旁土,剑锋金,山头火,涧下水,城头土,白蜡金,杨柳木,泉中水,屋上土,"
            + "霹雳火,松柏木,长流水,沙中金,山下火,平地木,壁上土,金箔金,覆灯火,天河水,大驿土,钗钏金,桑柘木,大溪水,沙中土,天上火,"
            + "石榴木,大海水").split(",");
    /** 建除十二神, from 建 (the day's branch equal to the month's). */
    private static final String JIAN_CHU = "建除满平定执破危成收开闭";
    /** 二十八宿 with its luck; 角 falls on a Thursday. */
    private static final String[] XIU = ("角木蛟-吉,亢金龙-凶,氐土貉-凶,房日兔-吉,心月狐-凶,尾火虎-吉,箕水豹-吉,斗木獬-吉,"
            + "牛金牛-凶,女土蝠-凶,虚日鼠-凶,危月燕-凶,室火猪-吉,壁水獝-吉,奎木狼-凶,娄金狗-吉,胃土彘-吉,昴日鸡-凶,毕月乌-吉,"
            + "觜火猴-凶,参水猿-吉,井木犴-吉,鬼金羊-凶,柳土獐-凶,星日马-凶,张月鹿-吉,翼火蛇-凶,轸水蚓-吉").split(",");
    /** 胎神占方 by gan-zhi. */
    private static final String[] TAI_SHEN = ("占门碓外东南,碓磨厕外东南,厨灶炉外正南,仓库门外正南,房床栖外正南,占门床外正南,"
            + "占碓磨外正南,厨灶厕外西南,仓库炉外西南,房床门外西南,占门栖外西南,碓磨床外西南,厨灶碓外西南,仓库厕外正西,房床炉外正西,"
            + "占大门外正西,碓磨栖外正西,厨灶床外正西,仓库碓外西北,房床厕外西北,占门炉外西北,碓磨门外西北,厨灶栖外西北,仓库床外西北,"
            + "房床碓外正北,占门厕外正北,碓磨炉外正北,厨灶门外正北,仓库栖外正北,占房床房内北,占门碓房内北,碓磨厕房内北,厨灶炉房内北,"
            + "仓库门房内北,房床栖房内中,占门床房内中,占碓磨房内南,厨灶厕房内南,仓库炉房内南,房床门房内西,占门栖房内东,碓磨床房内东,"
            + "厨灶碓房内东,仓库厕房内东,房床炉房内中,占大门外东北,碓磨栖外东北,厨灶床外东北,仓库碓外东北,房床厕外东北,占门炉外东北,"
            + "碓磨门外正东,厨灶栖外正东,仓库床外正东,房床碓外正东,占门厕外正东,碓磨炉外东南,厨灶门外东南,仓库栖外东南,占房床外东南")
            .split(",");
    /** 彭祖百忌 of the stems, then of the branches. */
    private static final String[] PENG_ZU_STEMS = ("甲不开仓财物耗散,乙不栽植千株不长,丙不修灶必见灾殃,丁不剃头头必生疮,"
            + "戊不受田田主不祥,己不破券二比并亡,庚不经络织机虚张,辛不合酱主人不尝,壬不泱水更难提防,癸不词讼理弱敌强").split(",");
    private static final String[] PENG_ZU_BRANCHES = ("子不问卜自惹祸殃,丑不冠带主不还乡,寅不祭祀神鬼不尝,卯不穿井水泉不香,"
            + "辰不哭泣必主重丧,巳不远行财物伏藏,午不苫盖屋主更张,未不服药毒气入肠,申不安床鬼祟入房,酉不会客醉坐颠狂,"
            + "戌不吃犬作怪上床,亥不嫁娶不利新郎").split(",");

    private LunarFormatUtils() {
    }

    /** The day's 纳音 and its 建除 officer under the lunar month (正月 is the 寅 month), e.g. 海中金 闭执位. */
    public static String getWuxing(int lunarMonth, int dayIndex) {
        int officer = Math.floorMod(dayIndex % 12 - (lunarMonth + 1), 12);
        return NA_YIN[dayIndex % 60 / 2] + " " + JIAN_CHU.charAt(officer) + "执位";
    }

    /** The day's lunar mansion and its luck, e.g. 角木蛟-吉. */
    public static String getXingXiu(Calendar calendar) {
        long day = LunarCalendarUtils.epochDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        return XIU[(int) Math.floorMod(day + 7, 28)];
    }

    /** The god that rules the day under its month, e.g. 青龙. */
    public static String getHuangDao(int monthIndex, int dayIndex) {
        return BelnetorData.GODS[BelnetorData.getGodIndex(monthIndex % 12, dayIndex % 12)];
    }

    /** 黄道 or 黑道. */
    public static String getDayType(int monthIndex, int dayIndex) {
        return BelnetorData.isYellowPath(BelnetorData.getGodIndex(monthIndex % 12, dayIndex % 12)) ? "黄道" : "黑道";
    }

    /** 吉 on a 黄道 day, else 凶. */
    public static String getDayLabel(int monthIndex, int dayIndex) {
        return BelnetorData.isYellowPath(BelnetorData.getGodIndex(monthIndex % 12, dayIndex % 12)) ? "吉" : "凶";
    }

    public static String getTaiShen(int dayIndex) {
        return TAI_SHEN[dayIndex % 60];
    }

    public static String getPengZu(int dayIndex) {
        return PENG_ZU_STEMS[dayIndex % 10] + " " + PENG_ZU_BRANCHES[dayIndex % 12];
    }
}
