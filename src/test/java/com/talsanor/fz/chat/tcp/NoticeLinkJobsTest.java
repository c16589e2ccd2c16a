/*
 * Registers two users, starts the app as one of them with a handler collecting dispatched frames,
 * and expects a type 3 frame after the other user follows them.
 */
package com.talsanor.fz.chat.tcp;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

import com.talsanor.fz.AppTest;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.user63.UserInfo63;

public class NoticeLinkJobsTest extends AppTest {

	/** Frames the app's link dispatches, as "type body". */
	private final List<String> frames = new CopyOnWriteArrayList<String>();
	private final XZMessageHandler listener = msg -> frames.add(msg.getRequestType() + " " + new String(msg.getData(), StandardCharsets.UTF_8));

	@After
	public void stopListening() {
		// Handlers are added through static calls, so without removal this one would keep
		// collecting frames in later tests.
		XZMessageHandlerFactory.removeMessageHandler(listener);
	}

	@Test
	public void onceLoggedInTheStartLogsTheLinkInAndNoticesArePushedThroughIt() {
		UserInfo63 fan = signUp("fan");
		UserInfo63 me = signUp("star");
		logIn(me);
		// the link is process-wide; drop the one an earlier test's app may have left open
		FZChat.disConnectSocket();
		XZMessageHandlerFactory.addMessageHandler(listener);
		startApp();
		// Waits for a type 1 frame whose body is exactly {"code":"200"}.
		waitFor(() -> frames.contains("1 {\"code\":\"200\"}"));

		// The follow is sent as fan, then me is restored before waiting for the pushed notice.
		logIn(fan);
		BaseResp follow = call(cb -> CustomerReq63.followOrDeleteFri(me.getTalsanorID(), 1, cb));
		assertEquals("200", follow.getCode());
		logIn(me);
		waitFor(() -> frames.stream().anyMatch(f -> f.startsWith("3 ") && f.contains("关注了你")));
	}
}
