package com.taptap.payment.alipaycn;

/**
 * Resource ids the Alipay web activity looks up. The fields are not final, so code can reassign
 * them.
 */
public final class R {
    private R() {}
    public static final class layout {
        private layout() {}
        
        public static int activity_alipay_web = 2131492892;
    }
    public static final class drawable {
        private drawable() {}
        
        public static int tap_alipay_activity_background = 2131165522;
    }
    public static final class id {
        private id() {}
        
        public static int web_view = 2131296987;
    }
}
