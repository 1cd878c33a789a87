/*
 * Called once per datagram, in arrival order, on the single receiving thread.
 */
package cn.obvolor.network.udp;

/**
 * Gets the text of each datagram that a UDPProcessor receives, on its receiving thread.
 */
public interface UDPReceiver {
    void process(String string);
}
