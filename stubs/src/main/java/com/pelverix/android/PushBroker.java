// Stand-in for the SDK's push server (an MQTT broker, Moquette, with the push encoding's sending side).
package com.pelverix.android;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's push server: Moquette, an MQTT broker, in this process on 127.0.0.1 (port:
 * system property push.port, 0 = a free one), and the sending side of the push encoding that
 * PushMessageDecoder reads: AES/CBC/NoPadding, key = the bytes of the psk's hex characters 0-31, IV = MD5
 * of the bytes of its hex characters 32-39, the JSON padded with spaces to whole blocks. A message for a
 * player goes to the topic named by the player's push client id, "gameId:userUuid".
 */
public final class PushBroker {
    private final Server server = new Server();
    private int port;

    /** Starts the broker, its port from the system property push.port. */
    public static PushBroker start() throws IOException {
        PushBroker broker = new PushBroker();
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        int port = Integer.getInteger("push.port", 0);
        if (port == 0) {
            // the broker reports the port it was given, not the one it got: take a free one first
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                port = free.getLocalPort();
            }
        }
        broker.port = port;
        properties.setProperty("port", Integer.toString(port));
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("telemetry_enabled", "false");
        broker.server.startServer(new MemoryConfig(properties));
        return broker;
    }

    public int getPort() {
        return port;
    }

    /** The URL that AppConfig's push setting takes. */
    public String getUrl() {
        return "tcp://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stopServer();
    }

    /** Publishes a push message (its JSON) to one player, encrypted with the game's psk. */
    public void publish(int gameId, String userUuid, String psk, String json) {
        byte[] payload = encrypt(psk, json);
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(gameId + ":" + userUuid)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.wrappedBuffer(payload))
                .build(), "web");
    }

    static byte[] encrypt(String psk, String json) {
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(text, (text.length + 15) / 16 * 16);
        Arrays.fill(padded, text.length, padded.length, (byte) ' ');
        try {
            byte[] iv = MessageDigest.getInstance("MD5").digest(hex(psk, 32, 40));
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex(psk, 0, 32), "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(padded);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("psk must be 40 hex characters", e);
        }
    }

    private static byte[] hex(String text, int from, int to) {
        byte[] bytes = new byte[(to - from) / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(from + 2 * i, from + 2 * i + 2), 16);
        }
        return bytes;
    }
}
