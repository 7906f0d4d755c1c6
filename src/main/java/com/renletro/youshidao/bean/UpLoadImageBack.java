package com.renletro.youshidao.bean;

import java.io.Serializable;

/**
 * An image upload: the file path and type sent, and the server's answer (backString) with its
 * result type.
 */
public class UpLoadImageBack implements Serializable {
    private static final long serialVersionUID = 1L;
    private String path;
    private int type;
    private String backString;

    public UpLoadImageBack() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBackString() {
        return backString;
    }

    public void setBackString(String backString) {
        this.backString = backString;
    }
}
