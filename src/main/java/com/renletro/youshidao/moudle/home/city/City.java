package com.renletro.youshidao.moudle.home.city;

/**
 * A row of the city list: a letter heading (type 0) or a city (type 1), with its text.
 */
public class City {
    private String title;
    private int type;

    public City(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
