package core.files.validator;

import core.reports.TestReporter;

public class FileExtensionValidator {

    // Excel workbooks are told by their extension, .xls or .xlsx, in any case.
    public static void verifyExcelFileType(String filePath) {
        String extension = filePath.toLowerCase();
        if (!extension.endsWith(".xls") && !extension.endsWith(".xlsx")) {
            TestReporter.error("File is not an Excel file (.xls or .xlsx): " + filePath, true);
        }
    }
}
