/*
 * Stand-in for com.zopim.android:sdk (not served): who is chatting.
 */
package com.zopim.android.sdk.model;

public final class VisitorInfo {
    private final String email;
    private final String name;

    private VisitorInfo(Builder builder) {
        email = builder.email;
        name = builder.name;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike the library's builder, this one takes no phone number.
     */
    public static final class Builder {
        private String email;
        private String name;

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public VisitorInfo build() {
            return new VisitorInfo(this);
        }
    }
}
