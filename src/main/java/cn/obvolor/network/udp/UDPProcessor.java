/*
 * Exchanges text datagrams over the loopback interface. init binds a port the system picks and
 * starts a daemon thread that decodes each datagram as UTF-8 and passes it to the UDPReceiver.
 * setDest names the peer port, and send encodes text and sends it there. Call init first, and
 * setDest before send can return 0; destroy closes the socket, which ends the receiving thread.
 */
package cn.obvolor.network.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A UDP socket on 127.0.0.1: a thread hands the text of every datagram it receives to the
 * UDPReceiver, and send() sends text to the port set with setDest on 127.0.0.1.
 */
public class UDPProcessor {

    private final UDPReceiver mReceiver;
    private DatagramSocket mSocket;
    private Thread mThread;
    /**
     * Volatile so that a port set on one thread is seen by send on another; 0 means no destination
     * yet.
     */
    private volatile int mDestPort;

    public UDPProcessor(UDPReceiver receiver) {
        mReceiver = receiver;
    }

    /**
     * Binds a free port on 127.0.0.1 and starts receiving.
     *
     * @return the local port, -1 on failure
     */
    public int init() {
        try {
            mSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        } catch (IOException e) {
            return -1;
        }
        final DatagramSocket socket = mSocket;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One buffer is reused for every datagram; the text is copied out of it before the
                // next receive overwrites it.
                byte[] buffer = new byte[65536];
                while (!socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        // Closing the socket in destroy makes receive throw, which ends the loop.
                        break;
                    }
                    mReceiver.process(new String(packet.getData(), packet.getOffset(), packet.getLength(),
                            StandardCharsets.UTF_8));
                }
            }
        }, "UDPProcessor-" + mSocket.getLocalPort());
        mThread.setDaemon(true);
        mThread.start();
        return mSocket.getLocalPort();
    }

    public void setDest(int port) {
        mDestPort = port;
    }

    /**
     * @return 0 when sent, -1 when there is no socket, no destination, or sending failed
     */
    public int send(String text) {
        DatagramSocket socket = mSocket;
        if (socket == null || mDestPort <= 0) {
            return -1;
        }
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), mDestPort));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public void destroy() {
        if (mSocket != null) {
            mSocket.close();
        }
        // Skips the join when destroy is called from the receiving thread itself, such as from
        // within process, because that thread would otherwise wait on itself for the full second.
        if (mThread != null && mThread != Thread.currentThread()) {
            try {
                mThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mSocket = null;
        mThread = null;
    }
}
