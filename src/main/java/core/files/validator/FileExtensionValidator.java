package core.files.validator;

import core.reports.TestReporter;

public class FileExtensionValidator {

    // Excel workbooks are told by their extension, .xls or .xlsx, in any case.
    public static void verifyExcelFileType(String filePath) {
        String lowerCasePath = filePath.toLowerCase();
        if (!lowerCasePath.endsWith(".xls") && !lowerCasePath.endsWith(".xlsx")) {
            TestReporter.error("File is not an Excel file (.xls or .xlsx): " + filePath, true);
        }
    }
}
