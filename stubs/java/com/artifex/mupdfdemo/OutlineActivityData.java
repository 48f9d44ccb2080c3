// Stand-in for MuPDF's OutlineActivityData: the outline state kept between documents; this viewer
// shows no outline, so it only holds what is set.
package com.artifex.mupdfdemo;

public class OutlineActivityData {

    private static OutlineActivityData singleton;

    public static void set(OutlineActivityData data) {
        singleton = data;
    }
}
