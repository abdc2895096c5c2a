/*
 * Checks the message controller against the local shop server. Each test sets or clears a session
 * with WebPages.login or logout, sends a request, and reads the result that arrives through call()
 * once the async callback delivers it.
 */
package com.synerel.hd.leavemessage.control;

import static com.synerel.hd.cordovaplugin.WebPages.idleUntil;
import static com.synerel.hd.cordovaplugin.WebPages.login;
import static com.synerel.hd.cordovaplugin.WebPages.logout;
import static org.junit.Assert.assertEquals;

import com.synerel.hd.leavemessage.model.MessageAddResult;
import com.synerel.hd.leavemessage.model.MessageDetailResult;
import com.synerel.hd.leavemessage.model.MessageHistoryResult;
import com.synerel.sdk.api.VipAPICallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MassageControlTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start();
    }

    @Test
    public void addedMessageShowsFirstInTheHistoryAndInDetail() throws Exception {
        login("10001");
        MessageAddResult added = (MessageAddResult) call(cb -> MassageControl.getInstance().addMessage("物流问题", "包裹三天没有更新。", cb));
        assertEquals(1, added.code);
        // The message just added comes first, ahead of the one the server already holds for user
        // 10001, whose detail is read below along with its reply.
        MessageHistoryResult history = (MessageHistoryResult) call(cb -> MassageControl.getInstance().getMessageHistory(1, cb));
        assertEquals(1, history.code);
        assertEquals(2, history.data.size());
        assertEquals("物流问题", history.data.get(0).ua_title);
        assertEquals("发票问题", history.data.get(1).ua_title);
        MessageDetailResult detail = (MessageDetailResult) call(cb -> MassageControl.getInstance().getMessageDetail(history.data.get(1).ua_id, cb));
        assertEquals("订单16010100002的发票还没收到。", detail.data.get(0).ua_content);
        assertEquals("发票已补寄，请留意查收。", detail.data.get(0).reply.get(0).ua_reply);
    }

    @Test
    public void emptyMessageAnotherUsersMessageAndNoSessionAreRefused() throws Exception {
        login("10001");
        // Content that is only a space is refused with code 0.
        assertEquals(0, ((MessageAddResult) call(cb -> MassageControl.getInstance().addMessage("空", " ", cb))).code);
        // User 10002 may not read message 3001 and has no history of its own; once the stored
        // token is cleared, the history answer's code is -1.
        login("10002");
        assertEquals(0, ((MessageDetailResult) call(cb -> MassageControl.getInstance().getMessageDetail("3001", cb))).code);
        assertEquals(0, ((MessageHistoryResult) call(cb -> MassageControl.getInstance().getMessageHistory(1, cb))).data.size());
        logout();
        assertEquals(-1, ((MessageHistoryResult) call(cb -> MassageControl.getInstance().getMessageHistory(1, cb))).code);
    }

    /**
     * A single-method interface, so each request can be written as a lambda that receives the
     * callback.
     */
    interface Request {
        void send(VipAPICallback cb);
    }

    /**
     * Sends the request, then polls the main looper through idleUntil (at most 200 rounds of 25
     * ms) until onSuccess has stored a result; the array lets the anonymous callback write it.
     */
    static Object call(Request request) throws Exception {
        final Object[] got = new Object[1];
        request.send(new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                got[0] = result;
            }
        });
        idleUntil(() -> got[0] != null);
        return got[0];
    }
}
