package com.valletra.hoh3;

import android.content.Context;

import com.valletra.hoh3.config.ConfigProvider;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The game's config: the JSON asset "config.json", or a "config.json" placed in the app's files
 * folder, which replaces it (that is how a run points the game at its own hosts).
 */
public class AppConfig {

    private static final String CONFIG_FILE_NAME = "config.json";

    private static Context context = null;

    private static AppConfig instance = null;

    public static void setContext(Context context) {
        AppConfig.context = context;
    }

    public static synchronized AppConfig getInstance() {
        if (context == null) {
            throw new RuntimeException("Context is not set");
        }
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Throws when the config is missing or is not a JSON object.
     */
    public ConfigProvider getConfigProvider() throws Exception {
        File replacement = new File(context.getFilesDir(), CONFIG_FILE_NAME);
        InputStream in = replacement.isFile() ? new FileInputStream(replacement)
                : context.getAssets().open(CONFIG_FILE_NAME);
        try {
            return new ConfigProvider(new JSONObject(IOUtils.toString(in, "UTF-8")));
        }
        finally {
            in.close();
        }
    }
}
