package com.nornevel.thinkridertools;

public final class R {

    public static final class color {
        public static int colorAccent = 2130968618;
        public static int colorBackground = 2130968619;
        public static int colorButton = 2130968620;
        public static int colorClear = 2130968621;
        public static int colorDelete = 2130968622;
        public static int colorLightGray = 2130968623;
        public static int colorLightWhite = 2130968624;
        public static int colorPrimary = 2130968625;
        public static int colorPrimaryDark = 2130968626;
        public static int colorSubText = 2130968627;
        public static int colorWarm = 2130968628;
        public static int colorWhite = 2130968629;

        private color() {
        }
    }

    public static final class drawable {
        public static int erg_black_circel = 2131099732;
        public static int list_cell_change_color = 2131099741;
        public static int shape_clear_circel = 2131099755;
        public static int shape_color_circel = 2131099756;
        public static int shape_color_ota = 2131099757;
        public static int shape_lightwhite_circel = 2131099758;
        public static int shape_red_circel = 2131099759;
        public static int time_animation = 2131099760;

        private drawable() {
        }
    }

    public static final class id {
        public static int activate_button_device = 2131165241;
        public static int activate_button_start = 2131165242;
        public static int activate_info_text = 2131165243;
        public static int activate_loading = 2131165244;
        public static int backup_button_down = 2131165251;
        public static int backup_button_up = 2131165252;
        public static int device_img_rssi = 2131165273;
        public static int device_text_name = 2131165274;
        public static int device_text_rssi = 2131165275;
        public static int dfu_progress_circel = 2131165276;
        public static int dfu_progress_text = 2131165277;
        public static int dfu_progress_view = 2131165278;
        public static int dfu_result_imageView = 2131165279;
        public static int dfu_result_text = 2131165280;
        public static int dfu_result_view = 2131165281;
        public static int erg_button_device = 2131165289;
        public static int erg_frame_nofunction = 2131165290;
        public static int erg_frame_switch = 2131165291;
        public static int erg_image_switch = 2131165292;
        public static int erg_loading = 2131165293;
        public static int erg_text_data = 2131165294;
        public static int erg_txt_switch = 2131165295;
        public static int home_refresh = 2131165308;
        public static int kvalue_button_device = 2131165316;
        public static int kvalue_button_down = 2131165317;
        public static int kvalue_loading = 2131165318;
        public static int list_image_choose = 2131165323;
        public static int list_ota_button = 2131165325;
        public static int list_ota_name = 2131165326;
        public static int list_ota_ok = 2131165327;
        public static int list_ota_rssi = 2131165328;
        public static int list_text_name = 2131165329;
        public static int main_button_activate = 2131165330;
        public static int main_button_agree = 2131165331;
        public static int main_button_check = 2131165332;
        public static int main_button_erg = 2131165333;
        public static int main_button_ota = 2131165334;
        public static int main_button_racemic = 2131165335;
        public static int main_button_refuse = 2131165336;
        public static int main_button_setting = 2131165337;
        public static int main_button_wifi = 2131165338;
        public static int main_image_logo = 2131165339;
        public static int main_linear_agree = 2131165340;
        public static int main_list = 2131165341;
        public static int main_relative_agree = 2131165342;
        public static int main_text_company = 2131165343;
        public static int main_text_service = 2131165344;
        public static int main_text_version = 2131165345;
        public static int main_webview_agree = 2131165346;
        public static int ota_button_device = 2131165356;
        public static int ota_button_start = 2131165357;
        public static int ota_progress_circel = 2131165358;
        public static int ota_relative_back = 2131165359;
        public static int ota_text_newversion = 2131165360;
        public static int ota_text_nowversion = 2131165361;
        public static int ota_text_progress = 2131165362;
        public static int racemic_button_cancel = 2131165369;
        public static int racemic_button_device = 2131165370;
        public static int racemic_button_start = 2131165371;
        public static int racemic_frame_nofunction = 2131165372;
        public static int racemic_progress_circel = 2131165373;
        public static int racemic_relative_back = 2131165374;
        public static int racemic_text_result = 2131165375;
        public static int racemic_text_speed = 2131165376;
        public static int racemicok_text_result = 2131165377;
        public static int racemicok_text_status = 2131165378;
        public static int racemicok_text_tem = 2131165379;
        public static int racemicok_text_time = 2131165380;
        public static int refresh_scan_list = 2131165382;
        public static int replace_button_device = 2131165383;
        public static int replace_button_up = 2131165384;
        public static int replace_loading = 2131165385;
        public static int replace_text_data = 2131165386;
        public static int result_button_back = 2131165387;
        public static int result_image_result = 2131165388;
        public static int result_progress_circel = 2131165389;
        public static int result_text_back = 2131165390;
        public static int result_text_result = 2131165391;
        public static int scan_list = 2131165395;
        public static int set_bike451_button = 2131165411;
        public static int set_bike451_img = 2131165412;
        public static int set_bike451_info = 2131165413;
        public static int set_bikegravel_button = 2131165414;
        public static int set_bikegravel_img = 2131165415;
        public static int set_bikegravel_info = 2131165416;
        public static int set_bikemon_button = 2131165417;
        public static int set_bikemon_img = 2131165418;
        public static int set_bikemon_info = 2131165419;
        public static int set_bikeroad_button = 2131165420;
        public static int set_bikeroad_img = 2131165421;
        public static int set_bikeroad_info = 2131165422;
        public static int set_biketie_button = 2131165423;
        public static int set_biketie_img = 2131165424;
        public static int set_biketie_info = 2131165425;
        public static int set_button_device = 2131165426;
        public static int set_button_reset = 2131165427;
        public static int set_button_save = 2131165428;
        public static int set_image_logo = 2131165429;
        public static int set_power_button = 2131165430;
        public static int set_power_info = 2131165431;
        public static int set_power_text = 2131165432;
        public static int set_relative_view = 2131165433;
        public static int set_scroll_view = 2131165434;
        public static int set_weight_button = 2131165435;
        public static int set_weight_info = 2131165436;
        public static int set_weight_text = 2131165437;
        public static int setting_loading = 2131165438;
        public static int text_dfu_mode = 2131165472;
        public static int wifi_button_device = 2131165483;
        public static int wifi_button_start = 2131165484;
        public static int wifi_frame_switch = 2131165485;
        public static int wifi_image_switch = 2131165486;
        public static int wifi_info_text = 2131165487;
        public static int wifi_loading = 2131165488;
        public static int wifi_scan_list = 2131165489;
        public static int wifi_title = 2131165490;
        public static int wifi_view_list = 2131165491;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_activate = 2131296284;
        public static int activity_backup = 2131296285;
        public static int activity_devicetype = 2131296286;
        public static int activity_dfu = 2131296287;
        public static int activity_erg = 2131296288;
        public static int activity_kvalue = 2131296289;
        public static int activity_main = 2131296290;
        public static int activity_ota = 2131296291;
        public static int activity_racemic = 2131296292;
        public static int activity_racemicok = 2131296293;
        public static int activity_replace = 2131296294;
        public static int activity_result = 2131296295;
        public static int activity_scanble = 2131296296;
        public static int activity_service = 2131296297;
        public static int activity_setting = 2131296298;
        public static int activity_wifiset = 2131296299;
        public static int listview_device = 2131296303;
        public static int listview_ota = 2131296304;
        public static int listview_scan = 2131296305;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131361792;
        public static int ic_launcher_round = 2131361793;
        public static int ic_mini = 2131361794;
        public static int icon = 2131361795;
        public static int img_back = 2131361796;
        public static int img_background = 2131361797;
        public static int img_choose = 2131361798;
        public static int img_choose_off = 2131361799;
        public static int img_choose_on = 2131361800;
        public static int img_device_rssi0 = 2131361801;
        public static int img_device_rssi1 = 2131361802;
        public static int img_device_rssi2 = 2131361803;
        public static int img_device_rssi3 = 2131361804;
        public static int img_erg_off = 2131361805;
        public static int img_erg_on = 2131361806;
        public static int img_failed = 2131361807;
        public static int img_loading0 = 2131361808;
        public static int img_loading1 = 2131361809;
        public static int img_loading10 = 2131361810;
        public static int img_loading11 = 2131361811;
        public static int img_loading12 = 2131361812;
        public static int img_loading2 = 2131361813;
        public static int img_loading3 = 2131361814;
        public static int img_loading4 = 2131361815;
        public static int img_loading5 = 2131361816;
        public static int img_loading6 = 2131361817;
        public static int img_loading7 = 2131361818;
        public static int img_loading8 = 2131361819;
        public static int img_loading9 = 2131361820;
        public static int img_next_white = 2131361821;
        public static int img_setting_edit = 2131361822;
        public static int img_succeed = 2131361823;
        public static int img_think_logo = 2131361824;

