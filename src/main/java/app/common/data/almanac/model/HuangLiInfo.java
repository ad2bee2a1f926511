package app.common.data.almanac.model;

/**
 * The almanac (黄历) of one day as the detail view shows it.
 */
public class HuangLiInfo {
    public String yi;
    public String ji;
    public String caiShen;
    public String xiShen;
    public String fuShen;
    public String shengMen;
    public String chongSha;
    public String wuXing;
    public String xingXiu;
    public String huangDao;
    public String taiShen;
    public String pengZu;
    public String summary;
}
