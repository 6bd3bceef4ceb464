// Stand-in for the OneSignal push service entry point (not served here without Google services):
// af.a(context).a(display).a(unsubscribe).a() keeps the chosen settings; no push is registered.
package com.onesignal;

import android.content.Context;

public class af {
    public enum h {
        None, InAppAlert, Notification
    }

    static Builder settings;

    public static Builder a(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        final Context context;
        h inFocusDisplaying = h.InAppAlert;
        boolean unsubscribeWhenNotificationsAreDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder a(h displayOption) {
            inFocusDisplaying = displayOption;
            return this;
        }

        public Builder a(boolean unsubscribe) {
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        public void a() {
            settings = this;
        }
    }
}
