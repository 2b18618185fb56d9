/*
 * Tests three helpers of I4jScript_Internal_0: how Version orders and compares, what stackTraceOf
 * prints, and how delete removes a directory tree.
 */
package com.install4j.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.install4j.script.I4jScript_Internal_0.Version;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class I4jScript_Internal_0Test {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void versionsOrderByMajorThenMinorAsNumbers() {
    // 2.9 sorts before 2.10, so minor parts compare as numbers; as text, "10" would sort before
    // "9".
    assertTrue(new Version("2.9").compareTo(new Version("2.10")) < 0);
    assertTrue(new Version("3.0").compareTo(new Version("2.10")) > 0);
    // The two-int constructor and the parsed string give equal objects with equal hashes, and 2.1
    // differs from 2.10.
    assertEquals(new Version(2, 10), new Version("2.10"));
    assertEquals(new Version(2, 10).hashCode(), new Version("2.10").hashCode());
    assertNotEquals(new Version(2, 1), new Version("2.10"));
  }

  @Test
  public void stackTraceOfHoldsClassMessageAndFrames() {
    String trace = I4jScript_Internal_0.stackTraceOf(new IllegalStateException("broken"));
    assertTrue(trace.startsWith("java.lang.IllegalStateException: broken"));
    // The first line holds the exception's class and message, and the frames follow it, down to
    // this test method's own frame.
    assertTrue(trace.contains("at com.install4j.script.I4jScript_Internal_0Test.stackTraceOfHoldsClassMessageAndFrames("));
  }

  @Test
  public void deleteRemovesANestedTree() throws Exception {
    File root = folder.newFolder("app");
    assertTrue(new File(root, "lib/sub").mkdirs());
    Files.write(new File(root, "lib/sub/a.jar").toPath(), new byte[]{1});
    Files.write(new File(root, "readme.txt").toPath(), new byte[]{1});
    // The tree holds a nested folder and files at two depths, so the delete must empty each
    // directory before it removes it.
    I4jScript_Internal_0.delete(root.toPath());
    assertFalse(root.exists());
  }
}
