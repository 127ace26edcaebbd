/* Test-classpath stand-in (name only) for Apache HttpCore, which the JVM verifier needs for Volley; see client/HttpClient.java. */
package org.apache.http;

public interface HttpEntity {
}
