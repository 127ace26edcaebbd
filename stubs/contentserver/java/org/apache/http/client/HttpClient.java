/*
 * Test-classpath stand-in, part of the content-server stand-in: the name of Apache HttpClient,
 * which devices provide (org.apache.http.legacy) but the test JVM lacks. Volley.newRequestQueue
 * names it only in its branch for SDK < 9, yet the JVM's verifier must find it before the online
 * fetch can run under Robolectric. Nothing implements or calls it.
 */
package org.apache.http.client;

public interface HttpClient {
}
