package core.reports;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TestReporter {

    private static final Logger LOGGER = Logger.getLogger(TestReporter.class.getName());

    /**
     * Reports and returns; it never throws. Severe reports are logged at SEVERE, the others at
     * WARNING.
     */
    public static void error(String message, boolean isSevere) {
        error(message, null, isSevere);
    }

    public static void error(String message, Throwable throwable, boolean isSevere) {
        LOGGER.log(isSevere ? Level.SEVERE : Level.WARNING, message, throwable);
    }
}
