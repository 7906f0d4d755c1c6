/*
 * Single callback, toMoreListener, with no arguments or result, for the implementer to handle.
 */
package com.renletro.youshidao.listener;

public interface MoreCourseListener {
    void toMoreListener();
}
