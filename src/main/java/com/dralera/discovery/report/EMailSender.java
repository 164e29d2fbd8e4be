/*
 * Sends a report mail over SMTP with up to two file attachments, from one of two accounts chosen
 * by region. The constructor stores the message fields and attachment files and builds a JavaMail
 * session for the region's host. It passes itself as the authenticator, so JavaMail calls
 * getPasswordAuthentication for the login. sendMail assembles a multipart message from those
 * fields and hands it to Transport.send, which throws on any delivery failure.
 */
package com.dralera.discovery.report;

import android.content.Context;

import com.dralera.discovery.common.DiscoveryLiteral;

import java.io.File;
import java.security.Security;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EMailSender extends Authenticator {

    private String subject, body, recipients, user, password;
    private File logReportFile = null; // attachments
    private File errorLogFile = null;  // attachments
    private Session session;

    static {
        // Runs once when the class loads, so the security provider is registered before any
        // session is created.
        Security.addProvider(new JSSEProvider());
    }

    /**
     * EMailSender. Set attachments, if any.
     */
    EMailSender(int regionId, String recipients, String subject, String body,
                String logReportFile, String errorLogFile) {
        this.recipients = recipients;
        this.subject = subject;
        this.body = body;
        if(logReportFile != null)
            this.logReportFile = new File(logReportFile);
        if(errorLogFile != null)
            this.errorLogFile = new File(errorLogFile);

        String host;

        Properties props = new Properties();

        // Region 1 uses its own mail account and server
        if (regionId == DiscoveryLiteral.ASIA_CONTINENT) {
            this.user = "reports@region-one.mailer.example";
            this.password = "YOUR_REGION_ONE_SMTP_PASSWORD";

            host = "secure.emailsrvr.com";
        } else {
            this.user = "reports@region-two.mailer.example";
            this.password = "YOUR_REGION_TWO_SMTP_PASSWORD";

            host = "a2ss33.a2hosting.com";
        }

        props.setProperty("mail.host", host);
        props.setProperty("mail.transport.protocol", "smtp");
        props.put("mail.smtp.auth", "true");
        // SMTP runs over an implicit SSL socket on port 465. Fallback false stops JavaMail from
        // retrying with a plain socket if SSL fails, and quitwait false closes the connection
        // without waiting for the server's reply to QUIT.
        props.put("mail.smtp.port", "465");
        props.put("mail.smtp.socketFactory.port", "465");
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.socketFactory.fallback", "false");
        props.setProperty("mail.smtp.quitwait", "false");

        // A session of its own, so each mail goes through its region's server and login.
        this.session = Session.getInstance(props, this);
    }

    /**
     * PasswordAuthentication
     *
     * @return PasswordAuthentication
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(this.user, this.password);
    }

    /**
     * sendMail
     * @param context is Activity context.
     * @throws Exception is thrown.
     */
    synchronized void sendMail(Context context) throws Exception {
        // The method is synchronized on this instance, so concurrent calls on one sender send one
        // message at a time.
        MimeMessage message = new MimeMessage(this.session);

        if(this.recipients.indexOf(',') > 0) {
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(this.recipients));
        } else {
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(this.recipients));
        }

        message.setSender(new InternetAddress(this.user));
        message.setSubject(this.subject);
        message.setText(this.body);
        message.setSentDate(new Date());
        message.setFrom(new InternetAddress(this.user));

        // Create the message part
        Multipart multipartObj = new MimeMultipart();
        MimeBodyPart messageBodPart = new MimeBodyPart();

        // Fill the message
        String parent = context.getExternalFilesDir(null) + File.separator;
        messageBodPart.setText(this.body);
        multipartObj.addBodyPart(messageBodPart);

        // Only the attachment's name is kept, and its data is read from the app's external files
        // directory. Files that are missing or empty are not attached.
        if(this.logReportFile != null && this.logReportFile.exists() && this.logReportFile.length() > 0) {
            String filename = parent + this.logReportFile.getName();
            FileDataSource source = new FileDataSource(filename);
            messageBodPart = new MimeBodyPart();
            messageBodPart.setDataHandler(new DataHandler(source));
            messageBodPart.setFileName(this.logReportFile.getName());
            multipartObj.addBodyPart(messageBodPart);
        }

        if(this.errorLogFile != null && this.errorLogFile.exists() && this.errorLogFile.length() > 0) {
            String errorLogFileName = parent + this.errorLogFile.getName();
            FileDataSource source = new FileDataSource(errorLogFileName);
            messageBodPart = new MimeBodyPart();
            messageBodPart.setDataHandler(new DataHandler(source));
            messageBodPart.setFileName(this.errorLogFile.getName());
            multipartObj.addBodyPart(messageBodPart);
        }

        // Setting the multipart content replaces the plain text set above, so in the sent mail the
        // body text travels as the first body part.
        message.setContent(multipartObj);

        Transport.send(message);
    }

}
