package unnamed;

/**
 * Message ids of the controller bus (CommandDispatcher): what a controller registers and what
 * senders post. Each message has one number; where a sender and its receiver use two names for one
 * message, the second name is set to the first. The numbers themselves carry no meaning.
 */
public final class StatKeys {
    // registered by BackgroundProcessClient
    public static final int MSG_MODULE_EVENT = StatKeys.CRICKET_SWITCH_CHANGED;
    public static final int MSG_MODULE_NOTICE = StatKeys.SMART_CLIPBOARD_SWITCH_CHANGED;
    public static final int MSG_MODULE_UPDATE = StatKeys.CRICKET_REFRESH;
    public static final int MSG_SEND_TO_BACKGROUND = 1004;
    public static final int MSG_START_BACKGROUND = StatKeys.MSG_DELAYED_D;

    // registered by BookmarkController
    public static final int MSG_ADD_BOOKMARK = 1006;
    public static final int MSG_EDIT_BOOKMARK = 1007;
    public static final int MSG_IMPORT_BOOKMARKS = 1008;
    public static final int MSG_LOAD_BOOKMARKS = 1009;
    public static final int MSG_SHOW_BOOKMARKS = 1010;
    public static final int MSG_SHOW_HISTORY = 1011;

    // registered by BroadcastHandler
    public static final int REGISTER_RECEIVER = 1012;
    public static final int SETUP_RECEIVER = StatKeys.MSG_FINISH_STARTUP;
    public static final int START_HELPER = 1014;
    public static final int STOP_HELPER = 1015;
    public static final int UNREGISTER_RECEIVER = 1016;

    // registered by ClipboardModule
    public static final int MSG_CLEAR_CLIPS = 1017;
    public static final int MSG_DELETE_CLIP = 1018;
    public static final int MSG_HIDE_CLIPBOARD = 1019;
    public static final int MSG_REFRESH_CLIPS = 1020;
    public static final int MSG_SHOW_CLIPBOARD = 1021;

    // registered by CustomViewPresenter
    public static final int MSG_CUSTOM_VIEW_HIDE = 1022;
    public static final int MSG_CUSTOM_VIEW_SHOW = 1023;

    // registered by FacebookAdController
    public static final int AD_CHECK_APPS = 1024;
    public static final int AD_CLEAR = 1025;
    public static final int AD_LOAD = 1026;
    public static final int AD_LOAD_FORCED = 1027;
    public static final int AD_PRELOAD = 1028;

    // registered by FacebookMessageHandler
    public static final int MSG_CHECK_FACEBOOK = 1029;
    public static final int MSG_CREATE_FB_SHORTCUT = 1030;
    public static final int MSG_CREATE_PAGE_SHORTCUT = 1031;
    public static final int MSG_PIN_PAGE_URL = 1032;

    // registered by FacebookNotificationManager
    public static final int MSG_FB_CHECK_NOTICE = StatKeys.MSG_DELAYED_E;
    public static final int MSG_FB_INIT = StatKeys.MSG_FINISH_STARTUP;
    public static final int MSG_FB_LOGIN_CHANGED = 1035;
    public static final int MSG_FB_LOGOUT = 1036;
    public static final int MSG_FB_NOTE_LAYOUT_SHOW = 1037;
    public static final int MSG_FB_NOTE_SHOW = 1038;
    public static final int MSG_FB_OPEN_MARKET = 1039;
    public static final int MSG_FB_PUSH_CLICK = 1040;

    // registered by FacebookUploadController
    public static final int HIDE_TIPS = 1041;
    public static final int SHOW_TIPS = 1042;
    public static final int UPLOAD_BEGIN = 1043;
    public static final int UPLOAD_DONE = 1044;
    public static final int UPLOAD_ERROR = 1045;
    public static final int UPLOAD_RESUME = 1046;
    public static final int UPLOAD_SHOW = 1047;
    public static final int UPLOAD_SUCCESS = 1048;

