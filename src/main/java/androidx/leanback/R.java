package androidx.leanback;

public final class R {
    private R() {}

    public static final class anim {
        public static int lb_decelerator_2 = 2130771998;
        public static int lb_decelerator_4 = 2130771999;

        private anim() {
        }
    }

    public static final class animator {
        public static int lb_guidedactions_item_pressed = 2130837513;
        public static int lb_guidedactions_item_unpressed = 2130837514;
        public static int lb_guidedstep_slide_down = 2130837515;
        public static int lb_guidedstep_slide_up = 2130837516;
        public static int lb_onboarding_description_enter = 2130837517;
        public static int lb_onboarding_logo_enter = 2130837518;
        public static int lb_onboarding_logo_exit = 2130837519;
        public static int lb_onboarding_page_indicator_enter = 2130837520;
        public static int lb_onboarding_page_indicator_fade_in = 2130837521;
        public static int lb_onboarding_page_indicator_fade_out = 2130837522;
        public static int lb_onboarding_start_button_fade_in = 2130837523;
        public static int lb_onboarding_start_button_fade_out = 2130837524;
        public static int lb_onboarding_title_enter = 2130837525;
        public static int lb_playback_bg_fade_in = 2130837526;
        public static int lb_playback_bg_fade_out = 2130837527;
        public static int lb_playback_controls_fade_in = 2130837528;
        public static int lb_playback_controls_fade_out = 2130837529;
        public static int lb_playback_description_fade_in = 2130837530;
        public static int lb_playback_description_fade_out = 2130837531;
        public static int lb_playback_rows_fade_in = 2130837532;
        public static int lb_playback_rows_fade_out = 2130837533;

        private animator() {
        }
    }

    public static final class attr {
        public static int activatedAnimationDuration = 2130968613;
        public static int alpha = 2130968628;
        public static int arrowBgColor = 2130968640;
        public static int arrowColor = 2130968641;
        public static int arrowRadius = 2130968643;
        public static int baseCardViewStyle = 2130968688;
        public static int browsePaddingBottom = 2130968721;
        public static int browsePaddingEnd = 2130968722;
        public static int browsePaddingStart = 2130968723;
        public static int browsePaddingTop = 2130968724;
        public static int browseRowsFadingEdgeLength = 2130968725;
        public static int browseRowsMarginStart = 2130968726;
        public static int browseRowsMarginTop = 2130968727;
        public static int browseTitleIconStyle = 2130968728;
        public static int browseTitleTextStyle = 2130968729;
        public static int browseTitleViewLayout = 2130968730;
        public static int browseTitleViewStyle = 2130968731;
        public static int cardBackground = 2130968749;
        public static int cardForeground = 2130968753;
        public static int cardType = 2130968757;
        public static int closed_captioning = 2130968816;
        public static int columnWidth = 2130968890;
        public static int coordinatorLayoutStyle = 2130968917;
        public static int datePickerFormat = 2130968952;
        public static int defaultBrandColor = 2130968957;
        public static int defaultBrandColorDark = 2130968958;
        public static int defaultSearchBrightColor = 2130968964;
        public static int defaultSearchColor = 2130968965;
        public static int defaultSearchIcon = 2130968966;
        public static int defaultSearchIconColor = 2130968967;
        public static int defaultSectionHeaderColor = 2130968968;
        public static int detailsActionButtonStyle = 2130968976;
        public static int detailsDescriptionBodyStyle = 2130968977;
        public static int detailsDescriptionSubtitleStyle = 2130968978;
        public static int detailsDescriptionTitleStyle = 2130968979;
        public static int dotBgColor = 2130968998;
        public static int dotToArrowGap = 2130968999;
        public static int dotToDotGap = 2130969000;
        public static int errorMessageStyle = 2130969055;
        public static int extraVisibility = 2130969079;
        public static int fastScrollEnabled = 2130969089;
        public static int fastScrollHorizontalThumbDrawable = 2130969090;
        public static int fastScrollHorizontalTrackDrawable = 2130969091;
        public static int fastScrollVerticalThumbDrawable = 2130969092;
        public static int fastScrollVerticalTrackDrawable = 2130969093;
        public static int fast_forward = 2130969094;
        public static int focusOutEnd = 2130969132;
        public static int focusOutFront = 2130969133;
        public static int focusOutSideEnd = 2130969134;
        public static int focusOutSideStart = 2130969135;
        public static int font = 2130969136;
        public static int fontProviderAuthority = 2130969138;
        public static int fontProviderCerts = 2130969139;
        public static int fontProviderFetchStrategy = 2130969141;
        public static int fontProviderFetchTimeout = 2130969142;
        public static int fontProviderPackage = 2130969143;
        public static int fontProviderQuery = 2130969144;
        public static int fontStyle = 2130969146;
        public static int fontVariationSettings = 2130969147;
        public static int fontWeight = 2130969148;
        public static int guidanceBreadcrumbStyle = 2130969158;
        public static int guidanceContainerStyle = 2130969159;
        public static int guidanceDescriptionStyle = 2130969160;
        public static int guidanceEntryAnimation = 2130969161;
        public static int guidanceIconStyle = 2130969162;
        public static int guidanceTitleStyle = 2130969163;
        public static int guidedActionCheckedAnimation = 2130969164;
        public static int guidedActionContentWidth = 2130969165;
        public static int guidedActionContentWidthNoIcon = 2130969166;
        public static int guidedActionContentWidthWeight = 2130969167;
        public static int guidedActionContentWidthWeightTwoPanels = 2130969168;
        public static int guidedActionDescriptionMinLines = 2130969169;
        public static int guidedActionDisabledChevronAlpha = 2130969170;
        public static int guidedActionEnabledChevronAlpha = 2130969171;
        public static int guidedActionItemCheckmarkStyle = 2130969172;
        public static int guidedActionItemChevronStyle = 2130969173;
        public static int guidedActionItemContainerStyle = 2130969174;
        public static int guidedActionItemContentStyle = 2130969175;
        public static int guidedActionItemDescriptionStyle = 2130969176;
        public static int guidedActionItemIconStyle = 2130969177;
        public static int guidedActionItemTitleStyle = 2130969178;
        public static int guidedActionPressedAnimation = 2130969179;
        public static int guidedActionTitleMaxLines = 2130969180;
        public static int guidedActionTitleMinLines = 2130969181;
        public static int guidedActionUncheckedAnimation = 2130969182;
        public static int guidedActionUnpressedAnimation = 2130969183;
        public static int guidedActionVerticalPadding = 2130969184;
        public static int guidedActionsBackground = 2130969185;
        public static int guidedActionsBackgroundDark = 2130969186;
        public static int guidedActionsContainerStyle = 2130969187;
        public static int guidedActionsElevation = 2130969188;
        public static int guidedActionsEntryAnimation = 2130969189;
        public static int guidedActionsListStyle = 2130969190;
        public static int guidedActionsSelectorDrawable = 2130969191;
        public static int guidedActionsSelectorHideAnimation = 2130969192;
        public static int guidedActionsSelectorShowAnimation = 2130969193;
        public static int guidedActionsSelectorStyle = 2130969194;
        public static int guidedButtonActionsListStyle = 2130969195;
        public static int guidedButtonActionsWidthWeight = 2130969196;
        public static int guidedStepBackground = 2130969197;
        public static int guidedStepEntryAnimation = 2130969198;
        public static int guidedStepExitAnimation = 2130969199;
        public static int guidedStepHeightWeight = 2130969200;
        public static int guidedStepImeAppearingAnimation = 2130969201;
        public static int guidedStepImeDisappearingAnimation = 2130969202;
        public static int guidedStepKeyline = 2130969203;
        public static int guidedStepReentryAnimation = 2130969204;
        public static int guidedStepReturnAnimation = 2130969205;
        public static int guidedStepTheme = 2130969206;
        public static int guidedStepThemeFlag = 2130969207;
        public static int guidedSubActionsListStyle = 2130969208;
        public static int headerStyle = 2130969212;
        public static int headersVerticalGridStyle = 2130969213;
        public static int high_quality = 2130969224;
        public static int horizontalMargin = 2130969231;
        public static int imageCardViewBadgeStyle = 2130969248;
        public static int imageCardViewContentStyle = 2130969249;
        public static int imageCardViewImageStyle = 2130969250;
        public static int imageCardViewInfoAreaStyle = 2130969251;
        public static int imageCardViewStyle = 2130969252;
        public static int imageCardViewTitleStyle = 2130969253;
        public static int infoAreaBackground = 2130969261;
        public static int infoVisibility = 2130969262;
        public static int is24HourFormat = 2130969266;
        public static int itemsVerticalGridStyle = 2130969302;
        public static int keylines = 2130969306;
        public static int layoutManager = 2130969318;
        public static int layout_anchor = 2130969319;
        public static int layout_anchorGravity = 2130969320;
        public static int layout_behavior = 2130969321;
        public static int layout_dodgeInsetEdges = 2130969366;
        public static int layout_insetEdge = 2130969375;
        public static int layout_keyline = 2130969376;
        public static int layout_viewType = 2130969381;
        public static int lbDotRadius = 2130969382;
        public static int lbImageCardViewType = 2130969383;
        public static int lb_slideEdge = 2130969384;
        public static int maintainLineSpacing = 2130969435;
        public static int numberOfColumns = 2130969566;
        public static int numberOfRows = 2130969567;
        public static int onboardingDescriptionStyle = 2130969576;
        public static int onboardingHeaderStyle = 2130969577;
        public static int onboardingLogoStyle = 2130969578;
        public static int onboardingMainIconStyle = 2130969579;
        public static int onboardingNavigatorContainerStyle = 2130969580;
        public static int onboardingPageIndicatorStyle = 2130969581;
        public static int onboardingStartButtonStyle = 2130969582;
        public static int onboardingTheme = 2130969583;
        public static int onboardingTitleStyle = 2130969584;
        public static int overlayDimActiveLevel = 2130969589;
        public static int overlayDimDimmedLevel = 2130969590;
        public static int overlayDimMaskColor = 2130969591;
        public static int pause = 2130969611;
        public static int picture_in_picture = 2130969618;
        public static int play = 2130969625;
        public static int playbackControlButtonLabelStyle = 2130969626;
        public static int playbackControlsActionIcons = 2130969627;
        public static int playbackControlsAutoHideTickleTimeout = 2130969628;
        public static int playbackControlsAutoHideTimeout = 2130969629;
        public static int playbackControlsButtonStyle = 2130969630;
        public static int playbackControlsIconHighlightColor = 2130969631;
        public static int playbackControlsTimeStyle = 2130969632;
        public static int playbackMediaItemDetailsStyle = 2130969633;
        public static int playbackMediaItemDurationStyle = 2130969634;
        public static int playbackMediaItemNameStyle = 2130969635;
        public static int playbackMediaItemNumberStyle = 2130969636;
        public static int playbackMediaItemNumberViewFlipperLayout = 2130969637;
        public static int playbackMediaItemNumberViewFlipperStyle = 2130969638;
        public static int playbackMediaItemPaddingStart = 2130969639;
        public static int playbackMediaItemRowStyle = 2130969640;
        public static int playbackMediaItemSeparatorStyle = 2130969641;
        public static int playbackMediaListHeaderStyle = 2130969642;
        public static int playbackMediaListHeaderTitleStyle = 2130969643;
        public static int playbackPaddingEnd = 2130969644;
        public static int playbackPaddingStart = 2130969645;
        public static int playbackProgressPrimaryColor = 2130969646;
        public static int playbackProgressSecondaryColor = 2130969647;
        public static int repeat = 2130969701;
        public static int repeat_one = 2130969702;
        public static int resizeTrigger = 2130969703;
        public static int resizedPaddingAdjustmentBottom = 2130969704;
        public static int resizedPaddingAdjustmentTop = 2130969705;
        public static int resizedTextSize = 2130969706;
        public static int reverseLayout = 2130969708;
        public static int rewind = 2130969709;
        public static int rowHeaderDescriptionStyle = 2130969715;
        public static int rowHeaderDockStyle = 2130969716;
        public static int rowHeaderStyle = 2130969717;
        public static int rowHeight = 2130969718;
        public static int rowHorizontalGridStyle = 2130969719;
        public static int rowHoverCardDescriptionStyle = 2130969720;
        public static int rowHoverCardTitleStyle = 2130969721;
        public static int rowsVerticalGridStyle = 2130969722;
        public static int searchOrbBrightColor = 2130969730;
        public static int searchOrbColor = 2130969731;
        public static int searchOrbIcon = 2130969732;
        public static int searchOrbIconColor = 2130969733;
        public static int searchOrbViewStyle = 2130969734;
        public static int sectionHeaderStyle = 2130969739;
        public static int selectedAnimationDelay = 2130969746;
        public static int selectedAnimationDuration = 2130969747;
        public static int shuffle = 2130969774;
        public static int skip_next = 2130969786;
        public static int skip_previous = 2130969787;
        public static int spanCount = 2130969792;
        public static int stackFromEnd = 2130969802;
        public static int statusBarBackground = 2130969821;
        public static int thumb_down = 2130969951;
        public static int thumb_down_outline = 2130969952;
        public static int thumb_up = 2130969953;
        public static int thumb_up_outline = 2130969954;
        public static int ttcIndex = 2130970015;
        public static int useCurrentTime = 2130970018;
        public static int verticalMargin = 2130970022;

