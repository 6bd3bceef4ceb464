// Stand-in for the OneSignal push service entry point (not served here without Google services):
// af.a(context).a(display).a(unsubscribe).a() takes the settings and registers no push.
package com.onesignal;

import android.content.Context;

public class af {
    public enum h {
        Notification
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder a(h displayOption) {
            return this;
        }

        public Builder a(boolean unsubscribe) {
            return this;
        }

        public void a() {
        }
    }
}
