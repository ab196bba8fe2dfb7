// Stand-in for Firebase Messaging's RemoteMessage: reads sender, data and notification from the delivered Bundle.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    @SuppressWarnings("deprecation")
    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.equals("message_type")
                    && !key.equals("collapse_key") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        // Only the gcm.notification. keys are read here; Firebase also reads the same fields under
        // the shorter gcm.n. prefix.
        String title = bundle.getString("gcm.notification.title");
        String body = bundle.getString("gcm.notification.body");
        String image = bundle.getString("gcm.notification.image");
        notification = title == null && body == null && image == null ? null : new Notification(title, body, image);
    }

    @Nullable
    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        return data;
    }

    @Nullable
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;

        Notification(String title, String body, String image) {
            this.title = title;
            this.body = body;
            this.imageUrl = image == null ? null : Uri.parse(image);
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }

        @Nullable
        public Uri getImageUrl() {
            return imageUrl;
        }
    }
}