        private attr() {
        }
    }

    public static final class color {
        public static int lb_action_text_color = 2131099982;
        public static int lb_background_protection = 2131099983;
        public static int lb_basic_card_bg_color = 2131099984;
        public static int lb_basic_card_content_text_color = 2131099985;
        public static int lb_basic_card_info_bg_color = 2131099986;
        public static int lb_basic_card_title_text_color = 2131099987;
        public static int lb_browse_header_color = 2131099988;
        public static int lb_browse_header_description_color = 2131099989;
        public static int lb_browse_title_color = 2131099990;
        public static int lb_control_button_color = 2131099991;
        public static int lb_control_button_text = 2131099992;
        public static int lb_default_brand_color = 2131099993;
        public static int lb_default_brand_color_dark = 2131099994;
        public static int lb_default_search_color = 2131099995;
        public static int lb_default_search_icon_color = 2131099996;
        public static int lb_details_description_body_color = 2131099997;
        public static int lb_details_description_color = 2131099998;
        public static int lb_details_overview_bg_color = 2131099999;
        public static int lb_error_background_color_opaque = 2131100000;
        public static int lb_error_background_color_translucent = 2131100001;
        public static int lb_error_message = 2131100002;
        public static int lb_grey = 2131100003;
        public static int lb_guidedactions_background = 2131100004;
        public static int lb_guidedactions_background_dark = 2131100005;
        public static int lb_guidedactions_item_unselected_text_color = 2131100006;
        public static int lb_list_item_unselected_text_color = 2131100007;
        public static int lb_media_background_color = 2131100008;
        public static int lb_page_indicator_arrow_background = 2131100009;
        public static int lb_page_indicator_arrow_shadow = 2131100010;
        public static int lb_page_indicator_dot = 2131100011;
        public static int lb_playback_background_progress_color = 2131100012;
        public static int lb_playback_controls_background_dark = 2131100013;
        public static int lb_playback_controls_background_light = 2131100014;
        public static int lb_playback_controls_time_text_color = 2131100015;
        public static int lb_playback_icon_highlight_no_theme = 2131100016;
        public static int lb_playback_media_row_highlight_color = 2131100017;
        public static int lb_playback_media_row_separator_highlight_color = 2131100018;
        public static int lb_playback_now_playing_bar_color = 2131100019;
        public static int lb_playback_progress_color_no_theme = 2131100020;
        public static int lb_playback_progress_secondary_color_no_theme = 2131100021;
        public static int lb_playback_secondary_progress_color = 2131100022;
        public static int lb_preference_item_category_text_color = 2131100024;
        public static int lb_search_bar_hint = 2131100031;
        public static int lb_search_bar_hint_speech_mode = 2131100032;
        public static int lb_search_bar_text = 2131100033;
        public static int lb_search_bar_text_speech_mode = 2131100034;
        public static int lb_search_plate_hint_text_color = 2131100035;
        public static int lb_speech_orb_not_recording = 2131100036;
        public static int lb_speech_orb_not_recording_icon = 2131100037;
        public static int lb_speech_orb_not_recording_pulsed = 2131100038;
        public static int lb_speech_orb_recording = 2131100039;
        public static int lb_tv_white = 2131100040;
        public static int lb_view_dim_mask_color = 2131100041;
        public static int notification_action_color_filter = 2131100703;
        public static int notification_icon_bg_color = 2131100704;
        public static int notification_material_background_media_default_color = 2131100705;
        public static int primary_text_default_material_dark = 2131100715;
        public static int ripple_material_light = 2131100726;
        public static int secondary_text_default_material_dark = 2131100728;
        public static int secondary_text_default_material_light = 2131100729;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165270;
        public static int compat_button_inset_vertical_material = 2131165271;
        public static int compat_button_padding_horizontal_material = 2131165272;
        public static int compat_button_padding_vertical_material = 2131165273;
        public static int compat_control_corner_material = 2131165274;
        public static int compat_notification_large_icon_max_height = 2131165275;
        public static int compat_notification_large_icon_max_width = 2131165276;
        public static int fastscroll_default_thickness = 2131165333;
        public static int fastscroll_margin = 2131165334;
        public static int fastscroll_minimum_range = 2131165335;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165343;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165344;
        public static int item_touch_helper_swipe_escape_velocity = 2131165345;
        public static int lb_action_1_line_height = 2131165346;
        public static int lb_action_2_lines_height = 2131165347;
        public static int lb_action_button_corner_radius = 2131165348;
        public static int lb_action_icon_margin = 2131165349;
        public static int lb_action_padding_horizontal = 2131165350;
        public static int lb_action_text_size = 2131165351;
        public static int lb_action_with_icon_padding_end = 2131165352;
        public static int lb_action_with_icon_padding_start = 2131165353;
        public static int lb_basic_card_content_text_size = 2131165354;
        public static int lb_basic_card_info_badge_margin = 2131165355;
        public static int lb_basic_card_info_badge_size = 2131165356;
        public static int lb_basic_card_info_height = 2131165357;
        public static int lb_basic_card_info_height_no_content = 2131165358;
        public static int lb_basic_card_info_padding_bottom = 2131165359;
        public static int lb_basic_card_info_padding_horizontal = 2131165360;
        public static int lb_basic_card_info_padding_top = 2131165361;
        public static int lb_basic_card_info_text_margin = 2131165362;
        public static int lb_basic_card_main_height = 2131165363;
        public static int lb_basic_card_main_width = 2131165364;
        public static int lb_basic_card_title_text_size = 2131165365;
        public static int lb_browse_expanded_row_no_hovercard_bottom_padding = 2131165366;
        public static int lb_browse_expanded_selected_row_top_padding = 2131165367;
        public static int lb_browse_header_description_text_size = 2131165368;
        public static int lb_browse_header_fading_length = 2131165369;
        public static int lb_browse_header_height = 2131165370;
        public static int lb_browse_header_padding_end = 2131165371;
        public static int lb_browse_header_select_duration = 2131165372;
        public static int lb_browse_header_select_scale = 2131165373;
        public static int lb_browse_header_text_size = 2131165374;
        public static int lb_browse_headers_vertical_spacing = 2131165375;
        public static int lb_browse_headers_width = 2131165376;
        public static int lb_browse_headers_z = 2131165377;
        public static int lb_browse_item_horizontal_spacing = 2131165378;
        public static int lb_browse_item_vertical_spacing = 2131165379;
        public static int lb_browse_padding_bottom = 2131165380;
        public static int lb_browse_padding_end = 2131165381;
        public static int lb_browse_padding_start = 2131165382;
        public static int lb_browse_padding_top = 2131165383;
        public static int lb_browse_row_hovercard_description_font_size = 2131165384;
        public static int lb_browse_row_hovercard_max_width = 2131165385;
        public static int lb_browse_row_hovercard_title_font_size = 2131165386;
        public static int lb_browse_rows_fading_edge = 2131165387;
        public static int lb_browse_rows_margin_start = 2131165388;
        public static int lb_browse_rows_margin_top = 2131165389;
        public static int lb_browse_section_header_text_size = 2131165390;
        public static int lb_browse_selected_row_top_padding = 2131165391;
        public static int lb_browse_title_height = 2131165392;
        public static int lb_browse_title_icon_height = 2131165393;
        public static int lb_browse_title_icon_max_width = 2131165394;
        public static int lb_browse_title_text_size = 2131165395;
        public static int lb_control_button_diameter = 2131165396;
        public static int lb_control_button_height = 2131165397;
        public static int lb_control_button_secondary_diameter = 2131165398;
        public static int lb_control_button_secondary_height = 2131165399;
        public static int lb_control_button_text_size = 2131165400;
        public static int lb_control_icon_height = 2131165401;
        public static int lb_control_icon_width = 2131165402;
        public static int lb_details_cover_drawable_parallax_movement = 2131165403;
        public static int lb_details_description_body_line_spacing = 2131165404;
        public static int lb_details_description_body_text_size = 2131165405;
        public static int lb_details_description_subtitle_text_size = 2131165406;
        public static int lb_details_description_title_baseline = 2131165407;
        public static int lb_details_description_title_line_spacing = 2131165408;
        public static int lb_details_description_title_padding_adjust_bottom = 2131165409;
        public static int lb_details_description_title_padding_adjust_top = 2131165410;
        public static int lb_details_description_title_resized_text_size = 2131165411;
        public static int lb_details_description_title_text_size = 2131165412;
        public static int lb_details_description_under_subtitle_baseline_margin = 2131165413;
        public static int lb_details_description_under_title_baseline_margin = 2131165414;
        public static int lb_details_overview_action_items_spacing = 2131165415;
        public static int lb_details_overview_action_select_duration = 2131165416;
        public static int lb_details_overview_actions_fade_size = 2131165417;
        public static int lb_details_overview_actions_height = 2131165418;
        public static int lb_details_overview_actions_padding_end = 2131165419;
        public static int lb_details_overview_actions_padding_start = 2131165420;
        public static int lb_details_overview_description_margin_bottom = 2131165421;
        public static int lb_details_overview_description_margin_end = 2131165422;
        public static int lb_details_overview_description_margin_start = 2131165423;
        public static int lb_details_overview_description_margin_top = 2131165424;
        public static int lb_details_overview_height_large = 2131165425;
        public static int lb_details_overview_height_small = 2131165426;
        public static int lb_details_overview_image_margin_horizontal = 2131165427;
        public static int lb_details_overview_image_margin_vertical = 2131165428;
        public static int lb_details_overview_margin_bottom = 2131165429;
        public static int lb_details_overview_margin_end = 2131165430;
        public static int lb_details_overview_margin_start = 2131165431;
        public static int lb_details_overview_z = 2131165432;
        public static int lb_details_rows_align_top = 2131165433;
        public static int lb_details_v2_actions_height = 2131165434;
        public static int lb_details_v2_align_pos_for_actions = 2131165435;
        public static int lb_details_v2_align_pos_for_description = 2131165436;
        public static int lb_details_v2_blank_height = 2131165437;
        public static int lb_details_v2_card_height = 2131165438;
        public static int lb_details_v2_description_margin_end = 2131165439;
        public static int lb_details_v2_description_margin_start = 2131165440;
        public static int lb_details_v2_description_margin_top = 2131165441;
        public static int lb_details_v2_left = 2131165442;
        public static int lb_details_v2_logo_margin_start = 2131165443;
        public static int lb_details_v2_logo_max_height = 2131165444;
        public static int lb_details_v2_logo_max_width = 2131165445;
        public static int lb_error_image_max_height = 2131165446;
        public static int lb_error_message_max_width = 2131165447;
        public static int lb_error_message_text_size = 2131165448;
        public static int lb_error_under_image_baseline_margin = 2131165449;
        public static int lb_error_under_message_baseline_margin = 2131165450;
        public static int lb_guidedactions_elevation = 2131165451;
        public static int lb_guidedactions_item_bottom_padding = 2131165452;
        public static int lb_guidedactions_item_checkmark_diameter = 2131165453;
        public static int lb_guidedactions_item_delimiter_padding = 2131165454;
        public static int lb_guidedactions_item_description_font_size = 2131165455;
        public static int lb_guidedactions_item_disabled_chevron_alpha = 2131165456;
        public static int lb_guidedactions_item_disabled_description_text_alpha = 2131165457;
        public static int lb_guidedactions_item_disabled_text_alpha = 2131165458;
        public static int lb_guidedactions_item_enabled_chevron_alpha = 2131165459;
        public static int lb_guidedactions_item_end_padding = 2131165460;
        public static int lb_guidedactions_item_icon_height = 2131165461;
        public static int lb_guidedactions_item_icon_width = 2131165462;
        public static int lb_guidedactions_item_space_between_title_and_description = 2131165463;
        public static int lb_guidedactions_item_start_padding = 2131165464;
        public static int lb_guidedactions_item_text_width = 2131165465;
        public static int lb_guidedactions_item_text_width_no_icon = 2131165466;
        public static int lb_guidedactions_item_title_font_size = 2131165467;
        public static int lb_guidedactions_item_top_padding = 2131165468;
        public static int lb_guidedactions_item_unselected_description_text_alpha = 2131165469;
        public static int lb_guidedactions_item_unselected_text_alpha = 2131165470;
        public static int lb_guidedactions_list_padding_end = 2131165471;
        public static int lb_guidedactions_list_padding_start = 2131165472;
        public static int lb_guidedactions_list_vertical_spacing = 2131165473;
        public static int lb_guidedactions_section_shadow_width = 2131165474;
        public static int lb_guidedactions_sublist_bottom_margin = 2131165475;
        public static int lb_guidedactions_sublist_padding_bottom = 2131165476;
        public static int lb_guidedactions_sublist_padding_top = 2131165477;
        public static int lb_guidedactions_vertical_padding = 2131165478;
        public static int lb_guidedactions_width_weight = 2131165479;
        public static int lb_guidedactions_width_weight_two_panels = 2131165480;
        public static int lb_guidedbuttonactions_width_weight = 2131165481;
        public static int lb_guidedstep_height_weight = 2131165482;
        public static int lb_guidedstep_height_weight_translucent = 2131165483;
        public static int lb_guidedstep_keyline = 2131165484;
        public static int lb_guidedstep_slide_ime_distance = 2131165485;
        public static int lb_list_row_height = 2131165486;
        public static int lb_material_shadow_details_z = 2131165487;
        public static int lb_material_shadow_focused_z = 2131165488;
        public static int lb_material_shadow_normal_z = 2131165489;
        public static int lb_onboarding_content_margin_bottom = 2131165490;
        public static int lb_onboarding_content_margin_top = 2131165491;
        public static int lb_onboarding_content_width = 2131165492;
        public static int lb_onboarding_header_height = 2131165493;
        public static int lb_onboarding_header_margin_top = 2131165494;
        public static int lb_onboarding_navigation_height = 2131165495;
        public static int lb_onboarding_start_button_height = 2131165496;
        public static int lb_onboarding_start_button_margin_bottom = 2131165497;
        public static int lb_onboarding_start_button_translation_offset = 2131165498;
        public static int lb_page_indicator_arrow_gap = 2131165499;
        public static int lb_page_indicator_arrow_radius = 2131165500;
        public static int lb_page_indicator_arrow_shadow_offset = 2131165501;
        public static int lb_page_indicator_arrow_shadow_radius = 2131165502;
        public static int lb_page_indicator_dot_gap = 2131165503;
        public static int lb_page_indicator_dot_radius = 2131165504;
        public static int lb_playback_controls_card_height = 2131165505;
        public static int lb_playback_controls_child_margin_bigger = 2131165506;
        public static int lb_playback_controls_child_margin_biggest = 2131165507;
        public static int lb_playback_controls_child_margin_default = 2131165508;
        public static int lb_playback_controls_margin_bottom = 2131165509;
        public static int lb_playback_controls_margin_end = 2131165510;
        public static int lb_playback_controls_margin_start = 2131165511;
        public static int lb_playback_controls_padding_bottom = 2131165512;
        public static int lb_playback_controls_time_text_size = 2131165513;
        public static int lb_playback_controls_z = 2131165514;
        public static int lb_playback_current_time_margin_start = 2131165515;
        public static int lb_playback_description_margin_end = 2131165516;
        public static int lb_playback_description_margin_start = 2131165517;
        public static int lb_playback_description_margin_top = 2131165518;
        public static int lb_playback_major_fade_translate_y = 2131165519;
        public static int lb_playback_media_item_radio_icon_size = 2131165520;
        public static int lb_playback_media_radio_width_with_padding = 2131165521;
        public static int lb_playback_media_row_details_selector_width = 2131165522;
        public static int lb_playback_media_row_horizontal_padding = 2131165523;
        public static int lb_playback_media_row_radio_selector_width = 2131165524;
        public static int lb_playback_media_row_selector_round_rect_radius = 2131165525;
        public static int lb_playback_media_row_separator_height = 2131165526;
        public static int lb_playback_minor_fade_translate_y = 2131165527;
        public static int lb_playback_now_playing_bar_height = 2131165528;
        public static int lb_playback_now_playing_bar_left_margin = 2131165529;
        public static int lb_playback_now_playing_bar_margin = 2131165530;
        public static int lb_playback_now_playing_bar_top_margin = 2131165531;
        public static int lb_playback_now_playing_bar_width = 2131165532;
        public static int lb_playback_now_playing_view_size = 2131165533;
        public static int lb_playback_other_rows_center_to_bottom = 2131165534;
        public static int lb_playback_play_icon_size = 2131165535;
        public static int lb_playback_time_padding_top = 2131165536;
        public static int lb_playback_total_time_margin_end = 2131165537;
        public static int lb_playback_transport_control_info_margin_bottom = 2131165538;
        public static int lb_playback_transport_control_row_padding_bottom = 2131165539;
        public static int lb_playback_transport_controlbar_margin_start = 2131165540;
        public static int lb_playback_transport_hero_thumbs_height = 2131165541;
        public static int lb_playback_transport_hero_thumbs_width = 2131165542;
        public static int lb_playback_transport_image_height = 2131165543;
        public static int lb_playback_transport_image_margin_end = 2131165544;
        public static int lb_playback_transport_progressbar_active_bar_height = 2131165545;
        public static int lb_playback_transport_progressbar_active_radius = 2131165546;
        public static int lb_playback_transport_progressbar_bar_height = 2131165547;
        public static int lb_playback_transport_progressbar_height = 2131165548;
        public static int lb_playback_transport_thumbs_bottom_margin = 2131165549;
        public static int lb_playback_transport_thumbs_height = 2131165550;
        public static int lb_playback_transport_thumbs_margin = 2131165551;
        public static int lb_playback_transport_thumbs_width = 2131165552;
        public static int lb_playback_transport_time_margin = 2131165553;
        public static int lb_playback_transport_time_margin_top = 2131165554;
        public static int lb_rounded_rect_corner_radius = 2131165576;
        public static int lb_search_bar_edit_text_margin_start = 2131165577;
        public static int lb_search_bar_height = 2131165578;
        public static int lb_search_bar_hint_margin_start = 2131165579;
        public static int lb_search_bar_icon_height = 2131165580;
        public static int lb_search_bar_icon_margin_start = 2131165581;
        public static int lb_search_bar_icon_width = 2131165582;
        public static int lb_search_bar_inner_margin_bottom = 2131165583;
        public static int lb_search_bar_inner_margin_top = 2131165584;
        public static int lb_search_bar_items_height = 2131165585;
        public static int lb_search_bar_items_layout_margin_top = 2131165586;
        public static int lb_search_bar_items_margin_start = 2131165587;
        public static int lb_search_bar_items_width = 2131165588;
        public static int lb_search_bar_padding_start = 2131165589;
        public static int lb_search_bar_padding_top = 2131165590;
        public static int lb_search_bar_speech_orb_margin_start = 2131165591;
        public static int lb_search_bar_speech_orb_size = 2131165592;
        public static int lb_search_bar_text_size = 2131165593;
        public static int lb_search_bar_unfocused_text_size = 2131165594;
        public static int lb_search_browse_row_padding_start = 2131165595;
        public static int lb_search_browse_rows_align_top = 2131165596;
        public static int lb_search_orb_focused_z = 2131165597;
        public static int lb_search_orb_margin_bottom = 2131165598;
        public static int lb_search_orb_margin_end = 2131165599;
        public static int lb_search_orb_margin_start = 2131165600;
        public static int lb_search_orb_margin_top = 2131165601;
        public static int lb_search_orb_size = 2131165602;
        public static int lb_search_orb_unfocused_z = 2131165603;
        public static int lb_vertical_grid_padding_bottom = 2131165605;
        public static int notification_action_icon_size = 2131166222;
        public static int notification_action_text_size = 2131166223;
        public static int notification_big_circle_margin = 2131166224;
        public static int notification_content_margin_start = 2131166225;
        public static int notification_large_icon_height = 2131166226;
        public static int notification_large_icon_width = 2131166227;
        public static int notification_main_column_padding_top = 2131166228;
        public static int notification_media_narrow_margin = 2131166229;
        public static int notification_right_icon_size = 2131166230;
        public static int notification_right_side_padding_top = 2131166231;
        public static int notification_small_icon_background_padding = 2131166232;
        public static int notification_small_icon_size_as_large = 2131166233;
        public static int notification_subtext_size = 2131166234;
        public static int notification_top_pad = 2131166235;
        public static int notification_top_pad_large_text = 2131166236;
        public static int picker_column_horizontal_padding = 2131166237;
        public static int picker_item_height = 2131166238;
        public static int picker_item_spacing = 2131166239;
        public static int picker_separator_horizontal_padding = 2131166240;
        public static int subtitle_corner_radius = 2131166253;
        public static int subtitle_outline_width = 2131166254;
        public static int subtitle_shadow_offset = 2131166255;
        public static int subtitle_shadow_radius = 2131166256;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int lb_action_bg = 2131231526;
        public static int lb_action_bg_focused = 2131231527;
        public static int lb_background = 2131231528;
        public static int lb_card_foreground = 2131231529;
        public static int lb_card_shadow_focused = 2131231530;
        public static int lb_card_shadow_normal = 2131231531;
        public static int lb_control_button_primary = 2131231532;
        public static int lb_control_button_secondary = 2131231533;
        public static int lb_headers_right_fading = 2131231534;
        public static int lb_ic_actions_right_arrow = 2131231535;
        public static int lb_ic_cc = 2131231536;
        public static int lb_ic_fast_forward = 2131231537;
        public static int lb_ic_fast_rewind = 2131231538;
        public static int lb_ic_guidedactions_item_chevron = 2131231539;
        public static int lb_ic_hq = 2131231540;
        public static int lb_ic_in_app_search = 2131231541;
        public static int lb_ic_loop = 2131231542;
        public static int lb_ic_loop_one = 2131231543;
        public static int lb_ic_more = 2131231544;
        public static int lb_ic_nav_arrow = 2131231545;
        public static int lb_ic_pause = 2131231546;
        public static int lb_ic_pip = 2131231547;
        public static int lb_ic_play = 2131231548;
        public static int lb_ic_play_fit = 2131231549;
        public static int lb_ic_playback_loop = 2131231550;
        public static int lb_ic_replay = 2131231551;
        public static int lb_ic_sad_cloud = 2131231552;
        public static int lb_ic_search_mic = 2131231553;
        public static int lb_ic_search_mic_out = 2131231554;
        public static int lb_ic_shuffle = 2131231555;
        public static int lb_ic_skip_next = 2131231556;
        public static int lb_ic_skip_previous = 2131231557;
        public static int lb_ic_stop = 2131231558;
        public static int lb_ic_thumb_down = 2131231559;
        public static int lb_ic_thumb_down_outline = 2131231560;
        public static int lb_ic_thumb_up = 2131231561;
        public static int lb_ic_thumb_up_outline = 2131231562;
        public static int lb_in_app_search_bg = 2131231563;
        public static int lb_in_app_search_shadow_focused = 2131231564;
        public static int lb_in_app_search_shadow_normal = 2131231565;
        public static int lb_onboarding_start_button_background = 2131231566;
        public static int lb_playback_now_playing_bar = 2131231567;
        public static int lb_playback_progress_bar = 2131231568;
        public static int lb_search_orb = 2131231569;
        public static int lb_selectable_item_rounded_rect = 2131231570;
        public static int lb_speech_orb = 2131231571;
        public static int lb_text_dot_one = 2131231572;
        public static int lb_text_dot_one_small = 2131231573;
        public static int lb_text_dot_two = 2131231574;
        public static int lb_text_dot_two_small = 2131231575;
        public static int notification_action_background = 2131231698;
        public static int notification_bg = 2131231699;
        public static int notification_bg_low = 2131231700;
        public static int notification_bg_low_normal = 2131231701;
        public static int notification_bg_low_pressed = 2131231702;
        public static int notification_bg_normal = 2131231703;
        public static int notification_bg_normal_pressed = 2131231704;
        public static int notification_icon_background = 2131231705;
        public static int notification_template_icon_bg = 2131231707;
        public static int notification_template_icon_low_bg = 2131231708;
        public static int notification_tile_bg = 2131231709;
        public static int notify_panel_notification_icon_bg = 2131231710;

