package com.dralera.discovery.report;

import java.security.Provider;

/**
 * Security provider that EMailSender registers before it builds the mail session. It maps no
 * services of its own: the platform's JSSE provides the SSL socket factory that the SMTP
 * connection uses.
 */
public final class JSSEProvider extends Provider {

    public JSSEProvider() {
        // Name "DiscoveryJSSE", version 1.0; once registered, providers are looked up by this
        // name.
        super("DiscoveryJSSE", 1.0, "Mail SSL provider");
    }
}
