package core.files.validator;

import core.reports.TestReporter;

import java.io.File;

public class FileStatusValidator {

    public static boolean isFileExist(String filePath) {
        return new File(filePath).exists();
    }

    // Reports a path that does not exist, is not a plain file, or cannot be read.
    public static void verifyFileStatus(String filePath) {
        File file = new File(filePath);
        if (!isFileExist(filePath)) {
            TestReporter.error("File does not exist: " + filePath, true);
        } else if (!file.isFile()) {
            TestReporter.error("Path is not a file: " + filePath, true);
        } else if (!file.canRead()) {
            TestReporter.error("File cannot be read: " + filePath, true);
        }
    }
}