    // registered by FeedbackController
    public static final int FEEDBACK_CHECK_PAGE = 1049;
    public static final int FEEDBACK_CHECK_REPLIES = StatKeys.MSG_DELAYED_E;
    public static final int FEEDBACK_NEW_REPLY = 1051;
    public static final int FEEDBACK_OPEN = 1052;
    public static final int FEEDBACK_RESTORE_PROMPT = StatKeys.MSG_DELAYED_C;
    public static final int FEEDBACK_SHOW_PROMPT = 1054;
    public static final int FEEDBACK_UPDATE_SUBMIT = 1055;

    // registered by FileManagerPanel
    public static final int HIDE_FILE_MANAGER = 1056;
    public static final int SHOW_FILE_MANAGER = 1057;

    // registered by HomePageController
    public static final int MSG_ADD_WIDGET = 1340;
    public static final int MSG_CANCEL_EDIT = 1058;
    public static final int MSG_CLEAR_MOST_VISITED = 1059;
    public static final int MSG_DROP_INTO_FOLDER = 1060;
    public static final int MSG_EXCHANGE_HOVERED = 1061;
    public static final int MSG_FB_ENTRY_RESET = 1062;
    public static final int MSG_FB_ENTRY_UPDATE = 1063;
    public static final int MSG_HIDE_LOADING = 1064;
    public static final int MSG_INIT_HOMEPAGE = 1065;
    public static final int MSG_LOADING_FINISHED = 1066;
    public static final int MSG_LOAD_MOST_VISITED = 1067;
    public static final int MSG_MOST_VISITED_TOGGLED = 1068;
    public static final int MSG_RECORD_VISIT = 1069;
    public static final int MSG_REFRESH_BANNER = 1070;
    public static final int MSG_REFRESH_CARDS = 1071;
    public static final int MSG_REFRESH_WIDGET_ICONS = 1072;
    public static final int MSG_RELOAD_WIDGETS = 1073;
    public static final int MSG_SHOW_ADD_WIDGET = 1074;
    public static final int MSG_SHOW_CARD_MANAGER = 1075;
    public static final int MSG_SHOW_LOADING = 1076;
    public static final int MSG_SHOW_NOTICE_DIALOG = 1077;
    public static final int MSG_SYNC_ROOT_ITEMS = 1078;

    // registered by HotwordHandler
    public static final int HOTWORD_HIDE = 1079;
    public static final int HOTWORD_NOTICE = 1080;
    public static final int HOTWORD_UPDATE = 1081;

    // registered by LaunchIntentHandler
    public static final int MSG_NEW_INTENT = 1082;

    // registered by LocalVideoPage
    public static final int LOCAL_VIDEO_SCAN_DONE = 1083;
    public static final int SHOW_LOCAL_VIDEO = 1084;
    public static final int START_COMMON_SCAN = 1085;
    public static final int START_MEDIASTORE_SCAN = 1086;

    // registered by NightSkinManager
    public static final int MSG_CHECK_NIGHT_SKIN_GUIDE = StatKeys.MSG_DELAYED_G;
    public static final int MSG_NIGHT_SKIN_DOWNLOADED = 1088;
    public static final int MSG_NIGHT_SKIN_DOWNLOAD_FAILED = 1089;
    public static final int MSG_REDOWNLOAD_NIGHT_SKIN = 1090;
    public static final int MSG_SELECT_NIGHT_SKIN = 1091;

    // registered by PopupManager
    public static final int DISMISS_POPUP = 1092;
    public static final int REMOVE_POPUP_KIND = 1093;
    public static final int SCROLL_POPUP = 1094;
    public static final int SHOW_POPUP = 1095;
    public static final int UPDATE_POPUP_POSITION = 1096;

    // registered by RecoveryHandler
    public static final int CHECK_CRASH_RECOVERY = 1097;
    public static final int CLEAR_RECOVERY_DATA = 1098;
    public static final int COLLECT_RECOVERY_DATA = 1099;
    public static final int RESTORE_WINDOWS = 1100;
    public static final int SAVE_RECOVERY_DATA = 1101;

