/*
 * build always returns the one object the builder filled.
 */
package cn.udesk.config;

import java.util.Map;

/**
 * Stand-in for the Udesk customer-chat SDK's chat settings (the SDK is not served here): it
 * carries the user's details to the chat.
 */
public class UdeskConfig {
    public Map<String, String> defaultUserInfo;

    public static class Builder {
        private final UdeskConfig config = new UdeskConfig();

        public Builder setdefaultUserInfo(Map<String, String> userInfo) {
            config.defaultUserInfo = userInfo;
            return this;
        }

        public UdeskConfig build() {
            return config;
        }
    }
}
