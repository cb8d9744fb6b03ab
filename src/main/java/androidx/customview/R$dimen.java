package androidx.customview;

/**
 * Lists 22 dimension resources as int constants for use with Android resource lookups in this
 * package. Every value equals the same-named field in the other five R$dimen classes; for instance
 * notification_subtext_size is 0x7F070164 in each.
 */
public final class R$dimen
{
    /**
     * Being static final ints with literal values, these are inlined into reading classes at their
     * compile time, so a change needs those classes rebuilt.
     */
    public static final int compat_button_inset_horizontal_material = 0x7F070075;
    public static final int compat_button_inset_vertical_material = 0x7F070076;
    public static final int compat_button_padding_horizontal_material = 0x7F070077;
    public static final int compat_button_padding_vertical_material = 0x7F070078;
    public static final int compat_control_corner_material = 0x7F070079;
    public static final int compat_notification_large_icon_max_height = 0x7F07007A;
    public static final int compat_notification_large_icon_max_width = 0x7F07007B;
    /**
     * Numbering skips from 0x7F07007B to 0x7F070158 at this field, so the constants cannot be
     * treated as a single sequence.
     */
    public static final int notification_action_icon_size = 0x7F070158;
    public static final int notification_action_text_size = 0x7F070159;
    public static final int notification_big_circle_margin = 0x7F07015A;
    public static final int notification_content_margin_start = 0x7F07015B;
    public static final int notification_large_icon_height = 0x7F07015C;
    public static final int notification_large_icon_width = 0x7F07015D;
    public static final int notification_main_column_padding_top = 0x7F07015E;
    public static final int notification_media_narrow_margin = 0x7F07015F;
    public static final int notification_right_icon_size = 0x7F070160;
    public static final int notification_right_side_padding_top = 0x7F070161;
    public static final int notification_small_icon_background_padding = 0x7F070162;
    public static final int notification_small_icon_size_as_large = 0x7F070163;
    public static final int notification_subtext_size = 0x7F070164;
    public static final int notification_top_pad = 0x7F070165;
    public static final int notification_top_pad_large_text = 0x7F070166;
}
