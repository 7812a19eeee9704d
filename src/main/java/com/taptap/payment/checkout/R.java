package com.taptap.payment.checkout;

/**
 * Android resource ids for the checkout screens, grouped by resource type in nested classes. The
 * fields are static but not final, so any code can overwrite them at runtime, and a caller that
 * copied a value earlier would not see the change. Each value must name a packaged resource of the
 * matching type. Otherwise lookups such as getString or inflate throw Resources.NotFoundException.
 */
public final class R {
    /**
     * The private constructors keep every holder class uninstantiable. Only the static fields are
     * meant to be read.
     */
    private R() {}

    /**
     * Layout ids for the checkout activities, dialogs, pages, list items and the loading widget.
     * They run one apart, from 2131493027 up to 2131493040.
     */
    public static final class layout {
        private layout() {}
        public static int tc_activity_payment = 2131493027;
        public static int tc_activity_payment_webview = 2131493028;
        public static int tc_dialog_confirm_payment = 2131493029;
        public static int tc_dialog_confirm_region = 2131493030;
        public static int tc_loading_widget_layout = 2131493031;
        public static int tc_page_create_new_card = 2131493032;
        public static int tc_page_payment_result = 2131493033;
        public static int tc_page_purchase = 2131493034;
        public static int tc_payment_channel_create_new_card_item = 2131493035;
        public static int tc_payment_channel_item = 2131493036;
        public static int tc_payment_choose_region_item = 2131493037;
        public static int tc_payment_offer_detail_item = 2131493038;
        public static int tc_payment_product_detail_item = 2131493039;
        public static int tc_payment_view_all_channel = 2131493040;
    }

    /**
     * Ids used with findViewById and navigation. Camel-case names such as toPayPage and
     * newCardToPurchaseResultPage share this id space with the view ids.
     */
    public static final class id {
        private id() {}
        public static int add_card_info_bg = 2131296331;
        public static int add_icon = 2131296332;
        public static int app_name = 2131296344;
        public static int cancel = 2131296376;
        /**
         * card_1 to card_6 are consecutive, from 2131296378 to 2131296383. Code that steps through
         * them by adding an offset depends on that run staying unbroken.
         */
        public static int card_1 = 2131296378;
        public static int card_2 = 2131296379;
        public static int card_3 = 2131296380;
        public static int card_4 = 2131296381;
        public static int card_5 = 2131296382;
        public static int card_6 = 2131296383;
        public static int channel_hint = 2131296394;
        public static int channel_icon = 2131296395;
        public static int channel_name = 2131296396;
        public static int check_channel = 2131296397;
        public static int close = 2131296406;
        public static int confirm = 2131296412;
        public static int content = 2131296416;
        public static int create_new_card_page = 2131296424;
        public static int error_group = 2131296472;
        public static int error_text = 2131296473;
        public static int got_it = 2131296505;
        public static int icon = 2131296526;
        public static int line = 2131296576;
        public static int line1 = 2131296577;
        public static int line2 = 2131296578;
        public static int line3 = 2131296579;
        public static int loading = 2131296588;
        public static int loading_widget = 2131296589;
        public static int main = 2131296595;
        public static int name = 2131296656;
        public static int navigation_graph = 2131296665;
        public static int navigation_host_fragment = 2131296667;
        public static int newCardToPurchaseResultPage = 2131296671;
        public static int offer_text = 2131296681;
        public static int origin_price = 2131296698;
        public static int over = 2131296701;
        public static int pay = 2131296712;
        public static int pay_succeed = 2131296713;
        public static int payment_details = 2131296714;
        public static int payment_result_page = 2131296715;
        public static int product_detail = 2131296723;
        public static int product_name = 2131296724;
        public static int progress = 2131296732;
        public static int progress_group = 2131296735;
        public static int progressing_succeed = 2131296737;
        public static int progressing_text = 2131296738;
        public static int purchase_page = 2131296755;
        public static int real_price = 2131296760;
        public static int region_name = 2131296763;
        public static int retry = 2131296766;
        public static int root = 2131296774;
        public static int succeed_group = 2131296848;
        public static int tc_create_new_card_view = 2131296867;
        public static int terms = 2131296868;
        public static int title = 2131296886;
        public static int toCreateNewCardPage = 2131296891;
        public static int toPayPage = 2131296892;
        /**
         * This is the same value, 2131296987, as AlipayResources.id.web_view. Both fields name one
         * resource id, so they must stay equal.
         */
        public static int web_view = 2131296987;
    }

