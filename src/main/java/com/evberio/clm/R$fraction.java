/*
 * Holds two compile-time IDs for fraction resources, which share the type byte 0x0b.
 */
package com.evberio.clm;

public final class R$fraction {
    public static final int login_img_margin_bottom = 0x7f0b0000;
    public static final int login_img_margin_top = 0x7f0b0001;
}
