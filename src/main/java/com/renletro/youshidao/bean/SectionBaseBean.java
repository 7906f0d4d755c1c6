package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Common base of the things a comment or purchase can be about (Courses, OfflineCourse).
 */
public class SectionBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public SectionBaseBean() {
    }

    /**
     * A missing object (null) is invalid data.
     */
    public SectionBaseBean(JSONObject json) throws DataInvalidException {
        if (json == null) {
            throw new DataInvalidException("数据为空");
        }
    }
}
