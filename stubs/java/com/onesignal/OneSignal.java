// Stand-in for the OneSignal push service entry point (not served here without Google services):
// OneSignal.startInit(context).inFocusDisplaying(option).unsubscribeWhenNotificationsAreDisabled(b)
// .init() takes the settings and registers no push.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }
}
