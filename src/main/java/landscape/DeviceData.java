/*
 * Turns the device data's JSON module array into two DeviceApp lists, one for module type 1 and
 * one for type 2, kept in the order the apps appear. fromJson walks each module and picks the
 * target list by its module_type. It then adds each app that has a non-empty app_id, with a scheme
 * built from that id. The getters return those same lists.
 */
package landscape;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.landscapedevice.LandscapeDeviceDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The device data's modules: {"module_type":1|2,"apps":[{"app_id","app_name","app_icon"}]}.
 * Type 1 holds the apps, type 2 the recommended apps.
 */
public class DeviceData {
    public static final int TYPE_APPS = 1;
    public static final int TYPE_RECOMMEND = 2;

    private final List<DeviceApp> apps = new ArrayList<>();
    private final List<DeviceApp> recommendApps = new ArrayList<>();

    /** Never null: a null or malformed array gives empty lists; apps without an id are skipped. */
    @NonNull
    public static DeviceData fromJson(JSONArray modules) {
        DeviceData data = new DeviceData();
        for (int i = 0; modules != null && i < modules.length(); i++) {
            JSONObject module = modules.optJSONObject(i);
            if (module == null) {
                continue;
            }
            int type = module.optInt("module_type");
            // Any other module_type, or a missing one read as 0, gives no target, so the inner
            // loop does not run and that module's apps are dropped.
            List<DeviceApp> target = type == TYPE_APPS ? data.apps : type == TYPE_RECOMMEND ? data.recommendApps : null;
            JSONArray list = module.optJSONArray("apps");
            for (int j = 0; target != null && list != null && j < list.length(); j++) {
                JSONObject app = list.optJSONObject(j);
                // A non-object entry gives null and a missing app_id gives "", and both skip the
                // app.
                String appId = app == null ? null : app.optString("app_id");
                if (!TextUtils.isEmpty(appId)) {
                    target.add(new DeviceApp(app.optString("app_name"), appId, app.optString("app_icon"),
                            LandscapeDeviceDataManager.buildExtraJson(appId, 0)));
                }
            }
        }
        return data;
    }

    @NonNull
    public List<DeviceApp> getApps() {
        return apps;
    }

    @NonNull
    public List<DeviceApp> getRecommendApps() {
        return recommendApps;
    }
}
