/*
 * Maps the app's resources by kind (animation, color, dimension, drawable, view id, layout,
 * string, style, styleable, XML) into nested classes that the core refers to instead of the app's
 * R. Every field is read from R when its nested class is first initialized, or is copied in at
 * compile time when R's field is itself a compile-time constant, so either way it equals the app's
 * id. The core names the app's R package directly, so it builds only together with that app, and a
 * resource the app drops fails the build here rather than at a lookup at run time. A few resources
 * appear under two nested classes with the same value.
 */
package com.mm.core;

/**
 * The core kit's resource ids. Each field hands on the app's own R value of the same name, so the
 * core reads the resources the app ships.
 */
public final class AppResources {
    /**
     * Animation resource ids. Each is only an int that names the resource, and the animation
     * itself comes from loading it through a Context. Every kind of id here is a plain int, so
     * passing one where another kind is expected still compiles and fails only at run time.
     */
    public static final class AnimRes {
        /**
         * Only R's field is read here, so editing the animation file needs no change in the core;
         * renaming or removing it does.
         */
        public static final int loading_rotate = com.mm.storefront.app.R.anim.loading_rotate;
        public static final int slide_in_from_bottom = com.mm.storefront.app.R.anim.slide_in_from_bottom;
        public static final int slide_in_from_top = com.mm.storefront.app.R.anim.slide_in_from_top;
        public static final int slide_out_to_bottom = com.mm.storefront.app.R.anim.slide_out_to_bottom;
        public static final int slide_out_to_top = com.mm.storefront.app.R.anim.slide_out_to_top;
    }

    /**
     * Color resource id, not a color value. It has to be resolved through the Resources of a
     * Context before use, because handing the id itself to a setter that takes an ARGB int
     * compiles and paints a wrong color without any error.
     */
    public static final class Color {
        /**
         * The color this names comes from the app's color resources, so it may differ between
         * configurations while the id stays the same.
         */
        public static final int white = com.mm.storefront.app.R.color.white;
    }

    /**
     * Also a color resource id from R.color, kept apart from Color; it needs the same resolving
     * through Resources before use.
     */
    public static final class Color2 {
        public static final int divider_line = com.mm.storefront.app.R.color.divider_line;
    }

    /**
     * Dimension resource id. The size it names is resolved for the screen density when read
     * through Resources, so the field itself is neither pixels nor dp.
     */
    public static final class DimenRes {
        public static final int indicator_internal_padding = com.mm.storefront.app.R.dimen.indicator_internal_padding;
    }

    /**
     * Drawable resource id from R.drawable, as are the fields of Drawable2 and drawable.
     */
    public static final class Drawable {
        public static final int img_default = com.mm.storefront.app.R.drawable.img_default;
    }

    /**
     * More drawable ids. default_ptr_flip has the same value as drawable.default_ptr_flip, since
     * both read the same R field.
     */
    public static final class Drawable2 {
        public static final int default_ptr_flip = com.mm.storefront.app.R.drawable.default_ptr_flip;
        public static final int girl_gif_icon = com.mm.storefront.app.R.drawable.girl_gif_icon;
        public static final int girl_icon = com.mm.storefront.app.R.drawable.girl_icon;
        public static final int indicator_arrow = com.mm.storefront.app.R.drawable.indicator_arrow;
        public static final int indicator_bg_bottom = com.mm.storefront.app.R.drawable.indicator_bg_bottom;
        public static final int indicator_bg_top = com.mm.storefront.app.R.drawable.indicator_bg_top;
        public static final int white_stroke_red_bg = com.mm.storefront.app.R.drawable.white_stroke_red_bg;
    }

