// Stand-in for the carrier number-auth (one-click login) SDK: a layout the app adds over the auth page.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {
    public final int layoutId;
    public final AbstractPnsViewDelegate delegate;

    AuthRegisterXmlConfig(Builder b) {
        layoutId = b.layoutId;
        delegate = b.delegate;
    }

    public static class Builder {
        int layoutId;
        AbstractPnsViewDelegate delegate;

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            this.layoutId = layoutId;
            this.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(this);
        }
    }
}
