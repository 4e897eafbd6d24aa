package com.tf.io;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.base.util.StringUtils;
import com.tf.cvcalc.doc.SettingsStore;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.ViewUtils;

/**
 * Hands files to the programs of the machine.
 */
public class XFUtil {
    /**
     * Runs the mail client (setting "mail.command", words split at spaces) with the attachment's
     * path as its last argument. A client that cannot be run is reported over the window.
     */
    public static void sendMail(BookWindow window, String attachmentPath) {
        String command = SettingsStore.getInstance().get("mail.command", "stubs/mail-client.sh");
        List<String> args = new ArrayList<String>(Arrays.asList(command.trim().split("\\s+")));
        args.add(attachmentPath);
        try {
            Process p = new ProcessBuilder(args).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // the client may stay open; the hand-over is done once it returns or has had its time
            p.waitFor(10, TimeUnit.SECONDS);
        } catch (IOException e) {
            ViewUtils.showMessage(window.getFrame(),
                    StringUtils.format(CalcResources.getString("ID_MSG_MAIL_FAILED"), command), JOptionPane.ERROR_MESSAGE);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
