/*
 * Background thread with its own message loop; it starts in the constructor so getLooper() can be
 * handed to a Handler right away, and it keeps the app object for callers.
 */
package com.renletro.youshidao.thread;

import android.os.HandlerThread;

import com.renletro.youshidao.global.ChuYouApp;

/**
 * 后台工作线程：创建即启动，getLooper() 给 Handler 用，quit() 结束。
 */
public class Worker extends HandlerThread {
    private final ChuYouApp app;

    public Worker(ChuYouApp app, String name) {
        super(name);
        this.app = app;
        start();
    }

    public ChuYouApp getApp() {
        return app;
    }
}
