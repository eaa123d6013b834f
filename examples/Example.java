import core.files.reader.ReadExcelFile;
import core.files.reader.ReadPropFile;
import core.files.writer.WriteExcelFile;

// Run from the project root after the build; see README.md.
public class Example {

    public static void main(String[] args) {
        String excelFile = "target/example/users.xlsx";
        WriteExcelFile.writeHeaderToExcelSheet(excelFile, "Users", new String[]{"Id", "Name", "City"});
        WriteExcelFile.writeRowToExcelSheet(excelFile, "Users", new String[]{"1", "Ann", "Oslo"});
        WriteExcelFile.writeRowToExcelSheet(excelFile, "Users", new String[]{"2", "Bob", "Rome"});

        // Each row's first value (here the Id) is dropped when reading.
        System.out.println("Sheet: " + ReadExcelFile.getSheetData(excelFile, "Users"));
        System.out.println("Cities: " + ReadExcelFile.getColumnData(excelFile, "Users", "City"));
        // A bare file name is looked for under the working directory.
        System.out.println("Greeting: " + ReadPropFile.getProperty("example.properties", "greeting"));
    }
}
