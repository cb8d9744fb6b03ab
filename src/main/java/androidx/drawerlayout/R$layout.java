package androidx.drawerlayout;

/**
 * Holds six layout resource IDs as int constants, each matching its same-named field elsewhere,
 * e.g. notification_action_tombstone at 0x7F0D0069.
 */
public final class R$layout
{
    public static final int notification_action = 0x7F0D0068;
    public static final int notification_action_tombstone = 0x7F0D0069;
    public static final int notification_template_custom_big = 0x7F0D0070;
    public static final int notification_template_icon_group = 0x7F0D0071;
    public static final int notification_template_part_chronometer = 0x7F0D0075;
    public static final int notification_template_part_time = 0x7F0D0076;
}
