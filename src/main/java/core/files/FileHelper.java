package core.files;

import core.reports.TestReporter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

public class FileHelper {

    /**
     * Finds a file of this name under the working directory and returns its absolute path. A name
     * with folders, such as "data/users.xlsx", matches on its last parts. Where none is found, the
     * name is returned as given.
     */
    public static String getFileAbsolutePath(String fileName) {
        Path workingDir = Paths.get("").toAbsolutePath();
        try (Stream<Path> files = Files.find(workingDir, Integer.MAX_VALUE,
                (path, attributes) -> attributes.isRegularFile() && path.endsWith(fileName))) {
            return files.findFirst().map(Path::toString).orElse(fileName);
        } catch (Throwable throwable) {
            TestReporter.error("Something went wrong while looking for file: " + fileName, throwable, false);
            return fileName;
        }
    }
}
