/*
 * Boots the application on a random port and checks the embedded Tomcat connector's keep-alive
 * timeout and request limit. The test unwraps the web server down to its HTTP/1.1 NIO protocol
 * handler and compares both values with fixed expectations.
 */
package com.ai.bmg.bcof.cmpt.boot.springmvc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.coyote.http11.Http11NioProtocol;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.embedded.tomcat.TomcatWebServer;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApplicationTest {
    static {
    	// A static block runs when the class loads, before the Spring context starts, so these
    	// properties already exist during startup.
    	System.setProperty("bmg.server.keepAliveTimeOut", "2000");
    	System.setProperty("bmg.server.maxKeepAliveRequests", "");
    }

    @Autowired
    ServletWebServerApplicationContext context;

    @Test
    void setsKeepAliveFromSettingsAndDefaults() {
    	Http11NioProtocol protocol = (Http11NioProtocol) ((TomcatWebServer) context.getWebServer()).getTomcat().getConnector().getProtocolHandler();
    	assertEquals(2000, protocol.getKeepAliveTimeout());
    	assertEquals(10000, protocol.getMaxKeepAliveRequests());
    }
}
