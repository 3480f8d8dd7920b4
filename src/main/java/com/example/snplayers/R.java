package com.example.snplayers;

public final class R {

    public static final class animator {
        public static int zoom_in_out = 2130837538;

        private animator() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int brand_blue = 2131099682;
        public static int brand_red = 2131099683;
        public static int white = 2131100430;

        private color() {
        }
    }

    public static final class dimen {
        public static int settings_btn_size = 2131166007;
        public static int settings_icon_size = 2131166008;
        public static int settings_text_size = 2131166009;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_button_v2 = 2131230849;
        public static int bg_connected_tag = 2131230850;
        public static int bg_live = 2131230851;
        public static int bg_main_gradient = 2131230852;
        public static int bg_movies = 2131230853;
        public static int bg_promo = 2131230854;
        public static int bg_series = 2131230855;
        public static int btn_exit = 2131230860;
        public static int btn_reload = 2131230865;
        public static int btn_settings = 2131230866;
        public static int btn_sports = 2131230867;
        public static int ic_exit_app = 2131230961;
        public static int ic_exit_v2 = 2131230962;
        public static int ic_language = 2131230964;
        public static int ic_launcher_background_custom = 2131230965;
        public static int ic_launcher_foreground_custom = 2131230966;
        public static int ic_live_tv_v2 = 2131230967;
        public static int ic_movies_card = 2131230971;
        public static int ic_movies_v2 = 2131230972;
        public static int ic_person = 2131230977;
        public static int ic_refresh = 2131230978;
        public static int ic_reload_v2 = 2131230979;
        public static int ic_screen_ratio_custom = 2131230980;
        public static int ic_series_card = 2131230982;
        public static int ic_series_v2 = 2131230983;
        public static int ic_settings = 2131230984;
        public static int ic_settings_v2 = 2131230985;
        public static int ic_snplayers_logo = 2131230986;
        public static int ic_sports_v2 = 2131230987;
        public static int ic_switch_account = 2131230988;
        public static int ic_tv_live = 2131230989;
        public static int placeholder_image = 2131231070;
        public static int selector_action_button = 2131231071;
        public static int selector_action_button_blue = 2131231072;
        public static int selector_add_button = 2131231073;
        public static int selector_button_focus = 2131231074;
        public static int selector_checkbox_focus = 2131231075;
        public static int selector_dashboard_button = 2131231076;
        public static int selector_dashboard_card = 2131231077;
        public static int selector_dashboard_v2 = 2131231078;
        public static int selector_detail_button = 2131231079;
        public static int selector_edittext_focus = 2131231080;
        public static int selector_item_focus = 2131231081;
        public static int selector_playlist_card = 2131231082;
        public static int selector_premium_item = 2131231083;
        public static int selector_profile_focus = 2131231084;
        public static int selector_settings_square = 2131231085;
        public static int selector_tab_premium = 2131231086;

        private drawable() {
        }
    }

