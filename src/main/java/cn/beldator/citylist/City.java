package cn.beldator.citylist;

/**
 * A city of the picker: its name, the pinyin the list is sorted and grouped by, and its id.
 */
public class City {
    private String name;
    private String pinyin;
    private String cid;

    public City() {
    }

    public City(String name, String pinyin, String cid) {
        this.name = name;
        this.pinyin = pinyin;
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCid() {
        return cid;
    }
}