    /**
     * View ids from R.id, matched against the ids declared in inflated layouts. An id finds a view
     * only inside a layout that declares it, and a lookup anywhere else finds nothing at run time;
     * the compiler can't catch that.
     */
    public static final class IdRes2 {
        public static final int data_track_page = com.mm.storefront.app.R.id.data_track_page;
        public static final int data_track_view_data_id = com.mm.storefront.app.R.id.data_track_view_data_id;
        public static final int data_track_view_data_type = com.mm.storefront.app.R.id.data_track_view_data_type;
        public static final int data_track_view_flag = com.mm.storefront.app.R.id.data_track_view_flag;
        public static final int data_track_view_impression_key = com.mm.storefront.app.R.id.data_track_view_impression_key;
        public static final int data_track_view_media_url = com.mm.storefront.app.R.id.data_track_view_media_url;
        public static final int data_track_view_tracker = com.mm.storefront.app.R.id.data_track_view_tracker;
        public static final int data_track_view_vid = com.mm.storefront.app.R.id.data_track_view_vid;
        public static final int fl_inner = com.mm.storefront.app.R.id.fl_inner;
        public static final int girl_icon_view = com.mm.storefront.app.R.id.girl_icon_view;
        public static final int icon_loading = com.mm.storefront.app.R.id.icon_loading;
        public static final int last_refresh_time = com.mm.storefront.app.R.id.last_refresh_time;
        public static final int left_btn = com.mm.storefront.app.R.id.left_btn;
        public static final int left_container = com.mm.storefront.app.R.id.left_container;
        public static final int listview_header_arrow = com.mm.storefront.app.R.id.listview_header_arrow;
        public static final int listview_header_progressbar = com.mm.storefront.app.R.id.listview_header_progressbar;
        public static final int loading_progress = com.mm.storefront.app.R.id.loading_progress;
        public static final int message_label = com.mm.storefront.app.R.id.message_label;
        public static final int prompt = com.mm.storefront.app.R.id.prompt;
        public static final int pull_to_refresh_image = com.mm.storefront.app.R.id.pull_to_refresh_image;
        public static final int pull_to_refresh_progress = com.mm.storefront.app.R.id.pull_to_refresh_progress;
        public static final int pull_to_refresh_sub_text = com.mm.storefront.app.R.id.pull_to_refresh_sub_text;
        public static final int pull_to_refresh_text = com.mm.storefront.app.R.id.pull_to_refresh_text;
        public static final int refresh_status_textview = com.mm.storefront.app.R.id.refresh_status_textview;
        public static final int refresh_web_view = com.mm.storefront.app.R.id.refresh_web_view;
        public static final int right_btn = com.mm.storefront.app.R.id.right_btn;
        public static final int ssn_page_loading_progress = com.mm.storefront.app.R.id.ssn_page_loading_progress;
        public static final int ssn_right_arrow_icon = com.mm.storefront.app.R.id.ssn_right_arrow_icon;
        public static final int ssn_separate_line = com.mm.storefront.app.R.id.ssn_separate_line;
        public static final int ssn_tab_badge = com.mm.storefront.app.R.id.ssn_tab_badge;
        public static final int ssn_tab_bar = com.mm.storefront.app.R.id.ssn_tab_bar;
        public static final int ssn_tab_container = com.mm.storefront.app.R.id.ssn_tab_container;
        public static final int ssn_tab_img = com.mm.storefront.app.R.id.ssn_tab_img;
        public static final int ssn_tab_name = com.mm.storefront.app.R.id.ssn_tab_name;
        public static final int ssn_view_container = com.mm.storefront.app.R.id.ssn_view_container;
        public static final int title_label = com.mm.storefront.app.R.id.title_label;
        public static final int track_click_enable = com.mm.storefront.app.R.id.track_click_enable;
    }

