package com.taptap.payment.wechat;

/**
 * Resource ids used by the WeChat payment module.
 */
public final class R {
    private R() {
    }

    /**
     * These ids are non-final, so callers read the numbers at run time instead of having them
     * inlined.
     */
    public static final class drawable {
        private drawable() {
        }

        public static int tap_wechat_activity_background = 2131165524;
    }

    public static final class id {
        private id() {
        }

        public static int web_view = 2131296987;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_wechat_web = 2131492896;
    }
}
