/*
 * Sends a runtime message to the page that SwanAppController reports as current, as a "message"
 * JsEvent carrying the message's JSON.
 */
package message;

import controller.AppController;
import event.JsEvent;
import fi.SwanAppController;
import vb.SwanAppFragment;

/**
 * Delivers runtime messages to the current page's JS as a "message" event.
 */
public final class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(MessageBuilder.Message message) {
        SwanAppFragment page = SwanAppController.get().getCurrentFragment();
        // With no current page the message is dropped, not queued.
        if (page != null) {
            AppController.getInstance().sendJsMessage(page.getWebViewId(), new JsEvent("message", message.toJson()));
        }
    }
}