    /**
     * Layout resource ids from R.layout, for inflating. pull_to_refresh_fish_header_vertical also
     * appears in layout with the same value.
     */
    public static final class LayoutRes2 {
        public static final int default_refresh_header = com.mm.storefront.app.R.layout.default_refresh_header;
        public static final int layout_indicator_view = com.mm.storefront.app.R.layout.layout_indicator_view;
        public static final int loading_dialog = com.mm.storefront.app.R.layout.loading_dialog;
        public static final int loading_more_default_cell = com.mm.storefront.app.R.layout.loading_more_default_cell;
        public static final int pull_to_refresh_fish_header_vertical = com.mm.storefront.app.R.layout.pull_to_refresh_fish_header_vertical;
        public static final int pull_to_refresh_girl_header_vertical = com.mm.storefront.app.R.layout.pull_to_refresh_girl_header_vertical;
        public static final int pull_to_refresh_header_vertical = com.mm.storefront.app.R.layout.pull_to_refresh_header_vertical;
        public static final int ssn_1btn_alert_layout = com.mm.storefront.app.R.layout.ssn_1btn_alert_layout;
        public static final int ssn_2btn_alert_layout = com.mm.storefront.app.R.layout.ssn_2btn_alert_layout;
        public static final int ssn_spring_bottom_layout = com.mm.storefront.app.R.layout.ssn_spring_bottom_layout;
        public static final int ssn_spring_top_layout = com.mm.storefront.app.R.layout.ssn_spring_top_layout;
        public static final int ssn_tab = com.mm.storefront.app.R.layout.ssn_tab;
        public static final int ssn_tab_item = com.mm.storefront.app.R.layout.ssn_tab_item;
        public static final int ssn_table_view_cell = com.mm.storefront.app.R.layout.ssn_table_view_cell;
        public static final int ssn_table_view_controller = com.mm.storefront.app.R.layout.ssn_table_view_controller;
        public static final int ssn_web_view_controller = com.mm.storefront.app.R.layout.ssn_web_view_controller;
        public static final int ssn_xwalk_view_controller = com.mm.storefront.app.R.layout.ssn_xwalk_view_controller;
    }

    /**
     * String resource ids from R.string; resolving one gives the text for the current
     * configuration's language. The three pull_to_refresh_from_bottom labels also appear in string
     * with the same values.
     */
    public static final class StringRes {
        public static final int apply_for_access_to_location = com.mm.storefront.app.R.string.apply_for_access_to_location;
        public static final int back = com.mm.storefront.app.R.string.back;
        public static final int cancel = com.mm.storefront.app.R.string.cancel;
        public static final int click_load_more = com.mm.storefront.app.R.string.click_load_more;
        public static final int header_last_time = com.mm.storefront.app.R.string.header_last_time;
        public static final int ok = com.mm.storefront.app.R.string.ok;
        public static final int pull_to_refresh_from_bottom_pull_label = com.mm.storefront.app.R.string.pull_to_refresh_from_bottom_pull_label;
        public static final int pull_to_refresh_from_bottom_refreshing_label = com.mm.storefront.app.R.string.pull_to_refresh_from_bottom_refreshing_label;
        public static final int pull_to_refresh_from_bottom_release_label = com.mm.storefront.app.R.string.pull_to_refresh_from_bottom_release_label;
        public static final int web_no_title = com.mm.storefront.app.R.string.web_no_title;
    }

    /**
     * Further string ids from R.string, used the same way as those in StringRes.
     */
    public static final class StringRes2 {
        public static final int listview_header_hint_normal = com.mm.storefront.app.R.string.listview_header_hint_normal;
        public static final int listview_header_hint_release = com.mm.storefront.app.R.string.listview_header_hint_release;
        public static final int refresh_done = com.mm.storefront.app.R.string.refresh_done;
        public static final int refreshing = com.mm.storefront.app.R.string.refreshing;
        public static final int text_day_ago = com.mm.storefront.app.R.string.text_day_ago;
        public static final int text_hour_ago = com.mm.storefront.app.R.string.text_hour_ago;
        public static final int text_just = com.mm.storefront.app.R.string.text_just;
        public static final int text_minute_ago = com.mm.storefront.app.R.string.text_minute_ago;
        public static final int text_month_ago = com.mm.storefront.app.R.string.text_month_ago;
        public static final int text_seconds_ago = com.mm.storefront.app.R.string.text_seconds_ago;
        public static final int text_year_ago = com.mm.storefront.app.R.string.text_year_ago;
    }

    /**
     * Style resource ids from R.style. A style is applied as a theme or a default style and is not
     * itself a value such as a color or a size.
     */
    public static final class StyleRes {
        public static final int LoadingDialogStyle = com.mm.storefront.app.R.style.LoadingDialogStyle;
        public static final int ssn_ui_alert_style = com.mm.storefront.app.R.style.ssn_ui_alert_style;
    }