        private drawable() {
        }
    }

    public static final class fraction {
        public static int lb_browse_header_unselect_alpha = 2131361792;
        public static int lb_browse_rows_scale = 2131361793;
        public static int lb_focus_zoom_factor_large = 2131361794;
        public static int lb_focus_zoom_factor_medium = 2131361795;
        public static int lb_focus_zoom_factor_small = 2131361796;
        public static int lb_focus_zoom_factor_xsmall = 2131361797;
        public static int lb_search_bar_speech_orb_max_level_zoom = 2131361798;
        public static int lb_search_orb_focused_zoom = 2131361799;
        public static int lb_view_active_level = 2131361800;
        public static int lb_view_dimmed_level = 2131361801;

        private fraction() {
        }
    }

    public static final class id {
        public static int action0 = 2131427385;
        public static int actionIcon = 2131427386;
        public static int action_container = 2131427394;
        public static int action_divider = 2131427396;
        public static int action_fragment = 2131427397;
        public static int action_fragment_background = 2131427398;
        public static int action_fragment_root = 2131427399;
        public static int action_image = 2131427400;
        public static int action_text = 2131427406;
        public static int actions = 2131427407;
        public static int activated = 2131427408;
        public static int always = 2131427417;
        public static int async = 2131427424;
        public static int background = 2131427431;
        public static int background_container = 2131427432;
        public static int background_imagein = 2131427433;
        public static int background_imageout = 2131427434;
        public static int bar1 = 2131427435;
        public static int bar2 = 2131427436;
        public static int bar3 = 2131427437;
        public static int blocking = 2131427442;
        public static int bottom = 2131427443;
        public static int bottom_spacer = 2131427444;
        public static int browse_container_dock = 2131427446;
        public static int browse_dummy = 2131427447;
        public static int browse_frame = 2131427448;
        public static int browse_grid = 2131427449;
        public static int browse_grid_dock = 2131427450;
        public static int browse_headers = 2131427451;
        public static int browse_headers_dock = 2131427452;
        public static int browse_headers_root = 2131427453;
        public static int browse_title_group = 2131427454;
        public static int button = 2131427455;
        public static int button_start = 2131427458;
        public static int cancel_action = 2131427460;
        public static int chronometer = 2131427476;
        public static int column = 2131427485;
        public static int container_list = 2131427492;
        public static int content_container = 2131427496;
        public static int content_fragment = 2131427497;
        public static int content_frame = 2131427498;
        public static int content_text = 2131427499;
        public static int control_bar = 2131427501;
        public static int controls_card = 2131427502;
        public static int controls_card_right_panel = 2131427503;
        public static int controls_container = 2131427504;
        public static int controls_dock = 2131427505;
        public static int current_time = 2131427510;
        public static int description = 2131427527;
        public static int description_dock = 2131427528;
        public static int details_background_view = 2131427534;
        public static int details_fragment_root = 2131427535;
        public static int details_frame = 2131427536;
        public static int details_overview = 2131427537;
        public static int details_overview_actions = 2131427538;
        public static int details_overview_actions_background = 2131427539;
        public static int details_overview_description = 2131427540;
        public static int details_overview_image = 2131427541;
        public static int details_overview_right_panel = 2131427542;
        public static int details_root = 2131427543;
        public static int details_rows_dock = 2131427544;
        public static int dummy = 2131427561;
        public static int end = 2131427571;
        public static int end_padder = 2131427573;
        public static int error_frame = 2131427576;
        public static int extra = 2131427582;
        public static int extra_badge = 2131427583;
        public static int fade_out_edge = 2131427585;
        public static int foreground_container = 2131427602;
        public static int forever = 2131427603;
        public static int grid_frame = 2131427611;
        public static int guidance_breadcrumb = 2131427615;
        public static int guidance_container = 2131427616;
        public static int guidance_description = 2131427617;
        public static int guidance_icon = 2131427618;
        public static int guidance_title = 2131427619;
        public static int guidedactions_activator_item = 2131427620;
        public static int guidedactions_content = 2131427621;
        public static int guidedactions_content2 = 2131427622;
        public static int guidedactions_item_checkmark = 2131427623;
        public static int guidedactions_item_chevron = 2131427624;
        public static int guidedactions_item_content = 2131427625;
        public static int guidedactions_item_description = 2131427626;
        public static int guidedactions_item_icon = 2131427627;
        public static int guidedactions_item_title = 2131427628;
        public static int guidedactions_list = 2131427629;
        public static int guidedactions_list2 = 2131427630;
        public static int guidedactions_list_background = 2131427631;
        public static int guidedactions_list_background2 = 2131427632;
        public static int guidedactions_root = 2131427633;
        public static int guidedactions_root2 = 2131427634;
        public static int guidedactions_sub_list = 2131427635;
        public static int guidedactions_sub_list_background = 2131427636;
        public static int guidedstep_background = 2131427637;
        public static int guidedstep_background_view_root = 2131427638;
        public static int guidedstep_root = 2131427639;
        public static int hovercard_panel = 2131427649;
        public static int icon = 2131427650;
        public static int icon_group = 2131427652;
        public static int image = 2131427657;
        public static int info = 2131427663;
        public static int infoOver = 2131427664;
        public static int infoUnder = 2131427665;
        public static int infoUnderWithExtra = 2131427666;
        public static int info_field = 2131427667;
        public static int initial = 2131427668;
        public static int italic = 2131427673;
        public static int item_touch_helper_previous_elevation = 2131427676;
        public static int label = 2131427689;
        public static int lb_action_button = 2131427692;
        public static int lb_control_closed_captioning = 2131427693;
        public static int lb_control_fast_forward = 2131427694;
        public static int lb_control_fast_rewind = 2131427695;
        public static int lb_control_high_quality = 2131427696;
        public static int lb_control_more_actions = 2131427697;
        public static int lb_control_picture_in_picture = 2131427698;
        public static int lb_control_play_pause = 2131427699;
        public static int lb_control_repeat = 2131427700;
        public static int lb_control_shuffle = 2131427701;
        public static int lb_control_skip_next = 2131427702;
        public static int lb_control_skip_previous = 2131427703;
        public static int lb_control_thumbs_down = 2131427704;
        public static int lb_control_thumbs_up = 2131427705;
        public static int lb_details_description_body = 2131427706;
        public static int lb_details_description_subtitle = 2131427707;
        public static int lb_details_description_title = 2131427708;
        public static int lb_focus_animator = 2131427709;
        public static int lb_guidedstep_background = 2131427710;
        public static int lb_parallax_source = 2131427711;
        public static int lb_results_frame = 2131427712;
        public static int lb_row_container_header_dock = 2131427713;
        public static int lb_search_bar = 2131427714;
        public static int lb_search_bar_badge = 2131427715;
        public static int lb_search_bar_items = 2131427716;
        public static int lb_search_bar_speech_orb = 2131427717;
        public static int lb_search_frame = 2131427718;
        public static int lb_search_text_editor = 2131427719;
        public static int lb_shadow_focused = 2131427720;
        public static int lb_shadow_impl = 2131427721;
        public static int lb_shadow_normal = 2131427722;
        public static int lb_slide_transition_value = 2131427723;
        public static int left = 2131427724;
        public static int line1 = 2131427728;
        public static int line3 = 2131427729;
        public static int list_item = 2131427734;
        public static int logo = 2131427747;
        public static int main = 2131427751;
        public static int mainOnly = 2131427754;
        public static int main_icon = 2131427757;
        public static int main_image = 2131427758;
        public static int mediaItemActionsContainer = 2131427784;
        public static int mediaItemDetails = 2131427785;
        public static int mediaItemDuration = 2131427786;
        public static int mediaItemName = 2131427787;
        public static int mediaItemNumberViewFlipper = 2131427788;
        public static int mediaItemRow = 2131427789;
        public static int mediaListHeader = 2131427790;
        public static int mediaRowSelector = 2131427791;
        public static int mediaRowSeparator = 2131427792;
        public static int media_actions = 2131427793;
        public static int message = 2131427794;
        public static int more_actions_dock = 2131427803;
        public static int navigator_container = 2131427839;
        public static int none = 2131427842;
        public static int normal = 2131427843;
        public static int notification_background = 2131427844;
        public static int notification_main_column = 2131427845;
        public static int notification_main_column_container = 2131427846;
        public static int onboarding_fragment_root = 2131427851;
        public static int page_container = 2131427869;
        public static int page_indicator = 2131427870;
        public static int paused = 2131427881;
        public static int picker = 2131427884;
        public static int playback_controls_dock = 2131427886;
        public static int playback_fragment_background = 2131427887;
        public static int playback_fragment_root = 2131427888;
        public static int playback_progress = 2131427889;
        public static int playing = 2131427890;
        public static int right = 2131427908;
        public static int right_icon = 2131427910;
        public static int right_side = 2131427911;
        public static int row_content = 2131427915;
        public static int row_header = 2131427916;
        public static int row_header_description = 2131427917;
        public static int scale_frame = 2131427935;
        public static int search_orb = 2131427949;
        public static int secondary_controls_dock = 2131427953;
        public static int selected = 2131427957;
        public static int separate_time = 2131427959;
        public static int separator = 2131427960;
        public static int spacer = 2131427979;
        public static int start = 2131427991;
        public static int status_bar_latest_event_content = 2131427997;
        public static int tag_transition_group = 2131428014;
        public static int tag_unhandled_key_event_manager = 2131428015;
        public static int tag_unhandled_key_listeners = 2131428016;
        public static int text = 2131428018;
        public static int text2 = 2131428019;
        public static int thumbs_row = 2131428039;
        public static int time = 2131428040;
        public static int title = 2131428041;
        public static int title_badge = 2131428043;
        public static int title_orb = 2131428044;
        public static int title_text = 2131428046;
        public static int top = 2131428048;
        public static int total_time = 2131428050;
        public static int transitionPosition = 2131428052;
        public static int transport_row = 2131428060;
        public static int video_surface = 2131428096;
        public static int video_surface_container = 2131428097;
        public static int wrap_content = 2131428111;

