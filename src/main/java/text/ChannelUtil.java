/*
 * Fills the %s slots of a template from the arguments in order. Leftover arguments are appended in
 * brackets, and unused slots stay as text.
 */
package text;

/** Message formatting that never throws: each %s takes the next argument, extra arguments go in brackets. */
public final class ChannelUtil {
    private ChannelUtil() {
    }

    public static String format(String template, Object... args) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int start = 0;
        while (args != null && i < args.length) {
            int at = template.indexOf("%s", start);
            if (at < 0) {
                break;
            }
            sb.append(template, start, at).append(args[i++]);
            start = at + 2;
        }
        sb.append(template.substring(start));
        // For example, format("a %s b", 1, 2, 3) stops at i=1 for lack of slots and gives "a 1 b
        // [2, 3]".
        if (args != null && i < args.length) {
            sb.append(" [");
            for (int j = i; j < args.length; j++) {
                sb.append(j > i ? ", " : "").append(args[j]);
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
