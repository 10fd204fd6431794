/*
 * Stand-in for the OpenTok Android SDK's Stream (not served by any registry): what one publisher
 * publishes in a session, named after the publisher. Equality is identity.
 */
package com.opentok.android;

public class Stream {
    private static int streams;

    private final String streamId;
    final PublisherKit publisher;
    boolean live = true;

    Stream(PublisherKit publisher) {
        this.streamId = "stream-" + (++streams);
        this.publisher = publisher;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return publisher.name;
    }
}
