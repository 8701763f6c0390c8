package com.ralrobex.daily.network;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int default_get_content_failed = 0x7f1100cd;
        public static final int network_request_failed = 0x7f11013a;
        public static final int tips_check_network = 0x7f11014b;

        private string() {
        }
    }
}
