/*
 * Stand-in for the OpenTok Android SDK's Connection (not served by any registry): one session's
 * link to its room, made on connect. Equality is identity.
 */
package com.opentok.android;

public class Connection {
    Connection() {
    }
}
