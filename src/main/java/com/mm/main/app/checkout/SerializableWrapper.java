/*
 * Serializable holder that attaches selected and enabled flags to a value; the value is fixed at
 * construction, selected starts false and enabled starts true.
 */
package com.mm.main.app.checkout;

import java.io.Serializable;

public class SerializableWrapper<T extends Serializable> implements Serializable {

    boolean selected = false;
    boolean enabled = true;
    T value;

    public SerializableWrapper(T value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public T getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
