package videoplayer.xvideoplayer.Utils;

import java.util.Locale;

public class TheUtility {

    /**
     * Below one unit "N B"; else one decimal and the prefix: base 1000 with kB, MB... when si,
     * base 1024 with KiB, MiB... when not.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
