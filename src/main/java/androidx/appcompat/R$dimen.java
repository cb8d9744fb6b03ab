/*
 * Holds named int identifiers for dimension entries as public static final fields, one per name,
 * so other code can refer to an entry by name instead of by the raw number. Most fields are
 * initialized inline with a literal, which makes them compile-time constants. Twelve fields are
 * declared blank and get their numbers in the static initializer, so other classes read those at
 * run time. Within each run of names the values rise by one, and the static block supplies exactly
 * the numbers that the inline declarations skip inside those runs.
 */
package androidx.appcompat;

/**
 * Being final with only static members, the class acts purely as a namespace for the identifiers
 * and cannot be subclassed.
 */
public final class R$dimen {

    /**
     * Inline-initialized fields like this one are constant variables, so the Java compiler copies
     * 2131165185 into every class that references it. A changed number here only reaches those
     * callers once they are recompiled as well.
     */
    public static final int abc_action_bar_content_inset_material = 2131165185;
    public static final int abc_action_bar_content_inset_with_nav = 2131165186;
    public static final int abc_action_bar_default_height_material = 2131165187;
    public static final int abc_action_bar_default_padding_end_material = 2131165188;
    public static final int abc_action_bar_default_padding_start_material = 2131165189;
    public static final int abc_action_bar_elevation_material = 2131165190;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;
    /**
     * This field is a blank final, assigned 2131165194 once in the static block below. Because it
     * is not a constant expression, callers read it at run time, and that read triggers
     * initialization of this class. It also cannot serve as a switch case label or an annotation
     * value.
     */
    public static final int abc_action_bar_stacked_max_height;
    /**
     * This field takes 2131165195 from the static block. Together with the field above, it fills
     * the two-number gap between 2131165193 (overflow padding start) and 2131165196 (subtitle
     * bottom margin).
     */
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_alert_dialog_button_dimen = 2131165202;
    public static final int abc_button_inset_horizontal_material = 2131165203;
    public static final int abc_button_inset_vertical_material = 2131165204;
    public static final int abc_button_padding_horizontal_material = 2131165205;
    public static final int abc_button_padding_vertical_material = 2131165206;
    /**
     * This blank pair receives 2131165207 and 2131165208, which fall between the button padding
     * entry ending at 2131165206 and the control corner entry at 2131165209.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165209;
    public static final int abc_control_inset_material = 2131165210;
    public static final int abc_control_padding_material = 2131165211;
    public static final int abc_dialog_corner_radius_material = 2131165212;
    public static final int abc_dialog_fixed_height_major = 2131165213;
    public static final int abc_dialog_fixed_height_minor = 2131165214;
    public static final int abc_dialog_fixed_width_major = 2131165215;
    public static final int abc_dialog_fixed_width_minor = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title = 2131165218;
    public static final int abc_dialog_min_width_major = 2131165219;
    public static final int abc_dialog_min_width_minor = 2131165220;
    public static final int abc_dialog_padding_material = 2131165221;
    public static final int abc_dialog_padding_top_material = 2131165222;
    public static final int abc_dialog_title_divider_material = 2131165223;
    public static final int abc_disabled_alpha_material_dark = 2131165224;
    public static final int abc_disabled_alpha_material_light = 2131165225;
    /**
     * This blank pair is assigned 2131165226 and 2131165227, while the right padding entry that
     * follows keeps its inline 2131165228.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165228;
    public static final int abc_edit_text_inset_bottom_material = 2131165229;
    public static final int abc_edit_text_inset_horizontal_material = 2131165230;
    public static final int abc_edit_text_inset_top_material = 2131165231;
    public static final int abc_floating_window_z = 2131165232;
    public static final int abc_list_item_height_large_material = 2131165233;
    public static final int abc_list_item_height_material = 2131165234;
    public static final int abc_list_item_height_small_material = 2131165235;
    public static final int abc_list_item_padding_horizontal_material = 2131165236;
    public static final int abc_panel_menu_list_width = 2131165237;
    public static final int abc_progress_bar_height_material = 2131165238;
    /**
     * This blank pair is given 2131165239 and 2131165240, between the progress bar entry at
     * 2131165238 and the seekbar background entry at 2131165241.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165241;
    public static final int abc_seekbar_track_progress_height_material = 2131165242;
    public static final int abc_select_dialog_padding_start_material = 2131165243;
    public static final int abc_switch_padding = 2131165244;
    public static final int abc_text_size_body_1_material = 2131165245;
    public static final int abc_text_size_body_2_material = 2131165246;
    public static final int abc_text_size_button_material = 2131165247;
    public static final int abc_text_size_caption_material = 2131165248;
    public static final int abc_text_size_display_1_material = 2131165249;
    public static final int abc_text_size_display_2_material = 2131165250;
    public static final int abc_text_size_display_3_material = 2131165251;
    public static final int abc_text_size_display_4_material = 2131165252;
    public static final int abc_text_size_headline_material = 2131165253;
    public static final int abc_text_size_large_material = 2131165254;
    public static final int abc_text_size_medium_material = 2131165255;
    public static final int abc_text_size_menu_header_material = 2131165256;
    public static final int abc_text_size_menu_material = 2131165257;
    public static final int abc_text_size_small_material = 2131165258;
    public static final int abc_text_size_subhead_material = 2131165259;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165260;
    public static final int abc_text_size_title_material = 2131165261;
    public static final int abc_text_size_title_material_toolbar = 2131165262;
    /**
     * The numbering jumps here: the previous entry holds 2131165262 and this one holds 2131165301.
     * No field in the class holds any of the 38 values from 2131165263 through 2131165300.
     */
    public static final int compat_button_inset_horizontal_material = 2131165301;
    public static final int compat_button_inset_vertical_material = 2131165302;
    public static final int compat_button_padding_horizontal_material = 2131165303;
    public static final int compat_button_padding_vertical_material = 2131165304;
    public static final int compat_control_corner_material = 2131165305;
    public static final int compat_notification_large_icon_max_height = 2131165306;
    public static final int compat_notification_large_icon_max_width = 2131165307;
    /**
     * The numbering jumps again, from 2131165307 to 2131165359. It does so likewise before the
     * highlight entries (2131165397), the notification entries (2131165528) and the tooltip
     * entries (2131165579).
     */
    public static final int disabled_alpha_material_dark = 2131165359;
    public static final int disabled_alpha_material_light = 2131165360;
    public static final int highlight_alpha_material_colored = 2131165397;
    public static final int highlight_alpha_material_dark = 2131165398;
    public static final int highlight_alpha_material_light = 2131165399;
    public static final int hint_alpha_material_dark = 2131165400;
    public static final int hint_alpha_material_light = 2131165401;
    public static final int hint_pressed_alpha_material_dark = 2131165402;
    public static final int hint_pressed_alpha_material_light = 2131165403;
    public static final int notification_action_icon_size = 2131165528;
    public static final int notification_action_text_size = 2131165529;
    public static final int notification_big_circle_margin = 2131165530;
    public static final int notification_content_margin_start = 2131165531;
    public static final int notification_large_icon_height = 2131165532;
    public static final int notification_large_icon_width = 2131165533;
    public static final int notification_main_column_padding_top = 2131165534;
    public static final int notification_media_narrow_margin = 2131165535;
    public static final int notification_right_icon_size = 2131165536;
    public static final int notification_right_side_padding_top = 2131165537;
    public static final int notification_small_icon_background_padding = 2131165538;
    public static final int notification_small_icon_size_as_large = 2131165539;
    public static final int notification_subtext_size = 2131165540;
    public static final int notification_top_pad = 2131165541;
    public static final int notification_top_pad_large_text = 2131165542;
    public static final int tooltip_corner_radius = 2131165579;
    public static final int tooltip_horizontal_padding = 2131165580;
    public static final int tooltip_margin = 2131165581;
    /**
     * The tooltip entries alternate between inline and blank fields. The sequence is 2131165581
     * inline, 2131165582 and 2131165583 from the static block, 2131165584 inline, then 2131165585
     * and 2131165586 from the static block, which are the highest values in the class.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131165584;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // This block runs once, when the class is initialized, and must assign every blank final
        // field exactly once; omitting one or assigning one twice fails compilation. It follows
        // declaration order, but since no assignment reads another field, any order would yield
        // the same values.
        abc_action_bar_stacked_max_height = 2131165194;
        abc_action_bar_stacked_tab_max_width = 2131165195;
        abc_cascading_menus_min_smallest_width = 2131165207;
        abc_config_prefDialogWidth = 2131165208;
        abc_dropdownitem_icon_width = 2131165226;
        abc_dropdownitem_text_padding_left = 2131165227;
        abc_search_view_preferred_height = 2131165239;
        abc_search_view_preferred_width = 2131165240;
        tooltip_precise_anchor_extra_offset = 2131165582;
        tooltip_precise_anchor_threshold = 2131165583;
        tooltip_y_offset_non_touch = 2131165585;
        tooltip_y_offset_touch = 2131165586;
    }

    /**
     * The public no-argument constructor has an empty body. An instance carries no state, because
     * every field is static.
     */
    public R$dimen() {
    }
}
