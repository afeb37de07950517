/*
 * Base for channel list cells, optionally tied to a Component whose width and height drive the
 * aspect ratio and the size check.
 */
package com.mm.main.app.channel.data;

import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.schema.Component;

public abstract class ChannelCell implements UICollectView.Cell {

    protected Component component;

    public ChannelCell() {

    }

    public ChannelCell(Component component) {
        this.component = component;
    }

    public Component getComponent() {
        return component;
    }

    public float getAspectRatio() {
        // Falls back to 1 when there is no component or either dimension is 0; for example W 300
        // and H 150 give 2.
        return component != null && component.getW() != 0 && component.getH() != 0 ? component.getW() / component.getH()  : 1;
    }

    public boolean hasSize() {
        return component != null && component.getW() > 0 && component.getH() > 0;
    }
}
