/*
 * Drives AbstractFZChat's writer and reader against a local ServerSocket. The test parses the
 * client's frame field by field, then writes server frames, both singly and packed together, and
 * checks what dispatch delivers through a queue polled with a five-second limit.
 */
package com.talsanor.fz.chat.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notice link's frames, through the client's own writer and reader over a loopback socket:
 * the client writes a 16-byte header (with clientVersion), the server answers with a 14-byte one.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameFormatTest {

	@Test
	public void clientFramesGoOutAndComeBackWithHeaderAndBodyIntact() throws Exception {
		// Holds at most three messages at once here; add would throw if the queue were full.
		final BlockingQueue<Message> received = new ArrayBlockingQueue<Message>(4);
		// Port 0 picks a free port on the loopback address; the backlog of 1 fits the single
		// client.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			AbstractFZChat chat = new AbstractFZChat() {
				@Override
				protected void dispatch(Message msg) {
					received.add(msg);
				}

				@Override
				void onConnected() {
					// Reading begins once connected; the checks below depend on frames reaching
					// dispatch.
					beginRecive();
				}

				@Override
				void disConnected(Throwable e) {
				}

				@Override
				void uncaughtException(Throwable th) {
				}
			};
			chat.setHost("127.0.0.1");
			chat.setPort(server.getLocalPort());
			EventLoop loop = new EventLoop();
			loop.start(true);
			try {
				loop.connect(chat);
				Socket peer = server.accept();
				// A missing frame then fails the test after five seconds instead of hanging it.
				peer.setSoTimeout(5000);
				Message sent = new Message(2, "hello".getBytes("UTF-8"));
				chat.send(sent);

				DataInputStream in = new DataInputStream(peer.getInputStream());
				byte[] tag = new byte[3];
				in.readFully(tag);
				assertEquals("XZM", new String(tag, "UTF-8"));
				assertEquals(sent.getMsgID(), in.readShort());
				assertEquals(0, in.readByte());
				assertEquals(2, in.readInt());
				// This is the short the server header lacks, here 1; 3+2+1+4+2+4 gives the 16
				// bytes.
				assertEquals(1, in.readShort());
				assertEquals(5, in.readInt());
				byte[] body = new byte[5];
				in.readFully(body);
				assertEquals("hello", new String(body, "UTF-8"));

				DataOutputStream out = new DataOutputStream(peer.getOutputStream());
				out.write("XZM".getBytes("UTF-8"));
				out.writeShort(9);
				out.writeByte(0);
				out.writeInt(3);
				out.writeInt(4);
				out.flush();
				// Header and body are flushed apart, so the reader may see the frame split across
				// reads.
				out.write(new byte[] { 1, 2, 3, 4 });
				out.flush();

				Message back = received.poll(5, TimeUnit.SECONDS);
				assertEquals(9, back.getMsgID());
				assertEquals(3, back.getRequestType());
				assertEquals(4, back.getBodyLength());
				assertArrayEquals(new byte[] { 1, 2, 3, 4 }, back.getData());

				// several frames in one packet, empty bodies among them, all come through
				ByteArrayOutputStream packet = new ByteArrayOutputStream();
				DataOutputStream frames = new DataOutputStream(packet);
				for (int id = 10; id < 13; id++) {
					frames.write("XZM".getBytes("UTF-8"));
					frames.writeShort(id);
					frames.writeByte(0);
					frames.writeInt(3);
					// Frames 10 and 11 have empty bodies; only frame 12 carries two bytes, which
					// are written after all three headers.
					frames.writeInt(id == 12 ? 2 : 0);
				}
				frames.write(new byte[] { 5, 6 });
				// One write of 3 × 14 + 2 = 44 bytes, which the reader must split by the length
				// fields.
				out.write(packet.toByteArray());
				out.flush();
				for (int id = 10; id < 13; id++)
					assertEquals(id, received.poll(5, TimeUnit.SECONDS).getMsgID());
				peer.close();
			} finally {
				// Stopped even when an assertion fails, so the loop does not outlive the test.
				loop.stop();
			}
		}
	}
}
