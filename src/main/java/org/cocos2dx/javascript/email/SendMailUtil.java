/*
 * Reads the sender, password, host and port through ShareUtils, turns on SMTP authentication and
 * STARTTLS, and sends one message with a multipart body: the text first, then the file. send only
 * starts the thread and returns at once. Every failure is caught on that thread and logged, so the
 * caller never learns the outcome.
 */
package org.cocos2dx.javascript.email;

import android.util.Log;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

// 在后台线程中用 localfeedback 写入的 SMTP 设置发送反馈邮件：正文为反馈内容，附件为反馈文件
public class SendMailUtil {
    private static final String TAG = "SendMailUtil";

    public static void send(final String toAddress, final String filePath, final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Needs MyApplication.onCreate to have run; otherwise the instance is null when
                // the preferences are read.
                MyApplication context = MyApplication.getInstance();
                final String from = ShareUtils.getString(context, "FROM_ADD", "");
                final String password = ShareUtils.getString(context, "", "");
                Properties props = new Properties();
                props.put("mail.smtp.host", ShareUtils.getString(context, "HOST", ""));
                props.put("mail.smtp.port", ShareUtils.getString(context, "PORT", ""));
                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.starttls.enable", "true");
                // The authenticator returns the stored sender and password whenever the server
                // asks for credentials.
                Session session = Session.getInstance(props, new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(from, password);
                    }
                });
                try {
                    MimeMessage message = new MimeMessage(session);
                    message.setFrom(new InternetAddress(from));
                    message.setRecipient(Message.RecipientType.TO, new InternetAddress(toAddress));
                    message.setSubject("Feedback", "UTF-8");
                    MimeBodyPart text = new MimeBodyPart();
                    text.setText(content, "UTF-8");
                    MimeBodyPart attachment = new MimeBodyPart();
                    // The attachment takes the file's name as its filename; a file that cannot be
                    // read makes the send fail, and the failure ends up in the log.
                    attachment.attachFile(filePath);
                    MimeMultipart multipart = new MimeMultipart();
                    // The text comes before the attachment, and MailTest reads the two parts back
                    // by these positions.
                    multipart.addBodyPart(text);
                    multipart.addBodyPart(attachment);
                    message.setContent(multipart);
                    Transport.send(message);
                    Log.i(TAG, "sent to " + toAddress);
                } catch (Exception e) {
                    // The message is "send failed: " plus the exception's toString, which begins
                    // with its class name; MailTest matches on that.
                    Log.e(TAG, "send failed: " + e, e);
                }
            }
        }).start();
    }
}
