/*
 * NotificationData offers a getter per field and no constructor or setter, so nothing in this
 * class assigns the fields. They stay 0 or null unless filled from outside, for example by a JSON
 * mapper that sets fields directly. Each getter returns its field unchanged.
 */
package lk.bhasha.sdk.model;

/**
 * What the SDK's server sends; NotificationData is one promotion, read from its JSON.
 */
public class AuthenticationData {

    public static class NotificationData {
        private int id;
        private String title;
        private String description;
        private String cover;
        private String icon;
        private String button;
        private String buttonColor;
        private String URL;
        private String showActivity;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCover() {
            return cover;
        }

        public String getIcon() {
            return icon;
        }

        public String getButton() {
            return button;
        }

        public String getButtonColor() {
            return buttonColor;
        }

        public String getURL() {
            return URL;
        }

        public String getShowActivity() {
            return showActivity;
        }
    }
}
