/*
 * Tests the Excel reader and writer and the properties reader against real files in a JUnit
 * temporary folder. Before each test, a handler is attached to the reporter's logger so that every
 * message TestReporter logs is collected in reports. A People sheet and an Other sheet are also
 * written to people.xlsx. Each test then calls the public static methods and checks their results,
 * or reopens the file with POI. After each test the handler is removed.
 */
package core.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import core.files.reader.ReadExcelFile;
import core.files.reader.ReadPropFile;
import core.files.writer.WriteExcelFile;
import core.reports.TestReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest {

    /**
     * This gets the same named logger that TestReporter logs to. The static field keeps it
     * reachable, so the handler added to it stays in use.
     */
    private static final Logger REPORTER_LOGGER = Logger.getLogger(TestReporter.class.getName());
    /**
     * Only the message text is kept, so the assertions compare exact message strings, and level
     * and throwable are ignored.
     */
    private final List<String> reports = new ArrayList<>();
    private final Handler reportHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            reports.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    /**
     * Because this is an instance field, JUnit gives each test a fresh folder, so every test
     * starts from a newly written people.xlsx.
     */
    @TempDir
    Path tempDir;
    private String people;

    @BeforeEach
    void writePeople() {
        // The handler is added before the writes so that reports made during setup are also
        // collected.
        REPORTER_LOGGER.addHandler(reportHandler);
        people = tempDir.resolve("people.xlsx").toString();
        // This header is written as a plain row. Its first value "#" sits in the column the reader
        // drops, so the expected data starts at "Name".
        WriteExcelFile.writeRowToExcelSheet(people, "People", new String[]{"#", "Name", "City"});
        WriteExcelFile.writeRowToExcelSheet(people, "People", new String[]{"1", "Ann", "Oslo"});
        WriteExcelFile.writeRowToExcelSheet(people, "People", new String[]{"2", "Bob", "Rome"});
        // Other is the second sheet, read wherever sheet number 2 is used. With "x" dropped, it
        // reads as ["other"].
        WriteExcelFile.writeRowToExcelSheet(people, "Other", new String[]{"x", "other"});
    }

    @AfterEach
    void removeHandler() {
        // Without this, handlers from earlier tests would pile up on the shared logger.
        REPORTER_LOGGER.removeHandler(reportHandler);
    }

    private static Workbook open(String excelFile) throws Exception {
        return WorkbookFactory.create(new File(excelFile));
    }

    /**
     * Row and column here are zero-based POI indexes, not the numbers passed to the reader.
     */
    private static String cell(Workbook workbook, String sheet, int row, int column) {
        return workbook.getSheet(sheet).getRow(row).getCell(column).getStringCellValue();
    }

    @Test
    void getSheetDataReadsFirstNumberedAndNamedSheet() {
        // The header row is kept in sheet data. The one-argument form reads the first sheet, and
        // sheet number 2 is Other, so sheet numbers count from 1.
        List<List<String>> expected = List.of(List.of("Name", "City"), List.of("Ann", "Oslo"), List.of("Bob", "Rome"));
        assertEquals(expected, ReadExcelFile.getSheetData(people));
        assertEquals(expected, ReadExcelFile.getSheetData(people, "People"));
        assertEquals(List.of(List.of("other")), ReadExcelFile.getSheetData(people, 2));
    }

    @Test
    void getRowDataReadsOneRow() {
        // Row 1 is Ann's row, so row numbers count from 0 with the header at 0. The two-argument
        // form reads row 2 of the first sheet.
        assertEquals(List.of("Ann", "Oslo"), ReadExcelFile.getRowData(people, "People", 1));
        assertEquals(List.of("other"), ReadExcelFile.getRowData(people, 2, 0));
        assertEquals(List.of("Bob", "Rome"), ReadExcelFile.getRowData(people, 2));
    }

    @Test
    void getColumnDataReadsByNumberAndHeaderWithoutHeader() {
        // Column 2 is City ("#" 0, Name 1, City 2), and the header value is left out of column
        // data.
        assertEquals(List.of("Oslo", "Rome"), ReadExcelFile.getColumnData(people, "People", 2));
        assertEquals(List.of("Ann", "Bob"), ReadExcelFile.getColumnData(people, 1, "Name"));
    }

    @Test
    void getRowsIncludeKeepsEachMatchingRowOnce() {
        // "Ro" matches only Rome. With "o", Bob's row matches in two cells yet appears once, and
        // the header row has no "o".
        assertEquals(List.of(List.of("Bob", "Rome")), ReadExcelFile.getRowsInclude(people, "People", "Ro"));
        assertEquals(List.of(List.of("Ann", "Oslo"), List.of("Bob", "Rome")), ReadExcelFile.getRowsInclude(people, 1, "o"));
    }

    @Test
    void getPropertyIgnoresKeyCaseAndGivesEmptyForMissingKey() throws Exception {
        // The key is stored as "Base.URL" but looked up as "base.url".
        Path propFile = Files.writeString(tempDir.resolve("app.properties"), "Base.URL=http://localhost\n");
        assertEquals("http://localhost", ReadPropFile.getProperty(propFile.toString(), "base.url"));
        // A missing key gives an empty string rather than null.
        assertEquals("", ReadPropFile.getProperty(propFile.toString(), "missing"));
    }

    @Test
    void writeRowAtNumberOverwritesThatRow() throws Exception {
        // Row number 3 lands on POI row 2, Bob's. Only two values are given, so cell 2 keeps
        // "Rome" and the sheet still has 3 rows.
        WriteExcelFile.writeRowToExcelSheet(people, "People", 3, new String[]{"2", "Eve"});
        try (Workbook workbook = open(people)) {
            assertEquals("Eve", cell(workbook, "People", 2, 1));
            assertEquals("Rome", cell(workbook, "People", 2, 2));
            assertEquals(3, workbook.getSheet("People").getPhysicalNumberOfRows());
        }
    }

    @Test
    void writeRowAppendsInNewSheetAndKeepsOtherSheets() throws Exception {
        // The first write creates New as the third sheet at row 0, and the second appends at row
        // 1.
        WriteExcelFile.writeRowToExcelSheet(people, "New", new String[]{"a"});
        WriteExcelFile.writeRowToExcelSheet(people, "New", new String[]{"b"});
        try (Workbook workbook = open(people)) {
            assertEquals(3, workbook.getNumberOfSheets());
            assertEquals("a", cell(workbook, "New", 0, 0));
            assertEquals("b", cell(workbook, "New", 1, 0));
            assertEquals("Rome", cell(workbook, "People", 2, 2));
        }
    }

    @Test
    void writeHeaderStylesFirstRowBoldRed14() throws Exception {
        // The folder "new" does not exist yet, so the writer is expected to create it.
        String excelFile = tempDir.resolve("new/header.xlsx").toString();
        WriteExcelFile.writeHeaderToExcelSheet(excelFile, "Sheet", new String[]{"Id", "Name"});
        try (Workbook workbook = open(excelFile)) {
            Cell header = workbook.getSheet("Sheet").getRow(0).getCell(1);
            Font font = workbook.getFontAt(header.getCellStyle().getFontIndex());
            assertEquals("Name", header.getStringCellValue());
            assertTrue(font.getBold());
            assertEquals(IndexedColors.RED.getIndex(), font.getColor());
            assertEquals(14, font.getFontHeightInPoints());
        }
    }

    @Test
    void bareFileNameIsFoundUnderWorkingDirectory() throws Exception {
        // These files go under the working directory, because a bare name is searched for from
        // there. REPLACE_EXISTING lets a rerun overwrite the copy left by an earlier run.
        Path dir = Files.createDirectories(Path.of("target", "bare-name-test"));
        Files.copy(Path.of(people), dir.resolve("bare-people.xlsx"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.writeString(dir.resolve("bare.properties"), "Key=found\n");
        // The lookup takes the first file under the working directory whose path ends with this
        // name, so another file of the same name there could be read instead.
        assertEquals(List.of("Ann", "Bob"), ReadExcelFile.getColumnData("bare-people.xlsx", 1, 1));
        // "KEY" finds "Key", so the lookup ignores key case here too.
        assertEquals("found", ReadPropFile.getProperty("bare.properties", "KEY"));
    }

    @Test
    void mistakesAreReportedNamingTheFile() throws Exception {
        String missing = tempDir.resolve("missing.xlsx").toString();
        // A failed read is reported and the reader gets null, so the public call then fails.
        assertThrows(NullPointerException.class, () -> ReadExcelFile.getSheetData(missing));
        // The reports list is passed as the failure message so a mismatch shows what was logged.
        assertTrue(reports.contains("File does not exist: " + missing), reports.toString());

        String text = Files.writeString(tempDir.resolve("data.txt"), "not excel").toString();
        assertThrows(NullPointerException.class, () -> ReadExcelFile.getSheetData(text));
        assertTrue(reports.contains("File is not an Excel file (.xls or .xlsx): " + text), reports.toString());

        // An empty file name is reported and the call returns without throwing.
        WriteExcelFile.writeRowToExcelSheet("", "Sheet", new String[]{"a"});
        assertTrue(reports.contains("Please provide excel file name to write."), reports.toString());
    }

    @Test
    void readRulesDropFirstValueSkipEmptyCellsAndRowsReadNumbersAsDouble() throws Exception {
        // Row 0 checks the reading rules: "id" is dropped, the blank cell is skipped, and 5 reads
        // as "5.0". Row 1, a blank cell plus a formula cell, is expected to be left out of sheet
        // data.
        String excelFile = tempDir.resolve("rules.xlsx").toString();
        try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(excelFile)) {
            Row row = workbook.createSheet("Rules").createRow(0);
            row.createCell(0).setCellValue("id");
            row.createCell(1).setCellValue("a");
            row.createCell(2).setBlank();
            row.createCell(3).setCellValue(5);
            Row emptyRow = workbook.getSheet("Rules").createRow(1);
            emptyRow.createCell(0).setBlank();
            emptyRow.createCell(1).setCellFormula("1+1");
            workbook.write(out);
        }
        assertEquals(List.of("a", "5.0"), ReadExcelFile.getRowData(excelFile, 0));
        assertEquals(List.of(List.of("a", "5.0")), ReadExcelFile.getSheetData(excelFile));
    }

    @Test
    void sheetAndColumnNumberZeroReadAsFirst() {
        // Sheet number 0 reads like sheet 1, and column number 0 gives the same values as the Name
        // column.
        assertEquals(ReadExcelFile.getSheetData(people, 1), ReadExcelFile.getSheetData(people, 0));
        assertEquals(List.of("Ann", "Bob"), ReadExcelFile.getColumnData(people, "People", 0));
    }
}
