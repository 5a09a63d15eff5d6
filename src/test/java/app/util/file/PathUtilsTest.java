/*
 * Tests PathUtils on real temporary files. It covers existence checks, taking file names from
 * paths and URLs, and moving a file into a directory that does not exist yet, replacing any file
 * already there.
 */
package app.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

public class PathUtilsTest {

    @Test
    public void existsOnlyForAFileThere() throws Exception {
        File file = File.createTempFile("path", ".txt");
        assertTrue(PathUtils.exists(file.getPath()));
        file.delete();
        assertFalse(PathUtils.exists(file.getPath()));
        assertFalse(PathUtils.exists(null));
        assertFalse(PathUtils.exists(""));
    }

    @Test
    public void fileNameIsTheLastSegmentWithoutQuery() {
        // The query and fragment are cut before the last segment is taken, so the slash inside the
        // query does not count. Passing false also drops the extension.
        assertEquals("b.apk", PathUtils.getFileName("http://host/a/b.apk?x=1/2#top", true));
        assertEquals("b", PathUtils.getFileName("http://host/a/b.apk?x=1", false));
        // Only the text after the last dot is dropped.
        assertEquals("img.v2", PathUtils.getFileName("/sdcard/img.v2.png", false));
        assertEquals("name", PathUtils.getFileName("name", true));
    }

    @Test
    public void moveFileCreatesTheDirectoryAndReplaces() throws Exception {
        File dir = Files.createTempDirectory("move").toFile();
        File source = new File(dir, "temp/a.png");
        source.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(source)) {
            writer.write("new");
        }
        File target = new File(dir, "ads/a.png");
        assertTrue(PathUtils.moveFile(source.getPath(), target.getPath()));
        assertFalse(source.exists());
        assertEquals("new", new String(Files.readAllBytes(target.toPath())));

        File again = new File(dir, "temp/b.png");
        again.createNewFile();
        // The second move overwrites the earlier target, which now has the empty source's length
        // of 0.
        assertTrue(PathUtils.moveFile(again.getPath(), target.getPath()));
        assertEquals(0, target.length());
    }
}
