/*
 * Shared helpers for the script classes: a two-part version number that can be ordered, a
 * recursive delete of a file or a whole directory tree, and a way to capture a throwable's stack
 * trace as a string.
 */
package com.install4j.script;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class I4jScript_Internal_0 {
    private static final long serialVersionUID = 1L;

    public static class Version implements Comparable<Version> {
        public final int major;
        public final int minor;

        public Version(final int major, final int minor) {
            this.major = major;
            this.minor = minor;
        }

        /**
         * Parses "3.7" into major 3 and minor 7; parts after the second are ignored, a string with
         * no dot throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
         * NumberFormatException.
         */
        public Version(final String version) {
            final String[] split = version.split("\\.");
            this.major = Integer.parseInt(split[0]);
            this.minor = Integer.parseInt(split[1]);
        }

        @Override
        public int compareTo(final Version other) {
            // Major decides first and minor only breaks a tie, so 2.9 sorts before 10.0.
            final int majorResult = Integer.compare(this.major, other.major);
            return (majorResult != 0) ? majorResult : Integer.compare(this.minor, other.minor);
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || this.getClass() != other.getClass()) {
                return false;
            }
            final Version version = (Version) other;
            return this.major == version.major && this.minor == version.minor;
        }

        @Override
        public int hashCode() {
            // Matches equals; for 2.5 the hash is 31*2+5 = 67.
            return 31 * this.major + this.minor;
        }
    }

    /**
     * Works depth-first, removing children before their directory because File.delete cannot
     * remove a non-empty directory; the stream closes before that final delete.
     */
    public static void delete(final Path f) throws Exception {
        if (Files.isDirectory(f)) {
            try (final DirectoryStream<Path> stream = Files.newDirectoryStream(f)) {
                for (final Path p : stream) {
                    delete(p);
                }
            }
        }
        f.toFile().delete();
    }

    public static String stackTraceOf(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

}
