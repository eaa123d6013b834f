/*
 * Loads a properties file and answers lookups without regard to key case. It lower-cases every key
 * on load, and getProperty lower-cases the requested name the same way. A key that is absent gives
 * "".
 */
package core.files.reader;

import core.files.FileHelper;
import core.files.validator.FileStatusValidator;
import core.reports.TestReporter;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

public class ReadPropFile {

    // Loads the properties file with all keys converted to lower case.
    private static Properties readPropFile(String propFile) {
        if (!FileStatusValidator.isFileExist(propFile)) {
            propFile = FileHelper.getFileAbsolutePath(propFile);
        }
        FileStatusValidator.verifyFileStatus(propFile);
        Properties properties = new Properties();
        try (InputStream inputStream = new FileInputStream(propFile)) {
            properties.load(inputStream);
            // If two keys differ only in case, whichever the key-set iteration reaches last
            // overwrites the other; values keep their case.
            Set<Object> keys = properties.keySet();
            Properties newProperties = new Properties();
            for (Object key : keys) {
                String propKey = (String) key;
                String propValue = properties.getProperty(propKey);
                newProperties.setProperty(propKey.toLowerCase(), propValue);
            }
            properties = newProperties;
        } catch (Throwable throwable) {
            TestReporter.error("Something went wrong in reading Properties file: " + propFile, throwable, true);
            // A failed load yields null rather than a partly filled set of properties.
            properties = null;
        }
        return properties;
    }

    public static String getProperty(String propFile, String propertyName) {
        // The file is read and parsed twice per lookup, once for containsKey and once for
        // getProperty.
        return readPropFile(propFile).containsKey(propertyName.toLowerCase()) ? readPropFile(propFile).getProperty(propertyName.toLowerCase()) : "";
    }
}