    /**
     * Drawable ids for backgrounds and icons. The six tc_icon_support_card entries run from
     * 2131165535 to 2131165540.
     */
    public static final class drawable {
        private drawable() {}
        public static int tc_activity_background = 2131165525;
        public static int tc_dialog_cancel_button_bg = 2131165526;
        public static int tc_dialog_confirm_region_bg = 2131165527;
        public static int tc_icon_add_new_card = 2131165528;
        public static int tc_icon_checked = 2131165529;
        public static int tc_icon_close = 2131165530;
        public static int tc_icon_left_arrow = 2131165531;
        public static int tc_icon_payment_succeed = 2131165532;
        public static int tc_icon_retry = 2131165533;
        public static int tc_icon_right_arrow = 2131165534;
        public static int tc_icon_support_card_1 = 2131165535;
        public static int tc_icon_support_card_2 = 2131165536;
        public static int tc_icon_support_card_3 = 2131165537;
        public static int tc_icon_support_card_4 = 2131165538;
        public static int tc_icon_support_card_5 = 2131165539;
        public static int tc_icon_support_card_6 = 2131165540;
        public static int tc_page_purchase_product_detail_background = 2131165541;
        public static int tc_payment_channel_checkbox_bg = 2131165542;
        public static int tc_payment_channel_checkbox_gray = 2131165543;
        public static int tc_payment_checkbox_selected_channel = 2131165544;
        public static int tc_payment_checkbox_un_select_channel = 2131165545;
        public static int tc_payment_new_card_add_bg = 2131165546;
        public static int tc_payment_offer_icon = 2131165547;
        public static int tc_payment_pay_available_bg = 2131165548;
        public static int tc_payment_stripe_create_card_bg = 2131165549;
    }

