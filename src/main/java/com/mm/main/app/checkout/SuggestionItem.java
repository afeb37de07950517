/*
 * Pairs a keyword with a rank and a ShareManager.ShareChannel value.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.commerce.qq.ShareManager;

public class SuggestionItem {
        private String keyword;
        private int rank;
        private ShareManager.ShareChannel suggestion;

        /**
         * Leaves keyword and suggestion null and rank 0; there are no setters, so such an item
         * stays empty.
         */
        public SuggestionItem() {

        }

        public SuggestionItem(int rank, String keyword, ShareManager.ShareChannel suggestion) {
            this.rank = rank;
            this.suggestion = suggestion;
            this.keyword = keyword;
        }

        public int getRank() {
            return rank;
        }

        public ShareManager.ShareChannel getSuggestion() {
            return suggestion;
        }

        public String getKeyword(){ return keyword; }
    }
