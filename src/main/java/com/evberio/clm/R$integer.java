/*
 * Holds compile-time IDs for integer resources, which callers resolve through
 * Resources.getInteger. Every field shares the type byte 0x0d. The IDs are lookup keys, not the
 * integer values themselves, so the actual durations, counts and limits are read at run time and
 * can differ by configuration.
 */
package com.evberio.clm;

public final class R$integer {
    /**
     * Entries run from 0x0000 to 0x000d in name order. Each is a constant variable that is inlined
     * into the classes that read it.
     */
    public static final int abc_config_activityDefaultDur = 0x7f0d0000;
    public static final int abc_config_activityShortDur = 0x7f0d0001;
    public static final int anim_duration = 0x7f0d0002;
    public static final int cancel_button_image_alpha = 0x7f0d0003;
    public static final int default_circle_indicator_orientation = 0x7f0d0004;
    public static final int default_rect_max = 0x7f0d0005;
    public static final int default_rect_progress = 0x7f0d0006;
    public static final int default_title_indicator_footer_indicator_style = 0x7f0d0007;
    public static final int default_title_indicator_line_position = 0x7f0d0008;
    public static final int default_underline_indicator_fade_delay = 0x7f0d0009;
    public static final int default_underline_indicator_fade_length = 0x7f0d000a;
    public static final int heart_anim_bezier_factor = 0x7f0d000b;
    public static final int max_progress = 0x7f0d000c;
    public static final int status_bar_notification_info_maxnum = 0x7f0d000d;
}
