/*
 * Serializable wrapper that stores the given list of Evalue by reference.
 */
package cn.beldator.bean;

import java.io.Serializable;
import java.util.List;

public class Evaluatebeen implements Serializable {
    /**
     * Serialization also needs the list implementation itself to be serializable.
     */
    List<Evalue> list;

    public Evaluatebeen(List<Evalue> list) {
        super();
        this.list = list;
    }

    public List<Evalue> getList() {
        return list;
    }

    public void setList(List<Evalue> list) {
        this.list = list;
    }
}
