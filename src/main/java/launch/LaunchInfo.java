/*
 * Builds a LaunchInfo from an Intent in a fixed order. The app id comes first from the data URI's
 * "params" JSON, then each string extra is read, and a missing or empty extra keeps the earlier or
 * default value. The half-screen fields start from HalfScreenConfig's own defaults and change only
 * for extras present in the Intent. The string fields never end up null.
 */
package launch;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import config.HalfScreenConfig;

/**
 * Launch data of an app, read from the launch Intent: its extras, or the app id in a scheme URI.
 */
public class LaunchInfo {
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_APP_NAME = "appName";
    public static final String EXTRA_APP_VERSION = "appVersion";
    public static final String EXTRA_ICON_URL = "iconUrl";
    public static final String EXTRA_MIN_APP_VERSION = "minAppVersion";
    public static final String EXTRA_SHORT_DESC = "shortDesc";
    public static final String EXTRA_PAGE_PATH = "pagePath";
    public static final String EXTRA_PAGE_URL = "pageUrl";
    public static final String EXTRA_HALF_MODE = "halfMode";
    public static final String EXTRA_HEIGHT_TYPE = "heightType";
    public static final String EXTRA_HEIGHT_RATIO = "heightRatio";
    public static final String EXTRA_MASK_ENABLED = "maskEnabled";
    public static final String EXTRA_MASK_COLOR = "maskColor";
    public static final String EXTRA_SOURCE_TAG = "sourceTag";

    private String appId = "";
    private String appName = "";
    private String appVersion = "";
    private String iconUrl = "";
    private String minAppVersion = "";
    private String shortDesc = "";
    private String pagePath = "";
    private String pageUrl = "";
    private final HalfScreenConfig halfScreenConfig = new HalfScreenConfig();

    public static LaunchInfo fromIntent(Intent intent) {
        LaunchInfo info = new LaunchInfo();
        Uri uri = intent.getData();
        if (uri != null) {
            try {
                // A malformed params value is caught below and leaves the id empty, and a
                // non-empty appId extra still replaces it afterwards.
                info.appId = new JSONObject(uri.getQueryParameter("params")).optString("appid");
            } catch (JSONException | NullPointerException e) {
                info.appId = "";
            }
        }
        // The appId extra wins only when non-empty. For example, params {"appid":"a1"} with no
        // appId extra gives "a1", and the same URI with extra "b2" gives "b2".
        info.appId = extra(intent, EXTRA_APP_ID, info.appId);
        info.appName = extra(intent, EXTRA_APP_NAME, "");
        info.appVersion = extra(intent, EXTRA_APP_VERSION, "");
        info.iconUrl = extra(intent, EXTRA_ICON_URL, "");
        info.minAppVersion = extra(intent, EXTRA_MIN_APP_VERSION, "");
        info.shortDesc = extra(intent, EXTRA_SHORT_DESC, "");
        info.pagePath = extra(intent, EXTRA_PAGE_PATH, "");
        // pageUrl falls back to pagePath, so pagePath must be read first. With only the pagePath
        // extra "pages/index" set, both getters return "pages/index".
        info.pageUrl = extra(intent, EXTRA_PAGE_URL, info.pagePath);
        HalfScreenConfig half = info.halfScreenConfig;
        half.mode = extra(intent, EXTRA_HALF_MODE, half.mode);
        half.heightType = extra(intent, EXTRA_HEIGHT_TYPE, half.heightType);
        half.heightRatio = extra(intent, EXTRA_HEIGHT_RATIO, half.heightRatio);
        half.sourceTag = extra(intent, EXTRA_SOURCE_TAG, half.sourceTag);
        // Booleans and ints have no empty state, so the config's current value is passed as the
        // default and survives when the extra is absent.
        half.maskEnabled = intent.getBooleanExtra(EXTRA_MASK_ENABLED, half.maskEnabled);
        half.maskColor = intent.getIntExtra(EXTRA_MASK_COLOR, half.maskColor);
        return info;
    }

    /**
     * Null and "" are treated alike, so an extra set to an empty string never clears a value that
     * is already set.
     */
    private static String extra(Intent intent, String key, String defaultValue) {
        String value = intent.getStringExtra(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMinAppVersion() {
        return minAppVersion;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public HalfScreenConfig getHalfScreenConfig() {
        return halfScreenConfig;
    }
}
