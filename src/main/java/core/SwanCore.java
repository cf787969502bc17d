package core;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import logging.SwanLog;

import org.json.JSONObject;

import pagecontext.PageContext;
import pagecontext.PrefetchResult;

import swanapp.SwanAppManager;

/** Core of the running app: its page URL and the prefetch decision of its pages. */
public class SwanCore {
    private static final SwanCore INSTANCE = new SwanCore();

    public static SwanCore getInstance() {
        return INSTANCE;
    }

    /** The launch's page URL (page path and query). */
    public String getPageUrl() {
        return SwanAppManager.get().getApp().getLaunchInfo().getPageUrl();
    }

    /**
     * Reads the page config "&lt;wDir&gt;&lt;page path&gt;.json" of the installed package: prefetch is
     * enabled when its "enableLiteViewPrefetch" is true. A missing or broken config disables it.
     */
    public PrefetchResult fetchPrefetch(String requestKey, PageContext pageContext, String wDir) {
        boolean enabled = false;
        try {
            File config = new File(wDir + pageContext.getPagePath() + ".json");
            String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
            enabled = new JSONObject(json).optBoolean("enableLiteViewPrefetch");
        } catch (Exception e) {
            SwanLog.log("SwanCore", "no page config: " + e);
        }
        SwanLog.log("SwanCore", "fetchPrefetch " + requestKey + " enabled=" + enabled);
        return new PrefetchResult(enabled);
    }
}
