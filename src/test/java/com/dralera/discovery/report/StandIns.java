package com.dralera.discovery.report;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** The stand-ins of stubs/ for one test: the servers as processes started as by hand, SMTP by GreenMail. */
public class StandIns extends ExternalResource {
    private final List<Process> processes = new ArrayList<>();
    private GreenMail mail;

    /** The mentor directory on 127.0.0.1:443. */
    public void mentors() throws Exception {
        start("stubs/MentorServer.java", System.getProperty("javax.net.ssl.trustStore"), "changeit", "stubs/mentors.txt");
    }

    /** The metrics upload on 127.0.0.2:443, storing into folder. */
    public void uploads(File folder) throws Exception {
        start("stubs/UploadServer.java", folder.getPath(), System.getProperty("javax.net.ssl.trustStore"), "changeit");
    }

    /** SMTP over SSL on 127.0.0.1:465 with the two accounts EMailSender logs in with. */
    public GreenMail mail() {
        ServerSetup smtps = new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS);
        smtps.setServerStartupTimeout(30000);   // a busy machine may need more than the default 2 s
        mail = new GreenMail(smtps);
        mail.setUser("reports@region-one.mailer.example", "reports@region-one.mailer.example", "YOUR_REGION_ONE_SMTP_PASSWORD");
        mail.setUser("reports@region-two.mailer.example", "reports@region-two.mailer.example", "YOUR_REGION_TWO_SMTP_PASSWORD");
        mail.start();
        return mail;
    }

    private void start(String... command) throws Exception {
        List<String> line = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java"));
        line.addAll(List.of(command));
        Process process = new ProcessBuilder(line).redirectErrorStream(true).start();
        processes.add(process);
        assertEquals("ready", new BufferedReader(new InputStreamReader(process.getInputStream())).readLine());
    }

    @Override
    protected void after() {
        if (mail != null) mail.stop();
        for (Process process : processes) {
            process.destroy();
            process.onExit().join();   // the port is free again for the next test
        }
    }
}
