/*
 * Stand-in for the OpenTok Android SDK's Session (not served by any registry): sessions with the
 * same session id in this process meet in one local room, with no network and no video. Every
 * callback is posted to the main Looper. connect gives onConnected (then onStreamReceived for the
 * streams already in the room); publish gives the publisher its own Stream through onStreamCreated
 * and every other session in the room onStreamReceived; a signal reaches every connected session
 * in the room, the sender included, with the sender's Connection; subscribe starts the
 * subscriber (onConnected, then stats: see SubscriberKit); unpublish and disconnect drop the
 * streams (onStreamDestroyed, and onStreamDropped elsewhere); disconnect gives onDisconnected.
 * A second session joined to the same id (a test, as the doctor) is how remote streams and
 * signals arrive.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public static class SessionOptions {
        public boolean useTextureViews() {
            return false;
        }
    }

    public static class Builder {
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.sessionId = sessionId;
        }

        /** The views are plain views, so the options have nothing to choose here. */
        public Builder sessionOptions(SessionOptions options) {
            return this;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }

    /** The connected sessions of this process, by session id. */
    private static final Map<String, List<Session>> ROOMS = new HashMap<>();
    static boolean anyBuilt;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String sessionId;
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private Connection connection;
    private final List<Stream> published = new ArrayList<>();
    private final List<SubscriberKit> subscribed = new ArrayList<>();

    private Session(String sessionId) {
        this.sessionId = sessionId;
        anyBuilt = true;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    public void connect(String token) {
        main.post(() -> {
            if (connection != null) {
                return;
            }
            connection = new Connection();
            List<Session> others = new ArrayList<>(room());
            room().add(this);
            if (sessionListener != null) {
                sessionListener.onConnected(this);
            }
            for (Session other : others) {
                for (Stream stream : new ArrayList<>(other.published)) {
                    if (connection != null && sessionListener != null) {
                        sessionListener.onStreamReceived(this, stream);
                    }
                }
            }
        });
    }

    public void disconnect() {
        main.post(() -> {
            if (connection == null) {
                return;
            }
            for (Stream stream : new ArrayList<>(published)) {
                dropStream(stream);
            }
            for (SubscriberKit subscriber : subscribed) {
                subscriber.stop();
            }
            subscribed.clear();
            room().remove(this);
            connection = null;
            if (sessionListener != null) {
                sessionListener.onDisconnected(this);
            }
        });
    }

    /** Nothing to pause or resume: no camera and no video run here. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void publish(PublisherKit publisher) {
        main.post(() -> {
            if (connection == null) {
                if (publisher.listener != null) {
                    publisher.listener.onError(publisher, new OpentokError("Session is not connected"));
                }
                return;
            }
            Stream stream = new Stream(publisher);
            publisher.stream = stream;
            published.add(stream);
            if (publisher.listener != null) {
                publisher.listener.onStreamCreated(publisher, stream);
            }
            for (Session other : new ArrayList<>(room())) {
                if (other != this && other.sessionListener != null) {
                    other.sessionListener.onStreamReceived(other, stream);
                }
            }
        });
    }

    public void unpublish(PublisherKit publisher) {
        main.post(() -> {
            if (publisher.stream != null && published.contains(publisher.stream)) {
                dropStream(publisher.stream);
            }
        });
    }

    private void dropStream(Stream stream) {
        published.remove(stream);
        stream.live = false;
        PublisherKit publisher = stream.publisher;
        if (publisher.listener != null) {
            publisher.listener.onStreamDestroyed(publisher, stream);
        }
        for (Session other : new ArrayList<>(room())) {
            if (other != this && other.sessionListener != null) {
                other.sessionListener.onStreamDropped(other, stream);
            }
        }
    }

    public void subscribe(SubscriberKit subscriber) {
        main.post(() -> {
            if (connection == null) {
                if (subscriber.subscriberListener != null) {
                    subscriber.subscriberListener.onError(subscriber, new OpentokError("Session is not connected"));
                }
                return;
            }
            subscribed.add(subscriber);
            subscriber.start();
        });
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscribed.remove(subscriber);
        subscriber.stop();
    }

    public void sendSignal(String type, String data) {
        main.post(() -> {
            if (connection == null) {
                if (sessionListener != null) {
                    sessionListener.onError(this, new OpentokError("Signal not sent: session is not connected"));
                }
                return;
            }
            Connection from = connection;
            for (Session member : new ArrayList<>(room())) {
                if (member.signalListener != null) {
                    member.signalListener.onSignalReceived(member, type, data, from);
                }
            }
        });
    }

    private List<Session> room() {
        List<Session> room = ROOMS.get(sessionId);
        if (room == null) {
            room = new ArrayList<>();
            ROOMS.put(sessionId, room);
        }
        return room;
    }

    /** Subscribers in any session of this process that receive the given stream. */
    static List<SubscriberKit> subscribersOf(Stream stream) {
        List<SubscriberKit> result = new ArrayList<>();
        for (List<Session> room : ROOMS.values()) {
            for (Session session : room) {
                for (SubscriberKit subscriber : session.subscribed) {
                    if (subscriber.getStream() == stream) {
                        result.add(subscriber);
                    }
                }
            }
        }
        return result;
    }
}