    public static final class id {
        public static int accountTitle = 2131361840;
        public static int action_delete_profile = 2131361851;
        public static int action_edit_profile = 2131361853;
        public static int action_search = 2131361860;
        public static int actionsContainer = 2131361863;
        public static int activationArea = 2131361864;
        public static int activationStatus = 2131361865;
        public static int addCardContainer = 2131361868;
        public static int addProfileButton = 2131361869;
        public static int appVersion = 2131361876;
        public static int app_logo = 2131361877;
        public static int app_logo_container = 2131361878;
        public static int backButton = 2131361886;
        public static int bottomBar = 2131361893;
        public static int btnAccount = 2131361895;
        public static int btnBack = 2131361896;
        public static int btnBackPremium = 2131361897;
        public static int btnBackToCategories = 2131361898;
        public static int btnCgu = 2131361899;
        public static int btnContinue = 2131361900;
        public static int btnEmail = 2131361901;
        public static int btnFavPremium = 2131361902;
        public static int btnRefresh = 2131361903;
        public static int btnSelectLanguage = 2131361904;
        public static int btnSelectPlayer = 2131361905;
        public static int btnSupport = 2131361906;
        public static int btnUpdateApp = 2131361907;
        public static int btnWebsite = 2131361908;
        public static int btnWhatsApp = 2131361909;
        public static int btn_next_channel = 2131361910;
        public static int btn_prev_channel = 2131361911;
        public static int categoryName = 2131361915;
        public static int categoryProgressBar = 2131361916;
        public static int categoryRecyclerView = 2131361917;
        public static int category_name = 2131361918;
        public static int cguCheckbox = 2131361924;
        public static int cguText = 2131361925;
        public static int cguTitle = 2131361926;
        public static int changeProfileButton = 2131361929;
        public static int checkArea = 2131361930;
        public static int checkBlue = 2131361931;
        public static int checkGreen = 2131361932;
        public static int checkOrange = 2131361933;
        public static int checkRed = 2131361934;
        public static int chooseColorTitle = 2131361937;
        public static int clickableArea = 2131361941;
        public static int clickableAreaAdd = 2131361942;
        public static int colorBlue = 2131361947;
        public static int colorBlueContainer = 2131361948;
        public static int colorGreen = 2131361949;
        public static int colorGreenContainer = 2131361950;
        public static int colorOrange = 2131361951;
        public static int colorOrangeContainer = 2131361952;
        public static int colorRed = 2131361953;
        public static int colorRedContainer = 2131361954;
        public static int colorSelectionContainer = 2131361955;
        public static int connectedTag = 2131361958;
        public static int currentVersionText = 2131361967;
        public static int descScroll = 2131361977;
        public static int deviceKey = 2131361983;
        public static int deviceMac = 2131361984;
        public static int dialogTitle = 2131361985;
        public static int divider = 2131361993;
        public static int divider1 = 2131361994;
        public static int divider2 = 2131361995;
        public static int drawerLayout = 2131362002;
        public static int episodeDuration = 2131362016;
        public static int episodeSelector = 2131362017;
        public static int episodeTitle = 2131362018;
        public static int errorTextView = 2131362019;
        public static int exitAppButton = 2131362020;
        public static int exo_back = 2131362025;
        public static int exo_player_view = 2131362054;
        public static int expirationDateText = 2131362075;
        public static int favoriteMovieButton = 2131362077;
        public static int favoriteSeriesButton = 2131362078;
        public static int favorite_action_button = 2131362079;
        public static int footerArea = 2131362095;
        public static int fullPlayerContainer = 2131362098;
        public static int fullScreenContainerPremium = 2131362099;
        public static int guide_cat = 2131362109;
        public static int guide_list = 2131362110;
        public static int guideline = 2131362111;
        public static int headerArea = 2131362112;
        public static int info_panel = 2131362126;
        public static int languageFlag = 2131362135;
        public static int listLoaderPremium = 2131362143;
        public static int liveTvCard = 2131362146;
        public static int logoArea = 2131362147;
        public static int logo_area = 2131362148;
        public static int mainGrid = 2131362150;
        public static int miniPlayerContainer = 2131362180;
        public static int miniPlayerLoader = 2131362181;
        public static int movieBackdrop = 2131362189;
        public static int moviePlot = 2131362190;
        public static int movieTitle = 2131362191;
        public static int movie_name_overlay = 2131362192;
        public static int moviesCard = 2131362193;
        public static int nextEpisodeButton = 2131362226;
        public static int normalLayout = 2131362230;
        public static int p_text = 2131362253;
        public static int passwordInput = 2131362260;
        public static int playEpisodeButton = 2131362267;
        public static int playMovieButton = 2131362268;
        public static int playerAnchorFull = 2131362269;
        public static int playerAnchorMini = 2131362270;
        public static int playerCard = 2131362271;
        public static int player_epg_info = 2131362272;
        public static int player_logo_view = 2131362273;
        public static int player_ratio_button = 2131362274;
        public static int player_settings_button = 2131362275;
        public static int player_title_view = 2131362276;
        public static int player_view = 2131362277;
        public static int playlistArea = 2131362278;
        public static int posterCard = 2131362282;
        public static int premiumChannelTitle = 2131362283;
        public static int premiumEpgTitle = 2131362284;
        public static int premiumPlayerAnchor = 2131362285;
        public static int previewContainerPremium = 2131362287;
        public static int previewEpgInfo = 2131362288;
        public static int previewTitle = 2131362289;
        public static int profileColorView = 2131362290;
        public static int profileIconContainer = 2131362291;
        public static int profileName = 2131362292;
        public static int profileNameInput = 2131362293;
        public static int profileUrl = 2131362294;
        public static int profilesRecyclerView = 2131362295;
        public static int promoPoster = 2131362298;
        public static int qrCode = 2131362299;
        public static int refreshPlaylistButton = 2131362303;
        public static int resumeButton = 2131362305;
        public static int resumeMovieButton = 2131362306;
        public static int rootAddLayout = 2131362312;
        public static int rootProfileLayout = 2131362313;
        public static int rvCategoriesPremium = 2131362316;
        public static int rvStreamsPremium = 2131362317;
        public static int saveProfileButton = 2131362318;
        public static int scrollView = 2131362327;
        public static int searchEditText = 2131362329;
        public static int searchEditTextGlobal = 2131362330;
        public static int searchPremium = 2131362331;
        public static int seasonSelector = 2131362342;
        public static int selectChannelHint = 2131362343;
        public static int seriesBackdrop = 2131362347;
        public static int seriesCard = 2131362348;
        public static int seriesPlot = 2131362349;
        public static int seriesTitle = 2131362350;
        public static int serverUrlInput = 2131362351;
        public static int settingsAppButton = 2131362352;
        public static int settings_header = 2131362353;
        public static int showPasswordCheckboxAdd = 2131362357;
        public static int sideMenuContainer = 2131362359;
        public static int sideMenuRecyclerView = 2131362360;
        public static int sideMenuSeparator = 2131362361;
        public static int simple_stream_name = 2131362362;
        public static int sportsGuideButton = 2131362375;
        public static int sportsWebView = 2131362376;
        public static int streamProgressBar = 2131362392;
        public static int streamRecyclerView = 2131362393;
        public static int stream_icon = 2131362394;
        public static int stream_name = 2131362395;
        public static int supportDesc = 2131362399;
        public static int syncOverlay = 2131362401;
        public static int syncProgressBar = 2131362402;
        public static int syncProgressText = 2131362403;
        public static int tabLive = 2131362404;
        public static int tabMovies = 2131362406;
        public static int tabSeries = 2131362407;
        public static int textClock = 2131362423;
        public static int time_container = 2131362440;
        public static int title = 2131362441;
        public static int topBar = 2131362446;
        public static int topBarPremium = 2131362447;
        public static int topInfoArea = 2131362448;
        public static int top_controls = 2131362450;
        public static int tvSideMenu = 2131362460;
        public static int txtAccountStatus = 2131362461;
        public static int txtExpiryDate = 2131362462;
        public static int txtMaxConnections = 2131362463;
        public static int txtPlaylistName = 2131362464;
        public static int txtUsername = 2131362465;
        public static int usernameInput = 2131362471;
        public static int vodCard = 2131362480;
        public static int vodPoster = 2131362481;
        public static int vodTitle = 2131362482;
        public static int webLoader = 2131362483;
        public static int websiteButton = 2131362484;
        public static int websiteUrl = 2131362485;
        public static int welcomeText = 2131362486;
        public static int zapping_controls = 2131362493;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_account = 2131558428;
        public static int activity_activation = 2131558429;
        public static int activity_category = 2131558430;
        public static int activity_cgu = 2131558431;
        public static int activity_dashboard = 2131558432;
        public static int activity_live_player_modern = 2131558433;
        public static int activity_live_player_standard = 2131558434;
        public static int activity_live_player_tv = 2131558435;
        public static int activity_live_premium = 2131558436;
        public static int activity_movie_detail = 2131558437;
        public static int activity_movie_player_modern = 2131558438;
        public static int activity_movie_player_standard = 2131558439;
        public static int activity_movie_player_tv = 2131558440;
        public static int activity_profile_selection = 2131558441;
        public static int activity_series_detail = 2131558442;
        public static int activity_series_player_modern = 2131558443;
        public static int activity_series_player_standard = 2131558444;
        public static int activity_series_player_tv = 2131558445;
        public static int activity_settings = 2131558446;
        public static int activity_sports_guide = 2131558447;
        public static int activity_stream_list = 2131558448;
        public static int activity_support = 2131558449;
        public static int custom_player_control_view_live_modern = 2131558451;
        public static int custom_player_control_view_live_standard = 2131558452;
        public static int custom_player_control_view_live_tv = 2131558453;
        public static int custom_player_control_view_vod_modern = 2131558454;
        public static int custom_player_control_view_vod_standard = 2131558455;
        public static int custom_player_control_view_vod_tv = 2131558456;
        public static int dialog_add_profile = 2131558472;
        public static int item_add_playlist_v2 = 2131558483;
        public static int item_category = 2131558484;
        public static int item_category_premium = 2131558485;
        public static int item_category_simple = 2131558486;
        public static int item_episode = 2131558487;
        public static int item_profile = 2131558488;
        public static int item_profile_v2 = 2131558489;
        public static int item_simple_stream = 2131558490;
        public static int item_stream = 2131558491;
        public static int item_stream_premium = 2131558492;
        public static int item_stream_vod = 2131558493;
        public static int item_vod_premium = 2131558494;
        public static int layout_app_logo = 2131558495;
        public static int layout_side_menu = 2131558496;
        public static int layout_sync_overlay = 2131558497;
        public static int player_view_modern = 2131558564;
        public static int player_view_pro = 2131558565;
        public static int player_view_standard = 2131558566;
        public static int spinner_item_v2 = 2131558570;
        public static int spinner_item_white_text = 2131558571;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_search = 2131689472;
        public static int profile_context_menu = 2131689473;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;

