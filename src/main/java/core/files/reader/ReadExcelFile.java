/*
 * Reads an Excel workbook through Apache POI and returns sheet contents as lists of strings, one
 * list per row. Every public call opens the file afresh through readExcelWorkbook and picks a
 * sheet by name or by 1-based number. getSheetData then reduces each row through getRowData and
 * getCellValue, which skip blank cells and drop each row's first value, so the values that remain
 * shift left. The first kept row acts as the header row for the column and header lookups.
 */
package core.files.reader;

import core.files.FileHelper;
import core.files.validator.FileExtensionValidator;
import core.files.validator.FileStatusValidator;
import core.reports.TestReporter;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ReadExcelFile {

    private static Workbook readExcelWorkbook(String excelFile) {
        // A path that does not exist as given is resolved through FileHelper before the status and
        // extension checks run.
        if (!FileStatusValidator.isFileExist(excelFile)) {
            excelFile = FileHelper.getFileAbsolutePath(excelFile);
        }
        FileStatusValidator.verifyFileStatus(excelFile);
        FileExtensionValidator.verifyExcelFileType(excelFile);
        Workbook workbook = null;
        // Try-with-resources closes the stream once POI has built the workbook; if creation fails
        // and the reporter returns, null is returned.
        try (FileInputStream inputStream = new FileInputStream(excelFile)) {
            workbook = WorkbookFactory.create(inputStream);
        } catch (IOException e) {
            TestReporter.error("Unable to read provided excel sheet, Please check your excel path: " + excelFile, e, true);
        }
        return workbook;
    }

    private static Sheet getExcelSheetByName(String excelFile, String excelSheetName) {
        return readExcelWorkbook(excelFile).getSheet(excelSheetName);
    }

    // Sheet numbers are 1-based; 0 is treated as the first sheet.
    private static Sheet getExcelSheetByIndex(String excelFile, int sheetNo) {
        sheetNo = sheetNo == 0 ? 1 : sheetNo;
        // The workbook is opened here only to turn the number into a name, then opened again by
        // getExcelSheetByName; sheet 3 becomes getSheetAt(2).
        String sheetName = readExcelWorkbook(excelFile).getSheetAt(sheetNo - 1).getSheetName();
        return getExcelSheetByName(excelFile, sheetName);
    }

    private static String getCellValue(Cell cell) {
        // Only boolean, numeric and string cells produce text. Numbers come out as doubles, so 5
        // reads as "5.0", and formula cells give "".
        switch (cell.getCellType()) {
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            case NUMERIC:
                return String.valueOf(cell.getNumericCellValue());
            case STRING:
                return cell.getStringCellValue();
            case FORMULA:
            case BLANK:
            case _NONE:
            case ERROR:
            default:
                return "";
        }
    }

    // Collects the non-empty cell values of a row and drops the first one.
    private static ArrayList<String> getRowData(Row row) {
        ArrayList<String> rowData = new ArrayList<>();
        // Only cells that exist in the row are visited, and empty values are skipped, so cells
        // ["ID", "", "Bob"] yield ["Bob"].
        for (Cell cell : row) {
            String cellValue = getCellValue(cell) != null ? getCellValue(cell) : "";
            if (!cellValue.isEmpty()) {
                rowData.add(cellValue);
            }
        }
        // A row whose cells are all empty has no first value to drop.
        if (!rowData.isEmpty()) {
            rowData.remove(0);
        }
        return rowData;
    }

    // Column numbers are 1-based; the first (header) value is dropped.
    private static ArrayList<String> getColumnData(ArrayList<ArrayList<String>> rows, int columnIndex) {
        ArrayList<String> columnValues = new ArrayList<>();
        // Zero or negative numbers fall back to the first column.
        columnIndex = columnIndex > 0 ? columnIndex : 1;
        for (ArrayList<String> row : rows) {
            // A row shorter than the column still adds "", so each row keeps a slot: column 2 of
            // [["Name","Age"],["Bob"]] gives ["Age",""], then [""].
            String cellValue = row.size() >= columnIndex ? row.get(columnIndex - 1) : "";
            columnValues.add(cellValue);
        }
        // Expects at least one row, since the first entry is removed unconditionally.
        columnValues.remove(0);
        return columnValues;
    }

    private static ArrayList<ArrayList<String>> getSheetData(Sheet sheet) {
        Iterator<Row> allRows = sheet.iterator();
        ArrayList<ArrayList<String>> rowsData = new ArrayList<>();
        while (allRows.hasNext()) {
            ArrayList<String> rowData = getRowData(allRows.next());
            // Rows left empty by getRowData, including rows that held a single value, are left
            // out, so result indexes need not match sheet row numbers.
            if (rowData.size() > 0) {
                rowsData.add(rowData);
            }
        }
        return rowsData;
    }

    public static ArrayList<ArrayList<String>> getSheetData(String excelFile, int sheetNo) {
        return getSheetData(getExcelSheetByIndex(excelFile, sheetNo));
    }

    public static ArrayList<ArrayList<String>> getSheetData(String excelFile, String sheetName) {
        return getSheetData(getExcelSheetByName(excelFile, sheetName));
    }

    public static ArrayList<ArrayList<String>> getSheetData(String excelFile) {
        return getSheetData(excelFile, 1);
    }

    public static ArrayList<String> getRowData(String excelFile, String sheetName, int rowNo) {
        // rowNo goes straight to Sheet.getRow, so unlike the sheet number it is 0-based.
        Row row = getExcelSheetByName(excelFile, sheetName).getRow(rowNo);
        return getRowData(row);
    }

    public static ArrayList<String> getRowData(String excelFile, int sheetNo, int rowNo) {
        Row row = getExcelSheetByIndex(excelFile, sheetNo).getRow(rowNo);
        return getRowData(row);
    }

    public static ArrayList<String> getRowData(String excelFile, int rowNo) {
        Row row = getExcelSheetByIndex(excelFile, 1).getRow(rowNo);
        return getRowData(row);
    }

    public static ArrayList<String> getColumnData(String excelFile, String sheetName, int columnNo) {
        ArrayList<ArrayList<String>> rows = getSheetData(excelFile, sheetName);
        return getColumnData(rows, columnNo);
    }

    public static ArrayList<String> getColumnData(String excelFile, int sheetNo, int columnNo) {
        ArrayList<ArrayList<String>> rows = getSheetData(excelFile, sheetNo);
        return getColumnData(rows, columnNo);
    }

    public static ArrayList<String> getColumnData(String excelFile, String sheetName, String headerName) {
        ArrayList<ArrayList<String>> rows = getSheetData(excelFile, sheetName);
        // The stored header row has already lost its first value: header cells ID, Name, Age
        // become [Name, Age], so "Age" gives 1 + 1 = column 2. An unknown header gives -1 + 1 = 0,
        // which is read as column 1.
        int columnNo = rows.get(0).indexOf(headerName) + 1;
        return getColumnData(rows, columnNo);
    }

    public static ArrayList<String> getColumnData(String excelFile, int sheetNo, String headerName) {
        ArrayList<ArrayList<String>> rows = getSheetData(excelFile, sheetNo);
        int columnNo = rows.get(0).indexOf(headerName) + 1;
        return getColumnData(rows, columnNo);
    }

    public static ArrayList<ArrayList<String>> getRowsInclude(String excelFile, String sheetName, String containsString) {
        ArrayList<ArrayList<String>> rows = getSheetData(excelFile, sheetName);
        ArrayList<ArrayList<String>> rowsContains = new ArrayList<>();
        for (ArrayList<String> row : rows) {
            for (String cell : row) {
                // A substring match on any value is enough, and break keeps a row from being added
                // twice. The header row can match too, and an empty search string matches every
                // kept row.
                if (cell.contains(containsString)) {
                    rowsContains.add(row);
                    break;
                }
            }
        }
        return rowsContains;
    }

    public static ArrayList<ArrayList<String>> getRowsInclude(String excelFile, int sheetNo, String containsString) {
        ArrayList<ArrayList<String>> rows = getSheetData(excelFile, sheetNo);
        ArrayList<ArrayList<String>> rowsContains = new ArrayList<>();
        for (ArrayList<String> row : rows) {
            for (String cell : row) {
                if (cell.contains(containsString)) {
                    rowsContains.add(row);
                    break;
                }
            }
        }
        return rowsContains;
    }
}