    /**
     * Styleable attribute sets. Each int[] lists the attribute ids a view reads from its XML, and
     * each int field named after it is a position in that array and in the typed attribute array
     * obtained with it.
     */
    public static final class Styleable {
        /**
         * Assigning an array copies only the reference, so this is R's own array object, and
         * writing into it would change what R.styleable.PullToRefresh holds as well. The
         * PullToRefresh_ fields below are positions that are valid only with this array.
         */
        public static final int[] PullToRefresh = com.mm.storefront.app.R.styleable.PullToRefresh;
        public static final int PullToRefresh_ptrDrawable = com.mm.storefront.app.R.styleable.PullToRefresh_ptrDrawable;
        public static final int PullToRefresh_ptrDrawableBottom = com.mm.storefront.app.R.styleable.PullToRefresh_ptrDrawableBottom;
        public static final int PullToRefresh_ptrDrawableEnd = com.mm.storefront.app.R.styleable.PullToRefresh_ptrDrawableEnd;
        public static final int PullToRefresh_ptrDrawableStart = com.mm.storefront.app.R.styleable.PullToRefresh_ptrDrawableStart;
        public static final int PullToRefresh_ptrDrawableTop = com.mm.storefront.app.R.styleable.PullToRefresh_ptrDrawableTop;
        public static final int PullToRefresh_ptrHeaderBackground = com.mm.storefront.app.R.styleable.PullToRefresh_ptrHeaderBackground;
        public static final int PullToRefresh_ptrHeaderSubTextColor = com.mm.storefront.app.R.styleable.PullToRefresh_ptrHeaderSubTextColor;
        public static final int PullToRefresh_ptrHeaderTextColor = com.mm.storefront.app.R.styleable.PullToRefresh_ptrHeaderTextColor;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = com.mm.storefront.app.R.styleable.PullToRefresh_ptrSubHeaderTextAppearance;
        /**
         * The UIImageView_ fields below are positions in this array, not attribute ids, so they
         * are read from the typed array obtained with UIImageView and mean nothing against
         * PullToRefresh's.
         */
        public static final int[] UIImageView = com.mm.storefront.app.R.styleable.UIImageView;
        public static final int UIImageView_circle = com.mm.storefront.app.R.styleable.UIImageView_circle;
        public static final int UIImageView_corners = com.mm.storefront.app.R.styleable.UIImageView_corners;
        public static final int UIImageView_errorholder = com.mm.storefront.app.R.styleable.UIImageView_errorholder;
        public static final int UIImageView_keepScaleType = com.mm.storefront.app.R.styleable.UIImageView_keepScaleType;
        public static final int UIImageView_placeholder = com.mm.storefront.app.R.styleable.UIImageView_placeholder;
        public static final int UIImageView_roundRadius = com.mm.storefront.app.R.styleable.UIImageView_roundRadius;
    }

    /**
     * XML resource id from R.xml, read as parsed XML through Resources rather than as a string or
     * a layout.
     */
    public static final class XmlRes {
        public static final int page_router = com.mm.storefront.app.R.xml.page_router;
    }

    /**
     * Dimension id from R.dimen, kept apart from DimenRes; like DimenRes's field, the size it
     * names depends on screen density.
     */
    public static final class dimen {
        public static final int max_fish_size = com.mm.storefront.app.R.dimen.max_fish_size;
    }