        private id() {
        }
    }

    public static final class integer {
        public static int cancel_button_image_alpha = 2131492868;
        public static int lb_browse_headers_transition_delay = 2131492874;
        public static int lb_browse_headers_transition_duration = 2131492875;
        public static int lb_browse_rows_anim_duration = 2131492876;
        public static int lb_card_activated_animation_duration = 2131492877;
        public static int lb_card_selected_animation_delay = 2131492878;
        public static int lb_card_selected_animation_duration = 2131492879;
        public static int lb_details_description_body_max_lines = 2131492880;
        public static int lb_details_description_body_min_lines = 2131492881;
        public static int lb_details_description_subtitle_max_lines = 2131492882;
        public static int lb_details_description_title_max_lines = 2131492883;
        public static int lb_error_message_max_lines = 2131492884;
        public static int lb_guidedactions_item_animation_duration = 2131492885;
        public static int lb_guidedactions_item_description_min_lines = 2131492886;
        public static int lb_guidedactions_item_title_max_lines = 2131492887;
        public static int lb_guidedactions_item_title_min_lines = 2131492888;
        public static int lb_guidedstep_activity_background_fade_duration_ms = 2131492889;
        public static int lb_onboarding_header_description_delay = 2131492890;
        public static int lb_onboarding_header_title_delay = 2131492891;
        public static int lb_playback_bg_fade_in_ms = 2131492892;
        public static int lb_playback_bg_fade_out_ms = 2131492893;
        public static int lb_playback_controls_fade_in_ms = 2131492894;
        public static int lb_playback_controls_fade_out_ms = 2131492895;
        public static int lb_playback_controls_show_time_ms = 2131492896;
        public static int lb_playback_controls_tickle_timeout_ms = 2131492897;
        public static int lb_playback_description_fade_in_ms = 2131492898;
        public static int lb_playback_description_fade_out_ms = 2131492899;
        public static int lb_playback_rows_fade_delay_ms = 2131492900;
        public static int lb_playback_rows_fade_in_ms = 2131492901;
        public static int lb_playback_rows_fade_out_ms = 2131492902;
        public static int lb_search_bar_speech_mode_background_alpha = 2131492903;
        public static int lb_search_bar_text_mode_background_alpha = 2131492904;
        public static int lb_search_orb_pulse_duration_ms = 2131492905;
        public static int lb_search_orb_scale_duration_ms = 2131492906;
        public static int slideEdgeEnd = 2131492965;
        public static int slideEdgeStart = 2131492966;
        public static int status_bar_notification_info_maxnum = 2131492967;

