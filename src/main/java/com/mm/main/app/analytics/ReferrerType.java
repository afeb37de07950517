/*
 * Referrer categories set on tracks, following the same text rules as AuthorType plus Link; None's
 * toString is empty. Each UITrackHelper callback in AnalyticsManager uses Link.
 */
package com.mm.main.app.analytics;

public enum ReferrerType {

    None {
        @Override
        public String toString() {
            return "";
        }
    },
    Curator {
        @Override
        public String toString() {
            return "Curator";
        }
    },
    User {
        @Override
        public String toString() {
            return "User";
        }
    },
    MerchantUser {
        @Override
        public String toString() {
            return "MerchantUser";
        }
    },

    Link {
        @Override
        public String toString() {
            return "Link";
        }
    }
}
