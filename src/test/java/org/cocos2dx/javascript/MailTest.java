/*
 * Sends a real message through SendMailUtil to a local GreenMail SMTP server and checks its
 * recipient and both parts. Then it checks that localfeedback, using its own settings, fails and
 * only logs the failure.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.cocos2dx.javascript.email.MyApplication;
import org.cocos2dx.javascript.email.SendMailUtil;
import org.cocos2dx.javascript.email.ShareUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
    @Test
    public void feedbackMailCarriesTheContentAndTheFile() throws Exception {
        // A local SMTP server on port 3025; setUser creates the login that the stored settings
        // must match.
        GreenMail server = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        server.start();
        try {
            server.setUser("app@localhost", "secret");
            // Relies on Robolectric having created MyApplication and run its onCreate before the
            // test body.
            MyApplication app = MyApplication.getInstance();
            // These four entries are the keys that send reads: sender, password, host and port.
            ShareUtils.putString(app, "FROM_ADD", "app@localhost");
            ShareUtils.putString(app, "", "secret");
            ShareUtils.putString(app, "HOST", "127.0.0.1");
            ShareUtils.putString(app, "PORT", "3025");
            File file = File.createTempFile("feedback", ".txt");
            Files.write(file.toPath(), "log line".getBytes(StandardCharsets.UTF_8));

            // send returns at once, so the test waits up to 15 seconds for one message to arrive.
            SendMailUtil.send("dev@localhost", file.getPath(), "反馈内容");
            assertTrue(server.waitForIncomingEmail(15000, 1));
            MimeMessage mail = server.getReceivedMessages()[0];
            assertEquals("dev@localhost", mail.getAllRecipients()[0].toString());
            MimeMultipart parts = (MimeMultipart) mail.getContent();
            assertEquals("反馈内容", parts.getBodyPart(0).getContent());
            // The attachment keeps the temp file's name and its exact bytes.
            assertEquals(file.getName(), parts.getBodyPart(1).getFileName());
            assertEquals("log line", new String(parts.getBodyPart(1).getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound for later
            // tests.
            server.stop();
        }
    }

    @Test
    public void localfeedbackWithItsBlankSettingsLogsTheRefusal() {
        Host.start();
        AppActivity.localfeedback("/no/such/file", "hello");
        // The failure is never thrown, so the test waits for SendMailUtil's log line instead.
        Host.await(() -> !Host.logs("SendMailUtil").isEmpty());
        // The sender address is set before the file is attached, so an AddressException means the
        // send stopped before the file was ever read.
        assertTrue(Host.logs("SendMailUtil").get(0).startsWith("send failed: javax.mail.internet.AddressException"));
        // localfeedback stored "587" as PORT before calling send.
        assertEquals("587", ShareUtils.getString(MyApplication.getInstance(), "PORT", null));
    }
}
