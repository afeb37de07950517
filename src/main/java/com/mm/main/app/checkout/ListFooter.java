/*
 * Holds only FooterType, an enum whose two values each carry a fixed int id, 0 or 1.
 */
package com.mm.main.app.checkout;

public abstract class ListFooter {


    public enum FooterType {

        TYPE_NORMAL(0),
        TYPE_SEE_ALL(1);

        public final int id;

        FooterType(int id) {
            this.id = id;
        }

    }
}
