package core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lightpage.LightPageUtils;
import ph.SwanAppEnv;

/** The app runtime's core: whether its JS runtime is ready, and its local light-frame JS file. */
public final class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();
    private final List<RuntimeReadyListener> listeners = new ArrayList<>();
    private boolean runtimeReady;

    private CoreManager() {
    }

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    /** Calls the listener once the runtime is ready: at once if it already is. */
    public void addRuntimeReadyListener(RuntimeReadyListener listener) {
        synchronized (this) {
            if (!runtimeReady) {
                listeners.add(listener);
                return;
            }
        }
        listener.onRuntimeReady(this);
    }

    public synchronized void removeRuntimeReadyListener(RuntimeReadyListener listener) {
        listeners.remove(listener);
    }

    /** Marks the runtime ready and calls the waiting listeners. */
    public void setRuntimeReady() {
        List<RuntimeReadyListener> waiting;
        synchronized (this) {
            runtimeReady = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (RuntimeReadyListener listener : waiting) {
            listener.onRuntimeReady(this);
        }
    }

    /** Path of the core's light-frame JS file, {@code <filesDir>/swan_core/<frame JS name>}. */
    public String getLightFrameJsPath() {
        return new File(SwanAppEnv.getApplication().getFilesDir(), "swan_core/" + LightPageUtils.FRAME_JS_NAME).getPath();
    }

    public interface RuntimeReadyListener {
        void onRuntimeReady(CoreManager manager);
    }
}
