/*
 * Pairs an int cscId with a name; the constructor sets both, and the setters can change either one
 * later.
 */
package cn.beldator.bean.near;

public class Eat {
    private int cscId;
    private String name;

    public Eat(int cscId, String name) {
        this.cscId = cscId;
        this.name = name;
    }

    public int getCscId() {
        return cscId;
    }

    public void setCscId(int cscId) {
        this.cscId = cscId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
