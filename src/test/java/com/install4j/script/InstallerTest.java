/*
 * Launches ./install and ./uninstall as child processes and checks the text they print, their exit
 * status and the files they leave on disk. Each run gets a home and a preferences root inside the
 * temporary folder. The registry therefore starts empty for each test, and later runs in the same
 * test see the installations that earlier runs made. The host prints each script's simple class
 * name and its result, which lets the assertions check which scripts ran and what they returned.
 * The welcome-panel test instead builds the form in this JVM through a proxied context.
 */
package com.install4j.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;

import com.install4j.api.context.InstallerContext;

import host.Installer;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.OutputStream;
import java.util.Scanner;

import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The installer's and the uninstaller's scripts, run by the README's commands in stubs/ (the tests' working directory). */
public class InstallerTest {
  /**
   * The parent of the working directory stubs/ is the project root, so each test's temporary
   * folder sits under its target folder.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder(new File(new File("").getAbsoluteFile().getParentFile(), "target"));

  /**
   * Holds the exit status of the latest run, set only after that run's output has been read.
   */
  private int status;

  /** The runtime registers installations in Java preferences (the system's for root) and a data folder under user.home. */
  private String run(String input, String... command) throws Exception {
    // Standard error is merged into standard output, so the one read below also captures errors
    // and stack traces.
    ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
    builder.environment().remove("XDG_DATA_HOME");
    // JAVA_TOOL_OPTIONS reaches every JVM the script starts, so user.home and the system
    // preferences root both point into the temporary folder for the whole run.
    builder.environment().put("JAVA_TOOL_OPTIONS", "-Duser.home=" + folder.getRoot() + " -Djava.util.prefs.systemRoot=" + folder.getRoot());
    Process process = builder.start();
    // Closing the child's input after writing ends the input, so a prompt never waits for more.
    // For example, "\n" accepts a prompt and "c\n" cancels one.
    try (OutputStream in = process.getOutputStream()) {
      in.write(input.getBytes());
    }
    // The \A delimiter makes the whole stream one token. Reading it before waitFor keeps a full
    // output pipe from blocking the child. Empty output would make next throw
    // NoSuchElementException.
    String output = new Scanner(process.getInputStream()).useDelimiter("\\A").next();
    status = process.waitFor();
    return output;
  }

  @Test
  public void consoleInstallIsFoundAsAnUpdateByTheNextRuns() throws Exception {
    String app = new File(folder.getRoot(), "app").getPath();
    String output = run("\n", "./install", "-c", "-dir", app);
    assertEquals(output, 0, status);
    assertThat(output, containsString("This will install Example Application on your computer."));
    assertTrue(new File(app, ".install4j/i4jparams.conf").isFile());

    // Without -dir, the directory comes from the registered installation: script 57 prints the app
    // path and 58 prints version 1.0. Scripts 61, 62 and 67 report a detected but unconfirmed
    // update, so nothing is copied again.
    output = run("\n", "./install", "-c");
    assertThat(output, containsString("I4jScript_Internal_57: " + app + "\nI4jScript_Internal_58: 1.0\nI4jScript_Internal_55: true"));
    assertThat(output, containsString("I4jScript_Internal_61: true\nI4jScript_Internal_62: false"));
    assertThat(output, containsString("I4jScript_Internal_67: false"));

    // -V sets the variable in the host's map, which flips 61 and 62 and makes 66 and 67 true.
    output = run("\n", "./install", "-c", "-Vsys.confirmedUpdateInstallation=true");
    assertThat(output, containsString("I4jScript_Internal_61: false\nI4jScript_Internal_62: true"));
    assertThat(output, containsString("I4jScript_Internal_66: true\nI4jScript_Internal_67: true"));
  }

  @Test
  public void cancelAtTheConsoleWelcomeInstallsNothing() throws Exception {
    File app = new File(folder.getRoot(), "app");
    // Cancelling at the console welcome returns status 1 before script 67 runs, so the directory
    // is never created.
    String output = run("c\n", "./install", "-c", "-dir", app.getPath());
    assertEquals(output, 1, status);
    assertThat(output, not(containsString("I4jScript_Internal_67")));
    assertFalse(app.exists());
  }

  @Test
  public void unattendedInstallShowsNoScreen() throws Exception {
    File app = new File(folder.getRoot(), "app");
    // -q skips the welcome prompt entirely, so no input is needed.
    String output = run("", "./install", "-q", "-dir", app.getPath());
    assertEquals(output, 0, status);
    assertThat(output, not(containsString("This will install")));
    assertThat(output, containsString("I4jScript_Internal_61: false\nI4jScript_Internal_62: false\nI4jScript_Internal_68: false"));
    assertTrue(new File(app, ".install4j/i4jparams.conf").isFile());
  }

  @Test
  public void welcomeScreenShowsItsTextAndAPlainNumberSpinner() throws Exception {
    // Component 0 is the text area that script 59 made visible, and component 1 is the spinner
    // that script 69 set up.
    JPanel panel = Installer.welcomePanel(new Installer().context(InstallerContext.class));
    assertTrue(panel.getComponent(0).isVisible());
    JSpinner spinner = (JSpinner) panel.getComponent(1);
    // 12345 is formatted with no grouping separator.
    assertEquals("12345", ((JSpinner.NumberEditor) spinner.getEditor()).getFormat().format(12345));
    Dimension before = new JSpinner().getPreferredSize();
    // The spinner keeps a default spinner's preferred size and only its font changes.
    assertEquals(before, spinner.getPreferredSize());
    assertEquals(new Font("Arial", Font.PLAIN, 11), spinner.getFont());
  }

  @Test
  public void uninstallRemovesTheWholeTreeOnYesAndKeepsItOnNo() throws Exception {
    File app = new File(folder.getRoot(), "app");
    run("", "./install", "-q", "-dir", app.getPath());
    File nested = new File(app, "lib/sub/a.jar");
    // This file is added after installing, so uninstall must remove files the installer never
    // wrote.
    assertTrue(nested.getParentFile().mkdirs() && nested.createNewFile());

    // Answering "n" returns status 1 and leaves the tree in place.
    String output = run("n\n", "./uninstall", "-c", "-dir", app.getPath());
    assertEquals(output, 1, status);
    assertThat(output, containsString("Are you sure you want to completely remove Example Application and all of its components?"));
    assertTrue(nested.exists());

    output = run("y\n", "./uninstall", "-c", "-dir", app.getPath());
    assertThat(output, containsString("I4jScript_Internal_72: true"));
    assertFalse(app.exists());

    // After uninstalling, a run without -dir finds no registered installation and exits with
    // status 1.
    output = run("", "./install", "-q");
    assertEquals(output, 1, status);
    assertThat(output, containsString("no previous installation"));
  }
}
