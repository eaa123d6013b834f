/*
 * Writes string rows into an Excel sheet, creating the file, its parent directories, the sheet and
 * the row when missing. State lives in static fields: getExcelWorkbook sets the file name and
 * workbook, getExcelSheet the sheet, and getSheetRow the row. The public methods then fill cells
 * through addRowCell, and writeExcelWorkbook saves the whole workbook back to the same path and
 * closes it. Each call overwrites the fields left by the previous one, so calls have to run one
 * after another.
 */
package core.files.writer;

import core.reports.TestReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class WriteExcelFile {

    private static String excelFileName = "";
    private static String sheetName = "";
    private static Workbook workbook = null;
    private static Sheet sheet = null;
    private static Row row = null;

    private static void getExcelWorkbook(String excelFile) {
        try {
            excelFileName = excelFile;
            // A failed open leaves no workbook, so one from an earlier call is never written here.
            workbook = null;
            File parentDir = new File(excelFile).getParentFile();
            if (parentDir != null) {
                // Missing parent directories are created so the later FileOutputStream can open
                // the path.
                parentDir.mkdirs();
            }
            if (new File(excelFile).exists()) {
                try (FileInputStream inputStream = new FileInputStream(new File(excelFileName))) {
                    workbook = WorkbookFactory.create(inputStream);
                }
            } else {
                // An absent file starts as a new .xlsx workbook held in memory; nothing reaches
                // disk until writeExcelWorkbook runs.
                workbook = new XSSFWorkbook();
            }
        } catch (Throwable throwable) {
            TestReporter.error("Something went wrong", throwable, false);
        }
    }

    private static void writeExcelWorkbook() {
        try {
            if (!excelFileName.isEmpty()) {
                // The whole workbook replaces the file's content, so earlier sheets and rows
                // survive only because they were loaded first.
                FileOutputStream fileOut = new FileOutputStream(excelFileName);
                workbook.write(fileOut);
                fileOut.flush();
                fileOut.close();
                workbook.close();
            } else {
                TestReporter.error("Please provide excel file name to write.", true);
            }
        } catch (Throwable throwable) {
            TestReporter.error("Something went wrong while writing to excel file.", throwable, true);
        }
    }

    private static void getExcelSheet(String excelFile, String sheetName) {
        try {
            WriteExcelFile.sheetName = sheetName;
            getExcelWorkbook(excelFile);
            // An existing sheet of that name is reused so its rows are kept.
            if (workbook.getSheet(sheetName) != null) {
                sheet = workbook.getSheet(sheetName);
            } else {
                sheet = workbook.createSheet(sheetName);
            }
        } catch (Throwable throwable) {
            TestReporter.error("Something went wrong while read excel sheet " + sheetName, throwable, true);
        }
    }

    // Row numbers are 1-based; values below 1 map to the first row.
    private static void getSheetRow(String excelFile, String sheetName, int rowIndex) {
        getExcelSheet(excelFile, sheetName);
        // Row numbers 1 and 0 both map to index 0, and 5 maps to index 4.
        rowIndex = rowIndex - 1 > 0 ? rowIndex - 1 : 0;
        if (workbook.getSheet(sheet.getSheetName()).getRow(rowIndex) != null) {
            row = workbook.getSheet(sheet.getSheetName()).getRow(rowIndex);
        } else {
            row = workbook.getSheet(sheet.getSheetName()).createRow(rowIndex);
        }
    }

    private static void getLastSheetRow(String excelFile, String sheetName) {
        getExcelSheet(excelFile, sheetName);
        // getExcelSheet runs first so getLastRowIndex reads the target sheet; getSheetRow then
        // reopens the file. If the last used index is 3, the number is 5 and the row lands at
        // index 4.
        getSheetRow(excelFile, sheetName, getLastRowIndex());
    }

    private static Row addRowCell(Row row, int cellNo, String cellData) {
        // An existing cell is reused, so its style stays and only its value changes.
        if (row.getCell(cellNo) != null) {
            row.getCell(cellNo).setCellValue(cellData);
        } else {
            row.createCell(cellNo).setCellValue(cellData);
        }
        return row;
    }

    // 1-based number of the row after the last used one.
    private static int getLastRowIndex() {
        if (sheet != null) {
            return sheet.getLastRowNum() + 2;
        } else {
            return 0;
        }
    }

    private static void writeDataToExcelRow(Row row, String[] rowData) {
        int counter = 0;
        // Value i goes to column i, starting at column 0; cells beyond the array's length stay as
        // they were.
        for (String cellData : rowData) {
            addRowCell(row, counter, cellData);
            counter++;
        }
        writeExcelWorkbook();
    }

    public static void writeRowToExcelSheet(String excelFile, String excelSheet, int rowNo, String[] rowData) {
        getSheetRow(excelFile, excelSheet, rowNo);
        writeDataToExcelRow(row, rowData);
    }

    public static void writeRowToExcelSheet(String excelFile, String excelSheet, String[] rowData) {
        getLastSheetRow(excelFile, excelSheet);
        writeDataToExcelRow(row, rowData);
    }

    public static void writeHeaderToExcelSheet(String excelFile, String excelSheet, String[] rowData) {
        getSheetRow(excelFile, excelSheet, 0);
        // Each header write adds a new font and cell style to the workbook.
        Font headerFont = workbook.createFont();
        headerFont.setBold(true);
        headerFont.setFontHeightInPoints((short) 14);
        headerFont.setColor(IndexedColors.RED.getIndex());
        CellStyle headerCellStyle = workbook.createCellStyle();
        headerCellStyle.setFont(headerFont);
        int counter = 0;
        for (String cellData : rowData) {
            Cell cell = row.createCell(counter);
            cell.setCellValue(cellData);
            cell.setCellStyle(headerCellStyle);
            counter++;
        }
        // This pass finds the styled cells already present, so addRowCell only sets the values
        // again before the file is saved.
        writeDataToExcelRow(row, rowData);
    }
}
