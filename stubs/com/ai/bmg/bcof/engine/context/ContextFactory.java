// Stand-in for the BCOF engine's context: its properties are the JVM's system properties.
package com.ai.bmg.bcof.engine.context;

public class ContextFactory {
    public static java.util.Properties getContext() {
    	return System.getProperties();
    }
}
