/*
 * Names the four visual styles a button can take.
 */
package app.ui;

public enum ButtonStyle {
    FILLED,
    TONAL,
    OUTLINED,
    DANGER;

    ButtonStyle() {
    }
}