        private integer() {
        }
    }

    public static final class layout {
        public static int lb_action_1_line = 2131624000;
        public static int lb_action_2_lines = 2131624001;
        public static int lb_background_window = 2131624002;
        public static int lb_browse_fragment = 2131624003;
        public static int lb_browse_title = 2131624004;
        public static int lb_control_bar = 2131624005;
        public static int lb_control_button_primary = 2131624006;
        public static int lb_control_button_secondary = 2131624007;
        public static int lb_details_description = 2131624008;
        public static int lb_details_fragment = 2131624009;
        public static int lb_details_overview = 2131624010;
        public static int lb_divider = 2131624011;
        public static int lb_error_fragment = 2131624012;
        public static int lb_fullwidth_details_overview = 2131624013;
        public static int lb_fullwidth_details_overview_logo = 2131624014;
        public static int lb_guidance = 2131624015;
        public static int lb_guidedactions = 2131624016;
        public static int lb_guidedactions_datepicker_item = 2131624017;
        public static int lb_guidedactions_item = 2131624018;
        public static int lb_guidedbuttonactions = 2131624019;
        public static int lb_guidedstep_background = 2131624020;
        public static int lb_guidedstep_fragment = 2131624021;
        public static int lb_header = 2131624022;
        public static int lb_headers_fragment = 2131624023;
        public static int lb_image_card_view = 2131624024;
        public static int lb_image_card_view_themed_badge_left = 2131624025;
        public static int lb_image_card_view_themed_badge_right = 2131624026;
        public static int lb_image_card_view_themed_content = 2131624027;
        public static int lb_image_card_view_themed_title = 2131624028;
        public static int lb_list_row = 2131624029;
        public static int lb_list_row_hovercard = 2131624030;
        public static int lb_media_item_number_view_flipper = 2131624031;
        public static int lb_media_list_header = 2131624032;
        public static int lb_onboarding_fragment = 2131624033;
        public static int lb_picker = 2131624034;
        public static int lb_picker_column = 2131624035;
        public static int lb_picker_item = 2131624036;
        public static int lb_picker_separator = 2131624037;
        public static int lb_playback_controls = 2131624038;
        public static int lb_playback_controls_row = 2131624039;
        public static int lb_playback_fragment = 2131624040;
        public static int lb_playback_now_playing_bars = 2131624041;
        public static int lb_playback_transport_controls = 2131624042;
        public static int lb_playback_transport_controls_row = 2131624043;
        public static int lb_row_container = 2131624044;
        public static int lb_row_header = 2131624045;
        public static int lb_row_media_item = 2131624046;
        public static int lb_row_media_item_action = 2131624047;
        public static int lb_rows_fragment = 2131624048;
        public static int lb_search_bar = 2131624049;
        public static int lb_search_fragment = 2131624050;
        public static int lb_search_orb = 2131624051;
        public static int lb_section_header = 2131624052;
        public static int lb_shadow = 2131624053;
        public static int lb_speech_orb = 2131624054;
        public static int lb_title_view = 2131624055;
        public static int lb_vertical_grid = 2131624056;
        public static int lb_vertical_grid_fragment = 2131624057;
        public static int lb_video_surface = 2131624058;
        public static int notification_action = 2131624121;
        public static int notification_action_tombstone = 2131624122;
        public static int notification_media_action = 2131624123;
        public static int notification_media_cancel_action = 2131624124;
        public static int notification_template_big_media = 2131624125;
        public static int notification_template_big_media_custom = 2131624126;
        public static int notification_template_big_media_narrow = 2131624127;
        public static int notification_template_big_media_narrow_custom = 2131624128;
        public static int notification_template_custom_big = 2131624129;
        public static int notification_template_icon_group = 2131624130;
        public static int notification_template_lines_media = 2131624131;
        public static int notification_template_media = 2131624132;
        public static int notification_template_media_custom = 2131624133;
        public static int notification_template_part_chronometer = 2131624134;
        public static int notification_template_part_time = 2131624135;
        public static int video_surface_fragment = 2131624158;

        private layout() {
        }
    }

    public static final class raw {
        public static int lb_voice_failure = 2131886085;
        public static int lb_voice_no_input = 2131886086;
        public static int lb_voice_open = 2131886087;
        public static int lb_voice_success = 2131886088;

