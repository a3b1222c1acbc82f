package lk.bhasha.sdk.model;

/**
 * One message of the support chat: who wrote it (SupportActivity.APP_USER or SUPPORT_USER), its
 * text and when, in epoch milliseconds.
 */
public class SupportChat {
    private int user;
    private String message;
    /**
     * Set from System.currentTimeMillis when AppHandler.createChatObject makes the message.
     */
    private long timeStamp;

    public SupportChat(int user, String message, long timeStamp) {
        this.user = user;
        this.message = message;
        this.timeStamp = timeStamp;
    }

    public int getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