        private mipmap() {
        }
    }

    public static final class string {
        public static int account_info_title = 2131886107;
        public static int account_status_label = 2131886108;
        public static int action_delete = 2131886109;
        public static int action_edit = 2131886110;
        public static int action_exit = 2131886111;
        public static int action_refresh = 2131886112;
        public static int action_sports = 2131886113;
        public static int add_playlist = 2131886114;
        public static int add_profile_title = 2131886115;
        public static int add_to_favorites = 2131886116;
        public static int added_to_favorites = 2131886117;
        public static int app_name = 2131886119;
        public static int app_up_to_date = 2131886120;
        public static int aspect_ratio = 2131886122;
        public static int audio_track = 2131886123;
        public static int back_to_categories = 2131886125;
        public static int cgu_accept = 2131886139;
        public static int cgu_content = 2131886140;
        public static int cgu_continue = 2131886141;
        public static int cgu_error_accept = 2131886142;
        public static int cgu_title = 2131886143;
        public static int choose_color = 2131886147;
        public static int choose_player_title = 2131886148;
        public static int choose_theme_title = 2131886149;
        public static int color_selected = 2131886151;
        public static int connect_save = 2131886152;
        public static int connection_failed = 2131886153;
        public static int dashboard_title = 2131886154;
        public static int delete_profile_message = 2131886156;
        public static int delete_profile_title = 2131886157;
        public static int edit_profile_title = 2131886158;
        public static int episode_label = 2131886159;
        public static int episodes_title = 2131886160;
        public static int expires_label = 2131886216;
        public static int expiry_date_label = 2131886217;
        public static int favorites_category = 2131886221;
        public static int fill_all_fields = 2131886222;
        public static int inactive_account = 2131886225;
        public static int invalid_credentials = 2131886226;
        public static int language_de = 2131886228;
        public static int language_en = 2131886229;
        public static int language_fr = 2131886230;
        public static int language_tr = 2131886231;
        public static int last_episode_of_season = 2131886232;
        public static int live_tv = 2131886233;
        public static int loading = 2131886234;
        public static int max_connections_label = 2131886273;
        public static int movies = 2131886280;
        public static int n_a = 2131886343;
        public static int next_episode = 2131886344;
        public static int no_episodes = 2131886345;
        public static int password_hint = 2131886346;
        public static int play = 2131886352;
        public static int play_episode = 2131886353;
        public static int play_movie = 2131886354;
        public static int playback_speed = 2131886355;
        public static int player_modern = 2131886356;
        public static int player_standard = 2131886357;
        public static int player_tv_pro = 2131886358;
        public static int player_updated_msg = 2131886359;
        public static int playlist_name_label = 2131886360;
        public static int profile_added = 2131886361;
        public static int profile_deleted = 2131886362;
        public static int profile_name_hint = 2131886363;
        public static int ratio_fill = 2131886364;
        public static int ratio_fit = 2131886365;
        public static int ratio_zoom = 2131886366;
        public static int remove_from_favorites = 2131886367;
        public static int removed_from_favorites = 2131886368;
        public static int restart_app_msg = 2131886369;
        public static int resume = 2131886370;
        public static int resume_watching = 2131886371;
        public static int search_hint = 2131886372;
        public static int season_label = 2131886377;
        public static int seasons_title = 2131886378;
        public static int select_episode = 2131886379;
        public static int select_language = 2131886380;
        public static int select_player = 2131886381;
        public static int series = 2131886382;
        public static int server_url_hint = 2131886383;
        public static int settings = 2131886384;
        public static int settings_account = 2131886385;
        public static int settings_cgu = 2131886386;
        public static int settings_language = 2131886387;
        public static int settings_player = 2131886388;
        public static int settings_support = 2131886389;
        public static int settings_theme = 2131886390;
        public static int speed_normal = 2131886393;
        public static int subtitle_track = 2131886395;
        public static int support_desc = 2131886396;
        public static int support_email = 2131886397;
        public static int support_title = 2131886398;
        public static int support_website = 2131886399;
        public static int support_whatsapp = 2131886400;
        public static int theme_premium = 2131886401;
        public static int theme_standard = 2131886402;
        public static int unlimited = 2131886403;
        public static int update_available_msg = 2131886404;
        public static int update_available_title = 2131886405;
        public static int update_btn_download = 2131886406;
        public static int update_btn_later = 2131886407;
        public static int update_button = 2131886408;
        public static int update_check_failed = 2131886409;
        public static int user_label = 2131886410;
        public static int username_hint = 2131886411;
        public static int username_label = 2131886412;
        public static int v2_activated = 2131886413;
        public static int v2_add_playlist = 2131886414;
        public static int v2_blocked_msg = 2131886415;
        public static int v2_blocked_title = 2131886416;
        public static int v2_connected = 2131886417;
        public static int v2_delete_msg = 2131886418;
        public static int v2_delete_title = 2131886419;
        public static int v2_device_key = 2131886420;
        public static int v2_disclaimer = 2131886421;
        public static int v2_double_click_hint = 2131886422;
        public static int v2_mac_address = 2131886423;
        public static int v2_playlist_title = 2131886424;
        public static int v2_refresh = 2131886425;
        public static int v2_scan_qr = 2131886426;
        public static int v2_select_channel_hint = 2131886427;
        public static int v2_selecting_channel = 2131886428;
        public static int v2_sync_cloud = 2131886429;
        public static int v2_sync_complete = 2131886430;
        public static int v2_sync_failed = 2131886431;
        public static int v2_tap_to_full = 2131886432;
        public static int v2_trial_days = 2131886433;
        public static int v2_trial_expired = 2131886434;
        public static int v2_trial_mode = 2131886435;
        public static int v2_website_instruction = 2131886436;
        public static int verifying_details = 2131886437;
        public static int version_display = 2131886438;
        public static int welcome_user = 2131886439;
        public static int who_is_watching = 2131886440;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_SNPlayers = 2131952278;
        public static int Theme_SNPlayers_PopupMenu = 2131952279;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int network_security_config = 2132082690;

        private xml() {
        }
    }

    private R() {
    }
}