        private mipmap() {
        }
    }

    public static final class string {
        public static int STR_ID_ACTIVATE_BLEVER = 2131427328;
        public static int STR_ID_ACTIVATE_STATUS = 2131427329;
        public static int STR_ID_ACTIVATE_STATUSOFF = 2131427330;
        public static int STR_ID_ACTIVATE_STATUSON = 2131427331;
        public static int STR_ID_ACTIVATE_TIME = 2131427332;
        public static int STR_ID_ACTIVATE_TIMENULL = 2131427333;
        public static int STR_ID_ACTIVATE_TMSVER = 2131427334;
        public static int STR_ID_ACTIVATE_WARM = 2131427335;
        public static int STR_ID_ERG_CLOSED = 2131427336;
        public static int STR_ID_ERG_DFU = 2131427337;
        public static int STR_ID_ERG_OPEN = 2131427338;
        public static int STR_ID_ERG_TITLE = 2131427339;
        public static int STR_ID_ERG_WARM = 2131427340;
        public static int STR_ID_MAINDFU_CONNECT = 2131427341;
        public static int STR_ID_MAINDFU_DONE = 2131427342;
        public static int STR_ID_MAINDFU_FAILED = 2131427343;
        public static int STR_ID_MAINDFU_NOFILE = 2131427344;
        public static int STR_ID_MAINDFU_SCAN = 2131427345;
        public static int STR_ID_MAINDFU_SUCCEED = 2131427346;
        public static int STR_ID_MAINDFU_WARM = 2131427347;
        public static int STR_ID_MAIN_ACTIVATE = 2131427348;
        public static int STR_ID_MAIN_AGREE = 2131427349;
        public static int STR_ID_MAIN_APPVER = 2131427350;
        public static int STR_ID_MAIN_BACK = 2131427351;
        public static int STR_ID_MAIN_CANCEL = 2131427352;
        public static int STR_ID_MAIN_CHECK = 2131427353;
        public static int STR_ID_MAIN_COMPANY = 2131427354;
        public static int STR_ID_MAIN_DONE = 2131427355;
        public static int STR_ID_MAIN_ERG = 2131427356;
        public static int STR_ID_MAIN_INFONIL = 2131427357;
        public static int STR_ID_MAIN_LAST = 2131427358;
        public static int STR_ID_MAIN_NOBLE = 2131427359;
        public static int STR_ID_MAIN_NODEVICE = 2131427360;
        public static int STR_ID_MAIN_NONEW = 2131427361;
        public static int STR_ID_MAIN_NOW = 2131427362;
        public static int STR_ID_MAIN_OTA = 2131427363;
        public static int STR_ID_MAIN_PERMISS = 2131427364;
        public static int STR_ID_MAIN_PERNULL = 2131427365;
        public static int STR_ID_MAIN_POWER = 2131427366;
        public static int STR_ID_MAIN_REFUSE = 2131427367;
        public static int STR_ID_MAIN_REFUSEINFO = 2131427368;
        public static int STR_ID_MAIN_SERVICE = 2131427369;
        public static int STR_ID_MAIN_SETTING = 2131427370;
        public static int STR_ID_MAIN_TEXT = 2131427371;
        public static int STR_ID_MAIN_TITLE = 2131427372;
        public static int STR_ID_MAIN_UP = 2131427373;
        public static int STR_ID_MAIN_UPLOAD = 2131427374;
        public static int STR_ID_MAIN_VERSION = 2131427375;
        public static int STR_ID_MAIN_XIAOXUAN = 2131427376;
        public static int STR_ID_OTA_CHOOSEBLE = 2131427377;
        public static int STR_ID_OTA_CONNECT = 2131427378;
        public static int STR_ID_OTA_DEVICE = 2131427379;
        public static int STR_ID_OTA_DONE = 2131427380;
        public static int STR_ID_OTA_MAXVER = 2131427381;
        public static int STR_ID_OTA_NEWVER = 2131427382;
        public static int STR_ID_OTA_NOFILE = 2131427383;
        public static int STR_ID_OTA_NOWVER = 2131427384;
        public static int STR_ID_OTA_READVER = 2131427385;
        public static int STR_ID_OTA_SET = 2131427386;
        public static int STR_ID_OTA_TITLE = 2131427387;
        public static int STR_ID_OTA_WARM = 2131427388;
        public static int STR_ID_OTA_WARM2 = 2131427389;
        public static int STR_ID_RACEMICOK_LOOSE = 2131427390;
        public static int STR_ID_RACEMICOK_LOOSEOK = 2131427391;
        public static int STR_ID_RACEMICOK_NORMAL = 2131427392;
        public static int STR_ID_RACEMICOK_NORMALOK = 2131427393;
        public static int STR_ID_RACEMICOK_RACEOK = 2131427394;
        public static int STR_ID_RACEMICOK_STSTUS = 2131427395;
        public static int STR_ID_RACEMICOK_TEM = 2131427396;
        public static int STR_ID_RACEMICOK_TIGHT = 2131427397;
        public static int STR_ID_RACEMICOK_TIGHTOK = 2131427398;
        public static int STR_ID_RACEMICOK_TIME = 2131427399;
        public static int STR_ID_RACEMIC_ALERT100 = 2131427400;
        public static int STR_ID_RACEMIC_ALERT18 = 2131427401;
        public static int STR_ID_RACEMIC_ALERT200 = 2131427402;
        public static int STR_ID_RACEMIC_ALERT36 = 2131427403;
        public static int STR_ID_RACEMIC_CNACEL = 2131427404;
        public static int STR_ID_RACEMIC_CONNECT = 2131427405;
        public static int STR_ID_RACEMIC_DEVICE = 2131427406;
        public static int STR_ID_RACEMIC_GOING = 2131427407;
        public static int STR_ID_RACEMIC_INFO = 2131427408;
        public static int STR_ID_RACEMIC_ISOK = 2131427409;
        public static int STR_ID_RACEMIC_LOOSE = 2131427410;
        public static int STR_ID_RACEMIC_SET = 2131427411;
        public static int STR_ID_RACEMIC_SPEED = 2131427412;
        public static int STR_ID_RACEMIC_SPEED1 = 2131427413;
        public static int STR_ID_RACEMIC_TIGHT = 2131427414;
        public static int STR_ID_RACEMIC_TIME = 2131427415;
        public static int STR_ID_RACEMIC_TITLE = 2131427416;
        public static int STR_ID_RDFU_ALERT1 = 2131427417;
        public static int STR_ID_RDFU_ALERT2 = 2131427418;
        public static int STR_ID_RDFU_MAIN = 2131427419;
        public static int STR_ID_RDFU_SECOND = 2131427420;
        public static int STR_ID_REPLACE_DEVICE = 2131427421;
        public static int STR_ID_REPLACE_DOWNDATA = 2131427422;
        public static int STR_ID_REPLACE_DOWNINFO = 2131427423;
        public static int STR_ID_REPLACE_DOWNWARN = 2131427424;
        public static int STR_ID_REPLACE_INFO = 2131427425;
        public static int STR_ID_REPLACE_STARTDOWN = 2131427426;
        public static int STR_ID_REPLACE_STARTUP = 2131427427;
        public static int STR_ID_REPLACE_TITLE = 2131427428;
        public static int STR_ID_REPLACE_UPDATA = 2131427429;
        public static int STR_ID_REPLACE_UPINFO = 2131427430;
        public static int STR_ID_RESULT_BACK = 2131427431;
        public static int STR_ID_RESULT_FAILED = 2131427432;
        public static int STR_ID_RESULT_PUSH = 2131427433;
        public static int STR_ID_RESULT_SUCCEED = 2131427434;
        public static int STR_ID_RESULT_TITLE = 2131427435;
        public static int STR_ID_SCANBLE_TITLE = 2131427436;
        public static int STR_ID_SET_BIKE451 = 2131427437;
        public static int STR_ID_SET_BIKEGRAVEL = 2131427438;
        public static int STR_ID_SET_BIKEINFO = 2131427439;
        public static int STR_ID_SET_BIKEMON = 2131427440;
        public static int STR_ID_SET_BIKEROAD = 2131427441;
        public static int STR_ID_SET_BIKETIE = 2131427442;
        public static int STR_ID_SET_BIKETYPE = 2131427443;
        public static int STR_ID_SET_NUMBERERROR = 2131427444;
        public static int STR_ID_SET_POWER = 2131427445;
        public static int STR_ID_SET_RANGE = 2131427446;
        public static int STR_ID_SET_RESET = 2131427447;
        public static int STR_ID_SET_RESETDEVICE = 2131427448;
        public static int STR_ID_SET_SAVE = 2131427449;
        public static int STR_ID_SET_SETWARM = 2131427450;
        public static int STR_ID_SET_WEIGHT = 2131427451;
        public static int STR_ID_TYPE_TITLE = 2131427452;
        public static int STR_ID_TYPE_TYPE1 = 2131427453;
        public static int STR_ID_TYPE_TYPE2 = 2131427454;
        public static int STR_ID_TYPE_TYPE3 = 2131427455;
        public static int STR_ID_TYPE_TYPE4 = 2131427456;
        public static int STR_ID_TYPE_TYPE5 = 2131427457;
        public static int STR_ID_TYPE_TYPE6 = 2131427458;
        public static int STR_ID_WIFI_CONNECTED = 2131427459;
        public static int STR_ID_WIFI_DISCONNECTED = 2131427460;
        public static int STR_ID_WIFI_LIST = 2131427461;
        public static int STR_ID_WIFI_NAME = 2131427462;
        public static int STR_ID_WIFI_PW = 2131427463;
        public static int STR_ID_WIFI_PWERROR = 2131427464;
        public static int STR_ID_WIFI_SET = 2131427465;
        public static int STR_ID_WIFI_SETFAILED = 2131427466;
        public static int STR_ID_WIFI_SETOK = 2131427467;
        public static int STR_ID_WIFI_SETWARM = 2131427468;
        public static int STR_ID_WIFI_SWITCH = 2131427469;
        public static int STR_ID_WIFI_TITLE = 2131427470;
        public static int STR_ID_WIFI_WIFIINFO = 2131427471;
        public static int action_sign_in = 2131427511;
        public static int action_sign_in_short = 2131427512;
        public static int app_name = 2131427513;
        public static int common_cancel = 2131427521;
        public static int common_confirm = 2131427522;
        public static int invalid_password = 2131427550;
        public static int invalid_username = 2131427551;
        public static int login_failed = 2131427552;
        public static int permission_deny_result_remind = 2131427553;
        public static int permission_rationale_camera = 2131427554;
        public static int permission_rationale_phone_state = 2131427555;
        public static int permission_rationale_storage = 2131427556;
        public static int permission_request_failed = 2131427557;
        public static int permission_request_goto_settings = 2131427558;
        public static int permission_request_in_settings_page_path = 2131427559;
        public static int permission_request_title = 2131427560;
        public static int prompt_email = 2131427561;
        public static int prompt_password = 2131427562;
        public static int title_activity_register = 2131427565;
        public static int welcome = 2131427566;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131492869;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131623936;

        private xml() {
        }
    }

    private R() {
    }
}
