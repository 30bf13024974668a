// Stand-in for the response interceptor SecureHttpClient adds (outside code the app names
// a.a.a.a.b.b): no registry serves it. The app says no more of it; it is taken to be the
// response half of the usual gzip pair and hands on to httpclient's own: it unpacks gzip or
// deflate response bodies.
package a.a.a.a.b;

import org.apache.http.client.protocol.ResponseContentEncoding;

public class b extends ResponseContentEncoding {
}
