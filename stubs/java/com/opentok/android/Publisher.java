/*
 * Stand-in for the OpenTok Android SDK's Publisher and its Builder (not served by any registry):
 * a PublisherKit with a name, which its stream carries.
 */
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public static class Builder {
        private final Context context;
        private String name = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name);
        }
    }

    private Publisher(Context context, String name) {
        super(context, name);
    }
}
