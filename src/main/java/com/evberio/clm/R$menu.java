/*
 * Holds menu resource IDs, numbered consecutively in name order from 0x7f0e0000 to 0x7f0e0004.
 */
package com.evberio.clm;

public final class R$menu {
   public static final int activity_main=0x7f0e0000;
   public static final int course_detail_menu=0x7f0e0001;
   public static final int topic_all_menu=0x7f0e0002;
   public static final int topic_delete_menu=0x7f0e0003;
   public static final int topic_stick_menu=0x7f0e0004;
 
}