    /**
     * String ids for titles, dialog text and error messages. The tc_page_purchase_on_* and
     * tc_payment_error_* entries each carry a message for one failure kind.
     */
    public static final class string {
        private string() {}
        public static int tc_activity_order_title = 2131886413;
        public static int tc_activity_payment_loading_failed = 2131886414;
        public static int tc_dialog_confirm_payment_button_cancel = 2131886415;
        public static int tc_dialog_confirm_payment_button_sure = 2131886416;
        public static int tc_dialog_confirm_payment_content = 2131886417;
        public static int tc_dialog_confirm_payment_title = 2131886418;
        public static int tc_dialog_confirm_region_cancel = 2131886419;
        public static int tc_dialog_confirm_region_confirm = 2131886420;
        public static int tc_dialog_confirm_region_content = 2131886421;
        public static int tc_dialog_confirm_region_title = 2131886422;
        public static int tc_double_confirm_payment_error = 2131886423;
        public static int tc_page_payment_choose_your_country = 2131886424;
        public static int tc_page_payment_create_card_info_title = 2131886425;
        public static int tc_page_payment_create_new_card_title = 2131886426;
        public static int tc_page_payment_error = 2131886427;
        public static int tc_page_payment_got_it = 2131886428;
        public static int tc_page_payment_load_more_channel = 2131886429;
        public static int tc_page_payment_not_available = 2131886430;
        public static int tc_page_payment_offer_detail = 2131886431;
        public static int tc_page_payment_processing = 2131886432;
        public static int tc_page_payment_refund_policy_title = 2131886433;
        public static int tc_page_payment_succeed = 2131886434;
        public static int tc_page_payment_terms_refund_policy_pefix = 2131886435;
        public static int tc_page_payment_terms_refund_policy_suffix = 2131886436;
        public static int tc_page_payment_terms_title = 2131886437;
        public static int tc_page_payment_title = 2131886438;
        public static int tc_page_purchase_input_card_invalid = 2131886439;
        public static int tc_page_purchase_on_internal_server_error = 2131886440;
        public static int tc_page_purchase_on_network_error = 2131886441;
        public static int tc_page_purchase_on_payment_canceled = 2131886442;
        public static int tc_page_purchase_on_payment_currency_code_not_support = 2131886443;
        public static int tc_page_purchase_on_payment_failed = 2131886444;
        public static int tc_page_purchase_on_sandbox_not_support = 2131886445;
        public static int tc_page_purchase_on_time_not_sync = 2131886446;
        public static int tc_page_purchase_on_too_many_request = 2131886447;
        public static int tc_page_purchase_pay = 2131886448;
        public static int tc_page_purchase_payment_methods_fee = 2131886449;
        public static int tc_page_purchase_payment_methods_last_used = 2131886450;
        public static int tc_page_purchase_payment_methods_other_payment_methods = 2131886451;
        public static int tc_page_purchase_payment_methods_title = 2131886452;
        public static int tc_page_purchase_payment_methods_use_new_card = 2131886453;
        public static int tc_page_purchase_product_tax = 2131886454;
        public static int tc_page_purchase_region_description = 2131886455;
        public static int tc_page_purchase_region_title = 2131886456;
        public static int tc_page_purchase_select_a_payment_method = 2131886457;
        public static int tc_page_purchase_subtotal = 2131886458;
        public static int tc_page_purchase_title = 2131886459;
        public static int tc_page_region_change_region_failed = 2131886460;
        public static int tc_page_region_search = 2131886461;
        public static int tc_page_region_search_region = 2131886462;
        public static int tc_page_region_title = 2131886463;
        public static int tc_payment_error_account_anomaly = 2131886464;
        public static int tc_payment_error_account_transaction_limit_exceeded = 2131886465;
        public static int tc_payment_error_balance_is_insufficient = 2131886466;
    }

    /**
     * Style ids for the checkout themes and window styles. An underscore in a field name stands
     * for a dot in the style name, so WindowStyle_Translucent_NoTitleBar names
     * WindowStyle.Translucent.NoTitleBar.
     */
    public static final class style {
        private style() {}
        public static int Theme = 2131952206;
        public static int Theme_International = 2131952235;
        public static int WindowStyle = 2131952812;
        public static int WindowStyle_Fullscreen = 2131952813;
        public static int WindowStyle_NoActionBar = 2131952814;
        public static int WindowStyle_NoTitleBar = 2131952815;
        public static int WindowStyle_Translucent = 2131952816;
        public static int WindowStyle_Translucent_Fullscreen = 2131952817;
        public static int WindowStyle_Translucent_NoActionBar = 2131952818;
        public static int WindowStyle_Translucent_NoTitleBar = 2131952819;
    }

    /**
     * Dimension ids. Read them through Resources.getDimension or getDimensionPixelSize to get
     * pixels for the current screen density.
     */
    public static final class dimen {
        private dimen() {}
        public static int tc_Theme_ActionBarSize = 2131100445;
        public static int tc_page_result_height = 2131100446;
    }

    /**
     * Font resource ids, one per weight and style of the same family.
     */
    public static final class font {
        private font() {}
        public static int pp_neue_montreal = 2131230720;
        public static int pp_neue_montreal_bold = 2131230721;
        public static int pp_neue_montreal_bolditalic = 2131230722;
        public static int pp_neue_montreal_italic = 2131230723;
        public static int pp_neue_montreal_medium = 2131230724;
        public static int pp_neue_montreal_regular = 2131230725;
    }

    public static final class navigation {
        private navigation() {}
        /**
         * This is the navigation graph resource itself. It is a different id from
         * id.navigation_graph, which lives in the view id space.
         */
        public static int graph = 2131689472;
    }
}