    /**
     * Drawable ids from R.drawable; default_ptr_flip here equals Drawable2.default_ptr_flip.
     */
    public static final class drawable {
        public static final int default_ptr_flip = com.mm.storefront.app.R.drawable.default_ptr_flip;
        public static final int default_ptr_flip_up = com.mm.storefront.app.R.drawable.default_ptr_flip_up;
        public static final int fish_loading = com.mm.storefront.app.R.drawable.fish_loading;
        public static final int icon_refresh_1 = com.mm.storefront.app.R.drawable.icon_refresh_1;
        public static final int icon_refresh_5 = com.mm.storefront.app.R.drawable.icon_refresh_5;
        public static final int icon_refresh_6 = com.mm.storefront.app.R.drawable.icon_refresh_6;
        public static final int icon_refresh_7 = com.mm.storefront.app.R.drawable.icon_refresh_7;
        public static final int pdp_loading20014 = com.mm.storefront.app.R.drawable.pdp_loading20014;
        public static final int pdp_loading20016 = com.mm.storefront.app.R.drawable.pdp_loading20016;
        public static final int pdp_loading20018 = com.mm.storefront.app.R.drawable.pdp_loading20018;
        public static final int pdp_loading20020 = com.mm.storefront.app.R.drawable.pdp_loading20020;
        public static final int pdp_loading20022 = com.mm.storefront.app.R.drawable.pdp_loading20022;
        public static final int pdp_loading20024 = com.mm.storefront.app.R.drawable.pdp_loading20024;
        public static final int pdp_loading20026 = com.mm.storefront.app.R.drawable.pdp_loading20026;
        public static final int pdp_loading20028 = com.mm.storefront.app.R.drawable.pdp_loading20028;
        public static final int pdp_loading20030 = com.mm.storefront.app.R.drawable.pdp_loading20030;
        public static final int ssn_back_icon = com.mm.storefront.app.R.drawable.ssn_back_icon;
    }

    /**
     * View ids from R.id, none of them repeated in IdRes2. ssn_navigation_bar here is a view id
     * while layout.ssn_navigation_bar is a layout id; they share a name but not a kind, so one
     * can't stand for the other.
     */
    public static final class id {
        public static final int bottom_line = com.mm.storefront.app.R.id.bottom_line;
        public static final int fish_icon = com.mm.storefront.app.R.id.fish_icon;
        public static final int left_layout = com.mm.storefront.app.R.id.left_layout;
        public static final int refresh_tip_icon = com.mm.storefront.app.R.id.refresh_tip_icon;
        public static final int right_layout = com.mm.storefront.app.R.id.right_layout;
        public static final int ssn_item_custom = com.mm.storefront.app.R.id.ssn_item_custom;
        public static final int ssn_item_img = com.mm.storefront.app.R.id.ssn_item_img;
        public static final int ssn_item_name = com.mm.storefront.app.R.id.ssn_item_name;
        public static final int ssn_navigation_bar = com.mm.storefront.app.R.id.ssn_navigation_bar;
        public static final int ssn_progress_bar = com.mm.storefront.app.R.id.ssn_progress_bar;
        public static final int ssn_progress_image = com.mm.storefront.app.R.id.ssn_progress_image;
        public static final int ssn_text_view = com.mm.storefront.app.R.id.ssn_text_view;
        public static final int title_icon = com.mm.storefront.app.R.id.title_icon;
        public static final int title_panel = com.mm.storefront.app.R.id.title_panel;
        public static final int title_text = com.mm.storefront.app.R.id.title_text;
    }

    /**
     * Layout ids from R.layout; pull_to_refresh_fish_header_vertical equals LayoutRes2's field of
     * that name.
     */
    public static final class layout {
        public static final int pull_to_refresh_fish_header_vertical = com.mm.storefront.app.R.layout.pull_to_refresh_fish_header_vertical;
        public static final int ssn_bar_item = com.mm.storefront.app.R.layout.ssn_bar_item;
        public static final int ssn_navigation_bar = com.mm.storefront.app.R.layout.ssn_navigation_bar;
        public static final int ssn_spring_pull_load_more_layout = com.mm.storefront.app.R.layout.ssn_spring_pull_load_more_layout;
        public static final int ssn_spring_pull_refresh_layout = com.mm.storefront.app.R.layout.ssn_spring_pull_refresh_layout;
    }

    /**
     * String ids from R.string, each equal to the StringRes field of the same name.
     */
    public static final class string {
        public static final int pull_to_refresh_from_bottom_pull_label = com.mm.storefront.app.R.string.pull_to_refresh_from_bottom_pull_label;
        public static final int pull_to_refresh_from_bottom_refreshing_label = com.mm.storefront.app.R.string.pull_to_refresh_from_bottom_refreshing_label;
        public static final int pull_to_refresh_from_bottom_release_label = com.mm.storefront.app.R.string.pull_to_refresh_from_bottom_release_label;
    }
}
