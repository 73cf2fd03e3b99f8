/*
 * Spring configuration that fixes the embedded servlet web server's listening port at 8378 by
 * customizing the server factory before the server starts.
 */
package com.fenlalia.signPdf.config;

import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.server.ConfigurableServletWebServerFactory;
import org.springframework.context.annotation.Configuration;

    @Configuration
    public class PortConfig implements WebServerFactoryCustomizer<ConfigurableServletWebServerFactory> {
        @Override
        public void customize(ConfigurableServletWebServerFactory factory) {
            factory.setPort(8378);
        }
    }
