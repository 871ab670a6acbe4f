/*
 * Holds guide data as plain public fields; nothing here parses or checks the time strings.
 */
package epg;

// The stored guide
public class EpgData {

    // One programme of a channel; start and stop as yyyyMMddHHmmss
    public static class Program {
        public String start;
        public String stop;
        public String title;
        public String description;
    }
}
