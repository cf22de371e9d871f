/*
 * Tunes HTTP keep-alive on the embedded Tomcat connector from two context properties. When Spring
 * applies this customizer, it reads both values and registers a connector customizer that parses
 * them, falls back to defaults, and sets them on the connector's NIO protocol handler.
 */
package com.ai.bmg.bcof.cmpt.boot.springmvc.keepalive;

import com.ai.bmg.bcof.engine.context.ContextFactory;

import org.apache.catalina.connector.Connector;
import org.apache.commons.lang.StringUtils;
import org.apache.coyote.http11.Http11NioProtocol;
import org.springframework.boot.web.embedded.tomcat.TomcatConnectorCustomizer;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.ConfigurableWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.stereotype.Component;

@Component
public class WebServerConfiguration implements WebServerFactoryCustomizer<ConfigurableWebServerFactory> {
    @Override
    public void customize(ConfigurableWebServerFactory factory) {
    	// Both properties are read once here and captured by the inner class, so the connector
    	// customizer later uses these strings rather than re-reading the context.
    	String keepAliveTimeoutStr = ContextFactory.getContext().getProperty("bmg.server.keepAliveTimeOut");
    	String maxKeepAliveRequestsStr = ContextFactory.getContext().getProperty("bmg.server.maxKeepAliveRequests");
    	((TomcatServletWebServerFactory) factory).addConnectorCustomizers(new TomcatConnectorCustomizer() {

            @Override
            public void customize(Connector connector) {
            	// Defaults apply when a property is null or empty; a non-numeric value makes
            	// Integer.valueOf throw NumberFormatException.
            	int keepAliveTimeout = 30000;
            	if(StringUtils.isNotEmpty(keepAliveTimeoutStr)){
            		keepAliveTimeout = Integer.valueOf(keepAliveTimeoutStr);
            	}
            	
            	int maxKeepAliveRequests = 10000;
            	if(StringUtils.isNotEmpty(maxKeepAliveRequestsStr)){
            		maxKeepAliveRequests = Integer.valueOf(maxKeepAliveRequestsStr);
            	}
            	
            	// The cast requires the connector's handler to be Http11NioProtocol.
            	Http11NioProtocol protocol = (Http11NioProtocol) connector.getProtocolHandler();
            	protocol.setKeepAliveTimeout(keepAliveTimeout);
            	protocol.setMaxKeepAliveRequests(maxKeepAliveRequests);
            }

            });
    }
}
