// Stand-in for the request interceptor SecureHttpClient adds (outside code the app names
// a.a.a.a.b.a_2): no registry serves it. The app says no more of it; it is taken to be the
// request half of the usual gzip pair and hands on to httpclient's own: it asks for compressed
// responses (Accept-Encoding).
package a.a.a.a.b;

import org.apache.http.client.protocol.RequestAcceptEncoding;

public class a_2 extends RequestAcceptEncoding {
}