        private raw() {
        }
    }

    public static final class string {
        public static int lb_control_display_fast_forward_multiplier = 2131951928;
        public static int lb_control_display_rewind_multiplier = 2131951929;
        public static int lb_guidedaction_continue_title = 2131951930;
        public static int lb_guidedaction_finish_title = 2131951931;
        public static int lb_media_player_error = 2131951932;
        public static int lb_navigation_menu_contentDescription = 2131951933;
        public static int lb_onboarding_accessibility_next = 2131951934;
        public static int lb_onboarding_get_started = 2131951935;
        public static int lb_playback_controls_closed_captioning_disable = 2131951936;
        public static int lb_playback_controls_closed_captioning_enable = 2131951937;
        public static int lb_playback_controls_fast_forward = 2131951938;
        public static int lb_playback_controls_fast_forward_multiplier = 2131951939;
        public static int lb_playback_controls_hidden = 2131951940;
        public static int lb_playback_controls_high_quality_disable = 2131951941;
        public static int lb_playback_controls_high_quality_enable = 2131951942;
        public static int lb_playback_controls_more_actions = 2131951943;
        public static int lb_playback_controls_pause = 2131951944;
        public static int lb_playback_controls_picture_in_picture = 2131951945;
        public static int lb_playback_controls_play = 2131951946;
        public static int lb_playback_controls_repeat_all = 2131951947;
        public static int lb_playback_controls_repeat_none = 2131951948;
        public static int lb_playback_controls_repeat_one = 2131951949;
        public static int lb_playback_controls_rewind = 2131951950;
        public static int lb_playback_controls_rewind_multiplier = 2131951951;
        public static int lb_playback_controls_shown = 2131951952;
        public static int lb_playback_controls_shuffle_disable = 2131951953;
        public static int lb_playback_controls_shuffle_enable = 2131951954;
        public static int lb_playback_controls_skip_next = 2131951955;
        public static int lb_playback_controls_skip_previous = 2131951956;
        public static int lb_playback_controls_thumb_down = 2131951957;
        public static int lb_playback_controls_thumb_down_outline = 2131951958;
        public static int lb_playback_controls_thumb_up = 2131951959;
        public static int lb_playback_controls_thumb_up_outline = 2131951960;
        public static int lb_playback_time_separator = 2131951961;
        public static int lb_search_bar_hint = 2131951962;
        public static int lb_search_bar_hint_speech = 2131951963;
        public static int lb_search_bar_hint_with_title = 2131951964;
        public static int lb_search_bar_hint_with_title_speech = 2131951965;
        public static int orb_search_action = 2131952196;
        public static int status_bar_notification_info_overflow = 2131952372;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2132017651;
        public static int TextAppearance_Compat_Notification_Info = 2132017652;
        public static int TextAppearance_Compat_Notification_Info_Media = 2132017653;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017654;
        public static int TextAppearance_Compat_Notification_Line2_Media = 2132017655;
        public static int TextAppearance_Compat_Notification_Media = 2132017656;
        public static int TextAppearance_Compat_Notification_Time = 2132017657;
        public static int TextAppearance_Compat_Notification_Time_Media = 2132017658;
        public static int TextAppearance_Compat_Notification_Title = 2132017659;
        public static int TextAppearance_Compat_Notification_Title_Media = 2132017660;
        public static int TextAppearance_Leanback = 2132017672;
        public static int TextAppearance_LeanbackBase = 2132017695;
        public static int TextAppearance_Leanback_DetailsActionButton = 2132017673;
        public static int TextAppearance_Leanback_DetailsDescriptionBody = 2132017674;
        public static int TextAppearance_Leanback_DetailsDescriptionSubtitle = 2132017675;
        public static int TextAppearance_Leanback_DetailsDescriptionTitle = 2132017676;
        public static int TextAppearance_Leanback_ErrorMessage = 2132017677;
        public static int TextAppearance_Leanback_Header = 2132017678;
        public static int TextAppearance_Leanback_Header_Section = 2132017679;
        public static int TextAppearance_Leanback_ImageCardView = 2132017680;
        public static int TextAppearance_Leanback_ImageCardView_Content = 2132017681;
        public static int TextAppearance_Leanback_ImageCardView_Title = 2132017682;
        public static int TextAppearance_Leanback_PlaybackControlLabel = 2132017683;
        public static int TextAppearance_Leanback_PlaybackControlsTime = 2132017684;
        public static int TextAppearance_Leanback_PlaybackMediaItemDuration = 2132017685;
        public static int TextAppearance_Leanback_PlaybackMediaItemName = 2132017686;
        public static int TextAppearance_Leanback_PlaybackMediaItemNumber = 2132017687;
        public static int TextAppearance_Leanback_PlaybackMediaListHeaderTitle = 2132017688;
        public static int TextAppearance_Leanback_Row_Header = 2132017689;
        public static int TextAppearance_Leanback_Row_Header_Description = 2132017690;
        public static int TextAppearance_Leanback_Row_HoverCardDescription = 2132017691;
        public static int TextAppearance_Leanback_Row_HoverCardTitle = 2132017692;
        public static int TextAppearance_Leanback_SearchTextEdit = 2132017693;
        public static int TextAppearance_Leanback_Title = 2132017694;
        public static int Theme_Leanback = 2132017782;
        public static int Theme_LeanbackBase = 2132017792;
        public static int Theme_Leanback_Browse = 2132017783;
        public static int Theme_Leanback_Details = 2132017784;
        public static int Theme_Leanback_Details_NoSharedElementTransition = 2132017785;
        public static int Theme_Leanback_GuidedStep = 2132017786;
        public static int Theme_Leanback_GuidedStepBase = 2132017789;
        public static int Theme_Leanback_GuidedStep_Half = 2132017787;
        public static int Theme_Leanback_GuidedStep_HalfBase = 2132017788;
        public static int Theme_Leanback_Onboarding = 2132017790;
        public static int Theme_Leanback_VerticalGrid = 2132017791;
        public static int Widget_Compat_NotificationActionContainer = 2132018055;
        public static int Widget_Compat_NotificationActionText = 2132018056;
        public static int Widget_Leanback = 2132018068;
        public static int Widget_LeanbackBase = 2132018143;
        public static int Widget_Leanback_BaseCardViewStyle = 2132018069;
        public static int Widget_Leanback_DetailsActionButtonStyle = 2132018070;
        public static int Widget_Leanback_DetailsActionButtonStyleBase = 2132018071;
        public static int Widget_Leanback_DetailsDescriptionBodyStyle = 2132018072;
        public static int Widget_Leanback_DetailsDescriptionSubtitleStyle = 2132018073;
        public static int Widget_Leanback_DetailsDescriptionTitleStyle = 2132018074;
        public static int Widget_Leanback_ErrorMessageStyle = 2132018075;
        public static int Widget_Leanback_GridItems = 2132018076;
        public static int Widget_Leanback_GridItems_VerticalGridView = 2132018077;
        public static int Widget_Leanback_GuidanceBreadcrumbStyle = 2132018078;
        public static int Widget_Leanback_GuidanceContainerStyle = 2132018079;
        public static int Widget_Leanback_GuidanceDescriptionStyle = 2132018080;
        public static int Widget_Leanback_GuidanceIconStyle = 2132018081;
        public static int Widget_Leanback_GuidanceTitleStyle = 2132018082;
        public static int Widget_Leanback_GuidedActionItemCheckmarkStyle = 2132018083;
        public static int Widget_Leanback_GuidedActionItemChevronStyle = 2132018084;
        public static int Widget_Leanback_GuidedActionItemContainerStyle = 2132018085;
        public static int Widget_Leanback_GuidedActionItemContentStyle = 2132018086;
        public static int Widget_Leanback_GuidedActionItemDescriptionStyle = 2132018087;
        public static int Widget_Leanback_GuidedActionItemIconStyle = 2132018088;
        public static int Widget_Leanback_GuidedActionItemTitleStyle = 2132018089;
        public static int Widget_Leanback_GuidedActionsContainerStyle = 2132018090;
        public static int Widget_Leanback_GuidedActionsListStyle = 2132018091;
        public static int Widget_Leanback_GuidedActionsSelectorStyle = 2132018092;
        public static int Widget_Leanback_GuidedButtonActionsListStyle = 2132018093;
        public static int Widget_Leanback_GuidedSubActionsListStyle = 2132018094;
        public static int Widget_Leanback_Header = 2132018095;
        public static int Widget_Leanback_Header_Section = 2132018096;
        public static int Widget_Leanback_Headers = 2132018097;
        public static int Widget_Leanback_Headers_VerticalGridView = 2132018098;
        public static int Widget_Leanback_ImageCardView = 2132018099;
        public static int Widget_Leanback_ImageCardViewStyle = 2132018105;
        public static int Widget_Leanback_ImageCardView_BadgeStyle = 2132018100;
        public static int Widget_Leanback_ImageCardView_ContentStyle = 2132018101;
        public static int Widget_Leanback_ImageCardView_ImageStyle = 2132018102;
        public static int Widget_Leanback_ImageCardView_InfoAreaStyle = 2132018103;
        public static int Widget_Leanback_ImageCardView_TitleStyle = 2132018104;
        public static int Widget_Leanback_OnboardingDescriptionStyle = 2132018106;
        public static int Widget_Leanback_OnboardingHeaderStyle = 2132018107;
        public static int Widget_Leanback_OnboardingLogoStyle = 2132018108;
        public static int Widget_Leanback_OnboardingMainIconStyle = 2132018109;
        public static int Widget_Leanback_OnboardingNavigatorContainerStyle = 2132018110;
        public static int Widget_Leanback_OnboardingPageIndicatorStyle = 2132018111;
        public static int Widget_Leanback_OnboardingStartButtonStyle = 2132018112;
        public static int Widget_Leanback_OnboardingStartButtonStyleBase = 2132018113;
        public static int Widget_Leanback_OnboardingTitleStyle = 2132018114;
        public static int Widget_Leanback_PlaybackControlLabelStyle = 2132018115;
        public static int Widget_Leanback_PlaybackControlsActionIconsStyle = 2132018116;
        public static int Widget_Leanback_PlaybackControlsButtonStyle = 2132018117;
        public static int Widget_Leanback_PlaybackControlsTimeStyle = 2132018118;
        public static int Widget_Leanback_PlaybackMediaItemDetailsStyle = 2132018119;
        public static int Widget_Leanback_PlaybackMediaItemDurationStyle = 2132018120;
        public static int Widget_Leanback_PlaybackMediaItemNameStyle = 2132018121;
        public static int Widget_Leanback_PlaybackMediaItemNumberStyle = 2132018122;
        public static int Widget_Leanback_PlaybackMediaItemNumberViewFlipperStyle = 2132018123;
        public static int Widget_Leanback_PlaybackMediaItemRowStyle = 2132018124;
        public static int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 2132018125;
        public static int Widget_Leanback_PlaybackMediaListHeaderStyle = 2132018126;
        public static int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 2132018127;
        public static int Widget_Leanback_PlaybackRow = 2132018128;
        public static int Widget_Leanback_Row = 2132018129;
        public static int Widget_Leanback_Row_Header = 2132018130;
        public static int Widget_Leanback_Row_HeaderDock = 2132018132;
        public static int Widget_Leanback_Row_Header_Description = 2132018131;
        public static int Widget_Leanback_Row_HorizontalGridView = 2132018133;
        public static int Widget_Leanback_Row_HoverCardDescription = 2132018134;
        public static int Widget_Leanback_Row_HoverCardTitle = 2132018135;
        public static int Widget_Leanback_Rows = 2132018136;
        public static int Widget_Leanback_Rows_VerticalGridView = 2132018137;
        public static int Widget_Leanback_SearchOrbViewStyle = 2132018138;
        public static int Widget_Leanback_Title = 2132018139;
        public static int Widget_Leanback_TitleView = 2132018142;
        public static int Widget_Leanback_Title_Icon = 2132018140;
        public static int Widget_Leanback_Title_Text = 2132018141;
        public static int Widget_Support_CoordinatorLayout = 2132018434;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int LeanbackGuidedStepTheme_guidanceBreadcrumbStyle = 0;
        public static int LeanbackGuidedStepTheme_guidanceContainerStyle = 1;
        public static int LeanbackGuidedStepTheme_guidanceDescriptionStyle = 2;
        public static int LeanbackGuidedStepTheme_guidanceEntryAnimation = 3;
        public static int LeanbackGuidedStepTheme_guidanceIconStyle = 4;
        public static int LeanbackGuidedStepTheme_guidanceTitleStyle = 5;
        public static int LeanbackGuidedStepTheme_guidedActionCheckedAnimation = 6;
        public static int LeanbackGuidedStepTheme_guidedActionContentWidth = 7;
        public static int LeanbackGuidedStepTheme_guidedActionContentWidthNoIcon = 8;
        public static int LeanbackGuidedStepTheme_guidedActionContentWidthWeight = 9;
        public static int LeanbackGuidedStepTheme_guidedActionContentWidthWeightTwoPanels = 10;
        public static int LeanbackGuidedStepTheme_guidedActionDescriptionMinLines = 11;
        public static int LeanbackGuidedStepTheme_guidedActionDisabledChevronAlpha = 12;
        public static int LeanbackGuidedStepTheme_guidedActionEnabledChevronAlpha = 13;
        public static int LeanbackGuidedStepTheme_guidedActionItemCheckmarkStyle = 14;
        public static int LeanbackGuidedStepTheme_guidedActionItemChevronStyle = 15;
        public static int LeanbackGuidedStepTheme_guidedActionItemContainerStyle = 16;
        public static int LeanbackGuidedStepTheme_guidedActionItemContentStyle = 17;
        public static int LeanbackGuidedStepTheme_guidedActionItemDescriptionStyle = 18;
        public static int LeanbackGuidedStepTheme_guidedActionItemIconStyle = 19;
        public static int LeanbackGuidedStepTheme_guidedActionItemTitleStyle = 20;
        public static int LeanbackGuidedStepTheme_guidedActionPressedAnimation = 21;
        public static int LeanbackGuidedStepTheme_guidedActionTitleMaxLines = 22;
        public static int LeanbackGuidedStepTheme_guidedActionTitleMinLines = 23;
        public static int LeanbackGuidedStepTheme_guidedActionUncheckedAnimation = 24;
        public static int LeanbackGuidedStepTheme_guidedActionUnpressedAnimation = 25;
        public static int LeanbackGuidedStepTheme_guidedActionVerticalPadding = 26;
        public static int LeanbackGuidedStepTheme_guidedActionsBackground = 27;
        public static int LeanbackGuidedStepTheme_guidedActionsBackgroundDark = 28;
        public static int LeanbackGuidedStepTheme_guidedActionsContainerStyle = 29;
        public static int LeanbackGuidedStepTheme_guidedActionsElevation = 30;
        public static int LeanbackGuidedStepTheme_guidedActionsEntryAnimation = 31;
        public static int LeanbackGuidedStepTheme_guidedActionsListStyle = 32;
        public static int LeanbackGuidedStepTheme_guidedActionsSelectorDrawable = 33;
        public static int LeanbackGuidedStepTheme_guidedActionsSelectorHideAnimation = 34;
        public static int LeanbackGuidedStepTheme_guidedActionsSelectorShowAnimation = 35;
        public static int LeanbackGuidedStepTheme_guidedActionsSelectorStyle = 36;
        public static int LeanbackGuidedStepTheme_guidedButtonActionsListStyle = 37;
        public static int LeanbackGuidedStepTheme_guidedButtonActionsWidthWeight = 38;
        public static int LeanbackGuidedStepTheme_guidedStepBackground = 39;
        public static int LeanbackGuidedStepTheme_guidedStepEntryAnimation = 40;
        public static int LeanbackGuidedStepTheme_guidedStepExitAnimation = 41;
        public static int LeanbackGuidedStepTheme_guidedStepHeightWeight = 42;
        public static int LeanbackGuidedStepTheme_guidedStepImeAppearingAnimation = 43;
        public static int LeanbackGuidedStepTheme_guidedStepImeDisappearingAnimation = 44;
        public static int LeanbackGuidedStepTheme_guidedStepKeyline = 45;
        public static int LeanbackGuidedStepTheme_guidedStepReentryAnimation = 46;
        public static int LeanbackGuidedStepTheme_guidedStepReturnAnimation = 47;
        public static int LeanbackGuidedStepTheme_guidedStepTheme = 48;
        public static int LeanbackGuidedStepTheme_guidedStepThemeFlag = 49;
        public static int LeanbackGuidedStepTheme_guidedSubActionsListStyle = 50;
        public static int LeanbackOnboardingTheme_onboardingDescriptionStyle = 0;
        public static int LeanbackOnboardingTheme_onboardingHeaderStyle = 1;
        public static int LeanbackOnboardingTheme_onboardingLogoStyle = 2;
        public static int LeanbackOnboardingTheme_onboardingMainIconStyle = 3;
        public static int LeanbackOnboardingTheme_onboardingNavigatorContainerStyle = 4;
        public static int LeanbackOnboardingTheme_onboardingPageIndicatorStyle = 5;
        public static int LeanbackOnboardingTheme_onboardingStartButtonStyle = 6;
        public static int LeanbackOnboardingTheme_onboardingTheme = 7;
        public static int LeanbackOnboardingTheme_onboardingTitleStyle = 8;
        public static int LeanbackTheme_baseCardViewStyle = 0;
        public static int LeanbackTheme_browsePaddingBottom = 1;
        public static int LeanbackTheme_browsePaddingEnd = 2;
        public static int LeanbackTheme_browsePaddingStart = 3;
        public static int LeanbackTheme_browsePaddingTop = 4;
        public static int LeanbackTheme_browseRowsFadingEdgeLength = 5;
        public static int LeanbackTheme_browseRowsMarginStart = 6;
        public static int LeanbackTheme_browseRowsMarginTop = 7;
        public static int LeanbackTheme_browseTitleIconStyle = 8;
        public static int LeanbackTheme_browseTitleTextStyle = 9;
        public static int LeanbackTheme_browseTitleViewLayout = 10;
        public static int LeanbackTheme_browseTitleViewStyle = 11;
        public static int LeanbackTheme_defaultBrandColor = 12;
        public static int LeanbackTheme_defaultBrandColorDark = 13;
        public static int LeanbackTheme_defaultSearchBrightColor = 14;
        public static int LeanbackTheme_defaultSearchColor = 15;
        public static int LeanbackTheme_defaultSearchIcon = 16;
        public static int LeanbackTheme_defaultSearchIconColor = 17;
        public static int LeanbackTheme_defaultSectionHeaderColor = 18;
        public static int LeanbackTheme_detailsActionButtonStyle = 19;
        public static int LeanbackTheme_detailsDescriptionBodyStyle = 20;
        public static int LeanbackTheme_detailsDescriptionSubtitleStyle = 21;
        public static int LeanbackTheme_detailsDescriptionTitleStyle = 22;
        public static int LeanbackTheme_errorMessageStyle = 23;
        public static int LeanbackTheme_headerStyle = 24;
        public static int LeanbackTheme_headersVerticalGridStyle = 25;
        public static int LeanbackTheme_imageCardViewBadgeStyle = 26;
        public static int LeanbackTheme_imageCardViewContentStyle = 27;
        public static int LeanbackTheme_imageCardViewImageStyle = 28;
        public static int LeanbackTheme_imageCardViewInfoAreaStyle = 29;
        public static int LeanbackTheme_imageCardViewStyle = 30;
        public static int LeanbackTheme_imageCardViewTitleStyle = 31;
        public static int LeanbackTheme_itemsVerticalGridStyle = 32;
        public static int LeanbackTheme_overlayDimActiveLevel = 33;
        public static int LeanbackTheme_overlayDimDimmedLevel = 34;
        public static int LeanbackTheme_overlayDimMaskColor = 35;
        public static int LeanbackTheme_playbackControlButtonLabelStyle = 36;
        public static int LeanbackTheme_playbackControlsActionIcons = 37;
        public static int LeanbackTheme_playbackControlsAutoHideTickleTimeout = 38;
        public static int LeanbackTheme_playbackControlsAutoHideTimeout = 39;
        public static int LeanbackTheme_playbackControlsButtonStyle = 40;
        public static int LeanbackTheme_playbackControlsIconHighlightColor = 41;
        public static int LeanbackTheme_playbackControlsTimeStyle = 42;
        public static int LeanbackTheme_playbackMediaItemDetailsStyle = 43;
        public static int LeanbackTheme_playbackMediaItemDurationStyle = 44;
        public static int LeanbackTheme_playbackMediaItemNameStyle = 45;
        public static int LeanbackTheme_playbackMediaItemNumberStyle = 46;
        public static int LeanbackTheme_playbackMediaItemNumberViewFlipperLayout = 47;
        public static int LeanbackTheme_playbackMediaItemNumberViewFlipperStyle = 48;
        public static int LeanbackTheme_playbackMediaItemPaddingStart = 49;
        public static int LeanbackTheme_playbackMediaItemRowStyle = 50;
        public static int LeanbackTheme_playbackMediaItemSeparatorStyle = 51;
        public static int LeanbackTheme_playbackMediaListHeaderStyle = 52;
        public static int LeanbackTheme_playbackMediaListHeaderTitleStyle = 53;
        public static int LeanbackTheme_playbackPaddingEnd = 54;
        public static int LeanbackTheme_playbackPaddingStart = 55;
        public static int LeanbackTheme_playbackProgressPrimaryColor = 56;
        public static int LeanbackTheme_playbackProgressSecondaryColor = 57;
        public static int LeanbackTheme_rowHeaderDescriptionStyle = 58;
        public static int LeanbackTheme_rowHeaderDockStyle = 59;
        public static int LeanbackTheme_rowHeaderStyle = 60;
        public static int LeanbackTheme_rowHorizontalGridStyle = 61;
        public static int LeanbackTheme_rowHoverCardDescriptionStyle = 62;
        public static int LeanbackTheme_rowHoverCardTitleStyle = 63;
        public static int LeanbackTheme_rowsVerticalGridStyle = 64;
        public static int LeanbackTheme_searchOrbViewStyle = 65;
        public static int LeanbackTheme_sectionHeaderStyle = 66;
        public static int PagingIndicator_arrowBgColor = 0;
        public static int PagingIndicator_arrowColor = 1;
        public static int PagingIndicator_arrowRadius = 2;
        public static int PagingIndicator_dotBgColor = 3;
        public static int PagingIndicator_dotToArrowGap = 4;
        public static int PagingIndicator_dotToDotGap = 5;
        public static int PagingIndicator_lbDotRadius = 6;
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
        public static int lbBaseCardView_Layout_layout_viewType = 0;
        public static int lbBaseCardView_activatedAnimationDuration = 0;
        public static int lbBaseCardView_cardBackground = 1;
        public static int lbBaseCardView_cardForeground = 2;
        public static int lbBaseCardView_cardType = 3;
        public static int lbBaseCardView_extraVisibility = 4;
        public static int lbBaseCardView_infoVisibility = 5;
        public static int lbBaseCardView_selectedAnimationDelay = 6;
        public static int lbBaseCardView_selectedAnimationDuration = 7;
        public static int lbBaseGridView_android_gravity = 0;
        public static int lbBaseGridView_android_horizontalSpacing = 1;
        public static int lbBaseGridView_android_verticalSpacing = 2;
        public static int lbBaseGridView_focusOutEnd = 3;
        public static int lbBaseGridView_focusOutFront = 4;
        public static int lbBaseGridView_focusOutSideEnd = 5;
        public static int lbBaseGridView_focusOutSideStart = 6;
        public static int lbBaseGridView_horizontalMargin = 7;
        public static int lbBaseGridView_verticalMargin = 8;
        public static int lbDatePicker_android_maxDate = 1;
        public static int lbDatePicker_android_minDate = 0;
        public static int lbDatePicker_datePickerFormat = 2;
        public static int lbHorizontalGridView_numberOfRows = 0;
        public static int lbHorizontalGridView_rowHeight = 1;
        public static int lbImageCardView_infoAreaBackground = 0;
        public static int lbImageCardView_lbImageCardViewType = 1;
        public static int lbPlaybackControlsActionIcons_closed_captioning = 0;
        public static int lbPlaybackControlsActionIcons_fast_forward = 1;
        public static int lbPlaybackControlsActionIcons_high_quality = 2;
        public static int lbPlaybackControlsActionIcons_pause = 3;
        public static int lbPlaybackControlsActionIcons_picture_in_picture = 4;
        public static int lbPlaybackControlsActionIcons_play = 5;
        public static int lbPlaybackControlsActionIcons_repeat = 6;
        public static int lbPlaybackControlsActionIcons_repeat_one = 7;
        public static int lbPlaybackControlsActionIcons_rewind = 8;
        public static int lbPlaybackControlsActionIcons_shuffle = 9;
        public static int lbPlaybackControlsActionIcons_skip_next = 10;
        public static int lbPlaybackControlsActionIcons_skip_previous = 11;
        public static int lbPlaybackControlsActionIcons_thumb_down = 12;
        public static int lbPlaybackControlsActionIcons_thumb_down_outline = 13;
        public static int lbPlaybackControlsActionIcons_thumb_up = 14;
        public static int lbPlaybackControlsActionIcons_thumb_up_outline = 15;
        public static int lbResizingTextView_maintainLineSpacing = 0;
        public static int lbResizingTextView_resizeTrigger = 1;
        public static int lbResizingTextView_resizedPaddingAdjustmentBottom = 2;
        public static int lbResizingTextView_resizedPaddingAdjustmentTop = 3;
        public static int lbResizingTextView_resizedTextSize = 4;
        public static int lbSearchOrbView_searchOrbBrightColor = 0;
        public static int lbSearchOrbView_searchOrbColor = 1;
        public static int lbSearchOrbView_searchOrbIcon = 2;
        public static int lbSearchOrbView_searchOrbIconColor = 3;
        public static int lbSlide_android_duration = 1;
        public static int lbSlide_android_interpolator = 0;
        public static int lbSlide_android_startDelay = 2;
        public static int lbSlide_lb_slideEdge = 3;
        public static int lbTimePicker_is24HourFormat = 0;
        public static int lbTimePicker_useCurrentTime = 1;
        public static int lbVerticalGridView_columnWidth = 0;
        public static int lbVerticalGridView_numberOfColumns = 1;
        public static int[] ColorStateListItem = {
                16843173,
                16843551,
                16844359,
                2130968628,
                2130969307
        };
        public static int[] CoordinatorLayout = {2130969306, 2130969821};
        public static int[] CoordinatorLayout_Layout = {
                16842931,
                2130969319,
                2130969320,
                2130969321,
                2130969366,
                2130969375,
                2130969376
        };
        public static int[] FontFamily = {
                2130969138,
                2130969139,
                2130969140,
                2130969141,
                2130969142,
                2130969143,
                2130969144,
                2130969145
        };
        public static int[] FontFamilyFont = {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969136,
                2130969146,
                2130969147,
                2130969148,
                2130970015
        };
        public static int[] GradientColor = {
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int[] LeanbackGuidedStepTheme = {
                2130969158,
                2130969159,
                2130969160,
                2130969161,
                2130969162,
                2130969163,
                2130969164,
                2130969165,
                2130969166,
                2130969167,
                2130969168,
                2130969169,
                2130969170,
                2130969171,
                2130969172,
                2130969173,
                2130969174,
                2130969175,
                2130969176,
                2130969177,
                2130969178,
                2130969179,
                2130969180,
                2130969181,
                2130969182,
                2130969183,
                2130969184,
                2130969185,
                2130969186,
                2130969187,
                2130969188,
                2130969189,
                2130969190,
                2130969191,
                2130969192,
                2130969193,
                2130969194,
                2130969195,
                2130969196,
                2130969197,
                2130969198,
                2130969199,
                2130969200,
                2130969201,
                2130969202,
                2130969203,
                2130969204,
                2130969205,
                2130969206,
                2130969207,
                2130969208
        };
        public static int[] LeanbackOnboardingTheme = {
                2130969576,
                2130969577,
                2130969578,
                2130969579,
                2130969580,
                2130969581,
                2130969582,
                2130969583,
                2130969584
        };
        public static int[] LeanbackTheme = {
                2130968688,
                2130968721,
                2130968722,
                2130968723,
                2130968724,
                2130968725,
                2130968726,
                2130968727,
                2130968728,
                2130968729,
                2130968730,
                2130968731,
                2130968957,
                2130968958,
                2130968964,
                2130968965,
                2130968966,
                2130968967,
                2130968968,
                2130968976,
                2130968977,
                2130968978,
                2130968979,
                2130969055,
                2130969212,
                2130969213,
                2130969248,
                2130969249,
                2130969250,
                2130969251,
                2130969252,
                2130969253,
                2130969302,
                2130969589,
                2130969590,
                2130969591,
                2130969626,
                2130969627,
                2130969628,
                2130969629,
                2130969630,
                2130969631,
                2130969632,
                2130969633,
                2130969634,
                2130969635,
                2130969636,
                2130969637,
                2130969638,
                2130969639,
                2130969640,
                2130969641,
                2130969642,
                2130969643,
                2130969644,
                2130969645,
                2130969646,
                2130969647,
                2130969715,
                2130969716,
                2130969717,
                2130969719,
                2130969720,
                2130969721,
                2130969722,
                2130969734,
                2130969739
        };
        public static int[] PagingIndicator = {
                2130968640,
                2130968641,
                2130968643,
                2130968998,
                2130968999,
                2130969000,
                2130969382
        };
        public static int[] RecyclerView = {
                16842948,
                16842987,
                16842993,
                2130969089,
                2130969090,
                2130969091,
                2130969092,
                2130969093,
                2130969318,
                2130969708,
                2130969792,
                2130969802
        };
        public static int[] lbBaseCardView = {
                2130968613,
                2130968749,
                2130968753,
                2130968757,
                2130969079,
                2130969262,
                2130969746,
                2130969747
        };
        public static int[] lbBaseCardView_Layout = {2130969381};
        public static int[] lbBaseGridView = {
                16842927,
                16843028,
                16843029,
                2130969132,
                2130969133,
                2130969134,
                2130969135,
                2130969231,
                2130970022
        };
        public static int[] lbDatePicker = {16843583, 16843584, 2130968952};
        public static int[] lbHorizontalGridView = {2130969567, 2130969718};
        public static int[] lbImageCardView = {2130969261, 2130969383};
        public static int[] lbPlaybackControlsActionIcons = {
                2130968816,
                2130969094,
                2130969224,
                2130969611,
                2130969618,
                2130969625,
                2130969701,
                2130969702,
                2130969709,
                2130969774,
                2130969786,
                2130969787,
                2130969951,
                2130969952,
                2130969953,
                2130969954
        };
        public static int[] lbResizingTextView = {
                2130969435,
                2130969703,
                2130969704,
                2130969705,
                2130969706
        };
        public static int[] lbSearchOrbView = {
                2130969730,
                2130969731,
                2130969732,
                2130969733
        };
        public static int[] lbSlide = {16843073, 16843160, 16843746, 2130969384};
        public static int[] lbTimePicker = {2130969266, 2130970018};
        public static int[] lbVerticalGridView = {2130968890, 2130969566};

        private styleable() {
        }
    }

    public static final class transition {
        public static int lb_browse_enter_transition = 2132148224;
        public static int lb_browse_entrance_transition = 2132148225;
        public static int lb_browse_headers_in = 2132148226;
        public static int lb_browse_headers_out = 2132148227;
        public static int lb_browse_return_transition = 2132148228;
        public static int lb_details_enter_transition = 2132148229;
        public static int lb_details_return_transition = 2132148230;
        public static int lb_enter_transition = 2132148231;
        public static int lb_guidedstep_activity_enter = 2132148232;
        public static int lb_guidedstep_activity_enter_bottom = 2132148233;
        public static int lb_return_transition = 2132148234;
        public static int lb_shared_element_enter_transition = 2132148235;
        public static int lb_shared_element_return_transition = 2132148236;
        public static int lb_title_in = 2132148237;
        public static int lb_title_out = 2132148238;
        public static int lb_vertical_grid_enter_transition = 2132148239;
        public static int lb_vertical_grid_entrance_transition = 2132148240;
        public static int lb_vertical_grid_return_transition = 2132148241;

        private transition() {
        }
    }
}
