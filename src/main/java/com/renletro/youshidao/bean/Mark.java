/*
 * Plain holder for a tag with no JSON constructor: fields start at 0 and null and are filled only
 * through the setters.
 */
package com.renletro.youshidao.bean;

/**
 * A question tag: id, name and use count.
 */
public class Mark {
    private int id;
    private String name;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
