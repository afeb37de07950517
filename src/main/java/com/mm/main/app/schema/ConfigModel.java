package com.mm.main.app.schema;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's build settings that ConfigManager holds: debug mode, HTTP logging and the colours
 * given to merchants by id. MerchantColors starts empty, so a merchant without an entry gets the
 * default colour.
 */
public class ConfigModel {

    private boolean EnableDebugMode;
    private boolean EnableLog;
    private Map<Integer, Integer> MerchantColors = new HashMap<>();

    public boolean isEnableDebugMode() {
        return EnableDebugMode;
    }

    public void setEnableDebugMode(boolean enableDebugMode) {
        EnableDebugMode = enableDebugMode;
    }

    public boolean isEnableLog() {
        return EnableLog;
    }

    public void setEnableLog(boolean enableLog) {
        EnableLog = enableLog;
    }

    public Map<Integer, Integer> getMerchantColors() {
        return MerchantColors;
    }
}
