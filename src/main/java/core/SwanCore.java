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
     * Prefetch is enabled when the page config's "enableLiteViewPrefetch" is true.
     */
    public PrefetchResult fetchPrefetch(String requestKey, PageContext pageContext, String wDir) {
        boolean enabled = getPageConfig(wDir, pageContext.getPagePath()).optBoolean("enableLiteViewPrefetch");
        SwanLog.log("SwanCore", "fetchPrefetch " + requestKey + " enabled=" + enabled);
        return new PrefetchResult(enabled);
    }

    /**
     * The page config "&lt;wDir&gt;&lt;page path&gt;.json" of the installed package; empty when it is
     * missing or broken.
     */
    public JSONObject getPageConfig(String wDir, String pagePath) {
        try {
            File config = new File(wDir + pagePath + ".json");
            return new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            SwanLog.log("SwanCore", "no page config: " + e);
            return new JSONObject();
        }
    }
}
