// Stand-in for the SMS gateway of the app's backend, which cannot be had: for local runs and tests.
// "Sending" a message prints it on stdout and keeps it in an outbox that tests can read.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsGateway {

    public static class Message {
        public final String mobile;
        public final String text;

        public Message(String mobile, String text) {
            this.mobile = mobile;
            this.text = text;
        }

        @Override
        public String toString() {
            return mobile + ": " + text;
        }
    }

    private static final Pattern CODE = Pattern.compile("\\d{6}");

    private final List<Message> outbox = new ArrayList<>();

    public synchronized void send(String mobile, String text) {
        Message message = new Message(mobile, text);
        outbox.add(message);
        System.out.println("[SMS] " + message);
    }

    /** A copy of all messages sent so far, oldest first. */
    public synchronized List<Message> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The 6-digit code in the last message sent to this number, or null. */
    public synchronized String lastCode(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Message message = outbox.get(i);
            if (message.mobile.equals(mobile)) {
                Matcher m = CODE.matcher(message.text);
                return m.find() ? m.group() : null;
            }
        }
        return null;
    }
}
