/*
 * Attaches a ComponentVid to each non-null data entry of a component, built from the page id, the
 * component id, the caller's index and the entry's type, id and position; a null component or data
 * list changes nothing.
 */
package com.mm.main.app.analytics;

import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentData;

import java.util.List;

public class VidFactory {

    public static void setComponentVid(String pageId, Component component, int index) {
        if (component == null || component.getData() == null) {
            return;
        }

        List<ComponentData> dataList = component.getData();
        int count = dataList.size();
        // The position i also counts skipped null entries, so with data [a, null, b] the entry b
        // gets position 2.
        for (int i = 0; i < count; i++) {
            ComponentData componentData = dataList.get(i);
            if (componentData == null) {
                continue;
            }

            ComponentVid vid = new ComponentVid(pageId, component.getComId(), index,
                    componentData.getDType(), componentData.getDId(), i);
            componentData.setVid(vid);
        }
    }

}
