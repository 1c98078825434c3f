package it.quaretix.note;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int zoom_enter=0x7f040000;
        public static final int zoom_exit=0x7f040001;
        public static final int zoom_in=0x7f040002;
    }
    public static final class attr {
        public static final int abBackground=0x7f010020;
        public static final int abBackgroundStacked=0x7f010021;
        public static final int abCustomNavigationLayout=0x7f010022;
        public static final int abDisplayOptions=0x7f010018;
        public static final int abDivider=0x7f01001f;
        public static final int abHeight=0x7f010023;
        public static final int abHomeLayout=0x7f010024;
        public static final int abIcon=0x7f01001d;
        public static final int abIndeterminateProgressStyle=0x7f010026;
        public static final int abItemPadding=0x7f010028;
        public static final int abLogo=0x7f01001e;
        public static final int abNavigationMode=0x7f010017;
        public static final int abProgressBarPadding=0x7f010027;
        public static final int abProgressBarStyle=0x7f010025;
        public static final int abSubtitle=0x7f01001a;
        public static final int abSubtitleTextStyle=0x7f01001c;
        public static final int abTitle=0x7f010019;
        public static final int abTitleTextStyle=0x7f01001b;
        public static final int actionBarSize=0x7f010007;
        public static final int actionBarTabBarStyle=0x7f010003;
        public static final int actionBarTabStyle=0x7f010002;
        public static final int actionBarTabTextStyle=0x7f010004;
        public static final int actionButtonStyle=0x7f010001;
        public static final int actionDropDownStyle=0x7f010000;
        public static final int actionHomeButtonStyle=0x7f010006;
        public static final int actionMenuTextAppearance=0x7f010008;
        public static final int actionMenuTextColor=0x7f010009;
        public static final int actionModeBackground=0x7f01000b;
        public static final int actionModeCloseButtonStyle=0x7f01000a;
        public static final int actionModeCloseDrawable=0x7f01000c;
        public static final int actionOverflowButtonStyle=0x7f010005;
        public static final int actionSpinnerItemStyle=0x7f010012;
        public static final int dropDownListViewStyle=0x7f01000f;
        public static final int dropdownListPreferredItemHeight=0x7f010011;
        public static final int homeAsUpIndicator=0x7f01000d;
        public static final int popupMenuStyle=0x7f010010;
        public static final int selectableItemBackground=0x7f01000e;
        public static final int windowActionBar=0x7f010014;
        public static final int windowActionBarOverlay=0x7f010015;
        public static final int windowActionModeOverlay=0x7f010016;
        public static final int windowNoTitle=0x7f010013;
    }
    public static final class bool {
        public static final int abs__config_allowActionMenuItemTextWithIcon=0x7f060000;
    }
    public static final class color {
        public static final int abs__item_bg=0x7f07000e;
        public static final int abs__item_focused=0x7f070000;
        public static final int abs__tab_text_color_dark=0x7f07000f;
        public static final int abs__tab_text_color_light=0x7f070010;
        public static final int black=0x7f070007;
        public static final int black_transparent=0x7f070008;
        public static final int dark_grey=0x7f070004;
        public static final int green=0x7f070003;
        public static final int grey=0x7f070005;
        public static final int orange=0x7f070009;
        public static final int red=0x7f070001;
        public static final int solid_blue=0x7f07000b;
        public static final int solid_green=0x7f07000c;
        public static final int solid_red=0x7f07000a;
        public static final int solid_yellow=0x7f07000d;
        public static final int white=0x7f070006;
        public static final int yellow=0x7f070002;
    }
    public static final class dimen {
        public static final int abs__action_bar_default_height=0x7f0a0000;
        public static final int abs__action_bar_subtitle_bottom_margin=0x7f0a0004;
        public static final int abs__action_bar_subtitle_text_size=0x7f0a0002;
        public static final int abs__action_bar_subtitle_top_margin=0x7f0a0003;
        public static final int abs__action_bar_title_text_size=0x7f0a0001;
    }
    public static final class drawable {
        public static final int abs__ab_solid_dark_holo=0x7f020000;
        public static final int abs__ab_stacked_transparent_dark_holo=0x7f020001;
        public static final int abs__ab_stacked_transparent_light_holo=0x7f020002;
        public static final int abs__action_item_divider=0x7f020003;
        public static final int abs__cab_background_holo_dark=0x7f020004;
        public static final int abs__cab_background_holo_light=0x7f020005;
        public static final int abs__cab_ic_close_focused_holo=0x7f020006;
        public static final int abs__cab_ic_close_holo=0x7f020007;
        public static final int abs__cab_ic_close_normal_holo=0x7f020008;
        public static final int abs__cab_ic_close_pressed_holo=0x7f020009;
        public static final int abs__ic_ab_back_holo_dark=0x7f02000a;
        public static final int abs__ic_ab_back_holo_light=0x7f02000b;
        public static final int abs__item_background_holo_dark=0x7f02000c;
        public static final int abs__item_background_holo_light=0x7f02000d;
        public static final int abs__list_focused_holo=0x7f02000e;
        public static final int abs__list_longpressed_holo=0x7f02000f;
        public static final int abs__list_pressed_holo_dark=0x7f020010;
        public static final int abs__list_pressed_holo_light=0x7f020011;
        public static final int abs__list_selector_background_transition_holo_dark=0x7f020012;
        public static final int abs__list_selector_background_transition_holo_light=0x7f020013;
        public static final int abs__list_selector_disabled_holo_dark=0x7f020014;
        public static final int abs__list_selector_disabled_holo_light=0x7f020015;
        public static final int abs__spinner_background_holo_dark=0x7f020016;
        public static final int abs__spinner_background_holo_light=0x7f020017;
        public static final int abs__spinner_default_holo_dark=0x7f020018;
        public static final int abs__spinner_default_holo_light=0x7f020019;
        public static final int abs__spinner_disabled_holo_dark=0x7f02001a;
        public static final int abs__spinner_disabled_holo_light=0x7f02001b;
        public static final int abs__spinner_focused_holo_dark=0x7f02001c;
        public static final int abs__spinner_focused_holo_light=0x7f02001d;
        public static final int abs__spinner_pressed_holo_dark=0x7f02001e;
        public static final int abs__spinner_pressed_holo_light=0x7f02001f;
        public static final int abs__tab_indicator_holo=0x7f020020;
        public static final int abs__tab_selected_focused_holo=0x7f020021;
        public static final int abs__tab_selected_holo=0x7f020022;
        public static final int abs__tab_selected_pressed_focused_holo=0x7f020023;
        public static final int abs__tab_selected_pressed_holo=0x7f020024;
        public static final int abs__tab_unselected_focused_holo=0x7f020025;
        public static final int abs__tab_unselected_holo=0x7f020026;
        public static final int abs__tab_unselected_pressed_focused_holo=0x7f020027;
        public static final int abs__tab_unselected_pressed_holo=0x7f020028;
        public static final int app_note=0x7f020029;
        public static final int base=0x7f02002a;
        public static final int blue=0x7f020048;
        public static final int custom_button=0x7f02002b;
        public static final int custom_button_green=0x7f02002c;
        public static final int custom_button_grey=0x7f02002d;
        public static final int custom_button_red=0x7f02002e;
        public static final int custom_button_white=0x7f02002f;
        public static final int custom_button_yellow=0x7f020030;
        public static final int custom_toast_in=0x7f020031;
        public static final int custom_toast_out=0x7f020032;
        public static final int delete_button=0x7f020033;
        public static final int green=0x7f020049;
        public static final int ic_launcher=0x7f020034;
        public static final int legno2=0x7f020035;
        public static final int mic1=0x7f020036;
        public static final int mic2=0x7f020037;
        public static final int mic3=0x7f020038;
        public static final int mic4=0x7f020039;
        public static final int mic5=0x7f02003a;
        public static final int mic_button=0x7f02003b;
        public static final int microfono=0x7f02003c;
        public static final int posti=0x7f02003d;
        public static final int postit=0x7f02003e;
        public static final int postit_bottom=0x7f02003f;
        public static final int postit_testo=0x7f020040;
        public static final int postit_title=0x7f020041;
        public static final int save_button=0x7f020042;
        public static final int share_button=0x7f020043;
        public static final int screen_background_black=0x7f020044;
        public static final int translucent_background=0x7f020045;
        public static final int transparent_background=0x7f020046;
        public static final int red=0x7f020047;
        public static final int yellow=0x7f02004a;
    }
    public static final class id {
        public static final int abs__action_bar=0x7f05001b;
        public static final int abs__action_bar_container=0x7f05001a;
        public static final int abs__action_bar_subtitle=0x7f050017;
        public static final int abs__action_bar_title=0x7f050016;
        public static final int abs__action_menu_presenter=0x7f050009;
        public static final int abs__actions=0x7f05000b;
        public static final int abs__content=0x7f05001c;
        public static final int abs__custom=0x7f05000e;
        public static final int abs__home=0x7f050011;
        public static final int abs__home_wrapper=0x7f05000a;
        public static final int abs__imageButton=0x7f050018;
        public static final int abs__iprogress=0x7f05000c;
        public static final int abs__nav_list=0x7f05000d;
        public static final int abs__nav_tabs=0x7f05000f;
        public static final int abs__nav_tabs_layout=0x7f050012;
        public static final int abs__tab=0x7f050014;
        public static final int abs__tab_custom=0x7f050015;
        public static final int abs__tab_icon=0x7f050013;
        public static final int abs__textButton=0x7f050019;
        public static final int abs__up=0x7f050010;
        public static final int arrayList=0x7f050028;
        public static final int banner=0x7f05001f;
        public static final int base=0x7f050031;
        public static final int btn_delete=0x7f050026;
        public static final int btn_save=0x7f050024;
        public static final int btn_send=0x7f050025;
        public static final int btn_speak=0x7f050023;
        public static final int buttonAnnulla=0x7f05002c;
        public static final int cancel=0x7f050034;
        public static final int details_frag=0x7f050020;
        public static final int flipper=0x7f05002f;
        public static final int frags=0x7f05001d;
        public static final int homeAsUp=0x7f050006;
        public static final int listMode=0x7f050002;
        public static final int list_frag=0x7f05001e;
        public static final int menu_new=0x7f050035;
        public static final int menu_order=0x7f050036;
        public static final int mic=0x7f050030;
        public static final int normal=0x7f050001;
        public static final int postit=0x7f050027;
        public static final int progressBar1=0x7f05002e;
        public static final int prompt=0x7f050032;
        public static final int row=0x7f050029;
        public static final int row_date=0x7f05002a;
        public static final int row_note=0x7f050022;
        public static final int showCustom=0x7f050008;
        public static final int showHome=0x7f050005;
        public static final int showTitle=0x7f050007;
        public static final int stop=0x7f050033;
        public static final int tabMode=0x7f050003;
        public static final int text=0x7f050021;
        public static final int textError=0x7f05002b;
        public static final int textProcessing=0x7f05002d;
        public static final int useLogo=0x7f050004;
        public static final int wrap_content=0x7f050000;
    }
    public static final class integer {
        public static final int abs__max_action_buttons=0x7f080000;
    }
    public static final class layout {
        public static final int abs__action_bar=0x7f030000;
        public static final int abs__action_bar_home=0x7f030001;
        public static final int abs__action_bar_inline=0x7f030002;
        public static final int abs__action_bar_tab_layout=0x7f030003;
        public static final int abs__action_bar_title_item=0x7f030004;
        public static final int abs__action_menu_item_layout=0x7f030005;
        public static final int abs__action_menu_layout=0x7f030006;
        public static final int abs__screen_action_bar=0x7f030007;
        public static final int abs__screen_action_bar_overlay=0x7f030008;
        public static final int abs__screen_simple=0x7f030009;
        public static final int abs__simple_spinner_item=0x7f03000a;
        public static final int main=0x7f03000b;
        public static final int note=0x7f03000c;
        public static final int note_activity=0x7f03000d;
        public static final int notelist=0x7f03000e;
        public static final int row=0x7f03000f;
        public static final int transcription_error=0x7f030010;
        public static final int transcription_processing=0x7f030011;
        public static final int transcription_record=0x7f030012;
    }
    public static final class menu {
        public static final int main_activity=0x7f0c0000;
    }
    public static final class string {
        public static final int Tip1=0x7f09000d;
        public static final int Tip2=0x7f09000e;
        public static final int Tip3=0x7f09000f;
        public static final int Tip4=0x7f090010;
        public static final int Tip5=0x7f090011;
        public static final int abs__tab_under_ab_tag=0x7f090000;
        public static final int app_name=0x7f090012;
        public static final int cancel=0x7f09000b;
        public static final int confirm_delete=0x7f09001d;
        public static final int confirm_exit=0x7f09001f;
        public static final int delete=0x7f090018;
        public static final int error=0x7f090002;
        public static final int eula_accept=0x7f090021;
        public static final int eula_refuse=0x7f090022;
        public static final int eula_title=0x7f090020;
        public static final int exit=0x7f09001e;
        public static final int listtxt=0x7f090004;
        public static final int load=0x7f090017;
        public static final int market_description=0x7f090023;
        public static final int networkTimeout=0x7f090008;
        public static final int new_note=0x7f090013;
        public static final int notParsable=0x7f090009;
        public static final int notPresentSD=0x7f090005;
        public static final int notReachable=0x7f090006;
        public static final int notSupportedLanguage=0x7f090007;
        public static final int ok=0x7f09000c;
        public static final int opt_delete=0x7f09001b;
        public static final int opt_edit=0x7f09001c;
        public static final int opt_share=0x7f09001a;
        public static final int processing=0x7f090001;
        public static final int prompt=0x7f090003;
        public static final int save=0x7f090016;
        public static final int send=0x7f090015;
        public static final int speak_prompt=0x7f090014;
        public static final int start_download=0x7f090019;
        public static final int stop=0x7f09000a;
    }
    public static final class style {
        public static final int CustomButton=0x7f0b0024;
        public static final int CustomButtonGrey=0x7f0b0025;
        public static final int CustomToastIn=0x7f0b0026;
        public static final int CustomToastOut=0x7f0b0027;
        public static final int Internal_Widget_Sherlock_ActionBar=0x7f0b001c;
        public static final int Internal_Widget_Sherlock_Light_ActionBar=0x7f0b001d;
        public static final int RecorderDialog=0x7f0b0020;
        public static final int TextAppearance_Theme_PlainText=0x7f0b0023;
        public static final int TextAppearance_Widget_Subtitle=0x7f0b001b;
        public static final int TextAppearance_Widget_Title=0x7f0b001a;
        public static final int Theme=0x7f0b001f;
        public static final int Theme_Sherlock=0x7f0b0000;
        public static final int Theme_Sherlock_Light=0x7f0b000d;
        public static final int Theme_Translucent=0x7f0b0021;
        public static final int Theme_Transparent=0x7f0b0022;
        public static final int Widget_Sherlock_ActionBar_TabBar=0x7f0b0001;
        public static final int Widget_Sherlock_ActionBar_TabText=0x7f0b0003;
        public static final int Widget_Sherlock_ActionBar_TabView=0x7f0b0002;
        public static final int Widget_Sherlock_ActionButton=0x7f0b0004;
        public static final int Widget_Sherlock_ActionButton_CloseMode=0x7f0b0006;
        public static final int Widget_Sherlock_ActionButton_Home=0x7f0b0007;
        public static final int Widget_Sherlock_ActionButton_Overflow=0x7f0b0008;
        public static final int Widget_Sherlock_Light_ActionBar_TabBar=0x7f0b000e;
        public static final int Widget_Sherlock_Light_ActionBar_TabText=0x7f0b0010;
        public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse=0x7f0b001e;
        public static final int Widget_Sherlock_Light_ActionBar_TabView=0x7f0b000f;
        public static final int Widget_Sherlock_Light_ActionButton=0x7f0b0011;
        public static final int Widget_Sherlock_Light_ActionButton_CloseMode=0x7f0b0016;
        public static final int Widget_Sherlock_Light_ActionButton_Home=0x7f0b0012;
        public static final int Widget_Sherlock_Light_ActionButton_Overflow=0x7f0b0013;
        public static final int Widget_Sherlock_Light_ListPopupWindow=0x7f0b0018;
        public static final int Widget_Sherlock_Light_ListView_DropDown=0x7f0b0017;
        public static final int Widget_Sherlock_Light_PopupMenu=0x7f0b0019;
        public static final int Widget_Sherlock_Light_Spinner=0x7f0b0015;
        public static final int Widget_Sherlock_Light_TextView_SpinnerItem_ActionBar=0x7f0b0014;
        public static final int Widget_Sherlock_ListPopupWindow=0x7f0b000a;
        public static final int Widget_Sherlock_ListView_DropDown=0x7f0b000b;
        public static final int Widget_Sherlock_PopupMenu=0x7f0b000c;
        public static final int Widget_Sherlock_Spinner=0x7f0b0005;
        public static final int Widget_Sherlock_TextView_SpinnerItem_ActionBar=0x7f0b0009;
    }
    public static final class styleable {
        public static final int[] SherlockTheme = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
            0x7f010028
        };
        public static final int SherlockTheme_actionDropDownStyle = 0;
        public static final int SherlockTheme_actionButtonStyle = 1;
        public static final int SherlockTheme_actionBarTabStyle = 2;
        public static final int SherlockTheme_actionBarTabBarStyle = 3;
        public static final int SherlockTheme_actionBarTabTextStyle = 4;
        public static final int SherlockTheme_actionOverflowButtonStyle = 5;
        public static final int SherlockTheme_actionHomeButtonStyle = 6;
        public static final int SherlockTheme_actionBarSize = 7;
        public static final int SherlockTheme_actionMenuTextColor = 9;
        public static final int SherlockTheme_actionMenuTextAppearance = 8;
        public static final int SherlockTheme_actionModeCloseButtonStyle = 10;
        public static final int SherlockTheme_actionModeBackground = 11;
        public static final int SherlockTheme_actionModeCloseDrawable = 12;
        public static final int SherlockTheme_homeAsUpIndicator = 13;
        public static final int SherlockTheme_selectableItemBackground = 14;
        public static final int SherlockTheme_dropDownListViewStyle = 15;
        public static final int SherlockTheme_popupMenuStyle = 16;
        public static final int SherlockTheme_dropdownListPreferredItemHeight = 17;
        public static final int SherlockTheme_actionSpinnerItemStyle = 18;
        public static final int SherlockTheme_windowNoTitle = 19;
        public static final int SherlockTheme_windowActionBar = 20;
        public static final int SherlockTheme_windowActionBarOverlay = 21;
        public static final int SherlockTheme_windowActionModeOverlay = 22;
        public static final int SherlockTheme_abNavigationMode = 23;
        public static final int SherlockTheme_abDisplayOptions = 24;
        public static final int SherlockTheme_abTitle = 25;
        public static final int SherlockTheme_abSubtitle = 26;
        public static final int SherlockTheme_abTitleTextStyle = 27;
        public static final int SherlockTheme_abSubtitleTextStyle = 28;
        public static final int SherlockTheme_abIcon = 29;
        public static final int SherlockTheme_abLogo = 30;
        public static final int SherlockTheme_abDivider = 31;
        public static final int SherlockTheme_abBackground = 32;
        public static final int SherlockTheme_abBackgroundStacked = 33;
        public static final int SherlockTheme_abCustomNavigationLayout = 34;
        public static final int SherlockTheme_abHeight = 35;
        public static final int SherlockTheme_abHomeLayout = 36;
        public static final int SherlockTheme_abProgressBarStyle = 37;
        public static final int SherlockTheme_abIndeterminateProgressStyle = 38;
        public static final int SherlockTheme_abProgressBarPadding = 39;
        public static final int SherlockTheme_abItemPadding = 40;
    }
}
