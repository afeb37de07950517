/*
 * Supplies one ConfigModel holding debug and log switches through a lazily created singleton whose
 * private constructor runs loadConfig. loadConfig either builds the model in code, with both
 * switches on or off depending on a string comparison, or parses config/config.json from the app
 * assets with Gson and stores the result as JSON under "configKey" in the default
 * SharedPreferences. getConfig returns the model held in memory and, when that is null, rebuilds
 * it from the stored JSON.
 */
package com.mm.main.app.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.ConfigModel;
import com.mm.main.app.storage.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ConfigManager {
    private static final String TAG = ConfigManager.class.toString();
    private ConfigModel config = null;
    public boolean debugMode = false;
    public boolean logEnabled = false;

    private ConfigManager() {
        this.loadConfig();
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder on the first getInstance call, so the
     * constructor and its loadConfig run once, lazily, with no explicit locking.
     */
    private static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void loadConfig() {
        Context context = MyApplication.appContext;
        Gson gson = new Gson();
        try {
            // Both sides are literals that compare equal, so this branch returns a model with
            // debug mode and logging off; the debug branch and the asset path below run only when
            // these literals differ.
            if ("release".equalsIgnoreCase("release")) {
                config = new ConfigModel();
                config.setEnableDebugMode(false);
                config.setEnableLog(false);

                return;
            } else if ("release".equalsIgnoreCase("debug")) {
                config = new ConfigModel();
                config.setEnableDebugMode(true);
                config.setEnableLog(true);

                return;
            }

            InputStream stream = context.getAssets().open("config/config.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            config = gson.fromJson(reader, ConfigModel.class);

            String jsonText = gson.toJson(config);
            // Storing the re-serialized model lets getConfig rebuild it from SharedPreferences
            // once the in-memory reference is null.
            this.saveConfig(jsonText);
            stream.close();
        } catch (IOException ioException) {
            // Each failure is only reported, and config keeps the value it had before the call,
            // which is null on the first call.
            AppLogger.reportException(TAG, ioException, "IO Exception streaming the config file");
        } catch (JsonSyntaxException syntaxException) {
            AppLogger.reportException(TAG, syntaxException, "Syntax Exception parsing JSON");
        } catch (JsonIOException ioException) {
            AppLogger.reportException(TAG, ioException, "JSON IO Exception");
        }
    }

    public ConfigModel getConfig() {
        // refresh local refence if empty
        if (config == null) {
            Gson gson = new Gson();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
            // A missing key yields the empty-string default, which sends control to loadConfig
            // below.
            String jsonText = sharedPreferences.getString("configKey", "");

            if (jsonText.isEmpty()) {
                this.loadConfig();
            }

            try {
                config = gson.fromJson(jsonText, ConfigModel.class);
            } catch (JsonSyntaxException syntaxException) {
                AppLogger.reportException(TAG, syntaxException, "Syntax Exception parsing JSON");
            }
        }
        return config;
    }

    public void saveConfig(String jsonText) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() writes asynchronously and reports no failure; the in-memory config is left as it
        // is.
        editor.putString("configKey", jsonText).apply();
    }
}
