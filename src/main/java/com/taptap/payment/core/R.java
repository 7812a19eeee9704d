package com.taptap.payment.core;

/**
 * Holds int constants only. Both classes have private constructors, so neither is ever
 * instantiated.
 */
public final class R {
    
    public static final class string {
        
        private string(){
        }
        
        /**
         * These fields are static but not final. Callers read them at run time instead of inlining
         * a constant, and any code that reassigns one changes the value every later reader sees.
         * The values rise in the same order as the field names.
         */
        public static int activity_order_title = 2131886107;
        public static int activity_payment_loading_failed = 2131886108;
        public static int dialog_confirm_payment_button_cancel = 2131886140;
        public static int dialog_confirm_payment_button_sure = 2131886141;
        public static int dialog_confirm_payment_content = 2131886142;
        public static int dialog_confirm_payment_title = 2131886143;
        public static int dialog_confirm_region_cancel = 2131886144;
        public static int dialog_confirm_region_confirm = 2131886145;
        public static int dialog_confirm_region_content = 2131886146;
        public static int dialog_confirm_region_title = 2131886147;
        public static int double_confirm_payment_error = 2131886148;
        public static int page_payment_choose_your_country = 2131886269;
        public static int page_payment_create_card_info_title = 2131886270;
        public static int page_payment_create_new_card_title = 2131886271;
        public static int page_payment_error = 2131886272;
        public static int page_payment_got_it = 2131886273;
        public static int page_payment_load_more_channel = 2131886274;
        public static int page_payment_not_available = 2131886275;
        public static int page_payment_offer_detail = 2131886276;
        public static int page_payment_processing = 2131886277;
        public static int page_payment_refund_policy_title = 2131886278;
        public static int page_payment_succeed = 2131886279;
        public static int page_payment_terms_refund_policy_pefix = 2131886280;
        public static int page_payment_terms_refund_policy_suffix = 2131886281;
        public static int page_payment_terms_title = 2131886282;
        public static int page_payment_title = 2131886283;
        public static int page_purchase_input_card_invalid = 2131886284;
        public static int page_purchase_on_internal_server_error = 2131886285;
        public static int page_purchase_on_network_error = 2131886286;
        public static int page_purchase_on_payment_canceled = 2131886287;
        public static int page_purchase_on_payment_currency_code_not_support = 2131886288;
        public static int page_purchase_on_payment_failed = 2131886289;
        public static int page_purchase_on_sandbox_not_support = 2131886290;
        public static int page_purchase_on_time_not_sync = 2131886291;
        public static int page_purchase_on_too_many_request = 2131886292;
        public static int page_purchase_pay = 2131886293;
        public static int page_purchase_payment_methods_fee = 2131886294;
        public static int page_purchase_payment_methods_last_used = 2131886295;
        public static int page_purchase_payment_methods_other_payment_methods = 2131886296;
        public static int page_purchase_payment_methods_title = 2131886297;
        public static int page_purchase_payment_methods_use_new_card = 2131886298;
        public static int page_purchase_product_tax = 2131886299;
        public static int page_purchase_region_description = 2131886300;
        public static int page_purchase_region_title = 2131886301;
        public static int page_purchase_select_a_payment_method = 2131886302;
        public static int page_purchase_subtotal = 2131886303;
        public static int page_purchase_title = 2131886304;
        public static int page_region_change_region_failed = 2131886305;
        public static int page_region_search = 2131886306;
        public static int page_region_search_region = 2131886307;
        public static int page_region_title = 2131886308;
        public static int payment_error_account_anomaly = 2131886314;
        public static int payment_error_account_transaction_limit_exceeded = 2131886315;
        public static int payment_error_balance_is_insufficient = 2131886316;
    }
    
    private R(){
    }
}