    // registered by SettingController
    public static final int MSG_SETTINGS_BACK = 1102;
    public static final int MSG_SETTINGS_CLEAR = 1103;
    public static final int MSG_SETTINGS_OPEN = 1104;
    public static final int MSG_SETTING_UPDATE = 1105;

    // registered by StartupController
    public static final int MSG_CREATE_LOADING = 1106;
    public static final int MSG_FINISH_STARTUP = 1107;
    public static final int MSG_INIT_UI = 1108;

    // registered by UserGuideManager
    public static final int HIDE_GUIDE_TOAST = 1109;
    public static final int HIDE_REMINDER = 1110;
    public static final int SHOW_FIRST_MARKETING = 1111;
    public static final int SHOW_GUIDE_TOAST = 1112;
    public static final int SHOW_REMINDER = 1113;
    public static final int SHOW_USER_GUIDE = 1114;

    // sent or read by the other files
    public static final int ADD_WINDOW_COMPLETE = 1115;
    public static final int ADD_WINDOW_NOTIFY = 1116;
    public static final int AD_READY = MessageIds.FACEBOOK_AD_LOADED;
    public static final int APP_CREATED = StatKeys.MSG_CREATE_LOADING;
    public static final int APP_DESTROY = 1117;
    public static final int BACK_KEY_PRESSED = 1118;
    public static final int BEGIN_STAT = 1119;
    public static final int BLUR = 1120;
    public static final int BOOKMARK_BAR_ACTION = 1121;
    public static final int CLOSE_MARKETING_VIEW = 1122;
    public static final int CLOSE_PANEL = 1123;
    public static final int CLOSE_SEARCH = 1124;
    public static final int CMD_CLEAR_CACHE = 1125;
    public static final int CMD_CLEAR_PASSWORDS = 1126;
    public static final int CMD_CONTROL_BAR_CHANGED = 1127;
    public static final int CMD_COOKIES_CLEARED = 1128;
    public static final int CMD_DEFAULT_BROWSER_SET = MessageIds.SET_DEFAULT_BROWSER;
    public static final int CMD_DEFAULT_BROWSER_UNSET = MessageIds.CLEAR_DEFAULT_BROWSER;
    public static final int CMD_DOWNLOAD_COUNT_CHANGED = 1129;
    public static final int CMD_HELP = 1130;
    public static final int CMD_MARK_SEEN = 1131;
    public static final int CMD_OPEN_FEEDBACK = StatKeys.FEEDBACK_OPEN;
    public static final int CMD_OPEN_URL = 1132;
    public static final int CMD_PAGE_SCROLL_CHANGED = 1133;
    public static final int CMD_PAGE_UPDOWN_CHANGED = 1134;
    public static final int CMD_PREF_CHANGED = 1135;
    public static final int CMD_RESET_DONE = 1136;
    public static final int CMD_SETTINGS_SAVED = 1137;
    public static final int CMD_UI_TOGGLED = 1138;
    public static final int CONTROL_BAR_OFFSET = StatKeys.SCROLL_POPUP;
    public static final int CREATE_WINDOW = 1140;
    public static final int CRICKET_INTERVAL_CHANGED = StatKeys.CRICKET_REFRESH;
    public static final int CRICKET_REFRESH = 1142;
    public static final int CRICKET_SWITCH_CHANGED = 1143;
    public static final int DESTROY = 1144;
    public static final int DISMISS_VIEW = 1145;
    public static final int DOWNLOAD_MODE_NOPE_TWICE = 1146;
    public static final int DOWNLOAD_MODE_SEE_NEXT_TIME = 1147;
    public static final int DOWNLOAD_MODE_TRY_IT_FREE = 1148;
    public static final int DOWNLOAD_TASK_OPENED = MessageIds.MARK_TASK_READ;
    public static final int DOWNLOAD_VIDEO = MessageIds.VIDEO_DOWNLOAD;
    public static final int EDIT_BOOKMARK = StatKeys.MSG_EDIT_BOOKMARK;
    public static final int EDIT_TEXT_CHANGED = 1149;
    public static final int ENGINE_SELECTED = 1150;
    public static final int ERROR_STAT = StatKeys.OPEN_URL;
    public static final int EXIT_FILE_MANAGER = StatKeys.HIDE_FILE_MANAGER;
    public static final int EXTERNAL_VIEW = 1152;
    public static final int FB_RED_DOT = 1153;
    public static final int FILE_DELETED = 1154;
    public static final int FULLSCREEN_CHANGED = 1155;
    public static final int GO_BACK = 1156;
    public static final int GUIDE_ACTION_PRIMARY = StatKeys.MSG_SELECT_NIGHT_SKIN;
    public static final int GUIDE_ACTION_SECONDARY = 1158;
    public static final int HIDE_CUSTOM_VIEW = 1159;
    public static final int HIDE_INPUT_BOX = 1160;
    public static final int HOTWORD_SWITCH = 1161;
    public static final int INIT_DONE = 1162;
    public static final int INIT_PREPARE = 1163;
    public static final int INIT_SHOW_PHASE = 1164;
    public static final int LANGUAGE_CONFIRMED = 1165;
    public static final int LOAD_HOMEPAGE = StatKeys.MSG_INIT_HOMEPAGE;
    public static final int LOCK_STATE = 1167;
    public static final int LONG_CLICK_TICK = 1168;
    public static final int MENU_DOWNLOAD_PAGE = 1169;
    public static final int MENU_FORWARD = 1170;
    public static final int MENU_ITEM_405 = StatKeys.MSG_SHOW_HISTORY;
    public static final int MENU_ITEM_458 = 1172;
    public static final int MENU_ITEM_464 = StatKeys.MSG_FB_NOTE_LAYOUT_SHOW;
    public static final int MENU_ITEM_467 = 1174;
    public static final int MENU_ITEM_479 = 1175;
    public static final int MENU_ITEM_526 = StatKeys.MSG_SHORTCUT_TOGGLE_OPTION;
    public static final int MENU_ITEM_683 = StatKeys.MSG_SHORTCUT_OPEN;
    public static final int MENU_ITEM_684 = StatKeys.MSG_SHORTCUT_TOGGLE_MODE;
    public static final int MENU_NIGHT_MODE = StatKeys.MSG_SELECT_NIGHT_SKIN;
    public static final int MENU_STOP = 1180;
    public static final int MSG_AFTER_LOADING = 1181;
    public static final int MSG_ATTACH = 1182;
    public static final int MSG_BACK_ITEM_CLICK = StatKeys.GO_BACK;
    public static final int MSG_BAR_ITEM_CLICK = 1184;
    public static final int MSG_BAR_ITEM_CLICK_STATE = 1185;
    public static final int MSG_CHECK_NETWORK = 1186;
    public static final int MSG_CLOSE_PANELS = 1187;
    public static final int MSG_CLOSE_SEARCH_PANEL = 1188;
    public static final int MSG_CLOSE_URL_PANEL = 1189;
    public static final int MSG_CLOSE_WINDOW = 1190;
    public static final int MSG_CONFIRM_DIALOG = 1191;
    public static final int MSG_CONTROL_BAR_COMMAND = 1192;
    public static final int MSG_CONTROL_BAR_PANEL = StatKeys.TOGGLE_MENU;
    public static final int MSG_CUSTOM_VIEW_HIDDEN = 1194;
    public static final int MSG_DELAYED_A = 1195;
    public static final int MSG_DELAYED_B = 1196;
    public static final int MSG_DELAYED_C = 1197;
    public static final int MSG_DELAYED_CHECK = 1198;
    public static final int MSG_DELAYED_D = 1199;
    public static final int MSG_DELAYED_E = 1200;
    public static final int MSG_DELAYED_F = 1201;
    public static final int MSG_DELAYED_G = 1202;
    public static final int MSG_DIALOG_CONFIRM = 1203;
    public static final int MSG_DISMISS_NOTIFY = 1204;
    public static final int MSG_DOWNLOAD = 1205;
    public static final int MSG_DOWNLOAD_FINISHED_CLICK = MessageIds.NOTIFICATION_COMPLETED_CLICKED;
    public static final int MSG_DOWNLOAD_LINK = MessageIds.EXTERNAL_DOWNLOAD;
    public static final int MSG_DOWNLOAD_NOTIFICATION_CLICK = MessageIds.NOTIFICATION_CLICKED;
    public static final int MSG_DOWNLOAD_PROMPT = 1206;
    public static final int MSG_EDIT_ENDED = 1207;
    public static final int MSG_EDIT_STARTED = 1208;
    public static final int MSG_EXTERNAL_INTENT = 1209;
    public static final int MSG_FACEBOOK_ENTRY = StatKeys.MSG_FB_PUSH_CLICK;
    public static final int MSG_FACEBOOK_NOTIFICATION_CLICK = 1211;
    public static final int MSG_FB_ENTRY_CLICKED = 1212;
    public static final int MSG_FB_OPEN_GUIDE = StatKeys.SHOW_USER_GUIDE;
    public static final int MSG_FEEDBACK_NOTIFICATION = StatKeys.FEEDBACK_OPEN;
    public static final int MSG_FINAL = StatKeys.CHECK_CRASH_RECOVERY;
    public static final int MSG_FIRST_RUN_TAB = 1216;
    public static final int MSG_FLING_BUTTON = 1217;
    public static final int MSG_FOCUS_GAINED = 1218;
    public static final int MSG_FOCUS_LOST = 1219;
    public static final int MSG_FOLDER_SELECTED = 1220;
    public static final int MSG_FULLSCREEN_BAR_CLICK = 1221;
    public static final int MSG_FULLSCREEN_BAR_HEIGHT = 1222;
    public static final int MSG_HANDLE_INTENT = 1223;
    public static final int MSG_HIGHEST_DIALOG = 1224;
    public static final int MSG_HOMEPAGE_READY = 1225;
    public static final int MSG_HOME_SECOND_TIMER = StatKeys.MSG_EXCHANGE_HOVERED;
    public static final int MSG_HOME_TIMER = StatKeys.MSG_DROP_INTO_FOLDER;
    public static final int MSG_INIT_BOOKMARK = StatKeys.MSG_LOAD_BOOKMARKS;
    public static final int MSG_INIT_CARDS = StatKeys.MSG_INIT_HOMEPAGE;
    public static final int MSG_INIT_DOWNLOAD = MessageIds.INIT_DOWNLOAD;
    public static final int MSG_INIT_PLAYER = 1226;
    public static final int MSG_INIT_SEARCH = 1227;
    public static final int MSG_LOADING_DONE = 1228;
    public static final int MSG_LOADING_HIDDEN = 1229;
    public static final int MSG_LOAD_HISTORY = 1230;
    public static final int MSG_LOAD_URL = 1231;
    public static final int MSG_LOWEST_DIALOG = 1232;
    public static final int MSG_MENU = 1233;
    public static final int MSG_MORE_ITEM_CLICK = StatKeys.MSG_SHOW_BOOKMARKS;
    public static final int MSG_MORE_ITEM_FOLLOW_UP = 1235;
    public static final int MSG_NO_HOMEPAGE = StatKeys.SHOW_FIRST_MARKETING;
    public static final int MSG_OPEN_BARCODE = 1237;
    public static final int MSG_OPEN_DEFAULT = 1238;
    public static final int MSG_OPEN_DOWNLOAD_LIST = MessageIds.SHOW_DOWNLOAD_MANAGER_DEFAULT;
    public static final int MSG_OPEN_HOME = 1239;
    public static final int MSG_OPEN_IN_NEW_WINDOW = 1240;
    public static final int MSG_OPEN_LINK = 1241;
    public static final int MSG_OPEN_URL = 1242;
    public static final int MSG_PAGE_DOWN = 1243;
    public static final int MSG_PAGE_DOWN_LONG = 1244;
    public static final int MSG_PAGE_REFRESH = 1245;
    public static final int MSG_PAGE_UP = 1246;
    public static final int MSG_PAGE_UP_LONG = 1247;
    public static final int MSG_PAIR = 1248;
    public static final int MSG_PREPARE_WINDOW = 1249;
    public static final int MSG_PRIMARY_CLICK = 1250;
    public static final int MSG_PROGRESS_FINISHED = 1251;
    public static final int MSG_PROGRESS_HIDE = 1252;
    public static final int MSG_PROGRESS_RESTARTED = 1253;
    public static final int MSG_PROGRESS_STARTED = 1254;
    public static final int MSG_QUICK_SEARCH_NOTIFICATION = HOTWORD_UPDATE;
    public static final int MSG_RECOVERY_CLEARED = StatKeys.CLEAR_RECOVERY_DATA;
    public static final int MSG_RELOAD = 1256;
    public static final int MSG_REMOVE_DOWNLOAD = 1257;
    public static final int MSG_RESTART = 1258;
    public static final int MSG_RESTORE_PAGE = StatKeys.RESTORE_WINDOWS;
    public static final int MSG_RETURN_TO_BROWSER = 1260;
    public static final int MSG_SEARCH_BAR = 1261;
    public static final int MSG_SEARCH_KEYWORD = 1262;
    public static final int MSG_SELECTION_MODE = 1263;
    public static final int MSG_SETTINGS_CHANGED = StatKeys.SMART_CLIPBOARD_SWITCH_CHANGED;
    public static final int MSG_SHORTCUT_OPEN = 1265;
    public static final int MSG_SHORTCUT_PAGE_ACTION = 1266;
    public static final int MSG_SHORTCUT_PANEL_DISMISSED = 1267;
    public static final int MSG_SHORTCUT_TOGGLE_MODE = 1268;
    public static final int MSG_SHORTCUT_TOGGLE_OPTION = 1269;
    public static final int MSG_SHOW_FACEBOOK_TIP = 1270;
    public static final int MSG_SHOW_HINT = 1271;
    public static final int MSG_SHOW_POPUP = StatKeys.SHOW_POPUP;
    public static final int MSG_SHOW_SPECIAL_ENTRY = 1272;
    public static final int MSG_SHOW_SPECIAL_SITE_TIP = 1273;
    public static final int MSG_SHOW_START_PAGE = 1274;
    public static final int MSG_SHOW_TIP = 1275;
    public static final int MSG_SHOW_USER_GUIDE = StatKeys.SHOW_USER_GUIDE;
    public static final int MSG_START_DOWNLOAD = 1276;
    public static final int MSG_SWITCH_WINDOW = 1277;
    public static final int MSG_SYNC_ACCOUNT = 1278;
    public static final int MSG_SYNC_COOKIES = 1279;
    public static final int MSG_TAB_ITEM = 1280;
    public static final int MSG_TAB_ITEM_EXTRA = 1281;
    public static final int MSG_TEXT = 1282;
    public static final int MSG_TIMEOUT = 1283;
    public static final int MSG_TITLE = 1284;
    public static final int MSG_TITLE_CHANGED = 1285;
    public static final int MSG_TOP_ITEM_CLICK = StatKeys.MSG_OPEN_HOME;
    public static final int MSG_TOUCH_DOWN = 1287;
    public static final int MSG_UI_READY = 1288;
    public static final int MSG_UPDATE_TOOLBAR = 1289;
    public static final int MSG_UPDATE_URL = 1290;
    public static final int MSG_URL_CHECK = 1291;
    public static final int MSG_WINDOWS_ITEM_CLICK = 1292;
    public static final int MSG_WINDOW_LIST = 1293;
    public static final int MSG_WINDOW_LIST_EXTRA = 1294;
    public static final int NETWORK_CHANGED = 1295;
    public static final int NEW_INTENT = StatKeys.MSG_NEW_INTENT;
    public static final int NEW_LOCAL_VIDEO_FOUND = 1296;
    public static final int NOTI_SEARCH_CHANGED = HOTWORD_UPDATE;
    public static final int NOTI_SEARCH_SWITCH_CHANGED = HOTWORD_UPDATE;
    public static final int OBJECT_RECEIVED = 1299;
    public static final int OPEN_DOWNLOADS = MessageIds.SHOW_DOWNLOAD_MANAGER;
    public static final int OPEN_DOWNLOAD_LIST = MessageIds.SHOW_DOWNLOAD_MANAGER_DEFAULT;
    public static final int OPEN_FEEDBACK = StatKeys.FEEDBACK_OPEN;
    public static final int OPEN_MY_VIDEO = StatKeys.SHOW_LOCAL_VIDEO;
    public static final int OPEN_NIGHT_MODE = StatKeys.MSG_SELECT_NIGHT_SKIN;
    public static final int OPEN_POPUP_PAGE = 1301;
    public static final int OPEN_TEXT_FILE = 1302;
    public static final int OPEN_UHTML_FILE = 1303;
    public static final int OPEN_URL = 1304;
    public static final int PAGE_ACTION = 1305;
    public static final int PAGE_BUTTON_DRAGGED = 1306;
    public static final int PIN_SHORTCUT = StatKeys.MSG_CREATE_PAGE_SHORTCUT;
    public static final int PIN_SITE = StatKeys.MSG_CREATE_FB_SHORTCUT;
    public static final int POPUP_FOLLOW_UP = 1307;
    public static final int POPUP_OFFSET = StatKeys.SCROLL_POPUP;
    public static final int POST_TITLE = 1308;
    public static final int PRIVACY_AGREED = StatKeys.MSG_FIRST_RUN_TAB;
    public static final int REFRESH = 1310;
    public static final int SEARCH_ENGINES_UPDATED = 1311;
    public static final int SEARCH_KEY = 1312;
    public static final int SEARCH_KEY_PRESSED = 1313;
    public static final int SELECT_WINDOW = 1314;
    public static final int SETTINGS_CHANGED = 1315;
    public static final int SHARE = 1316;
    public static final int SHOW_CUSTOM_VIEW = 1317;
    public static final int SHOW_INPUT_BOX = 1318;
    public static final int SHOW_LANG_EN = 1319;
    public static final int SHOW_LANG_OTHER = 1320;
    public static final int SHOW_MAIN_VIEW = StatKeys.MSG_FINISH_STARTUP;
    public static final int SHOW_OPTION_LIST = 1322;
    public static final int SMART_CLIPBOARD_SWITCH_CHANGED = 1323;
    public static final int START_BACKGROUND_TASKS = StatKeys.MSG_LOAD_BOOKMARKS;
    public static final int TEXT_RECEIVED = 1325;
    public static final int TITLE_RECEIVED = 1326;
    public static final int TOGGLE_CHANGED = 1327;
    public static final int TOGGLE_MENU = 1328;
    public static final int UPDATE_STARTUP_STATE = StatKeys.MSG_SHOW_TIP;
    public static final int UPGRADE = 1330;
    public static final int URL_CHANGED = 1331;
    public static final int VIEW_MODE_CLICK = 1332;
    public static final int VISIBILITY_CHANGED = 1333;
    public static final int WEBVIEW_TOUCH_DOWN = 1334;
    public static final int key = 1335;
    public static final int linkClick = 1336;
    public static final int refreshDelayed = 1337;
    public static final int refreshPopup = StatKeys.REMOVE_POPUP_KIND;
    public static final int searchHidden = 1338;
    public static final int searchShown = 1339;

    private StatKeys() {
    }
}
