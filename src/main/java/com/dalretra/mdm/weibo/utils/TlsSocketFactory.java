/*
 * Supplies TLS sockets to the Apache HttpClient connection layer from one lazily built SSLContext,
 * whose only trust manager is a TencentTrustManager bound to this factory. connectSocket takes a
 * socket already made by createSocket or makes one, binds it to a local address if asked, connects
 * with the connection timeout from the HttpParams and then applies the read timeout. The layered
 * createSocket wraps an existing plain socket in TLS from the same context. equals and hashCode
 * treat every instance as equal, so the connection layer sees all of them as one factory.
 */
package com.dalretra.mdm.weibo.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {

    private SSLContext sslContext = null;

    /**
     * Any failure from getInstance or init is rethrown as an IOException carrying only the
     * message, so callers of createSocket get the same exception type as for a network error.
     */
    private SSLContext createSslContext() throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new TencentTrustManager(this)}, null);
            return context;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Builds the context on the first call and reuses it for every later socket from this
     * instance.
     */
    private SSLContext getSslContext() throws IOException {
        if (this.sslContext == null) {
            this.sslContext = createSslContext();
        }
        return this.sslContext;
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
            HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // The cast holds for sockets from createSocket, because the SSLContext's socket factory
        // returns SSL sockets; a socket passed in must already be an SSLSocket or a
        // ClassCastException is thrown.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }

        // Per Socket.connect, a connection timeout of 0 from the params means waiting without
        // limit.
        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        return sslsock;
    }

    @Override
    public Socket createSocket() throws IOException {
        return getSslContext().getSocketFactory().createSocket();
    }

    @Override
    public boolean isSecure(Socket sock) throws IllegalArgumentException {
        return true;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
            UnknownHostException {
        return getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public boolean equals(Object object) {
        return (object != null) && object.getClass().equals(TlsSocketFactory.class);
    }

    @Override
    public int hashCode() {
        return TlsSocketFactory.class.hashCode();
    }
}
