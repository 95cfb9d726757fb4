/*
 * Holds two strings set once at construction, with no accessors shown.
 */
package brinenix.manual_de_supervivencia;

public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
